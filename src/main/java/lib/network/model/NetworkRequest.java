package lib.network.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.network.param.NameValuePair;
import lib.network.request.RetryPolicy;

/**
 * One HTTP request as {@link lib.network.NetworkManager} sends it: the URL, the method, the
 * parameters and the headers. GET sends the parameters as the query string, POST as form fields
 * and UPLOAD as the fields of a multipart/form-data body. Built with {@link RequestBuilder}.
 */
public class NetworkRequest {

    public enum Method {
        GET,
        POST,
        UPLOAD,
        /** fetches the URL into a file (getFile); the answer's text is the file's path */
        DOWNLOAD,
    }

    private final String mUrl;
    private final Method mMethod;
    private final List<NameValuePair> mParams;
    private final List<NameValuePair> mHeaders;
    private final RetryPolicy mRetryPolicy;
    private final String mFile;

    private NetworkRequest(RequestBuilder b) {
        mUrl = b.mUrl;
        mMethod = b.mMethod;
        mParams = Collections.unmodifiableList(new ArrayList<>(b.mParams));
        mHeaders = Collections.unmodifiableList(new ArrayList<>(b.mHeaders));
        mRetryPolicy = b.mRetryPolicy;
        mFile = b.mFile;
    }

    /**
     * The path a DOWNLOAD saves to.
     */
    public String getFile() {
        return mFile;
    }

    public String getUrl() {
        return mUrl;
    }

    public Method getMethod() {
        return mMethod;
    }

    public List<NameValuePair> getParams() {
        return mParams;
    }

    public List<NameValuePair> getHeaders() {
        return mHeaders;
    }

    /**
     * How the request is sent again after a failure, or null if it is not.
     */
    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public String toString() {
        return mMethod + " " + mUrl + " " + mParams;
    }

    /**
     * Collects a request. Parameters keep the order they were added in; a parameter or header
     * with a null value is left out rather than sent as the text "null". Without get(), post()
     * or upload() the request is a GET.
     */
    public static class RequestBuilder {

        private final String mUrl;
        private Method mMethod = Method.GET;
        private final List<NameValuePair> mParams = new ArrayList<>();
        private final List<NameValuePair> mHeaders = new ArrayList<>();
        private RetryPolicy mRetryPolicy;
        private String mFile;

        public RequestBuilder(String url) {
            mUrl = url;
        }

        public RequestBuilder get() {
            mMethod = Method.GET;
            return this;
        }

        public RequestBuilder post() {
            mMethod = Method.POST;
            return this;
        }

        public RequestBuilder upload() {
            mMethod = Method.UPLOAD;
            return this;
        }

        /**
         * Fetches the URL into the file fileName of the folder dir (made when missing).
         */
        public RequestBuilder download(String dir, String fileName) {
            mMethod = Method.DOWNLOAD;
            mFile = new java.io.File(dir, fileName).getPath();
            return this;
        }

        public RequestBuilder param(String name, String value) {
            if (value != null) {
                mParams.add(new NameValuePair(name, value));
            }
            return this;
        }

        public RequestBuilder intParam(String name, int value) {
            return param(name, String.valueOf(value));
        }

        public RequestBuilder longParam(String name, long value) {
            return param(name, String.valueOf(value));
        }

        /**
         * Like param, but with skipIfEmpty an empty value (or null) is not sent at all.
         */
        public RequestBuilder optionalParam(String name, String value, boolean skipIfEmpty) {
            if (skipIfEmpty && TextUtils.isEmpty(value)) {
                return this;
            }
            return param(name, value);
        }

        /**
         * Adds every pair of the list; null entries are skipped.
         */
        public RequestBuilder params(List<NameValuePair> params) {
            if (params != null) {
                for (NameValuePair p : params) {
                    if (p != null) {
                        param(p.getName(), p.getValue());
                    }
                }
            }
            return this;
        }

        public RequestBuilder header(String name, String value) {
            if (value != null) {
                mHeaders.add(new NameValuePair(name, value));
            }
            return this;
        }

        public RequestBuilder retryPolicy(RetryPolicy policy) {
            mRetryPolicy = policy;
            return this;
        }

        public NetworkRequest build() {
            return new NetworkRequest(this);
        }
    }
}
