/*
 * Stub server (test code, not part of the app): a small working stand-in for the school's server,
 * which can't be had here. JDK HttpServer + Gson only. It answers
 *   .../v1/rat/EventHandle   json={AppId,Cmd,Noce,SKey,UnixTime,JsonParts} -> {Value,ResultCode,ResultMessage,SynDate}
 *   .../v1/rat/UploadFile    multipart files -> the addresses it serves them at (GET /files/...)
 *   /portal/{school}/Manage/wap/...   the school portal (request2)
 *   .../ZJAPPAuthor, .../NXSSTAuthor  the partner sign-on calls
 *   /pages/vip               the VIP package page (GetGotoPayUrl)
 *   .../native/bong/ver.txt, vN.zip   the sports bracelet's H5 package, zipped from stubs/server/pages/bong
 *   /preschool/apph5/{page}  the kindergarten growth manual pages (stubs/server/pages/apph5)
 *   /pages/{page}, /childtask/Home/List, /sstqzty/Home/List, /sstqzty/DealXueQu/Search
 *                            the other pages it hands out addresses of or the app opens (stubs/server/pages),
 *                            /pages/player the camera vendor's H5 player, a stand-in that plays nothing
 *   /childtask/Home/Delete, /childtask/Home/AddIntegral  the task list page's calls
 * on loopback, over the records of stubs/server/seed.json (see Store and Commands).
 * Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.StubServer -Dexec.args=8080
 * The app is pointed at it with the system property sst.server=http://127.0.0.1:PORT (AppApiCenter.serverUrl).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    public final Commands commands;
    private final HttpServer http;
    private final Path fileDir;
    private final Path pageDir;

    /** Starts a server on loopback; port 0 takes a free port. The seed is stubs/server/seed.json or -Dstubs.seed. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get(System.getProperty("stubs.seed", "stubs/server/seed.json")));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("Stub server on " + s.url() + "  (point the app at it: -Dsst.server=" + s.url() + ")");
    }

    public StubServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        commands = new Commands(store, this);
        fileDir = Files.createTempDirectory("stub-server-files");
        pageDir = seed.toAbsolutePath().getParent().resolve("pages");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address to give the app's setting (sst.server). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    /** One parsed request: query and form fields, uploaded files, and the host it was sent to. */
    static final class Request {
        String method, path, host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request rq = parse(ex);
            currentHost.set(rq.host);
            String p = rq.path;
            String lower = p.toLowerCase();
            if (lower.endsWith("/v1/rat/eventhandle")) {
                // the seed writes the addresses this server serves as {server}/...
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(eventHandle(rq)).replace("{server}", base()).getBytes(StandardCharsets.UTF_8));
            } else if (lower.endsWith("/v1/rat/uploadfile")) {
                json(ex, upload(rq));
            } else if (lower.startsWith("/files/")) {
                serveFile(ex, p.substring("/files/".length()));
            } else if (lower.contains("/manage/wap/")) {
                json(ex, portal(rq));
            } else if (lower.contains("/native/bong/") || lower.startsWith("/preschool/apph5/")) {
                page(ex, p);
            } else if (lower.equals("/pages/vip")) {
                send(ex, 200, "text/html; charset=utf-8", vipPage().getBytes(StandardCharsets.UTF_8));
            } else if (lower.equals("/childtask/home/delete")) {
                json(ex, deleteChildTask(rq));
            } else if (lower.equals("/childtask/home/addintegral")) {
                json(ex, addIntegral(rq));
            } else if (lower.startsWith("/pages/") || lower.matches("/(childtask|sstqzty)/home/list|/sstqzty/dealxuequ/search")) {
                dataPage(ex, rq);
            } else if (lower.endsWith("/zjappauthor") || lower.endsWith("/nxsstauthor")) {
                json(ex, signOn(rq));
            } else {
                send(ex, 404, "text/plain", ("no such address: " + p).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request rq = new Request();
        rq.method = ex.getRequestMethod();
        rq.path = ex.getRequestURI().getPath();
        rq.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), rq.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(), rq);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) rq.params.put("json", text.trim());
            else form(text, rq.params);
        }
        return rq;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Request rq) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                rq.files.put(name, content);
                rq.fileNames.put(name, filename);
            } else if (name != null) {
                rq.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The answer envelope of every call: {Value, ResultCode, ResultMessage, SynDate}. */
    static JsonObject answer(int code, String message, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("Value", value == null ? JsonNull.INSTANCE : value);
        o.addProperty("ResultCode", code);
        o.addProperty("ResultMessage", message);
        o.addProperty("SynDate", Store.now());
        return o;
    }

    // ---- EventHandle ------------------------------------------------------------------------

    private JsonObject eventHandle(Request rq) {
        String json = rq.params.get("json");
        if (json == null || json.trim().isEmpty()) return answer(0, "缺少参数: json", null);
        JsonObject entity;
        try {
            entity = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(0, "json格式错误", null);
        }
        Commands.Params envelope = new Commands.Params(entity);
        String cmd = envelope.s("Cmd");
        if (cmd.isEmpty()) return answer(0, "缺少参数: Cmd", null);
        if (envelope.s("AppId").isEmpty()) return answer(0, "缺少参数: AppId", null);
        JsonElement parts = entity.get("JsonParts");
        JsonObject p = new JsonObject();
        if (parts != null && parts.isJsonPrimitive() && !parts.getAsString().trim().isEmpty()) {
            p = JsonParser.parseString(parts.getAsString()).getAsJsonObject();
        } else if (parts != null && parts.isJsonObject()) {
            p = parts.getAsJsonObject();
        }
        return commands.run(cmd, new Commands.Params(p), this);
    }

    /** The address this server is reached at, as the caller named it (for addresses it hands out). */
    String base() {
        String h = currentHost.get();
        return "http://" + (h == null ? "127.0.0.1:" + port() : h);
    }

    private final ThreadLocal<String> currentHost = new ThreadLocal<>();

    // ---- UploadFile -------------------------------------------------------------------------

    private JsonObject upload(Request rq) throws IOException {
        if (rq.files.isEmpty()) return answer(0, "没有上传文件", null);
        List<String> names = new ArrayList<>(rq.files.keySet());
        names.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        List<String> urls = new ArrayList<>();
        for (String name : names) urls.add(saveFile(rq.fileNames.get(name), rq.files.get(name)));
        if ("avatar".equalsIgnoreCase(rq.params.getOrDefault("Cmd", "")) && !urls.isEmpty()) {
            commands.setAvatar(rq.params.getOrDefault("Usercode", ""), urls.get(0));
        }
        commands.addPhotos(rq.params.getOrDefault("growId", ""), urls);
        return answer(1, "上传成功", Store.strings(urls));
    }

    /** image0..imageN keep their order, then the video, then the audio. */
    private static int rank(String field) {
        if (field.startsWith("image")) {
            try {
                return Integer.parseInt(field.substring(5));
            } catch (NumberFormatException e) {
                return 500;
            }
        }
        return field.startsWith("video") ? 1000 : field.startsWith("audio") ? 1001 : 1002;
    }

    public String saveFile(String originalName, byte[] bytes) throws IOException {
        String ext = originalName != null && originalName.lastIndexOf('.') > 0 ? originalName.substring(originalName.lastIndexOf('.')) : "";
        String stored = store.newId() + ext.replaceAll("[^A-Za-z0-9.]", "");
        Files.write(fileDir.resolve(stored), bytes);
        return base() + "/files/" + stored;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = fileDir.resolve(name).normalize();
        if (!f.startsWith(fileDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    /**
     * The pages the app loads from the server: the bracelet's version file and its package
     * (vN.zip, the files of pages/bong under vN/, as the app unpacks it), and the growth manual's pages.
     */
    private void page(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path bong = pageDir.resolve("bong");
        if (path.contains("/native/bong/") && name.equals("v" + new String(Files.readAllBytes(bong.resolve("ver.txt"))).trim() + ".zip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped);
                 java.util.stream.Stream<Path> files = Files.list(bong)) {
                for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(name.replace(".zip", "/") + f.getFileName()));
                    zip.write(Files.readAllBytes(f));
                }
            }
            send(ex, 200, "application/zip", zipped.toByteArray());
            return;
        }
        Path f = path.contains("/native/bong/") ? bong.resolve(name) : pageDir.resolve("apph5").resolve(name + ".htm");
        if (!f.normalize().startsWith(pageDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".txt") ? "text/plain" : "text/html; charset=utf-8", Files.readAllBytes(f));
    }

    /**
     * The plain pages of stubs/server/pages the server hands out addresses of (the parent-child hub
     * and task list, the health record, the physical book, the learning apps, the school's activity,
     * the class card, the camera player's stand-in) or the app opens at its own addresses (push 28's task list, the 亲子乐园 search),
     * with the records each shows in place of its {{data}}; and their images (pages/img).
     */
    private void dataPage(HttpExchange ex, Request rq) throws IOException {
        String lower = rq.path.toLowerCase();
        String name = lower.endsWith("/home/list") ? "ChildTaskList" : lower.endsWith("/dealxuequ/search") ? "XueQuSearch" : rq.path.substring("/pages/".length());
        Path f = pageDir.resolve(name.startsWith("img/") ? name : name + ".htm").normalize();
        JsonObject data;
        synchronized (store) {
            data = name.startsWith("img/") ? new JsonObject() : pageData(name, rq);
        }
        if (!f.startsWith(pageDir) || !Files.isRegularFile(f) || data == null) {
            send(ex, 404, "text/plain", ("no such page: " + rq.path).getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("img/")) {
            send(ex, 200, "image/png", Files.readAllBytes(f));
        } else {
            String json = GSON.toJson(data).replace("{server}", base()).replace("</", "<\\/");
            send(ex, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(f), StandardCharsets.UTF_8)
                    .replace("{{data}}", json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What the page shows, from the store; null when the record it is about doesn't exist. */
    private JsonObject pageData(String name, Request rq) {
        JsonObject u = commands.user(param(rq, "userId"));
        JsonObject child = u != null && Store.num(u, "UserType") == 4 ? commands.user(Store.str(u, "FamilyStudentUserId")) : u;
        JsonObject d = new JsonObject();
        JsonArray rows = new JsonArray();
        switch (name) {
            case "ChildrenClassIndex": {
                if (u == null) return null;
                d.add("User", Store.project(u, "UserId,UserType,SchoolCode,ClassCode"));
                List<JsonObject> tasks = store.where("childtasks", t -> Store.str(u, "ClassCode").equals(Store.str(t, "ClassCode")));
                d.addProperty("Tasks", tasks.size());
                d.addProperty("Open", tasks.stream().filter(t -> !Store.has(t, "FinishedBy", Store.str(u, "UserId"))).count());
                for (JsonObject a : store.where("webapps", a -> Store.str(u, "SchoolCode").equals(Store.str(a, "SchoolCode")) && a.has("AppAndroidPkgName"))) {
                    rows.add(Store.project(a, "AppName,AppAndroidPkgName,AppUrl"));
                }
                d.add("Apps", rows);
                return d;
            }
            case "ChildTaskList": {
                if (u == null) return null;
                String cls = param(rq, "ClassCode").isEmpty() ? Store.str(u, "ClassCode") : param(rq, "ClassCode");
                List<JsonObject> tasks = store.where("childtasks", t -> cls.equals(Store.str(t, "ClassCode")));
                Store.newestFirst(tasks, "CreateDate");
                for (JsonObject t : tasks) rows.add(t.deepCopy());
                d.addProperty("UserId", Store.str(u, "UserId"));
                d.add("Tasks", rows);
                return d;
            }
            case "UserProfile":
                // the record of the profile it is opened from, which the profile reads (GetUserInfoMation) and saves
                return u == null ? null : Store.project(u, "UserId,TrueName,Sex,Birthday,Blood");
            case "PhysicalBook": {
                if (child == null) return null;
                String id = Store.str(child, "UserId");
                for (JsonObject g : store.where("growings", g -> id.equals(Store.str(g, "PublishUserId")) || id.equals(Store.str(g, "UserId")))) {
                    rows.add(Store.project(g, "Context,PhotoUrl,SendDate"));
                }
                d.addProperty("TrueName", Store.str(child, "TrueName"));
                d.add("Records", rows);
                return d;
            }
            case "WebApp": {
                JsonObject app = store.find("webapps", "AppId", param(rq, "app"));
                if (app == null) return null;
                for (JsonObject t : store.where("studytracks", t -> Store.str(app, "AppName").equals(Store.str(t, "AppName"))
                        && child != null && (Store.str(u, "UserId").equals(Store.str(t, "UserId")) || Store.str(child, "UserId").equals(Store.str(t, "UserId"))))) {
                    rows.add(Store.project(t, "Context,CreateTime"));
                }
                d.addProperty("AppName", Store.str(app, "AppName"));
                d.add("Tracks", rows);
                return d;
            }
            case "classcard": {
                JsonObject me = commands.user(param(rq, "user"));
                if (me == null || !param(rq, "school").equals(Store.str(me, "SchoolCode"))) return null;
                JsonObject cls = store.find("classes", "ClassCode", Store.str(me, "ClassCode"));
                d.addProperty("TrueName", Store.str(me, "TrueName"));
                d.addProperty("ClassName", cls == null ? "" : Store.str(cls, "ClassName"));
                return d;
            }
            case "XueQuSearch": {
                String key = param(rq, "key");
                for (JsonObject w : store.where("coursewares", c -> Store.str(c, "Title").contains(key))) {
                    rows.add(Store.project(w, "Title,Filepath"));
                }
                d.addProperty("Key", key);
                d.add("Coursewares", rows);
                return d;
            }
            case "Activity": {
                List<JsonObject> ads = store.where("banners", b -> param(rq, "school").equals(Store.str(b, "SchoolCode")) && param(rq, "key").equals(Store.str(b, "Key")));
                return ads.isEmpty() ? null : Store.project(ads.get(0), "Title,Content");
            }
            case "player": {
                // a class camera (its serial) or a baby-online machine, else the address as asked
                String mac = param(rq, "mac");
                JsonObject cam = store.find("cameras", "DeviceSerial", mac);
                JsonObject baby = store.find("babyvideos", "MachineId", mac);
                d.addProperty("Camera", cam != null ? Store.str(cam, "CameraName") : baby != null ? Store.str(baby, "Title") : mac);
                d.addProperty("ChannelNo", param(rq, "channelNo"));
                d.addProperty("Time", param(rq, "time"));
                return d;
            }
            default:
                return null;
        }
    }

    /** A query or form field, its name in any case (the app's addresses vary: userId, userid, UserId). */
    private static String param(Request rq, String name) {
        for (Map.Entry<String, String> e : rq.params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return "";
    }

    /** The task list's delete (DeleteTest.DeleteTestByTestId, once the app has asked): its author removes a task. */
    private JsonObject deleteChildTask(Request rq) {
        synchronized (store) {
            JsonObject t = store.find("childtasks", "Id", param(rq, "Id"));
            if (t == null || !Store.str(t, "UserId").equals(param(rq, "UserId"))) return answer(0, "任务不存在", null);
            store.remove("childtasks", t);
            return answer(1, "删除成功", null);
        }
    }

    /** The task list's points for a watched video (CommentDealXueQuIntegral.AddXueQuIntegral, once the app's player has started it). */
    private JsonObject addIntegral(Request rq) {
        synchronized (store) {
            if (commands.user(param(rq, "UserId")) == null) return answer(0, "用户不存在", null);
            JsonObject o = new JsonObject();
            o.addProperty("Id", store.newId());
            o.addProperty("UserId", param(rq, "UserId"));
            o.addProperty("Type", param(rq, "Type"));
            o.addProperty("VideoId", param(rq, "VideoId"));
            o.addProperty("Integral", 1);
            o.addProperty("CreateDate", Store.now());
            store.add("integrals", o);
            return answer(1, "积分已增加", null);
        }
    }

    /** The VIP package page GetGotoPayUrl hands out: each package calls the app's Androidh5.openVip(id, payType). */
    private String vipPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>开通VIP</title></head><body><h3>开通VIP</h3>");
        synchronized (store) {
            for (JsonObject pkg : store.all("vippackages")) {
                String id = Store.str(pkg, "Id");
                b.append("<p>").append(Store.str(pkg, "Name")).append(" ").append(Store.str(pkg, "Price")).append("元")
                        .append(" <button onclick=\"Androidh5.openVip('").append(id).append("','weixin')\">微信支付</button>")
                        .append(" <button onclick=\"Androidh5.openVip('").append(id).append("','zhifubao')\">支付宝</button></p>");
            }
        }
        return b.append("</body></html>").toString();
    }

    // ---- portal (request2 to the school's micro-site) and partner sign-on ----------------------

    private JsonObject portal(Request rq) throws IOException {
        // the portal root handed out in GetUserConfigInfo is {server}/portal/{school}
        String[] segs = rq.path.split("/");
        String school = segs.length > 2 && "portal".equalsIgnoreCase(segs[1]) ? segs[2] : "";
        String action = segs[segs.length - 1];
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : rq.files.entrySet()) urls.add(saveFile(rq.fileNames.get(f.getKey()), f.getValue()));
        return commands.portal(school, action, rq.params, urls);
    }

    private JsonObject signOn(Request rq) {
        String lower = rq.path.toLowerCase();
        if (lower.endsWith("/zjappauthor")) {
            return commands.signOn("zj", rq.params.getOrDefault("app_token", ""), rq.params.getOrDefault("user", ""));
        }
        return commands.signOn("nx", rq.params.getOrDefault("token", ""), "");
    }
}
