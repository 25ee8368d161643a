// The app server's replacement (written for this project): one parsed HTTP request (query, form, JSON and multipart bodies).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request with every parameter it carries merged into one map: the query string, a form body,
 * the top level of a JSON object body and the text parts of a multipart body. Files of a multipart
 * body are kept apart.
 */
public class Req {
    public final String method;
    /** The path without its leading slash, e.g. "v3/users/gettoken". */
    public final String path;
    public final String rawQuery;
    public final HttpExchange exchange;
    public final Server server;
    public final byte[] body;
    public final String contentType;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    /** The body parsed as JSON, when it is JSON; else null. */
    public JsonElement json;

    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    Req(HttpExchange exchange, Server server) throws IOException {
        this.exchange = exchange;
        this.server = server;
        this.method = exchange.getRequestMethod().toUpperCase();
        String p = exchange.getRequestURI().getPath();
        p = p == null ? "" : p;
        if (exchange.getRequestURI().getScheme() == null && exchange.getRequestURI().getAuthority() != null) {
            // a target such as "//files/a.doc" (the OSS SDK's IP endpoint) parses with "files" as its authority
            p = "/" + exchange.getRequestURI().getAuthority() + p;
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = p;
        this.rawQuery = exchange.getRequestURI().getRawQuery();
        this.body = readAll(exchange.getRequestBody());
        String ct = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        parseUrlEncoded(rawQuery, query);
        params.putAll(query);
        parseBody();
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String ct = contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart();
            return;
        }
        if (ct.contains("octet-stream") || ct.startsWith("image/") || ct.startsWith("audio/") || ct.startsWith("video/")) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (ct.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v == null || v.isJsonNull()) {
                            continue;
                        }
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
                return;
            } catch (RuntimeException ignored) {
                json = null;
            }
        }
        if (ct.contains("x-www-form-urlencoded") || ct.isEmpty() || ct.startsWith("text/")) {
            parseUrlEncoded(text, params);
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String s = piece.trim();
            if (s.toLowerCase().startsWith("boundary=")) {
                boundary = s.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // skip CRLF after the boundary
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null;
        String filename = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.put(name, new Part(name, filename, type, data));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String s = piece.trim();
            if (s.startsWith(key + "=")) {
                String v = s.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // a bare value, e.g. "remark/update?12": kept under "" too
                String v = decode(pair);
                into.put(v, "");
                into.put("", v);
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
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

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The value of a parameter, or "" when it is missing. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The first parameter of the names given that has a value, or "". */
    public String any(String... names) {
        for (String n : names) {
            String v = str(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    public boolean has(String name) {
        return !str(name).isEmpty();
    }

    public int integer(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public long longValue(String name, long def) {
        try {
            return Long.parseLong(str(name));
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str(name));
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** A parameter that must be there. */
    public String need(String name) {
        String v = str(name);
        if (v.isEmpty()) {
            throw new ApiError(Codes.PARAM, "缺少参数 " + name);
        }
        return v;
    }

    /** The JSON body as an object, or an empty one. */
    public JsonObject obj() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /**
     * A list parameter, whichever way it came: a JSON array in the body, a JSON array as text,
     * "[a, b]" as a Java list prints, or "a,b".
     */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = obj().get(name);
        if (e == null) {
            String v = str(name);
            if (v.isEmpty()) {
                return out;
            }
            if (v.startsWith("[")) {
                try {
                    e = JsonParser.parseString(v);
                } catch (RuntimeException ex) {
                    e = null;
                }
                if (e == null || !e.isJsonArray()) {
                    v = v.substring(1, v.endsWith("]") ? v.length() - 1 : v.length());
                    e = null;
                }
            }
            if (e == null) {
                for (String s : v.split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
                return out;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x == null || x.isJsonNull()) {
                    continue;
                }
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                } else if (x.isJsonObject()) {
                    out.add(x.toString());
                }
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** A JSON array parameter as objects (from the body or from a text value). */
    public List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = obj().get(name);
        if (e == null && has(name)) {
            try {
                e = JsonParser.parseString(str(name));
            } catch (RuntimeException ex) {
                e = null;
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x != null && x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The user's access token, from a parameter or a header. */
    public String accessToken() {
        String t = str("accesstoken");
        if (t.isEmpty()) {
            t = str("accessToken");
        }
        if (t.isEmpty()) {
            String h = header("accesstoken");
            if (h == null) {
                h = header("accessToken");
            }
            if (h == null) {
                h = header("token");
            }
            if (h == null) {
                h = header("Authorization");
                if (h != null && h.toLowerCase().startsWith("bearer ")) {
                    h = h.substring(7);
                }
            }
            t = h == null ? "" : h.trim();
        }
        return t;
    }

    /** http://127.0.0.1:port of this server, for the links it hands out. */
    public String base() {
        return server.baseUrl();
    }
}
