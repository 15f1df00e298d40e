/*
 * Builds requests to the timeline API, sends them over HttpURLConnection and turns the JSON
 * answers into beans. Each public call names a path and its parameters; get or post hands them to
 * send. send prepends ApiRequests.commonParams and URL-encodes every pair into the query string
 * for GET or the form body for POST, then parses the answer as a JSONObject. envelope, dataList
 * and serviceList read code and message, and only on code 1000 map data to beans by reflection
 * through toList, toBean and value, matching field names to JSON keys.
 */
package lib.utsns.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lib.network.param.NameValuePair;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiRequests;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.BaseServiceListBean;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.FriendBean;
import lib.utsns.net.bean.MsgCmtBean;
import lib.utsns.net.bean.MsgUpBean;
import lib.utsns.net.bean.RpstBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.UpBean;
import lib.utsns.net.bean.UploadPic;

/**
 * The timeline module's client of the app's API server (ApiConfig's base URL, the app's common
 * parameters with the login token). Each call blocks until the answer is read, so callers run it
 * on a background thread; a network failure throws, any answer comes back as its envelope.
 */
public class ApiClient {

    /**
     * Applies to both connecting and reading, so a call can block up to about 30 seconds in each
     * phase.
     */
    private static final int TIMEOUT_MS = 30 * 1000;
    /**
     * Used for URL-encoding, for the POST body and for decoding the answer.
     */
    private static final String CHARSET = "UTF-8";

    private ApiClient() {
    }

    // ---------------------------------------------------------------- timeline

    public static BaseDataBean<List<TimeLineBean>> getTimeline(int page, int size) throws IOException {
        // Example: page 2 and size 20 send a GET to the timeline path with the common parameters,
        // then page=2&pagesize=20.
        return dataList(get("/api/sns/timeline", "page", page, "pagesize", size), TimeLineBean.class);
    }

    public static BaseDataBean<List<TimeLineBean>> getUserTimeline(String uid, int page, int size)
            throws IOException {
        return dataList(get("/api/sns/user_timeline", "uid", uid, "page", page, "pagesize", size),
                TimeLineBean.class);
    }

    /**
     * The post with this id, as a list of one.
     */
    public static BaseDataBean<List<TimeLineBean>> getFriendsTimeline(String id) throws IOException {
        JSONObject json = get("/api/sns/detail", "id", id);
        BaseDataBean<List<TimeLineBean>> bean = envelope(json);
        // The detail's data is a single object, not an array, so it is wrapped into a one-item
        // list; on failure or without data the list stays null.
        JSONObject data = json.optJSONObject("data");
        if (bean.code == 1000 && data != null) {
            bean.data = new ArrayList<>();
            bean.data.add(toBean(data, TimeLineBean.class));
        }
        return bean;
    }

    public static BaseDataBean<Object> deleteTimeline(String id) throws IOException {
        // Calls that only change state read code and msg, leaving data null.
        return envelope(post("/api/sns/delete", "id", id));
    }

    /**
     * Likes the post (the server's "up").
     */
    public static BaseDataBean<Object> reportTimeline(String id) throws IOException {
        return envelope(post("/api/sns/up", "id", id));
    }

    public static BaseDataBean<List<RpstBean>> getReposts(String id, int page, int size) throws IOException {
        return dataList(get("/api/sns/reposts", "id", id, "page", page, "pagesize", size), RpstBean.class);
    }

    public static BaseDataBean<List<CmtBean>> getComments(String id, int page, int size) throws IOException {
        return dataList(get("/api/sns/comments", "id", id, "page", page, "pagesize", size), CmtBean.class);
    }

    public static BaseDataBean<List<UpBean>> getUps(String id, int page, int size) throws IOException {
        return dataList(get("/api/sns/ups", "id", id, "page", page, "pagesize", size), UpBean.class);
    }

    // ---------------------------------------------------------------- writing

