/*
 * StubServer: a small working replacement of the app's REST server, for local runs and tests only;
 * it is not the real backend. It serves on 127.0.0.1 with the JDK's HttpServer. As the app sends
 * them, all parameters arrive as request headers with an empty body. Accounts, mailed codes, auth
 * keys and feedback are kept in memory ("mailing" prints the code on standard output). The cricket
 * data (matches, analysis, scorecards, news) is read at start from a JSON file (stubs/data.json),
 * and every image under /s3/ is the placeholder.png that lies beside that file.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern ANALYSIS = Pattern.compile("api/cricket/match/(\\d+)/(toss|batting|bowling)");

    private static class User {
        final long id;
        volatile String password;

        User(long id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final byte[] placeholder;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(1);
    private final Map<String, User> users = new ConcurrentHashMap<>();    // email -> verified user
    private final Map<String, User> keys = new ConcurrentHashMap<>();     // auth key -> user
    private final Map<String, String> codes = new ConcurrentHashMap<>();  // email -> last code mailed
    private final List<String> feedback = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer http, JSONObject data, byte[] placeholder) throws JSONException {
        this.http = http;
        this.data = data;
        this.placeholder = placeholder;
        // Slider images given as paths are served from this server's own bucket.
        JSONArray slider = data.getJSONArray("slider");
        for (int i = 0; i < slider.length(); i++) {
            JSONObject card = slider.getJSONObject(i);
            String img = card.getString("img_url");
            if (!img.startsWith("http")) card.put("img_url", bucket() + "/" + img);
        }
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port) with the data file given. */
    public static StubServer start(int port, File dataFile) throws IOException {
        File png = new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server;
        try {
            String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            server = new StubServer(http, new JSONObject(json), Files.readAllBytes(png.toPath()));
        } catch (JSONException e) {
            http.stop(0);
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        http.createContext("/", server::handle);
        http.setExecutor(server.pool);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last code "mailed" to email, or null. */
    public String lastCode(String email) {
        return codes.get(email);
    }

    /** Creates a verified user (or sets the password of an existing one) and returns a fresh auth key. */
    public String addUser(String email, String password) {
        User user = users.computeIfAbsent(email, e -> new User(nextUserId.getAndIncrement(), password));
        user.password = password;
        return newKey(user);
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("Stub server at " + start(port, dataFile).baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            // The raw target, since URI.getPath() reads "//email/verify" as host "email".
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "")
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            Headers h = ex.getRequestHeaders();
            if (path.startsWith("s3/")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            switch (path) {
                case "email/send": reply(ex, sendCode(h)); return;
                case "email/verify": reply(ex, verify(h)); return;
                case "user/login": reply(ex, login(h)); return;
                case "email/forgotPassword": reply(ex, forgotPassword(h)); return;
                case "email/resetPassword": reply(ex, resetPassword(h)); return;
                default:
            }
            if (!path.startsWith("api/")) {
                json(ex, 404, obj("status", 404, "error_message", "Not found: " + path));
                return;
            }
            String key = h.getFirst("auth_key");
            User user = key == null ? null : keys.get(key);
            if (user == null) {
                json(ex, 401, obj("status", 500, "error_message", "Invalid auth key"));
                return;
            }
            Matcher analysis = ANALYSIS.matcher(path);
            if (analysis.matches()) {
                reply(ex, analysis(analysis.group(1), analysis.group(2), h.getFirst("series_id")));
                return;
            }
            switch (path) {
                case "api/auth_key_check": json(ex, 200, obj("status", 200)); return;
                case "api/user/changePassword": reply(ex, changePassword(user, h)); return;
                case "api/feedback": reply(ex, feedback(h.getFirst("feedback"))); return;
                case "api/news": reply(ex, obj("status", 200, "news", data.getJSONArray("news"))); return;
                case "api/cricket/matches":
                    reply(ex, obj("status", 200, "s3_bucket", bucket(), "slider", data.getJSONArray("slider"),
                            "live", data.getJSONArray("live"), "upcoming", data.getJSONArray("upcoming"),
                            "results", data.getJSONArray("results")));
                    return;
                case "api/scorecard/livescore":
                case "api/scorecard/history":
                    JSONObject match = findMatch(h.getFirst("match_id"), h.getFirst("series_id"));
                    JSONObject card = match == null ? null
                            : data.getJSONObject("scorecards").optJSONObject(match.getString("match_id"));
                    if (card == null) json(ex, 404, obj("status", 404, "error_message", "No scorecard for this match"));
                    else json(ex, 200, card);
                    return;
                default:
                    json(ex, 404, obj("status", 404, "error_message", "Not found: " + path));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject sendCode(Headers h) throws JSONException {
        String email = h.getFirst("email");
        if (blank(email)) return error(400, "Email is required");
        if (users.containsKey(email)) return error(1062, "User already exists");
        mail(email);
        return obj("status", 200, "status_message", "Code sent");
    }

    private JSONObject verify(Headers h) throws JSONException {
        String email = h.getFirst("email");
        String password = h.getFirst("password");
        if (blank(email) || blank(password)) return error(400, "Email and password are required");
        if (users.containsKey(email)) return error(1062, "User already exists");
        if (!codeMatches(email, h.getFirst("code"))) return error(401, "Invalid OTP");
        codes.remove(email);
        User user = new User(nextUserId.getAndIncrement(), password);
        if (users.putIfAbsent(email, user) != null) return error(1062, "User already exists");
        return withNewKey(user);
    }

    private JSONObject login(Headers h) throws JSONException {
        User user = users.get(String.valueOf(h.getFirst("username")));
        if (user == null || !user.password.equals(h.getFirst("password"))) {
            return error(401, "Invalid username/password");
        }
        return withNewKey(user);
    }

    private JSONObject forgotPassword(Headers h) throws JSONException {
        String email = h.getFirst("email");
        if (blank(email) || !users.containsKey(email)) return error(404, "No user with this email");
        mail(email);
        return obj("status", 200, "status_message", "Code sent");
    }

    private JSONObject resetPassword(Headers h) throws JSONException {
        String email = h.getFirst("username");
        User user = email == null ? null : users.get(email);
        if (user == null || !codeMatches(email, h.getFirst("code"))) return error(401, "Invalid OTP");
        String password = h.getFirst("new_password");
        if (blank(password)) return error(400, "New password is required");
        user.password = password;
        codes.remove(email);
        return obj("status", 200, "status_message", "Password updated");
    }

    private JSONObject changePassword(User user, Headers h) throws JSONException {
        if (!user.password.equals(h.getFirst("old_password"))) return error(401, "Wrong old password");
        String password = h.getFirst("new_password");
        if (blank(password)) return error(400, "New password is required");
        user.password = password;
        keys.values().removeIf(u -> u == user);
        return withNewKey(user);
    }

    private JSONObject feedback(String text) throws JSONException {
        if (blank(text)) return obj("status", 400, "status_message", "Feedback is empty", "error_message", "Feedback is empty");
        feedback.add(text);
        return obj("status", 200, "status_message", "Thanks for your feedback");
    }

    /** A known match without analysis data gets empty lists; an unknown one a non-200 status. */
    private JSONObject analysis(String matchId, String kind, String seriesId) throws JSONException {
        JSONObject match = findMatch(matchId, seriesId);
        if (match == null) return error(404, "Unknown match");
        JSONObject all = data.getJSONObject("analysis").optJSONObject(match.getString("match_id"));
        JSONObject r = obj("status", 200, "s3_bucket", bucket());
        for (String k : kind.equals("toss") ? new String[]{"toss", "predicted_teams"} : new String[]{kind}) {
            JSONArray list = all == null ? null : all.optJSONArray(k);
            r.put(k, list == null ? new JSONArray() : list);
        }
        return r;
    }

    /** The match with these ids among live, upcoming and results, or null. */
    private JSONObject findMatch(String matchId, String seriesId) throws JSONException {
        for (String list : new String[]{"live", "upcoming", "results"}) {
            JSONArray matches = data.getJSONArray(list);
            for (int i = 0; i < matches.length(); i++) {
                JSONObject m = matches.getJSONObject(i);
                if (sameNumber(m.getString("match_id"), matchId) && sameNumber(m.getString("series_id"), seriesId)) return m;
            }
        }
        return null;
    }

    private void mail(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        System.out.println("mail to " + email + ": code " + code);
    }

    /** Compared as numbers: the client drops leading zeros. */
    private boolean codeMatches(String email, String code) {
        return sameNumber(codes.get(email), code);
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return a != null && b != null && Long.parseLong(a.trim()) == Long.parseLong(b.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String newKey(User user) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        keys.put(key.toString(), user);
        return key.toString();
    }

    private JSONObject withNewKey(User user) throws JSONException {
        return obj("status", 200, "user_id", user.id, "auth_key", newKey(user));
    }

    private String bucket() {
        return baseUrl() + "s3";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject error(int status, String message) throws JSONException {
        return obj("status", status, "error_message", message);
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** Business answers are HTTP 200 with the real status inside "response". */
    private static void reply(HttpExchange ex, JSONObject response) throws IOException, JSONException {
        json(ex, 200, obj("response", response));
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
