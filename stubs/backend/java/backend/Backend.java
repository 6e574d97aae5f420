/*
 * Backend stand-in: a working replacement for the app's server (the product's backend cannot be had).
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that serves every endpoint the app calls,
 * keeps its data in memory and answers in the envelope the app reads:
 * {resultCode ("0" success), resultMsg, resultBody, total}. Its catalogue (centres, services, companies,
 * waiters, goods, coupons) is the data file catalogue.json beside it. Not compiled into the app: the start
 * and the tests run it. Run alone: java backend.Backend [port]
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** The code the app treats as "token invalid" (logged in elsewhere or unknown token). */
    public static final String TOKEN_INVALID = "202";

    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** An answer other than success: resultCode and resultMsg, no body. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body with a total (list endpoints answer total beside resultBody). */
    public static class Paged {
        final Object body;
        final int total;

        public Paged(Object body, int total) {
            this.body = body;
            this.total = total;
        }
    }

    /** A success whose resultMsg carries data (the verification code is answered this way). */
    public static class WithMsg {
        final Object body;
        final String msg;

        public WithMsg(Object body, String msg) {
            this.body = body;
            this.msg = msg;
        }
    }

    /** A reply that is not the envelope (the /v1.0/pay endpoints answer their own JSON). */
    public static class Raw {
        final Object json;

        public Raw(Object json) {
            this.json = json;
        }
    }

    /** A reply that is not JSON: a page (text/html), or a file's bytes (an uploaded image). */
    public static class Text {
        final String contentType;
        final byte[] data;

        public Text(String contentType, String text) {
            this(contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public Text(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public Backend() {
        store = new Store();
        UserApi.register(this);
        CenterApi.register(this);
        HomeApi.register(this);
        HomeServiceApi.register(this);
        OrderApi.register(this);
        ShopApi.register(this);
        LocationApi.register(this);
        PersonalApi.register(this);
        PayApi.register(this);
    }

    /** Serves path (with or without a leading slash) with handler. */
    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** The handler that serves path now (null if none), e.g. for a test to wrap. */
    public Handler handler(String path) {
        return routes.get(path.startsWith("/") ? path : "/" + path);
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        store.baseUrl = url();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address without a trailing slash, e.g. http://127.0.0.1:8090 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange ex) throws IOException {
        String reply;
        try {
            Req req = new Req(ex, store);
            Handler h = routes.get(req.path);
            byte[] image;
            synchronized (store) {
                image = store.images.get(req.path);
            }
            if (image == null && req.path.startsWith("/img/") && !req.path.startsWith(PersonalApi.IMAGE_PATH)) {
                image = store.placeholder;
            }
            if (h == null && image != null) {
                boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
                send(ex, png ? "image/png" : "image/jpeg", image);
                return;
            }
            if (h == null) {
                byte[] b = ("no such endpoint: " + req.path).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
            Object r = call(h, req);
            if (r instanceof Text) {
                send(ex, ((Text) r).contentType, ((Text) r).data);
                return;
            }
            reply = answer(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope("500", "服务器错误: " + e, null, null);
        }
        send(ex, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String contentType, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private Object call(Handler h, Req req) {
        try {
            synchronized (store) {
                return h.handle(req);
            }
        } catch (ApiError e) {
            return e;
        }
    }

    private String answer(Object r) {
        if (r instanceof ApiError) {
            return envelope(((ApiError) r).code, ((ApiError) r).getMessage(), null, null);
        }
        if (r instanceof Raw) {
            return JSON.toJSONString(((Raw) r).json);
        }
        if (r instanceof Paged) {
            return envelope("0", "成功", ((Paged) r).body, ((Paged) r).total);
        }
        if (r instanceof WithMsg) {
            return envelope("0", ((WithMsg) r).msg, ((WithMsg) r).body, null);
        }
        return envelope("0", "成功", r, null);
    }

    private static String envelope(String code, String msg, Object body, Integer total) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", code);
        o.put("resultMsg", msg);
        o.put("resultBody", body == null ? new JSONObject() : body);
        o.put("total", total == null ? 0 : total);
        return o.toJSONString();
    }

    /** One request: path, merged query and form parameters, headers, and the user its token names. */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        private final HttpExchange ex;
        private final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            this.store = store;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(body, type, params, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String q) throws IOException {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double doubleParam(String name, double def) {
            try {
                return Double.parseDouble(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose token the request carries; an unknown or replaced token answers TOKEN_INVALID. */
        public Store.User user() throws ApiError {
            Store.User u = userOrNull();
            if (u == null) {
                throw new ApiError(TOKEN_INVALID, "您的帐号已在其他设备登录，请重新登录");
            }
            return u;
        }

        public Store.User userOrNull() {
            String token = header("userToken");
            return token == null ? null : store.byToken(token);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Backend b = new Backend().start(port);
        System.out.println("backend stand-in on " + b.url());
    }
}
