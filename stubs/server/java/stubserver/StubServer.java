/*
 * A stand-in for the institute's server, written for tests and the start command.
 * It serves what the app calls under /apiv2/ from the data file institute.json
 * (and the files next to it, such as notes.pdf), loaded from the classpath.
 * Every answer is computed from that data and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String PREFIX = "/apiv2/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /** Binds 127.0.0.1:port (0 = a free port), starts serving and returns the server. */
    public static StubServer start(int port) {
        try (InputStream in = StubServer.class.getResourceAsStream("/institute.json")) {
            if (in == null) throw new IllegalStateException("institute.json not on the classpath");
            JsonObject data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(http, executor, data);
            http.createContext("/", stub::handle);
            http.setExecutor(executor);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Form fields of every fetch_upload_playHistory POST received so far, in order. */
    public List<Map<String, String>> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                notFound(ex);
                return;
            }
            String endpoint = path.substring(PREFIX.length());
            String method = ex.getRequestMethod();
            if (endpoint.startsWith("files/") && method.equals("GET")) {
                serveFile(ex, endpoint.substring("files/".length()));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = method.equals("GET") ? answerGet(ex, endpoint) : answerPost(ex, endpoint, body);
            if (answer == null) notFound(ex);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) { // malformed form or JSON body
            send(ex, 400, "application/json; charset=utf-8",
                    "{\"status\":\"failed\",\"message\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answerGet(HttpExchange ex, String endpoint) {
        if (!endpoint.equals("checkfornewapp")) return null;
        JsonObject app = data.getAsJsonObject("app");
        JsonObject out = new JsonObject();
        out.addProperty("version", app.get("version").getAsString());
        out.addProperty("link", absolute(ex, app.get("link").getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("data", out);
        return answer;
    }

    private JsonObject answerPost(HttpExchange ex, String endpoint, String body) {
        Map<String, String> form;
        switch (endpoint) {
            case "fetch_user_tb": {
                form = parseForm(body);
                // no user is found for an id or admin id the request does not give
                JsonArray users = form.get("id") == null || form.get("admin_id") == null ? new JsonArray()
                        : filter("users", "id", form.get("id"), "admin_id", form.get("admin_id"));
                JsonObject answer = new JsonObject();
                if (users.size() == 0) {
                    answer.addProperty("status", "failed");
                    answer.addProperty("message", "User not found");
                } else {
                    answer.addProperty("status", "success");
                    answer.addProperty("message", "User found");
                    answer.add("data", users.get(0));
                }
                return answer;
            }
            case "fetch_course_tb":
                return list("Courses found", filter("courses", "admin_id", parseForm(body).get("admin_id")));
            case "fetch_subject_tb":
                return list("Subjects found", filter("subjects", "admin_id", parseForm(body).get("admin_id")));
            case "fetch_chapter_tb":
                return list("Chapters found", filter("chapters", "admin_id", parseForm(body).get("admin_id")));
            case "fetch_lecture_tb": {
                JsonArray lectures = new JsonArray();
                for (JsonElement e : filter("lectures", "admin_id", parseForm(body).get("admin_id"))) {
                    JsonObject lecture = e.getAsJsonObject().deepCopy();
                    lecture.addProperty("pdf_url", absolute(ex, lecture.get("pdf_url").getAsString()));
                    lectures.add(lecture);
                }
                return list("Lectures found", lectures);
            }
            case "fetch_regfile_tb": {
                form = parseForm(body);
                String userId = form.get("user_id");
                return list("Permissions found", filter("permissions", "admin_id", form.get("admin_id"),
                        "user_id", userId == null || userId.isEmpty() ? null : userId));
            }
            case "fetch_faq_tb":
                return list("FAQs found", data.getAsJsonArray("faqs"));
            case "fetch_upload_playHistory": {
                uploads.add(Collections.unmodifiableMap(parseForm(body)));
                JsonObject answer = new JsonObject();
                answer.addProperty("statuscode", 200);
                answer.addProperty("message", "Uploaded");
                return answer;
            }
            case "get_questions_tb":
                return list("Questions found", filter("questions", "quiz_id", jsonField(body, "quiz_id")));
            case "get_options_tb":
                return list("Options found", filter("options", "quiz_question_id", jsonField(body, "quiz_question_id")));
            case "get_quiz_tb": {
                String mcqId = parseForm(body).get("mcq_id");
                return list("Quiz found", mcqId == null ? new JsonArray() : filter("quizzes", "mcq_id", mcqId));
            }
            default:
                return null;
        }
    }

    /** Rows of data[table] whose fields equal the given values; a null value matches any row. */
    private JsonArray filter(String table, String... fieldValuePairs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = true;
            for (int i = 0; i < fieldValuePairs.length; i += 2) {
                String want = fieldValuePairs[i + 1];
                JsonElement have = row.get(fieldValuePairs[i]);
                if (want != null && (have == null || !have.getAsString().equals(want))) keep = false;
            }
            if (keep) out.add(row);
        }
        return out;
    }

    private static JsonObject list(String message, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statuscode", 200);
        answer.addProperty("message", message);
        answer.add("data", rows);
        return answer;
    }

    /** A relative link in the data ("files/notes.pdf") made absolute from the request's Host header. */
    private String absolute(HttpExchange ex, String link) {
        if (link.isEmpty() || link.contains("://")) return link;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + server.getAddress().getPort();
        return "http://" + host + PREFIX + link;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The string value of field in a JSON object body, or null when absent (or the body is empty). */
    private static String jsonField(String body, String field) {
        if (body.isBlank()) return null;
        JsonElement parsed = GSON.fromJson(body, JsonElement.class);
        if (parsed == null || !parsed.isJsonObject()) return null;
        JsonElement value = parsed.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        InputStream in = name.isEmpty() || name.contains("/") || name.contains("..")
                ? null : StubServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            notFound(ex);
            return;
        }
        byte[] bytes;
        try (in) {
            bytes = in.readAllBytes();
        }
        send(ex, 200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", bytes);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json; charset=utf-8",
                "{\"status\":\"failed\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
