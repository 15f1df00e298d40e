package lib.ys.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import lib.image.core.ImageLibInitializer;
import lib.ys.network.image.option.ImageOption;
import lib.ys.network.image.renderer.CircleRenderer;

/**
 * An ImageView that shows an image from a URL or a local file:
 * <pre>view.url(url).placeHolder(R.drawable.x).option(new ImageDisplayOption(4)).load();</pre>
 * The image is decoded on a background thread, drawn through the option and the renderer, and
 * kept in a memory cache; downloaded files are also kept on disk. The placeholder shows while
 * loading, for an empty url and when loading fails. The settings stay on the view for the next
 * load.
 */
public class NetworkImageView extends ImageView {

    private static final String TAG = "NetworkImageView";
    private static final int TIMEOUT_MS = 15 * 1000;

    private static LruCache<String, Bitmap> sMemoryCache;
    private static File sDiskDir;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });

    private String mUrl;
    @DrawableRes
    private int mPlaceHolder;
    private ImageOption mOption;
    private CircleRenderer mRenderer;
    private int mWidth;
    private int mHeight;
    private float mAspectRatio;

    /**
     * The cache key of the load in progress; an answer for another key is dropped, so a view
     * reused in a list shows only its latest image.
     */
    private String mLoadingKey;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param context        for the cache folder
     * @param appName        names the folder of downloaded images in the app's cache
     * @param memoryCacheSize bytes of decoded images kept in memory
     */
    public static void init(Context context, String appName, int memoryCacheSize) {
        sMemoryCache = newMemoryCache(memoryCacheSize);
        sDiskDir = new File(context.getCacheDir(), appName);
    }

    public static void clearMemoryCache(Context context) {
        memoryCache().evictAll();
    }

    /**
     * An http(s) address or the path of a local file ("file://" may lead it).
     */
    public NetworkImageView url(String url) {
        mUrl = url;
        return this;
    }

    public NetworkImageView placeHolder(@DrawableRes int resId) {
        mPlaceHolder = resId;
        return this;
    }

    public NetworkImageView option(ImageOption option) {
        mOption = option;
        return this;
    }

    public NetworkImageView renderer(CircleRenderer renderer) {
        mRenderer = renderer;
        return this;
    }

    /**
     * Decodes the image down to about this size in pixels instead of the screen size.
     */
    public NetworkImageView resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * Keeps the view's height at its width divided by ratio; 0 measures as a plain ImageView.
     */
    public void setAspectRatio(float ratio) {
        if (ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int w = getMeasuredWidth();
            setMeasuredDimension(w, (int) (w / mAspectRatio));
        }
    }

    public void load() {
        final String url = mUrl;
        if (TextUtils.isEmpty(url)) {
            mLoadingKey = null;
            showPlaceHolder();
            return;
        }
        final String key = url + "|" + mWidth + "x" + mHeight
                + "|" + (mOption == null ? "" : mOption.key())
                + "|" + (mRenderer == null ? "" : mRenderer.key());
        mLoadingKey = key;
        Bitmap cached = memoryCache().get(key);
        if (cached != null) {
            super.setImageBitmap(cached);
            return;
        }
        showPlaceHolder();

        final ImageOption option = mOption;
        final CircleRenderer renderer = mRenderer;
        final int width = mWidth > 0 ? mWidth : ImageLibInitializer.getMaxWidth();
        final int height = mHeight > 0 ? mHeight : ImageLibInitializer.getMaxHeight();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    bmp = decode(url, width, height);
                    if (bmp != null && option != null) {
                        bmp = option.apply(bmp);
                    }
                    if (bmp != null && renderer != null) {
                        bmp = renderer.render(bmp);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "load " + url + ": " + e);
                }
                if (bmp == null) {
                    return;
                }
                memoryCache().put(key, bmp);
                final Bitmap result = bmp;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(mLoadingKey)) {
                            NetworkImageView.super.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * An image set directly replaces the one being loaded.
     */
    @Override
    public void setImageResource(int resId) {
        mLoadingKey = null;
        super.setImageResource(resId);
    }

    private void showPlaceHolder() {
        if (mPlaceHolder != 0) {
            super.setImageResource(mPlaceHolder);
        } else {
            super.setImageDrawable(null);
        }
    }

    private static synchronized LruCache<String, Bitmap> memoryCache() {
        if (sMemoryCache == null) {
            sMemoryCache = newMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return sMemoryCache;
    }

    private static LruCache<String, Bitmap> newMemoryCache(int size) {
        return new LruCache<String, Bitmap>(Math.max(1, size)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * The file's bitmap, sampled down by powers of two to no less than width x height
     * (0 means any size); null if the data is not an image.
     */
    private static Bitmap decode(String url, int width, int height) throws IOException {
        if (isRemote(url)) {
            byte[] data = fetch(url);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            o.inSampleSize = sampleSize(o, width, height);
            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, o);
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (!new File(path).isFile()) {
            throw new IOException("no such file");
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sampleSize(o, width, height);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    private static int sampleSize(BitmapFactory.Options o, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * The bytes at the url, from the disk copy when there is one.
     */
    private static byte[] fetch(String url) throws IOException {
        File file = sDiskDir == null ? null : new File(sDiskDir, md5(url));
        if (file != null && file.isFile()) {
            return readAll(new FileInputStream(file));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        byte[] data;
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            data = readAll(c.getInputStream());
        } finally {
            c.disconnect();
        }
        if (file != null && (sDiskDir.isDirectory() || sDiskDir.mkdirs())) {
            File tmp = new File(sDiskDir, file.getName() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(s.hashCode());
        }
    }
}
