// The app server's replacement (written for this project): a small in-memory HTTP server that answers every path the app calls.
package cn.obvizo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server, in memory, on a free port of 127.0.0.1. The app reaches it when the system
 * property obvizo.server holds its base URL: every *.example host is then sent here. State lives
 * as long as the instance; nothing is answered that was not created by an earlier request, except
 * the server's own data (the app release, the workbench modules, the holidays).
 */
public class Server {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the {code, message, data} envelope. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body == null ? new byte[0] : body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Pattern SMS = Pattern.compile("SMS to (\\S+): .*?(\\d{4,6})");

    final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final List<String> logLines = new ArrayList<>();
    private final boolean verbose = Boolean.getBoolean("obvizo.server.verbose");
    private HttpServer http;
    private ExecutorService pool;
    final Oss oss;
    final Users users;
    final Sync sync;
    final Corps corps;
    final Contacts contacts;
    final Phonebooks phonebooks;
    final Cards cards;
    final Social social;
    final Fieldworks fieldworks;
    final Calendars calendars;
    final Netdisk netdisk;
    final Remarks remarks;
    final Notes notes;
    final Chat chat;

    public static Server start() {
        return start(0);
    }

    public static Server start(int port) {
        Server s = new Server();
        try {
            s.open(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the server port", e);
        }
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private Server() {
        oss = new Oss(this);
        users = new Users(this);
        sync = new Sync(this);
        corps = new Corps(this);
        contacts = new Contacts(this);
        phonebooks = new Phonebooks(this);
        cards = new Cards(this);
        social = new Social(this);
        fieldworks = new Fieldworks(this);
        calendars = new Calendars(this);
        netdisk = new Netdisk(this, oss);
        remarks = new Remarks(this);
        notes = new Notes(this);
        chat = new Chat(this);
        for (Area a : new Area[]{users, sync, corps, contacts, phonebooks, cards, social, fieldworks, calendars, netdisk,
                remarks, notes, chat}) {
            a.register();
        }
        prefix("blob/", new Handler() {
            @Override
            public Object handle(Req r) {
                Store.Blob b = store.blobs.get(r.path.substring("blob/".length()));
                if (b == null) {
                    return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return new Raw(200, b.type, b.data);
            }
        });
    }

    private void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "obvizo-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    /** Writes a line to the server's log (stdout), where a person running it reads it. */
    public void log(String line) {
        synchronized (logLines) {
            logLines.add(line);
        }
        System.out.println("[server] " + line);
        System.out.flush();
    }

    /**
     * Publishes a release of the app (what version/check answers): clients below forceBelow must
     * update, the others below latest are offered it.
     */
    public void release(String latest, String forceBelow) {
        synchronized (store) {
            store.latestVersion = latest;
            store.forceBelow = forceBelow;
        }
        log("release " + latest + " (forced below " + forceBelow + ")");
    }

    /** Everything logged so far. */
    public List<String> logLines() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    /** The code of the last SMS the log shows for a mobile, or null: read back from the log. */
    public String smsCodeFromLog(String mobile) {
        String code = null;
        for (String line : logLines()) {
            Matcher m = SMS.matcher(line);
            if (m.find() && m.group(1).equals(mobile)) {
                code = m.group(2);
            }
        }
        return code;
    }

    private Handler find(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Handler h = routes.get(p);
        if (h == null && p.startsWith("v2/")) {
            h = routes.get("v3/" + p.substring(3));
        }
        if (h == null && p.startsWith("v3/")) {
            h = routes.get("v2/" + p.substring(3));
        }
        if (h == null && p.startsWith("v3/app/")) {
            h = routes.get(p.substring(3));
        }
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (p.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, this);
            Object out;
            int code = Codes.OK;
            String message = "ok";
            if (oss.isOss(r)) {
                synchronized (store) {
                    out = oss.handle(r);
                }
            } else {
                Handler h = find(r.path);
                if (h == null) {
                    out = new ApiError(-404, "no such path: /" + r.path);
                } else {
                    try {
                        synchronized (store) {
                            out = h.handle(r);
                        }
                    } catch (ApiError e) {
                        out = e;
                    }
                }
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                if (verbose) {
                    log(r.method + " /" + r.path + " -> " + raw.status);
                }
                send(ex, raw);
                return;
            }
            JsonObject env = new JsonObject();
            JsonElement data;
            if (out instanceof ApiError) {
                ApiError e = (ApiError) out;
                code = e.code;
                message = e.getMessage();
                data = e.data;
            } else {
                data = J.of(out);
            }
            env.addProperty("code", code);
            env.addProperty("message", message);
            if (data != null) {
                env.add("data", data);
            }
            if (verbose) {
                log(r.method + " /" + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery) + " " + r.params + " -> " + code);
            }
            send(ex, new Raw(200, "application/json; charset=utf-8", J.GSON.toJson(env).getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", Codes.FAIL);
            env.addProperty("message", String.valueOf(t));
            send(ex, new Raw(200, "application/json; charset=utf-8", J.GSON.toJson(env).getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * The JDK server writes header names as "Content-type"; the OSS SDK looks its answers' type up
     * by the exact name "Content-Type", as OSS sends it. The entry is put back under that name.
     */
    @SuppressWarnings("unchecked")
    private static void spellAsSent(com.sun.net.httpserver.Headers headers, String name) {
        try {
            java.lang.reflect.Field f = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            java.lang.reflect.Field u = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            u.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers, unsafe.objectFieldOffset(f));
            List<String> values = map.remove(name.charAt(0) + name.substring(1).toLowerCase());
            if (values != null) {
                map.put(name, values);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the normalised name stands
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (raw.type != null) {
            ex.getResponseHeaders().set("Content-Type", raw.type);
            spellAsSent(ex.getResponseHeaders(), "Content-Type");
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head || raw.body.length == 0) {
            ex.sendResponseHeaders(raw.status, -1);
        } else {
            ex.sendResponseHeaders(raw.status, raw.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(raw.body);
            os.close();
        }
        ex.close();
    }
}
