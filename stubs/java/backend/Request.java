// Part of the stand-in for the app's backend server (see Backend): one request with its parameters
// read as OkhttpHelper sends them (query string, form body, JSON body, multipart form) and the
// user known from its smToken/smUserId headers.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: method, path, parameters, uploaded files and headers.
 */
public class Request {
    public final String method;
    public final String path;
    /** Query, form, JSON (top-level values as text) and multipart text fields, later ones winning. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Files of a multipart form, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The JSON body, when the request sent one. */
    public final JsonElement json;
    public final byte[] body;
    private final Backend backend;
    private final HttpExchange exchange;

    Request(Backend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        JsonElement parsed = null;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? null
                            : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type);
        }
        this.json = parsed;
    }

    /** A header's value, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be sent; its absence is refused. */
    public String required(String name) throws Backend.Refused {
        String value = params.get(name);
        if (value == null) {
            throw new Backend.Refused(1, "缺少参数 " + name);
        }
        return value;
    }

    /** A whole-number parameter, or def when it is absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A decimal parameter, or def when it is absent or not a number. */
    public double doubleParam(String name, double def) {
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The signed-in user named by smToken (and smUserId when sent), or null. */
    public User userOrNull() {
        String token = header("smToken");
        if (token == null) {
            return null;
        }
        User user = backend.state.userByToken(token);
        String id = header("smUserId");
        if (user != null && id != null && !id.isEmpty() && !"0".equals(id)
                && !id.equals(String.valueOf(user.uid))) {
            return null;
        }
        return user;
    }

    /** The signed-in user; a request without a known login is refused. */
    public User user() throws Backend.Refused {
        User user = userOrNull();
        if (user == null) {
            throw new Backend.Refused(Backend.CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The login token sent, or null. */
    public String token() {
        return header("smToken");
    }

    /** One line for the log: method, path, user and parameters, passwords hidden. */
    String describe() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path);
        User user = userOrNull();
        sb.append(" uid=").append(user == null ? "-" : String.valueOf(user.uid));
        sb.append(" {");
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            boolean secret = e.getKey().toLowerCase().contains("password") || "token".equals(e.getKey())
                    && path.startsWith("/qiniu");
            String value = secret ? "***" : String.valueOf(e.getValue()).replace('\n', ' ');
            sb.append(e.getKey()).append('=').append(value.length() > 200 ? value.substring(0, 200) + "..." : value);
        }
        return sb.append('}').toString();
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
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

    /** The JSON body as an object (empty when none). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
