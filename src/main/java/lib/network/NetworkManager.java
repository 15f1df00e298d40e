/*
 * Runs requests as Task objects on a lazily created thread pool. execute registers each Task in
 * mTasks, which is also the lock for the executor and the destroyed flag. A Task's send builds the
 * URL or body by request method, opens the connection, writes through writeBody, and reads through
 * readAll or save. Results and errors reach the main thread through post, which also removes the
 * task from mTasks. cancel, cancelAll and destroy mark tasks cancelled and disconnect them; every
 * report path checks that mark.
 */
package lib.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.network.param.NameValuePair;

/**
 * Runs requests over HttpURLConnection on background threads of its own. For each request the
 * listener's parseResponse runs on the worker, then onRequestSuccess or logError (and, for an
 * upload or a download, onRequestProgress) on the main thread. A cancelled request reports nothing more.
 */
public class NetworkManager {

    /**
     * Applied separately to connecting and to each read, so a stalled server fails after up to 30
     * seconds per phase.
     */
    private static final int TIMEOUT_MS = 30 * 1000;
    /**
     * One charset for query encoding, form and multipart bodies, and decoding the text answer.
     */
    private static final String CHARSET = "UTF-8";

    private final String mName;
    private final NetworkListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the tasks not yet reported; tasks leave on delivery or on cancel.
     */
    private final List<Task> mTasks = new ArrayList<>();
    private ExecutorService mExecutor;
    private boolean mDestroyed;

    /**
     * @param name     names the worker threads
     * @param listener used for a request executed without a listener of its own
     */
    public NetworkManager(String name, NetworkListener listener) {
        mName = name;
        mListener = listener;
    }

    /**
     * Sends the request in the background. Several requests may share a tag; cancel(tag) stops
     * them all.
     */
    public void execute(int tag, NetworkRequest request, NetworkListener listener) {
        // A null listener falls back to the one given to the constructor.
        NetworkListener l = listener == null ? mListener : listener;
        Task task = new Task(tag, request, l);
        synchronized (mTasks) {
            // After destroy a request is dropped and no callback is made.
            if (mDestroyed) {
                return;
            }
            if (mExecutor == null) {
                // A cached pool starts a thread when none is idle and reuses idle ones; daemon
                // threads do not keep the process alive. With the name "chat", the threads are
                // chat-network-1, chat-network-2 and so on.
                mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, mName + "-network-" + mCount.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
            }
            // The task is listed before it runs, so a cancel(tag) right after execute already
            // finds it.
            mTasks.add(task);
        }
        mExecutor.execute(task);
    }

    public void cancel(int tag) {
        synchronized (mTasks) {
            Iterator<Task> it = mTasks.iterator();
            while (it.hasNext()) {
                Task t = it.next();
                // Each matching task is marked cancelled, disconnected and removed; tasks with
                // other tags go on.
                if (t.mTag == tag) {
                    t.cancel();
                    it.remove();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (mTasks) {
            for (Task t : mTasks) {
                t.cancel();
            }
            mTasks.clear();
        }
    }

    /**
     * Cancels every request and stops the worker threads; the manager takes no more requests.
     */
    public void destroy() {
        // Marking the tasks cancelled first means an interrupt from shutdownNow ends them
        // silently, without any report.
        cancelAll();
        synchronized (mTasks) {
            mDestroyed = true;
            if (mExecutor != null) {
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }

    private void finished(Task task) {
        synchronized (mTasks) {
            mTasks.remove(task);
        }
    }

    private class Task implements Runnable {

        private final int mTag;
        private final NetworkRequest mRequest;
        private final NetworkListener mCallback;
        /**
         * Written by the caller's thread and read on the worker and main threads, so both fields
         * are volatile.
         */
        private volatile boolean mCancelled;
        private volatile HttpURLConnection mConnection;

        Task(int tag, NetworkRequest request, NetworkListener callback) {
            mTag = tag;
            mRequest = request;
            mCallback = callback;
        }

        /**
         * The flag is set before disconnecting, so the IOException that the disconnect causes on
         * the worker is taken as a cancel and not reported.
         */
        void cancel() {
            mCancelled = true;
            HttpURLConnection c = mConnection;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            try {
                ApiResponse response = send();
                // A cancel that arrives during the final read drops the answer without parsing it.
                if (mCancelled) {
                    return;
                }
                // parseResponse runs on the worker; anything it throws lands in the catch below
                // and reaches logError.
                final Object result = mCallback.parseResponse(mTag, response);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onRequestSuccess(mTag, result);
                    }
                });
            } catch (final Exception e) {
                if (mCancelled) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.logError(mTag, new NetError(e.getMessage(), e));
                    }
                });
            }
        }

