// Stand-in for the app's back end, which can't be had: one in-process HTTP server on 127.0.0.1 that
// answers the ServiceApi paths from in-memory tables seeded from stubs/server/data.json. It is set as
// the JVM's HTTP proxy, so every request the app makes reaches it whatever host it names.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {

    /** One endpoint: gets the parsed request, returns the whole JSON answer. */
    public interface Handler {
        JsonElement handle(Req r);
    }

    /** A parsed request: query, form, JSON and multipart text fields all land in params. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonElement body;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject session;

        public String p(String key) {
            return params.get(key);
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Answers WebSocket upgrade requests (set by DeviceRoutes: the STOMP endpoint of the monitors). */
    java.util.function.Function<RecordedRequest, MockResponse> webSocket;

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.load(new File("stubs/server/data.json"));
        s.routes();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.serve(request);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    public int getPort() {
        return server.getPort();
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, or replaces the row with the same id; a row without id gets the next number. */
    public synchronized JsonObject put(String name, JsonObject row) {
        List<JsonObject> rows = table(name);
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject o : rows) {
                try {
                    max = Math.max(max, o.get("id").getAsInt());
                } catch (RuntimeException ignored) {
                }
            }
            row.addProperty("id", max + 1);
        }
        JsonObject old = row(name, "id", str(row, "id"));
        if (old != null) {
            rows.set(rows.indexOf(old), row);
        } else {
            rows.add(row);
        }
        return row;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public synchronized JsonObject row(String name, String field, String value) {
        for (JsonObject o : table(name)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Registers an endpoint under its path (no leading '/', no query). */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void load(File file) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            for (String name : data.keySet()) {
                for (JsonElement e : data.getAsJsonArray(name)) {
                    table(name).add(e.getAsJsonObject());
                }
            }
        }
    }

    private void routes() {
        open.addAll(Arrays.asList("app/user/szLogin", "app/user/login", "app/sysVersion/getLastVersion", "weather_mini"));
        on("app/user/szLogin", r -> login(r, true));
        on("app/user/login", r -> login(r, false));
        on("app/sysVersion/getLastVersion", this::lastVersion);
        on("app/user/toDept", r -> switchTo(r, r.p("deptId"), null));
        on("app/user/toProject", r -> switchTo(r, null, r.p("projectId")));
        on("app/project/getUuid", r -> {
            JsonObject p = row("projects", "id", r.p("projectId"));
            return p == null ? fail("项目不存在") : ok(p.get("uuid"), "");
        });
        on("app/project/getProjectWorksInfo", this::worksInfo);
        on("app/projectDeviceGov/getDeviceAmount", this::deviceAmount);
        on("app/announcement/getInfo", this::notices);
        on("app/backlog/getTotalList", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("total", backlog(scope(r, r.p("projectId")), r.p("userId")));
            return ok(o, "");
        });
        on("app/alarmInfo/getList", this::alarms);
        on("weather_mini", this::weather);
        on("app/project/fileuploadFtp", this::upload);
        on("app/project/fileBatchUploadFtp", this::upload);
        HomeRoutes.register(this);
        ProjectRoutes.register(this);
        QualityRoutes.register(this);
        AreaRoutes.register(this);
        RfidRoutes.register(this);
        DeviceRoutes.register(this);
        MeasureRoutes.register(this);
        StatisticsRoutes.register(this);
    }

    // ---- request handling ----

    private synchronized MockResponse serve(RecordedRequest rq) {
        if (webSocket != null && "websocket".equalsIgnoreCase(rq.getHeader("Upgrade"))) {
            return webSocket.apply(rq);
        }
        String target = rq.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://" + rq.getHeader("Host") + target : target);
        Req r = new Req();
        r.method = rq.getMethod();
        List<String> segments = new ArrayList<>(url.pathSegments());
        segments.removeAll(Arrays.asList(""));
        r.path = String.join("/", segments);
        byte[] file = uploads.get(r.path);
        if (file != null) {
            return new MockResponse().setBody(new Buffer().write(file));
        }
        for (String k : url.queryParameterNames()) {
            r.params.put(k, url.queryParameter(k));
        }
        try {
            readBody(r, rq.getHeader("Content-Type"), rq.getBody().readByteArray());
        } catch (RuntimeException | UnsupportedEncodingException e) {
            return json(400, fail("请求格式错误"));
        }
        Handler h = routes.get(r.path);
        if (h == null) {
            return json(404, fail("接口不存在：" + r.path));
        }
        if (!open.contains(r.path)) {
            String token = rq.getHeader("Token");
            r.session = token == null ? null : sessions.get(token);
            if (r.session == null) {
                return json(200, fail("登录已失效，请重新登录"));
            }
        }
        try {
            return json(200, h.handle(r));
        } catch (RuntimeException e) {
            return json(500, fail("服务器错误：" + e));
        }
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(GSON.toJson(body));
    }

    private static void readBody(Req r, String type, byte[] bytes) throws UnsupportedEncodingException {
        if (type == null || bytes.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.contains("json")) {
            r.body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (r.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (type.startsWith("multipart/")) {
            // ISO-8859-1 maps bytes one to one, so indexes found in the text are byte offsets
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            String delim = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            int at = text.indexOf(delim);
            while (at >= 0) {
                int start = at + delim.length();
                int next = text.indexOf("\r\n" + delim, start);
                if (next < 0 || text.startsWith("--", start)) {
                    break;
                }
                int split = text.indexOf("\r\n\r\n", start);
                String head = text.substring(start, split);
                byte[] content = Arrays.copyOfRange(bytes, split + 4, next);
                String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    String fn = new String(head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1")
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    r.files.put(fn, content);
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }
    }

    // ---- answers ----

    static JsonObject ok(Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A page of rows with their total, as the app's list beans read them. */
    static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray list = new JsonArray();
        for (int k = Math.max(0, (page - 1) * size); k < Math.min(rows.size(), page * size); k++) {
            list.add(rows.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("list", list);
        return o;
    }

    // ---- users, organisation, sessions ----

    private JsonElement login(Req r, boolean full) {
        JsonObject u = row("users", "loginName", r.p("name"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!str(u, "password").equals(r.p("password"))) {
            return fail("密码错误");
        }
        String dept = str(u, "deptId");
        String token = newSession(u, dept, r.p("imei"));
        if (full) {
            return ok(loginInfo(u, dept, null), token);
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(u, dept));
        return ok(data, token);
    }

    /** toDept / toProject: a fresh token scoped to a dept (or the user's own dept for a project). */
    private JsonElement switchTo(Req r, String deptId, String projectId) {
        JsonObject u = row("users", "id", str(r.session, "userId"));
        String home = str(u, "deptId");
        if (deptId != null) {
            if (!orgsUnder(home).contains(deptId)) {
                return fail("无权访问该单位");
            }
        } else if (!projectsUnder(home).contains(projectId)) {
            return fail("暂无该项目");
        }
        String dept = deptId != null ? deptId : home;
        return ok(loginInfo(u, dept, projectId), newSession(u, dept, str(r.session, "imei")));
    }

    private String newSession(JsonObject u, String deptId, String imei) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("userId", str(u, "id"));
        s.addProperty("deptId", deptId);
        s.addProperty("imei", imei);
        sessions.put(token, s);
        return token;
    }

    private JsonObject userInfo(JsonObject u, String deptId) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("menuIds");
        o.addProperty("userId", str(u, "id"));
        o.addProperty("deptId", deptId);
        o.addProperty("deptName", str(row("orgs", "id", deptId), "name"));
        return o;
    }

    /** LoginInfoBean: userInfo, organize (the dept's tree), projectList ("all" first), menuList. */
    private JsonObject loginInfo(JsonObject u, String deptId, String onlyProject) {
        JsonObject d = new JsonObject();
        d.add("userInfo", userInfo(u, deptId));
        d.add("organize", orgNode(row("orgs", "id", deptId)));
        JsonArray projects = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("projectId", "0");
        all.addProperty("name", "所有项目");
        projects.add(all);
        for (String id : projectsUnder(deptId)) {
            if (onlyProject == null || onlyProject.equals(id)) {
                JsonObject p = row("projects", "id", id).deepCopy();
                p.addProperty("projectId", id);
                projects.add(p);
            }
        }
        d.add("projectList", projects);
        JsonArray menus = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("menuIds")) {
            JsonObject m = row("menus", "id", id.getAsString()).deepCopy();
            m.addProperty("operations", str(u, "operations"));
            menus.add(m);
        }
        d.add("menuList", menus);
        return d;
    }

    /** CompanyChildBean tree: sub-orgs, then the org's projects as choosable (flag) leaves. */
    private JsonObject orgNode(JsonObject org) {
        JsonObject n = org.deepCopy();
        n.addProperty("flag", false);
        JsonArray children = new JsonArray();
        for (JsonObject o : table("orgs")) {
            if (str(org, "id").equals(str(o, "parentId"))) {
                children.add(orgNode(o));
            }
        }
        for (JsonObject p : table("projects")) {
            if (str(org, "id").equals(str(p, "orgId"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(p, "id"));
                c.addProperty("name", str(p, "name"));
                c.addProperty("parentId", str(org, "id"));
                c.addProperty("level", org.get("level").getAsInt() + 1);
                c.addProperty("flag", true);
                children.add(c);
            }
        }
        n.add("children", children);
        return n;
    }

    private Set<String> orgsUnder(String orgId) {
        Set<String> ids = new HashSet<>();
        ids.add(orgId);
        for (JsonObject o : table("orgs")) {
            if (orgId.equals(str(o, "parentId"))) {
                ids.addAll(orgsUnder(str(o, "id")));
            }
        }
        return ids;
    }

    private List<String> projectsUnder(String orgId) {
        Set<String> orgs = orgsUnder(orgId);
        List<String> ids = new ArrayList<>();
        for (JsonObject p : table("projects")) {
            if (orgs.contains(str(p, "orgId"))) {
                ids.add(str(p, "id"));
            }
        }
        return ids;
    }

    /** The session's projects, or just the one asked for ("0" or none = all of them). */
    Set<String> scope(Req r, String projectId) {
        Set<String> ids = new HashSet<>(projectsUnder(str(r.session, "deptId")));
        if (projectId != null && !projectId.isEmpty() && !"0".equals(projectId)) {
            ids.retainAll(Arrays.asList(projectId));
        }
        return ids;
    }

    private List<JsonObject> inScope(String table, Set<String> projects) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (projects.contains(str(o, "projectId"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** Open items awaiting the user: rows of any table whose waitingFor names the user. */
    int backlog(Set<String> projects, String userId) {
        return waiting(projects, userId).size();
    }

    /** The rows of any table whose waitingFor names the user, in the given projects. */
    synchronized List<JsonObject> waiting(Set<String> projects, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> rows : tables.values()) {
            for (JsonObject o : rows) {
                if (userId != null && userId.equals(str(o, "waitingFor")) && projects.contains(str(o, "projectId"))) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    /** The name of the table holding this very row, or null. */
    synchronized String tableOf(JsonObject row) {
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            for (JsonObject o : t.getValue()) {
                if (o == row) {
                    return t.getKey();
                }
            }
        }
        return null;
    }

    // ---- home screen ----

    private JsonElement lastVersion(Req r) {
        JsonObject last = null;
        for (JsonObject v : table("versions")) {
            if (str(v, "type").equals(r.p("type"))) {
                last = v;
            }
        }
        return last == null ? fail("暂无版本信息") : ok(last, "");
    }

    private JsonElement worksInfo(Req r) {
        Set<String> projects = scope(r, r.p("xmid"));
        int inner = 0;
        int outer = 0;
        for (JsonObject t : inScope("teams", projects)) {
            if (t.get("external").getAsBoolean()) {
                outer++;
            } else {
                inner++;
            }
        }
        Set<String> types = new HashSet<>();
        List<JsonObject> workers = inScope("workers", projects);
        for (JsonObject w : workers) {
            types.add(str(w, "workType"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("nlbzsl", inner);
        o.addProperty("wlbzsl", outer);
        o.addProperty("gzsl", types.size());
        o.addProperty("rysl", workers.size());
        return ok(o, "");
    }

    private JsonElement deviceAmount(Req r) {
        JsonObject o = new JsonObject();
        for (String type : new String[]{"crane", "lift", "environment"}) {
            int amount = 0;
            int on = 0;
            for (JsonObject d : inScope("devices", scope(r, r.p("projectId")))) {
                if (type.equals(str(d, "type"))) {
                    amount++;
                    on += d.get("online").getAsInt() == 1 ? 1 : 0;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("amount", amount);
            c.addProperty("isOn", on);
            c.addProperty("isOff", amount - on);
            o.add(type + "Info", c);
        }
        return ok(o, "");
    }

    private JsonElement notices(Req r) {
        String userId = r.p("userId") != null ? r.p("userId") : str(r.session, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : table("notices")) {
            JsonObject c = n.deepCopy();
            boolean read = false;
            for (JsonObject x : table("noticeReads")) {
                read |= str(n, "id").equals(str(x, "noticeId")) && userId != null && userId.equals(str(x, "userId"));
            }
            c.addProperty("status", read ? 1 : 0);
            rows.add(c);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    /** Open alarms of the scope, newest first; device, project and name come from the device row. */
    private JsonElement alarms(Req r) {
        Set<String> projects = scope(r, r.p("projectId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : table("alarms")) {
            JsonObject d = row("devices", "deviceNo", str(a, "deviceNo"));
            if (d != null && projects.contains(str(d, "projectId")) && a.get("status").getAsInt() == 0) {
                JsonObject c = a.deepCopy();
                c.addProperty("projectId", str(d, "projectId"));
                c.addProperty("name", str(d, "name"));
                c.addProperty("projectName", str(row("projects", "id", str(d, "projectId")), "name"));
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "deviceTime")).reversed());
        return ok(page(rows, r.i("pageNum", 1), r.i("pageSize", 10)), "");
    }

    /** The weather_mini shape: {data:{city, wendu, ganmao, forecast}, status:1000, desc:"OK"}. */
    private JsonElement weather(Req r) {
        String city = r.p("city") == null ? "" : r.p("city").replaceFirst("市$", "");
        JsonObject w = row("weather", "city", city);
        JsonObject o = new JsonObject();
        if (w == null) {
            o.addProperty("status", 1002);
            o.addProperty("desc", "invalilate-citykey");
            return o;
        }
        JsonObject data = w.deepCopy();
        data.remove("id");
        o.add("data", data);
        o.addProperty("status", 1000);
        o.addProperty("desc", "OK");
        return o;
    }

    /** Keeps each uploaded file and answers the comma-joined paths it is served back under. */
    private JsonElement upload(Req r) {
        if (r.files.isEmpty()) {
            return fail("未收到文件");
        }
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", f.getKey());
            row.addProperty("size", f.getValue().length);
            row.addProperty("userId", str(r.session, "userId"));
            put("uploads", row);
            String path = "upload/" + r.p("type") + "/" + str(row, "id") + "_" + f.getKey();
            row.addProperty("path", path);
            uploads.put(path, f.getValue());
            paths.add(path);
        }
        return ok(String.join(",", paths), "");
    }
}