    /**
     * A new post: its text and the pictures already uploaded, sent as [{"url": ...}].
     */
    public static BaseDataBean<Object> publishDynamic(String content, List<UploadPic> pics) throws IOException {
        JSONArray array = new JSONArray();
        // JSONObject.put declares JSONException; it is rethrown unchecked so the method only
        // declares IOException.
        try {
            for (UploadPic pic : pics) {
                array.put(new JSONObject().put("url", pic.url));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The pictures go as one JSON text parameter, e.g. two pictures give
        // pics=[{"url":"a"},{"url":"b"}] before URL-encoding.
        return envelope(post("/api/sns/post", "content", content, "pics", array.toString()));
    }

    /**
     * Reposts the post id of the user toUid with the given text.
     */
    public static BaseDataBean<Object> repost(String id, String toUid, String content) throws IOException {
        // Shares the publishing path, adding repost_id and to_uid to the form.
        return envelope(post("/api/sns/post", "repost_id", id, "to_uid", toUid, "content", content));
    }

    /**
     * Comments on the post id of the user uid.
     */
    public static BaseDataBean<Object> sendComment(String id, String uid, String content) throws IOException {
        return envelope(post("/api/sns/comment", "id", id, "to_uid", uid, "content", content));
    }

    /**
     * Replies to the comment comtId under the post postId, addressed to toUid.
     */
    public static BaseDataBean<Object> replyComment(String postId, String toUid, String comtId, String content)
            throws IOException {
        // Same path as sendComment with reply_id added; the post id still goes as id.
        return envelope(post("/api/sns/comment", "id", postId, "to_uid", toUid, "reply_id", comtId,
                "content", content));
    }

    /**
     * Reports a post (type 1) or a comment (type 2) of toUid for the reasons (ids joined by ",").
     */
    public static BaseDataBean<Object> report(String id, String toUid, String reasons, int type) throws IOException {
        // type is an int, sent as its decimal text through String.valueOf in send.
        return envelope(post("/api/sns/report", "id", id, "to_uid", toUid, "reasons", reasons, "type", type));
    }

    static BaseDataBean<Object> deleteComment(String id) throws IOException {
        return envelope(post("/api/sns/comment_delete", "id", id));
    }

    // ---------------------------------------------------------------- contacts (type 1 to 4)

    /** Friends. */
    public static BaseDataBean<List<FriendBean>> getDataList(String uid, int page, int size) throws IOException {
        return dataList(contacts(1, uid, page, size), FriendBean.class);
    }

    /** Follows. */
    public static BaseServiceListBean<List<FriendBean>> getServiceList(String uid, int page, int size)
            throws IOException {
        // Follows and fans use the service-list envelope; friends and visitors use the data
        // envelope.
        return serviceList(contacts(2, uid, page, size));
    }

    /** Fans. */
    public static BaseServiceListBean<List<FriendBean>> getPagedServiceList(String uid, int page, int size)
            throws IOException {
        return serviceList(contacts(3, uid, page, size));
    }

    /** Visitors. */
    public static BaseDataBean<List<FriendBean>> getPagedDataList(String uid, int page, int size) throws IOException {
        return dataList(contacts(4, uid, page, size), FriendBean.class);
    }

    /**
     * All four contact lists share one path, told apart by type; a null uid is left out of the
     * request.
     */
    private static JSONObject contacts(int type, String uid, int page, int size) throws IOException {
        return get("/api/sns/contacts", "type", type, "uid", uid, "page", page, "pagesize", size);
    }

    private static BaseServiceListBean<List<FriendBean>> serviceList(JSONObject json) {
        BaseServiceListBean<List<FriendBean>> bean = new BaseServiceListBean<>();
        // This envelope's text is under "message", not "msg" as in envelope.
        bean.code = json.optInt("code");
        bean.message = json.optString("message");
        if (bean.code == 1000) {
            bean.data = toList(json.optJSONArray("data"), FriendBean.class);
        }
        return bean;
    }

    // ---------------------------------------------------------------- messages

    /** Likes others left on the user's posts. */
    public static BaseDataBean<List<MsgUpBean>> getUpList(int page, int size) throws IOException {
        return dataList(get("/api/sns/msg_ups", "page", page, "pagesize", size), MsgUpBean.class);
    }

    /** Comments others left on the user's posts. */
    public static BaseDataBean<List<MsgCmtBean>> getCmtList(int page, int size) throws IOException {
        return dataList(get("/api/sns/msg_comments", "page", page, "pagesize", size), MsgCmtBean.class);
    }

    // ---------------------------------------------------------------- envelopes

    private static <T> BaseDataBean<T> envelope(JSONObject json) {
        BaseDataBean<T> bean = new BaseDataBean<>();
        // optInt yields 0 when code is missing or not a number, so such an answer never counts as
        // success and data stays null.
        bean.code = json.optInt("code");
        bean.msg = json.optString("msg");
        return bean;
    }

    private static <T> BaseDataBean<List<T>> dataList(JSONObject json, Class<T> c) {
        BaseDataBean<List<T>> bean = envelope(json);
        if (bean.code == 1000) {
            // Null when data is absent or not an array; an empty array gives an empty list.
            bean.data = toList(json.optJSONArray("data"), c);
        }
        return bean;
    }

    // ---------------------------------------------------------------- json to beans

    /**
     * The beans' fields are named as the JSON keys; a missing key leaves the field at its default.
     */
    static <T> List<T> toList(JSONArray array, Class<T> c) {
        if (array == null) {
            // Null rather than an empty list, so a missing array stays distinct from an empty one.
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Items that are not objects, such as numbers or null, are skipped, so the list can be
            // shorter than the array.
            if (o != null) {
                list.add(toBean(o, c));
            }
        }
        return list;
    }

    static <T> T toBean(JSONObject json, Class<T> c) {
        try {
            // Needs a no-argument constructor; setAccessible lets it be private. Reflection
            // failures surface as IllegalStateException.
            java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field f : c.getDeclaredFields()) {
                // Static fields and keys that are missing or JSON null are skipped, leaving the
                // field's default (null, 0).
                if (Modifier.isStatic(f.getModifiers()) || json.isNull(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                // value picks the conversion from the field's declared type; a null result leaves
                // the field untouched.
                Object value = value(json, f.getName(), f.getType(), f.getGenericType());
                if (value != null) {
                    f.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object value(JSONObject json, String key, Class<?> type, Type generic) {
        if (type == String.class) {
            // optString turns a number or boolean into its text, e.g. 42 becomes "42".
            return json.optString(key);
        } else if (type == int.class) {
            return json.optInt(key);
        } else if (type == long.class) {
            return json.optLong(key);
        } else if (List.class.isAssignableFrom(type)) {
            // The list's element class comes from the field's generic type, e.g.
            // List<MsgCmtSubBean> gives MsgCmtSubBean, and each element is filled by toBean.
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            return toList(json.optJSONArray(key), (Class<?>) item);
        } else {
            // Any other type, boolean included, is read as a nested object; a key holding a
            // non-object yields null and the field keeps its default.
            JSONObject o = json.optJSONObject(key);
            return o == null ? null : toBean(o, type);
        }
    }

    // ---------------------------------------------------------------- http

    private static JSONObject get(String path, Object... params) throws IOException {
        return send(path, false, params);
    }

    static JSONObject post(String path, Object... params) throws IOException {
        return send(path, true, params);
    }

    /**
     * params: name, value pairs after the app's common parameters; a null value is not sent.
     */
    private static JSONObject send(String path, boolean post, Object... params) throws IOException {
        // Common parameters come first, then the call's own pairs, all joined with '&'.
        StringBuilder query = new StringBuilder();
        for (NameValuePair p : ApiRequests.commonParams()) {
            if (p != null) {
                append(query, p.getName(), p.getValue());
            }
        }
        // Pairs are read two at a time; a trailing name without a value is ignored, and a null
        // value drops the pair. Example: ("uid", null, "page", 1) adds only page=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                append(query, (String) params[i], String.valueOf(params[i + 1]));
            }
        }
        String url = ApiConfig.getApiBaseUrl() + path;
        if (!post) {
            // For GET the whole query goes on the URL; for POST the URL stays bare and the query
            // becomes the body.
            url = url + "?" + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            if (post) {
                byte[] body = query.toString().getBytes(CHARSET);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // The body length is known, so the request streams with a Content-Length instead
                // of buffering.
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = c.getResponseCode();
            // For 4xx and 5xx the error stream is read, so a JSON error envelope from the server
            // still reaches the caller as a bean.
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) {
                // With no body at all, the status and URL go into the exception.
                throw new IOException("HTTP " + status + " " + url);
            }
            String text;
            try {
                // The whole answer is read into memory before parsing.
                text = new String(readAll(in), CHARSET);
            } finally {
                in.close();
            }
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                // Non-JSON answers, such as an HTML error page, become an IOException carrying the
                // raw text.
                throw new IOException("not a JSON answer from " + path + ": " + text, e);
            }
        } finally {
            // Runs after success or failure, releasing the connection.
            c.disconnect();
        }
    }

    private static void append(StringBuilder sb, String name, String value) throws IOException {
        if (value == null) {
            return;
        }
        // The separator goes only between pairs, so the query never starts with '&'.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(name, CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Stops at end of stream (-1); each read fills at most 8192 bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
