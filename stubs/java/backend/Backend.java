// Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine
// (JDK com.sun.net.httpserver and Gson) that answers the paths of Constants.URL_* the app calls, in
// the {code,msg,data} shape its beans parse. State is kept in memory; content an editor would create
// comes from stubs/backend-content.json; SMS codes and every request go to target/backend.log.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.concurrent.Executor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The backend replacement. {@link #ensureRunning()} starts it on the port of the system property
 * "umind.host" (default http://127.0.0.1:8080), or finds it already answering there (started by
 * another test sandbox or by {@link #main}); {@link #stopRunning()} stops it wherever it was started.
 * <p>
 * Each area's paths are registered by its own handler class in {@link #registerAreas()}; a handler
 * gets the parsed {@link Request} and returns the reply's data, or throws {@link Refused} for a
 * reply with another code. Unknown paths answer code 404, so the app always gets JSON.
 */
public class Backend {
    /** System property naming the host the app calls; its port is the one served. */
    public static final String HOST_PROPERTY = "umind.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";
    /** System property naming the log file (default target/backend.log). */
    public static final String LOG_PROPERTY = "umind.backend.log";
    /** System property naming the content file (default stubs/backend-content.json). */
    public static final String CONTENT_PROPERTY = "umind.backend.content";
    /** Code of a reply to a request without a known login (unknown or ended token). */
    public static final int CODE_NOT_LOGGED_IN = -1;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Backend running;

    /** Answers one request; returns the reply's data (or a ready {@link Reply}). */
    public interface Handler {
        Object handle(Request request) throws Refused;
    }

    /** A reply with a code other than 0 and its message. */
    public static class Refused extends Exception {
        public final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A complete reply, for the answers that carry fields beside code, msg and data. */
    public static class Reply {
        public final JsonObject json;

        public Reply(int code, String msg, Object data) {
            json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json.add("data", GSON.toJsonTree(data));
        }

        /** Adds a top-level field. */
        public Reply with(String name, Object value) {
            json.add(name, GSON.toJsonTree(value));
            return this;
        }
    }

    private HttpServer server;
    private final Executor executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final String host;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> prefixHandlers = new HashMap<>();
    private final List<Consumer<Long>> clearers = new ArrayList<>();
    private final File logFile;
    private JsonObject content;
    /** Users, logins, SMS codes and stored files, shared by every area. */
    public final State state = new State();

    private Backend(HttpServer server, String host) {
        this.server = server;
        this.host = host;
        this.logFile = new File(System.getProperty(LOG_PROPERTY, "target/backend.log"));
        registerAreas();
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    /** Each area adds its paths here, one handler class per area. */
    private void registerAreas() {
        on("/backend/ping", r -> "pong " + logFile.getAbsolutePath());
        on("/backend/stop", r -> {
            new Thread(() -> server.stop(0)).start();
            synchronized (Backend.class) {
                if (running == this) {
                    running = null;
                }
            }
            return "stopping";
        });
        new QiniuHandlers(this).register();
        new AccountHandlers(this).register();
        new MineHandlers(this).register();
        new EvaluationHandlers(this).register();
        new ContentHandlers(this).register();
        new FamilyHandlers(this).register();
        new DeviceHandlers(this).register();
        new ReportHandlers(this).register();
        new MusicHandlers(this).register();
        new Spo2Handlers(this).register();
    }

    /**
     * Lets an area forget a user's data (records, favourites ...) when the user clears it or
     * deletes the account.
     */
    public void onClearUserData(Consumer<Long> clearer) {
        clearers.add(clearer);
    }

    /** Asks every area to forget the data of a user. */
    public void clearUserData(long uid) {
        for (Consumer<Long> clearer : clearers) {
            clearer.accept(uid);
        }
    }

    /** Registers the handler of one path. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Registers the handler of every path under a prefix (such as "/files/"). */
    public void onPrefix(String prefix, Handler handler) {
        prefixHandlers.put(prefix, handler);
    }

    /** The handler of one path, or null (an area may answer through another's paths). */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** This server's address as the app uses it, such as http://127.0.0.1:8080. */
    public String host() {
        return host;
    }

    // ------------------------------------------------------------------ start and stop

    /**
     * Starts the server on the port of "umind.host", unless one already answers there. Fails when
     * the port is taken by something that is not this server.
     */
    public static synchronized void ensureRunning() {
        if (running != null) {
            return;
        }
        String host = hostSetting();
        URI uri = URI.create(host);
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        try {
            running = start(uri.getHost(), port, host);
        } catch (BindException e) {
            // Only a server of this project folder (same log file) is taken as running.
            if (!answers(host)) {
                throw new IllegalStateException("port " + port + " is taken by something else", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server on the port of "umind.host", whether this class loader started it or not. */
    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            return;
        }
        String host = hostSetting();
        if (answers(host)) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(host + "/backend/stop").openConnection();
                c.setRequestMethod("POST");
                c.getResponseCode();
                c.disconnect();
                // Wait until the port no longer answers.
                for (int i = 0; i < 50 && answers(host); i++) {
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }

    /**
     * Takes the server started here down (its port refuses connections), or brings it back up on
     * the same port with everything it kept, as the app's server through an outage.
     */
    public static synchronized void setDown(boolean down) throws IOException {
        if (running == null) {
            throw new IllegalStateException("no server started here");
        }
        if (down) {
            running.server.stop(0);
            running.log("down");
        } else {
            URI uri = URI.create(running.host);
            int port = uri.getPort() > 0 ? uri.getPort() : 80;
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
            server.createContext("/", running::serve);
            server.setExecutor(running.executor);
            server.start();
            running.server = server;
            running.log("up again");
        }
    }

    /** Starts a server listening on address:port. */
    public static Backend start(String address, int port, String host) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
        Backend backend = new Backend(server, host);
        server.start();
        backend.log("started on " + host);
        return backend;
    }

    public void stop() {
        server.stop(0);
        log("stopped");
        synchronized (Backend.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    private static String hostSetting() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            host = DEFAULT_HOST;
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /** True when this server, writing the log file of this folder, answers at host. */
    private static boolean answers(String host) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host + "/backend/ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String log = new File(System.getProperty(LOG_PROPERTY, "target/backend.log")).getAbsolutePath();
                return body.contains("pong " + log.replace("\\", "\\\\"));
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the server alone: java -cp target/classes:gson.jar backend.Backend. The host is the
     * system property "umind.host" (default http://127.0.0.1:8080).
     */
    public static void main(String[] args) throws IOException {
        String host = hostSetting();
        URI uri = URI.create(host);
        start(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 80, host);
        System.out.println("Backend listening on " + host + ", log in "
                + System.getProperty(LOG_PROPERTY, "target/backend.log"));
    }

    // ------------------------------------------------------------------ serving

    /** Key of the hold, kept in the system properties: a server started by another class loader sees it too. */
    private static final String HOLD = "umind.backend.hold";

    /**
     * Holds every answer until released (at most 5 s): a phone shows a screen's first frame
     * before the answers to the requests of its start come back, and a test brings a screen up
     * whole under this hold to keep that order.
     */
    public static void holdAnswers(boolean hold) {
        Object latch = hold ? System.getProperties().put(HOLD, new CountDownLatch(1))
                : System.getProperties().remove(HOLD);
        if (latch instanceof CountDownLatch) {
            ((CountDownLatch) latch).countDown();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Object latch = System.getProperties().get(HOLD);
            if (latch instanceof CountDownLatch) {
                try {
                    ((CountDownLatch) latch).await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Request request = new Request(this, exchange);
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixHandlers.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
            }
            Object answer;
            if (handler == null) {
                log(request.describe() + " -> 404");
                answer = new Reply(404, "no such path: " + path, null);
            } else {
                try {
                    synchronized (this) {
                        answer = handler.handle(request);
                    }
                    if (!(answer instanceof Reply) && !(answer instanceof Raw)) {
                        answer = new Reply(0, "success", answer);
                    }
                    log(request.describe() + " -> ok");
                } catch (Refused r) {
                    log(request.describe() + " -> " + r.code + " " + r.getMessage());
                    answer = new Reply(r.code, r.getMessage(), null);
                }
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, raw.status, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(((Reply) answer).json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error " + exchange.getRequestURI() + ": " + e);
            send(exchange, 200, "application/json; charset=utf-8",
                    GSON.toJson(new Reply(500, "server error: " + e, null).json).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A reply that is not JSON in the {code,msg,data} shape: a stored file, or Qiniu's answer. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Raw json(int status, JsonObject json) {
            return new Raw(status, "application/json; charset=utf-8",
                    GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ log and content

    /** Appends one line to the server's log file. */
    public synchronized void log(String line) {
        logFile.getAbsoluteFile().getParentFile().mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            w.write(stamp + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }

    /** One section of the content file (an object or a list), or null when it has none. */
    public synchronized JsonElement content(String section) {
        if (content == null) {
            File file = new File(System.getProperty(CONTENT_PROPERTY, "stubs/backend-content.json"));
            try {
                content = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                log("no content file " + file + ": " + e);
                content = new JsonObject();
            }
        }
        return content.get(section);
    }
}
