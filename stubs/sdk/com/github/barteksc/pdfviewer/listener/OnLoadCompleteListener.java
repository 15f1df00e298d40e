// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no registry serves: shows the
// pages of a local PDF file one at a time with Android's own PdfRenderer.
package com.github.barteksc.pdfviewer.listener;

/** Called once the document is open. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
