// Stands in for the middleware's red-dot server, written for this project: it answers the two
// requests HttpHelperUtils sends (red-dot init and red-dot list) from a data file of tasks.

package standin.reddot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Red-dot server on the JDK's HTTP server. The data file holds
 * {"interval": seconds, "tasks": [{"item": id, "config_id": id, "record_id": id}, ...]} and is
 * read again for every request, so editing it changes later answers.
 * <ul>
 * <li>POST /reddot/init {"items": [item ids]} answers {"status": 1, "message": "ok", "data":
 * {"interval": seconds, "config_id": [config ids of the tasks whose item was asked for]}}</li>
 * <li>POST /reddot/list {"config_ids": [config ids]} answers {"status": 1, "message": "ok",
 * "data": [{"item", "config_id", "record_id"} of every task with one of those config ids]}</li>
 * </ul>
 * A malformed request answers HTTP 400, another method 405 and another path 404, each with
 * status 0 and a message; an unreadable data file answers HTTP 500.
 */
public class RedDotServer {

    public static final String DEFAULT_DATA_FILE = "stubs/reddot_tasks.json";
    private static final String PATH_INIT = "/reddot/init";
    private static final String PATH_LIST = "/reddot/list";

    private final HttpServer server;
    private final String dataFile;

    private RedDotServer(HttpServer server, String dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /**
     * Starts on the port (0 picks a free one) with tasks from the data file, which is checked
     * once here so a bad file fails at start.
     */
    public static RedDotServer start(int port, String dataFile) throws IOException {
        readTasks(dataFile);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(port), 0);
        final RedDotServer redDotServer = new RedDotServer(httpServer, dataFile);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                redDotServer.handle(exchange);
            }
        });
        httpServer.start();
        return redDotServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * args[0] is the port, args[1] the data file (default stubs/reddot_tasks.json). Runs until the
     * process is stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: RedDotServer <port> [data file]");
            System.exit(2);
        }
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
        RedDotServer redDotServer = start(Integer.parseInt(args[0]), dataFile);
        System.out.println("red-dot server on port " + redDotServer.getPort() + " with " + dataFile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!PATH_INIT.equals(path) && !PATH_LIST.equals(path)) {
                sendError(exchange, 404, "no such path: " + path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "use POST");
                return;
            }
            JsonObject request;
            try {
                JsonElement element = JsonParser.parseString(readBody(exchange.getRequestBody()));
                request = element.getAsJsonObject();
            } catch (RuntimeException e) {
                sendError(exchange, 400, "body is not a JSON object");
                return;
            }
            JsonObject tasksFile;
            try {
                tasksFile = readTasks(dataFile);
            } catch (IOException | RuntimeException e) {
                sendError(exchange, 500, "cannot read " + dataFile + ": " + e.getMessage());
                return;
            }
            JsonElement data;
            try {
                data = PATH_INIT.equals(path) ? answerInit(request, tasksFile) : answerList(request, tasksFile);
            } catch (RuntimeException e) {
                sendError(exchange, 400, "bad request: " + e.getMessage());
                return;
            }
            JsonObject response = new JsonObject();
            response.addProperty("status", 1);
            response.addProperty("message", "ok");
            response.add("data", data);
            send(exchange, 200, response);
        } finally {
            exchange.close();
        }
    }

    /**
     * The interval and, without repeats and in task order, the config ids of the tasks whose item
     * is among "items".
     */
    private static JsonObject answerInit(JsonObject request, JsonObject tasksFile) {
        Set<Integer> items = readIds(request, "items");
        Set<Integer> configIds = new LinkedHashSet<>();
        for (JsonObject task : tasks(tasksFile)) {
            if (items.contains(task.get("item").getAsInt())) {
                configIds.add(task.get("config_id").getAsInt());
            }
        }
        JsonArray configIdArray = new JsonArray();
        for (Integer configId : configIds) {
            configIdArray.add(configId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("interval", tasksFile.get("interval").getAsInt());
        data.add("config_id", configIdArray);
        return data;
    }

    /**
     * Every task whose config id is among "config_ids", as item, config id and record id.
     */
    private static JsonArray answerList(JsonObject request, JsonObject tasksFile) {
        Set<Integer> configIds = readIds(request, "config_ids");
        JsonArray data = new JsonArray();
        for (JsonObject task : tasks(tasksFile)) {
            int configId = task.get("config_id").getAsInt();
            if (configIds.contains(configId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("item", task.get("item").getAsInt());
                entry.addProperty("config_id", configId);
                entry.addProperty("record_id", task.get("record_id").getAsString());
                data.add(entry);
            }
        }
        return data;
    }

    private static Set<Integer> readIds(JsonObject request, String key) {
        JsonElement element = request.get(key);
        if (element == null || !element.isJsonArray()) {
            throw new IllegalArgumentException("\"" + key + "\" must be an array of ids");
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement id : element.getAsJsonArray()) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private static List<JsonObject> tasks(JsonObject tasksFile) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement task : tasksFile.getAsJsonArray("tasks")) {
            tasks.add(task.getAsJsonObject());
        }
        return tasks;
    }

    /**
     * Reads and checks the data file: an interval and tasks that each have item, config_id and
     * record_id.
     */
    private static JsonObject readTasks(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        try {
            JsonObject tasksFile = JsonParser.parseString(text).getAsJsonObject();
            tasksFile.get("interval").getAsInt();
            for (JsonObject task : tasks(tasksFile)) {
                task.get("item").getAsInt();
                task.get("config_id").getAsInt();
                task.get("record_id").getAsString();
            }
            return tasksFile;
        } catch (RuntimeException e) {
            throw new IOException("bad red-dot data file " + dataFile + ": " + e, e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendError(HttpExchange exchange, int httpCode, String message) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("status", 0);
        response.addProperty("message", message);
        send(exchange, httpCode, response);
    }

    private static void send(HttpExchange exchange, int httpCode, JsonObject response) throws IOException {
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