        /**
         * Delivers on the main thread unless the task was cancelled in the meantime; the task
         * counts as finished once its last report is delivered.
         */
        private void post(final Runnable r) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because a cancel may come between posting
                    // and running; a cancelled task was already removed by cancel.
                    if (mCancelled) {
                        return;
                    }
                    finished(Task.this);
                    r.run();
                }
            });
        }

        /**
         * Progress reports do not end the task and are skipped once it is cancelled.
         */
        private void progress(final float percent, final long sent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCancelled) {
                        mCallback.onRequestProgress(mTag, percent, sent);
                    }
                }
            });
        }

        private ApiResponse send() throws IOException {
            String url = mRequest.getUrl();
            byte[] body = null;
            String contentType = null;
            // DOWNLOAD falls through to GET, so both send the params as a query: a URL ending in
            // /list with page=2 becomes /list?page=2, and one that already has a '?' gets &page=2
            // added.
            switch (mRequest.getMethod()) {
                case DOWNLOAD:
                case GET: {
                    String query = encode(mRequest.getParams());
                    if (!query.isEmpty()) {
                        url += (url.indexOf('?') < 0 ? "?" : "&") + query;
                    }
                }
                break;
                case POST: {
                    body = encode(mRequest.getParams()).getBytes(CHARSET);
                    contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
                }
                break;
                case UPLOAD: {
                    // The boundary is "----" and the UUID's 32 hex digits with its dashes taken
                    // out, so it is unlikely to occur in any value.
                    String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                    body = multipart(mRequest.getParams(), boundary);
                    contentType = "multipart/form-data; boundary=" + boundary;
                }
                break;
            }

            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            mConnection = c;
            try {
                c.setConnectTimeout(TIMEOUT_MS);
                c.setReadTimeout(TIMEOUT_MS);
                c.setUseCaches(false);
                // The method follows the body: GET and DOWNLOAD have none and go as GET; POST and
                // UPLOAD go as POST.
                c.setRequestMethod(body == null ? "GET" : "POST");
                if (contentType != null) {
                    c.setRequestProperty("Content-Type", contentType);
                }
                // The request's headers are set after Content-Type, so a header of the same name
                // replaces it.
                for (NameValuePair h : mRequest.getHeaders()) {
                    c.setRequestProperty(h.getName(), h.getValue());
                }
                // Catches a cancel that came while the request was being set up, before any bytes
                // are sent.
                if (mCancelled) {
                    throw new IOException("cancelled");
                }
                if (body != null) {
                    c.setDoOutput(true);
                    // A fixed length sends Content-Length and streams the body instead of
                    // buffering it again.
                    c.setFixedLengthStreamingMode(body.length);
                    writeBody(c, body);
                }

                // Any status outside 200–299 becomes an IOException whose message, such as "HTTP
                // 404 Not Found", goes to logError.
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " " + c.getResponseMessage());
                }
                InputStream in = c.getInputStream();
                try {
                    if (mRequest.getMethod() == NetworkRequest.Method.DOWNLOAD) {
                        return new ApiResponse(save(in, c.getContentLength()));
                    }
                    return new ApiResponse(new String(readAll(in), CHARSET));
                } finally {
                    in.close();
                }
            } finally {
                // Runs on success and on failure; clearing mConnection keeps a later cancel from
                // disconnecting a finished connection.
                c.disconnect();
                mConnection = null;
            }
        }

        /**
         * Saves a download into its file, reporting the share received so far (when the server
         * gives the length); returns the file's path.
         */
        private String save(InputStream in, int length) throws IOException {
            java.io.File file = new java.io.File(mRequest.getFile());
            java.io.File dir = file.getParentFile();
            // Missing parent folders are created before the file is opened.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = new java.io.FileOutputStream(file);
            try {
                byte[] buf = new byte[8 * 1024];
                long total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (mCancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    total += n;
                    // The length is -1 when the server sends no Content-Length, and then no
                    // progress is reported. With length 40000, the first 8192 bytes report 20.48%.
                    if (length > 0) {
                        progress(total * 100f / length, total);
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
            return file.getPath();
        }

        /**
         * Writes the body in pieces; for an upload each piece reports its progress.
         */
        private void writeBody(HttpURLConnection c, byte[] body) throws IOException {
            // Only an upload reports progress; a form POST writes silently.
            boolean report = mRequest.getMethod() == NetworkRequest.Method.UPLOAD;
            OutputStream out = c.getOutputStream();
            try {
                int chunk = 8 * 1024;
                // A 20000-byte body goes out as 8192, 8192 and 3616 bytes, reporting 40.96%,
                // 81.92% and 100%.
                for (int off = 0; off < body.length; off += chunk) {
                    if (mCancelled) {
                        throw new IOException("cancelled");
                    }
                    int n = Math.min(chunk, body.length - off);
                    out.write(body, off, n);
                    if (report) {
                        progress((off + n) * 100f / body.length, off + n);
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Joins the URL-encoded pairs with '&': the name "a b" with the value "x&y" gives a+b=x%26y.
     * An empty list gives an empty string, which leaves a GET URL unchanged.
     */
    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getName(), CHARSET))
                    .append('=')
                    .append(URLEncoder.encode(p.getValue(), CHARSET));
        }
        return sb.toString();
    }

    /**
     * Each param becomes one text part with only a name header, and the closing boundary with its
     * trailing "--" ends the body.
     */
    private static byte[] multipart(List<NameValuePair> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair p : params) {
            out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
            out.write(("Content-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n").getBytes(CHARSET));
            out.write(p.getValue().getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    /**
     * Reads to the end of the stream in 8 KB pieces and returns every byte read.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
