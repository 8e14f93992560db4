/*
 * Stand-in for the vendor's cloud server (accounts, backups, firmware), which can't be had here.
 * It serves the routes the app calls (iot.http.RetrofitServiceSY) with the app's envelope:
 * requests {"header":{"token":...},"payload":{...}}, answers {"payload":{"errorCode":"1",...}}.
 * It keeps its state for real, in memory: registered users (phone, password digest, agent code),
 * tokens, the last backup each user uploaded, and the firmware files of a folder it is given.
 *
 * Start: mvn -q -o compile exec:java -Dexec.mainClass=cloudserver.CloudServer -Dexec.args="8099 stubs/firmware"
 */
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudServer {

    public static final String ERROR_ACCOUNT_NOT_EXIST = "100201";
    public static final String ERROR_PASSWORD = "100202";
    public static final String ERROR_ACCOUNT_EXIST = "100203";
    public static final String ERROR_PARAMS = "100101";
    public static final String ERROR_TOKEN = "100301";
    public static final String ERROR_NO_BACKUP = "100401";
    public static final String ERROR_NO_FIRMWARE = "100501";
    public static final String ERROR_AGENT_CODE = "1007";

    private static final String ROOT = "/garageLight";

    static class User {
        int uid;
        String phone;
        String password;
        String agentCode;
    }

    static class Stored {
        String fileName;
        byte[] data;
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, Stored> backups = new ConcurrentHashMap<>();
    private final AtomicInteger uidSeq = new AtomicInteger(1000);
    private final File firmwareDir;
    private final HttpServer server;

    public CloudServer(int port, File firmwareDir) throws IOException {
        this.firmwareDir = firmwareDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(ROOT + "/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's cloud setting takes to reach this server. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File dir = new File(args.length > 1 ? args[1] : "stubs/firmware");
        CloudServer cloud = new CloudServer(port, dir);
        cloud.start();
        System.out.println("cloud stand-in on " + cloud.getUrl() + ", firmware from " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/backUp/get/")) {
                    sendBackup(ex, path.substring("/backUp/get/".length()));
                } else if (path.startsWith("/version/getVersionFile/")) {
                    sendFirmware(ex, path.substring("/version/getVersionFile/".length()));
                } else {
                    send(ex, 404, new byte[0], "text/plain");
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject answer;
            if (path.equals("/backUp/upload")) {
                answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject payload = request.has("payload") ? request.getAsJsonObject("payload") : new JsonObject();
                User user = userOf(request);
                switch (path) {
                    case "/user/register":
                        answer = register(text(payload, "userPhone"), text(payload, "password"));
                        break;
                    case "/user/login":
                        answer = login(text(payload, "username"), text(payload, "password"), text(payload, "agentCode"));
                        break;
                    case "/user/logout":
                        answer = logout(request);
                        break;
                    case "/backUp/getBackUpFile":
                        answer = backupName(user);
                        break;
                    case "/version/getNewestVersion":
                        answer = newestVersion();
                        break;
                    default:
                        send(ex, 404, new byte[0], "text/plain");
                        return;
                }
            }
            JsonObject envelope = new JsonObject();
            envelope.add("payload", answer);
            send(ex, 200, new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            JsonObject envelope = new JsonObject();
            envelope.add("payload", error(ERROR_PARAMS, "请求格式错误"));
            send(ex, 200, new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }
    }

    private JsonObject register(String phone, String password) {
        if (phone.isEmpty() || password.isEmpty()) {
            return error(ERROR_PARAMS, "缺少必备参数");
        }
        User user = new User();
        user.uid = uidSeq.incrementAndGet();
        user.phone = phone;
        user.password = password;
        if (users.putIfAbsent(phone, user) != null) {
            return error(ERROR_ACCOUNT_EXIST, "账号已存在");
        }
        return ok();
    }

    /** The first bind ties the account to its agent code; a later bind must give the same code. */
    private JsonObject login(String phone, String password, String agentCode) {
        User user = users.get(phone);
        if (user == null) {
            return error(ERROR_ACCOUNT_NOT_EXIST, "账号不存在");
        }
        if (!user.password.equalsIgnoreCase(password)) {
            return error(ERROR_PASSWORD, "密码错误");
        }
        synchronized (user) {
            if (agentCode.isEmpty() || (user.agentCode != null && !user.agentCode.equals(agentCode))) {
                return error(ERROR_AGENT_CODE, "厂商错误");
            }
            user.agentCode = agentCode;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject answer = ok();
        answer.addProperty("uid", user.uid);
        answer.addProperty("token", token);
        return answer;
    }

    private JsonObject logout(JsonObject request) {
        String token = request.has("header") ? text(request.getAsJsonObject("header"), "token") : "";
        if (tokens.remove(token) == null) {
            return error(ERROR_TOKEN, "登录已失效");
        }
        return ok();
    }

    private JsonObject upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = Multipart.parse(contentType, body);
        byte[] request = parts.get("request");
        byte[] file = parts.get("backUpFile");
        if (request == null || file == null) {
            return error(ERROR_PARAMS, "缺少必备参数");
        }
        User user = userOf(JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject());
        if (user == null) {
            return error(ERROR_TOKEN, "登录已失效");
        }
        Stored stored = new Stored();
        stored.fileName = user.uid + "_" + System.currentTimeMillis() + ".json";
        stored.data = file;
        backups.put(user.uid, stored);
        return ok();
    }

    private JsonObject backupName(User user) {
        if (user == null) {
            return error(ERROR_TOKEN, "登录已失效");
        }
        Stored stored = backups.get(user.uid);
        if (stored == null) {
            return error(ERROR_NO_BACKUP, "没有备份数据");
        }
        JsonObject answer = ok();
        answer.addProperty("filename", stored.fileName);
        return answer;
    }

    private void sendBackup(HttpExchange ex, String fileName) throws IOException {
        for (Stored stored : backups.values()) {
            if (stored.fileName.equals(fileName)) {
                send(ex, 200, stored.data, "text/plain;charset=UTF-8");
                return;
            }
        }
        send(ex, 404, new byte[0], "text/plain");
    }

    /** The newest firmware is the greatest *.bin file name of the folder. */
    private JsonObject newestVersion() {
        String newest = null;
        File[] files = firmwareDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".bin") && (newest == null || f.getName().compareTo(newest) > 0)) {
                    newest = f.getName();
                }
            }
        }
        if (newest == null) {
            return error(ERROR_NO_FIRMWARE, "没有固件");
        }
        JsonObject version = new JsonObject();
        version.addProperty("versionName", newest);
        JsonObject answer = ok();
        answer.add("version", version);
        return answer;
    }

    private void sendFirmware(HttpExchange ex, String name) throws IOException {
        File file = new File(firmwareDir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        send(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    private User userOf(JsonObject request) {
        if (!request.has("header")) {
            return null;
        }
        return tokens.get(text(request.getAsJsonObject("header"), "token"));
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "1");
        o.addProperty("msg", "ok");
        return o;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
