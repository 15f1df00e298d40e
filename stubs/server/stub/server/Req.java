// Stands in for the app's API server (test code only): one request as the handlers see it. The
// parameters come from the query (or the "&k=v" tail of a path like /api/getImgCaptcha&time=...),
// a form body, a multipart upload or a JSON body; the common ones (language, access_token, ...)
// may also come from the cookie.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

    public final String method;
    /** Path with repeated slashes as one, no trailing slash, no "&..." tail. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, String> cookies = new LinkedHashMap<String, String>();
    /** Set by the server when the token names a session. */
    public Map<String, Object> user;
    public String token;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        java.net.URI uri = ex.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//api/x" (a base URL ending in "/" joined to a path starting with "/") reads as
            // an authority: put it back, repeated slashes count as one
            raw = "/" + uri.getRawAuthority() + raw;
        }
        String tail = null;
        int amp = raw.indexOf('&');
        if (amp >= 0) {
            tail = raw.substring(amp + 1);
            raw = raw.substring(0, amp);
        }
        // URLDecoder follows form encoding, so a '+' in the path becomes a space ("/a+b" is
        // matched as "/a b"), while a URI path keeps '+' as it is.
        path = normalize(decode(raw));
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        // cookie values first, so the request's own parameters win over them
        for (String k : new String[] {"device_os", "appversion_code", "device_id", "language",
                "access_token", "user_type"}) {
            if (cookies.containsKey(k) && !"null".equals(cookies.get(k))) {
                params.put(k, cookies.get(k));
            }
        }
        if (tail != null) {
            parseForm(tail);
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery());
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (type.contains("json") || text.startsWith("{")) {
                    parseJson(text);
                } else {
                    parseForm(text);
                }
            }
        }
        token = nonEmpty(params.get("access_token")) ? params.get("access_token") : null;
    }

    static String normalize(String p) {
        String n = ("/" + p).replaceAll("/+", "/");
        while (n.length() > 1 && n.endsWith("/")) {
            n = n.substring(0, n.length() - 1);
        }
        return n;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(decode(pair), "");
            } else {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void parseJson(String text) {
        try {
            Object o = Json.parse(text);
            if (o instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    Object v = e.getValue();
                    params.put(e.getKey(), v == null ? "" : (v instanceof String ? (String) v : Json.write(v)));
                }
            }
        } catch (RuntimeException e) {
            parseForm(text);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        // ISO-8859-1 keeps one char per byte, so file bytes survive the round trip
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                // a file part: kept as base64, the form the upload endpoint reads (fdata)
                params.put(name, java.util.Base64.getEncoder().encodeToString(bytes));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public String get(String key, String dflt) {
        String v = params.get(key);
        return nonEmpty(v) ? v : dflt;
    }

    public int getInt(String key, int dflt) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public boolean has(String key) {
        return nonEmpty(params.get(key));
    }

    public boolean zh() {
        return get("language").toLowerCase().startsWith("zh");
    }

    public String uid() {
        return user == null ? null : String.valueOf(user.get("uid"));
    }

    static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty() && !"null".equals(s);
    }
}
