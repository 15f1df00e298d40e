// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no registry serves: shows the
// pages of a local PDF file one at a time with Android's own PdfRenderer.
package com.github.barteksc.pdfviewer.listener;

/** Called when another page is shown; page is zero-based. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
