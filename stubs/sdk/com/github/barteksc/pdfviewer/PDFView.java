// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no registry serves: shows the
// pages of a local PDF file one at a time with Android's own PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one page of a PDF file at a time, drawn to the view's width. Open a file with
 * {@code fromFile(file)...load()}; {@link #jumpTo(int)} shows another page. Where the platform's
 * PdfRenderer cannot run (its native part is missing on a JVM host such as Robolectric), the pages
 * are counted from the file's page objects and shown blank.
 */
public class PDFView extends ImageView {
    private static final String TAG = "PDFView";

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private OnPageChangeListener onPageChangeListener;
    private int currentPage;
    /** Page count of a file opened without a renderer; -1 when none is open that way. */
    private int countedPages = -1;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Pages of the open document; 0 while none is open. */
    public int getPageCount() {
        if (renderer != null) {
            return renderer.getPageCount();
        }
        return Math.max(countedPages, 0);
    }

    /** Shows page {@code page} (zero-based) when the document has it. */
    public void jumpTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            return;
        }
        if (renderer == null) {
            setImageDrawable(new ColorDrawable(Color.WHITE));
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, countedPages);
            }
            return;
        }
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            int width = getWidth() > 0 ? getWidth() : p.getWidth();
            int height = Math.max(1, (int) ((long) p.getHeight() * width / Math.max(1, p.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
        } finally {
            p.close();
        }
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, renderer.getPageCount());
        }
    }

    private void open(File file, OnLoadCompleteListener onLoad, OnPageChangeListener onPageChange) {
        close();
        onPageChangeListener = onPageChange;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + file, e);
            close();
            return;
        } catch (LinkageError e) {
            close();
            countedPages = countPages(file);
            if (countedPages <= 0) {
                Log.e(TAG, "no renderer here and no pages found in " + file);
                countedPages = -1;
                return;
            }
        }
        if (onLoad != null) {
            onLoad.loadComplete(getPageCount());
        }
        jumpTo(0);
    }

    /**
     * Pages of a PDF read as text: the largest /Count of its page trees, else the number of
     * /Type /Page objects; 0 for an unreadable file.
     */
    private static int countPages(File file) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            byte[] bytes;
            try {
                bytes = new byte[(int) in.length()];
                in.readFully(bytes);
            } finally {
                in.close();
            }
            String text = new String(bytes, "ISO-8859-1");
            int count = 0;
            Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
            while (m.find()) {
                count = Math.max(count, Integer.parseInt(m.group(1)));
            }
            if (count == 0) {
                m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
                while (m.find()) {
                    count++;
                }
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    private void close() {
        countedPages = -1;
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    /** Collects the listeners for one file; load() opens it and shows its first page. */
    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public void load() {
            open(file, onLoad, onPageChange);
        }
    }
}
