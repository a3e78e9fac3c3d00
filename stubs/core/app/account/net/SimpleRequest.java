// Stand-in for the sign-in SDK's SimpleRequest (the maker's account SDK, not served): plain HTTP GET and POST over
// HttpURLConnection. A request that gets no answer, or an error status, throws RequestFailedException
// (RequestDeniedException for 403); neither is a checked exception, as the callers declare none.
package core.app.account.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import accountsdk.request.RequestDeniedException;
import accountsdk.request.RequestFailedException;

public final class SimpleRequest {
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    private SimpleRequest() {
    }

    public static class StringContent {
        public final String body;
        public final Map<String, String> headers = new HashMap<>();
        public int code;

        public StringContent(String body) {
            this.body = body;
        }
    }

    /** Response headers by name (the first value of each). */
    public static class Headers {
        private final Map<String, String> values = new HashMap<>();

        public String get(String name) {
            return values.get(name);
        }
    }

    public static class StreamContent implements Closeable {
        public final InputStream stream;
        public final Headers headers = new Headers();
        public int code;
        private final HttpURLConnection connection;

        StreamContent(InputStream stream, HttpURLConnection connection) {
            this.stream = stream;
            this.connection = connection;
        }

        @Override
        public void close() {
            try {
                stream.close();
            } catch (IOException ignored) {
                // the connection is released below either way
            }
            connection.disconnect();
        }
    }

    public static class MapContent {
        public final Map<String, Object> body;
        public final Map<String, String> headers = new HashMap<>();
        public int code;

        public MapContent(Map<String, Object> body) {
            this.body = body;
        }
    }

    public static StreamContent getAsStream(String url, Map<String, String> params, Map<String, String> cookies,
            Map<String, String> headers) {
        HttpURLConnection connection = open(withQuery(url, params), "GET", headers, cookies, null);
        try {
            int code = connection.getResponseCode();
            check(url, code);
            StreamContent content = new StreamContent(connection.getInputStream(), connection);
            content.code = code;
            copyHeaders(connection, content.headers.values);
            return content;
        } catch (IOException e) {
            connection.disconnect();
            throw new RequestFailedException(url, e);
        }
    }

    public static StringContent getAsString(String url, Map<String, String> params, Map<String, String> headers,
            Map<String, String> cookies, boolean readBody, Integer timeout) {
        HttpURLConnection connection = open(withQuery(url, params), "GET", headers, cookies, timeout);
        return readString(url, connection, null, readBody);
    }

    public static StringContent postAsString(String url, Map<String, String> params, Map<String, String> cookies,
            Map<String, String> headers, Map<String, String> extraParams, boolean readBody, Integer timeout) {
        HttpURLConnection connection = open(withQuery(url, extraParams), "POST", headers, cookies, timeout);
        return readString(url, connection, encode(params), readBody);
    }

    /** Reads a JSON object body into a map; a body that is not JSON gives an empty map. */
    public static MapContent convertStringToMap(StringContent content) {
        Map<String, Object> map = new HashMap<>();
        if (content != null && content.body != null) {
            try {
                JSONObject json = new JSONObject(content.body);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.opt(key));
                }
            } catch (JSONException ignored) {
                // not a JSON object
            }
        }
        MapContent result = new MapContent(map);
        if (content != null) {
            result.headers.putAll(content.headers);
            result.code = content.code;
        }
        return result;
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers,
            Map<String, String> cookies, Integer timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            int ms = timeout != null ? timeout : DEFAULT_TIMEOUT_MS;
            connection.setConnectTimeout(ms);
            connection.setReadTimeout(ms);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : cookies.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    sb.append(e.getKey()).append('=').append(e.getValue());
                }
                connection.setRequestProperty("Cookie", sb.toString());
            }
            return connection;
        } catch (IOException e) {
            throw new RequestFailedException(url, e);
        }
    }

    private static StringContent readString(String url, HttpURLConnection connection, String form, boolean readBody) {
        try {
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            check(url, code);
            String body = null;
            if (readBody) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    body = bytes.toString("UTF-8");
                }
            }
            StringContent content = new StringContent(body);
            content.code = code;
            copyHeaders(connection, content.headers);
            return content;
        } catch (IOException e) {
            throw new RequestFailedException(url, e);
        } finally {
            connection.disconnect();
        }
    }

    private static void check(String url, int code) {
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new RequestDeniedException(url);
        }
        if (code >= 400) {
            throw new RequestFailedException(url + " answered " + code, null);
        }
    }

    private static void copyHeaders(HttpURLConnection connection, Map<String, String> into) {
        for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                into.put(e.getKey(), e.getValue().get(0));
            }
        }
    }

    private static String encode(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String withQuery(String url, Map<String, String> params) {
        String query = encode(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
