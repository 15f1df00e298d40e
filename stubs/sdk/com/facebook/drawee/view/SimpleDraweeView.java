// Stand-in for Fresco drawee (com.facebook.drawee): Fresco 1.13.0 is served, but its native image
// pipeline cannot load under Robolectric; here an ImageView decodes a file or http image in the
// background.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An ImageView that shows the image at a Uri: file (or a plain path) and http(s) images are decoded
 * on a background thread and set on the main thread, unless another Uri was asked for meanwhile.
 */
public class SimpleDraweeView extends ImageView {
    private static final String TAG = "SimpleDraweeView";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "drawee-loader");
            t.setDaemon(true);
            return t;
        }
    });

    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(PipelineDraweeController controller) {
        setImageURI(controller == null ? null : controller.getUri());
    }

    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** An image set from a resource replaces any image still loading. */
    @Override
    public void setImageResource(int resId) {
        this.uri = null;
        super.setImageResource(resId);
    }

    private static Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        try {
            if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    InputStream in = connection.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
            if (scheme == null || "file".equals(scheme)) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            Log.w(TAG, "unsupported uri " + uri);
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + uri, e);
        }
        return null;
    }
}
