// Part of the server stand-in (see StandInServer): the endpoints of quality and safety supervision (management types 1 to 6): inspections, issues, rectifications, reviews, reports.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One set of tables per management type t (1 安全, 2 质量, 3/4 住建局, 5/6 监理): qm{t}Inspects, qm{t}Issues,
 * qm{t}Rectifies, qm{t}Reviews, and for types 1 and 2 qm{t}Reports. An issue's status: 1 待整改, 2 待复查,
 * 3 复查通过, 4 复查不通过.
 */
final class QualityRoutes {

    private QualityRoutes() {
    }

    static void register(StandInServer s) {
        for (int t = 1; t <= 6; t++) {
            String area = t % 2 == 1 ? "security" : "quality";
            String sfx = t <= 2 ? "" : t <= 4 ? "Gov" : "Sup";
            String base = "app/" + area + "/" + area;
            String idField = area + "Id";
            String q = "qm" + t;
            s.on(base + "Check" + sfx + "/category", r -> category(s, r, q));
            s.on(base + "Check" + sfx + "/getList", r -> issues(s, r, q));
            s.on(base + "Check" + sfx + "/insert", r -> ok(addIssue(s, q, r.params, null), "新增成功"));
            s.on(base + "Detail" + sfx + "/getInfo", r -> issueDetail(s, q, r.p("id")));
            s.on(base + "Inspect" + sfx + "/inspectList", r -> inspects(s, r, q));
            s.on(base + "Inspect" + sfx + "/getInfo", r -> inspectDetail(s, q, r.p("id")));
            s.on(base + "Inspect" + sfx + "/insert", r -> addInspect(s, r, q));
            s.on(base + "Rectify" + sfx + "/getList", r -> rectifies(s, q, r.p(idField)));
            s.on(base + "Rectify" + sfx + "/insert", r -> addRectify(s, r, q, r.p(idField)));
            s.on(base + "Review" + sfx + "/getList", r -> reviews(s, q, r.p(idField)));
            s.on(base + "Review" + sfx + "/insert", r -> addReview(s, r, q, r.p(idField)));
        }
        s.on("app/securityCheckReport/buildReport", r -> buildReport(s, r, "qm1"));
        s.on("app/qualityCheckReport/buildReport", r -> buildReport(s, r, "qm2"));
        s.on("app/securityCheckReport/getList", r -> reports(s, r, "qm1"));
        s.on("app/qualityCheckReport/getList", r -> reports(s, r, "qm2"));
        s.on("app/master/securityType/getList", r -> ok(children(s, "securityTypes", r.p("id")), ""));
        s.on("app/master/qualityType/getList", r -> ok(children(s, "qualityTypes", r.p("id")), ""));
        s.on("app/master/inspectModelTree", r -> ok(models(s, r, true), ""));
        s.on("app/master/inspectModel", r -> ok(models(s, r, false), ""));
        s.on("app/systemRoleSet/getUserRole", r -> people(s, r));
        s.on("app/pdf/getList", r -> {
            JsonArray titles = new JsonArray();
            for (JsonObject o : s.table("pdfTitles")) {
                if (String.valueOf(r.i("type", 0)).equals(str(o, "type"))) {
                    titles.add(str(o, "title"));
                }
            }
            return ok(titles, "");
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String name(StandInServer s, String table, String id) {
        String n = str(s.row(table, "id", id), "name");
        return n == null ? "" : n;
    }

    private static JsonArray split(String joined) {
        JsonArray a = new JsonArray();
        if (joined != null) {
            for (String p : joined.split(",")) {
                if (!p.trim().isEmpty()) {
                    a.add(p.trim());
                }
            }
        }
        return a;
    }

    private static List<JsonObject> inScope(StandInServer s, StandInServer.Req r, String table) {
        Set<String> projects = s.scope(r, r.p("projectId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (projects.contains(str(o, "projectId"))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("id").getAsInt()).reversed());
        return rows;
    }

    private static List<JsonObject> rowsOf(StandInServer s, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (value != null && value.equals(str(o, field))) {
                rows.add(o);
            }
        }
        return rows;
    }

    // ---- issues ----

    private static JsonElement category(StandInServer s, StandInServer.Req r, String q) {
        int[] n = new int[5];
        for (JsonObject o : inScope(s, r, q + "Issues")) {
            n[o.get("status").getAsInt()]++;
        }
        JsonObject c = new JsonObject();
        c.addProperty("checkTimes", inScope(s, r, q + "Inspects").size());
        c.addProperty("notRectification", n[1]);
        c.addProperty("rectification", n[2]);
        c.addProperty("verified", n[3]);
        c.addProperty("notVerified", n[4]);
        return ok(c, "");
    }

    private static JsonElement issues(StandInServer s, StandInServer.Req r, String q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : inScope(s, r, q + "Issues")) {
            if (String.valueOf(r.i("type", 0)).equals(str(o, "status"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", o.get("id").getAsInt());
                c.addProperty("positionName", str(o, "positionName"));
                JsonArray photos = split(str(o, "photos"));
                c.addProperty("positionIcon", photos.size() > 0 ? photos.get(0).getAsString() : "");
                c.addProperty("inspectType", o.has("inspectType") ? o.get("inspectType").getAsInt() : 0);
                c.add("level", o.get("level"));
                c.add("extent", o.get("extent"));
                c.addProperty("statusResult", str(o, "status"));
                c.addProperty("checkTime", str(o, "checkTime"));
                c.addProperty("radioPath", str(o, "radioPath"));
                c.addProperty("radioTime", intOf(str(o, "radioTime")));
                rows.add(c);
            }
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    private static int intOf(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stores an issue from the form fields (or the checkVO of a combined post), status 待整改. */
    static JsonObject addIssue(StandInServer s, String q, Map<String, String> p, JsonObject inspect) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"projectId", "position", "positionName", "area", "type", "level", "extent", "deadline",
                "userRectify", "checkTime", "checkUser", "flagCheck", "requirement", "createUser", "radioPath", "radioTime", "team", "source"}) {
            if (p.get(k) != null) {
                o.addProperty(k, p.get(k));
            }
        }
        o.addProperty("userNotice", p.get(p.containsKey("userNoticeOne") ? "userNoticeOne" : "userNotice"));
        o.addProperty("photos", p.get(p.containsKey("photosInfo") ? "photosInfo" : "photos"));
        o.addProperty("status", 1);
        o.addProperty("waitingFor", p.get("userRectify"));
        if (inspect != null) {
            o.addProperty("inspectId", inspect.get("id").getAsInt());
            o.add("inspectType", inspect.get("type"));
        }
        return s.put(q + "Issues", o);
    }

    private static JsonElement issueDetail(StandInServer s, String q, String id) {
        JsonObject o = s.row(q + "Issues", "id", id);
        if (o == null) {
            return fail("隐患不存在");
        }
        JsonObject inspect = s.row(q + "Inspects", "id", str(o, "inspectId"));
        JsonObject d = new JsonObject();
        d.addProperty("projectName", name(s, "projects", str(o, "projectId")));
        d.addProperty("positionName", str(o, "positionName"));
        d.addProperty("area", str(o, "area"));
        d.addProperty("typeName", inspect != null ? typeNames(inspect) : name(s, q.equals("qm2") ? "qualityTypes" : "securityTypes", str(o, "type")));
        d.addProperty("level", label(s, "qmLevels", str(o, "level")));
        d.addProperty("extent", label(s, "qmExtents", str(o, "extent")));
        d.addProperty("deadline", str(o, "deadline"));
        d.addProperty("requirement", str(o, "requirement"));
        d.addProperty("checkUser", name(s, "users", str(o, "checkUser")));
        d.addProperty("checkTime", str(o, "checkTime"));
        d.addProperty("teamName", name(s, "teams", str(o, "team")));
        d.addProperty("userRectify", str(o, "userRectify"));
        d.addProperty("userRectifyName", name(s, "users", str(o, "userRectify")));
        JsonArray notice = new JsonArray();
        for (JsonElement u : split(str(o, "userNotice"))) {
            notice.add(name(s, "users", u.getAsString()));
        }
        d.add("userNotice", notice);
        d.addProperty("flagCheck", intOf(str(o, "flagCheck")));
        d.addProperty("inspectType", o.has("inspectType") ? o.get("inspectType").getAsInt() : 0);
        d.add("rectificationResult", o.get("status"));
        d.add("photos", split(str(o, "photos")));
        d.addProperty("radioPath", str(o, "radioPath"));
        d.addProperty("radioTime", str(o, "radioTime"));
        d.add("contents", inspect == null ? new JsonArray() : contents(inspect.get("contents")));
        return ok(d, "");
    }

    private static String label(StandInServer s, String table, String id) {
        JsonObject o = s.row(table, "id", id);
        return o == null ? "" : str(o, "name");
    }

    // ---- inspections ----

    private static JsonElement addInspect(StandInServer s, StandInServer.Req r, String q) {
        JsonObject body = r.body == null ? null : r.body.getAsJsonObject().getAsJsonObject("body");
        if (body == null || !body.has("inspectVO")) {
            return fail("检查信息不能为空");
        }
        JsonObject inspect = body.getAsJsonObject("inspectVO").deepCopy();
        inspect.remove("id");
        s.put(q + "Inspects", inspect);
        if (body.has("checkVO") && body.get("checkVO").isJsonObject()) {
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("checkVO").entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
            addIssue(s, q, p, inspect);
        }
        return ok(inspect.get("id"), "保存成功");
    }

    private static String typeNames(JsonObject inspect) {
        List<String> names = new ArrayList<>();
        for (String k : new String[]{"securityTypeList", "qualityTypeList"}) {
            if (inspect.has(k) && inspect.get(k).isJsonArray()) {
                for (JsonElement e : inspect.getAsJsonArray(k)) {
                    names.add(str(e.getAsJsonObject(), "typeName"));
                }
            }
        }
        return names.isEmpty() ? null : String.join(",", names);
    }

    /** The posted checklist tree with each item's photos as photoList. */
    private static JsonArray contents(JsonElement posted) {
        JsonArray out = new JsonArray();
        if (posted != null && posted.isJsonArray()) {
            for (JsonElement e : posted.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("content", str(c, "content"));
                o.addProperty("status", c.has("status") ? c.get("status").getAsInt() : 0);
                o.add("photoList", split(str(c, "photos")));
                o.add("children", contents(c.get("children")));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject inspectRow(StandInServer s, JsonObject o) {
        JsonObject c = new JsonObject();
        JsonObject project = s.row("projects", "id", str(o, "projectId"));
        JsonObject user = s.row("users", "id", str(o, "checkUser"));
        c.add("id", o.get("id"));
        c.addProperty("projectName", str(project, "name"));
        c.addProperty("builder", name(s, "orgs", str(project, "orgId")));
        c.addProperty("checkDept", name(s, "orgs", str(user, "deptId")));
        c.addProperty("deptName", name(s, "orgs", str(user, "deptId")));
        c.addProperty("checkUserName", str(user, "name"));
        c.addProperty("checkTime", str(o, "checkTime"));
        c.addProperty("positionName", str(o, "positionName"));
        c.addProperty("description", str(o, "description"));
        c.addProperty("inspectType", o.has("type") ? o.get("type").getAsInt() : 0);
        JsonArray photos = split(str(o, "photos"));
        c.add("photoList", photos);
        c.addProperty("photoIcon", photos.size() > 0 ? photos.get(0).getAsString() : "");
        c.addProperty("typeName", typeNames(o));
        c.add("contents", contents(o.get("contents")));
        c.addProperty("address", str(o, "address"));
        c.addProperty("code", str(o, "code"));
        return c;
    }

    private static JsonElement inspects(StandInServer s, StandInServer.Req r, String q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : inScope(s, r, q + "Inspects")) {
            rows.add(inspectRow(s, o));
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    private static JsonElement inspectDetail(StandInServer s, String q, String id) {
        JsonObject o = s.row(q + "Inspects", "id", id);
        if (o == null) {
            return fail("检查记录不存在");
        }
        JsonObject d = inspectRow(s, o);
        for (String k : new String[]{"area", "rate", "radioPath", "radioTime", "modelId", "elementId"}) {
            d.addProperty(k, str(o, k));
        }
        return ok(d, "");
    }

    // ---- rectifications and reviews ----

    private static JsonElement addRectify(StandInServer s, StandInServer.Req r, String q, String issueId) {
        JsonObject issue = s.row(q + "Issues", "id", issueId);
        if (issue == null) {
            return fail("隐患不存在");
        }
        int status = issue.get("status").getAsInt();
        if (status != 1 && status != 4) {
            return fail("该隐患当前无需整改");
        }
        if (!String.valueOf(r.p("userId")).equals(str(issue, "userRectify"))) {
            return fail("只有整改人可以提交整改");
        }
        JsonObject o = new JsonObject();
        o.addProperty("issueId", issueId);
        o.addProperty("userId", r.p("userId"));
        o.addProperty("status", 2);
        o.addProperty("photos", r.p("photos"));
        o.addProperty("radioPath", r.p("radioPath"));
        o.addProperty("radioTime", r.p("radioTime"));
        o.addProperty("time", now());
        s.put(q + "Rectifies", o);
        issue.addProperty("status", 2);
        issue.addProperty("waitingFor", str(issue, "checkUser"));
        return ok(o.get("id"), "整改提交成功");
    }

    private static JsonObject rectifyRow(StandInServer s, JsonObject o) {
        JsonObject c = new JsonObject();
        c.add("id", o.get("id"));
        c.addProperty("checkAreaId", intOf(str(o, "issueId")));
        c.addProperty("status", str(o, "status"));
        c.addProperty("time", str(o, "time"));
        c.addProperty("userName", name(s, "users", str(o, "userId")));
        c.addProperty("rectifyUserName", name(s, "users", str(o, "userId")));
        c.addProperty("rectifyStrategy", "");
        c.add("resultPhotos", split(str(o, "photos")));
        c.addProperty("radioPath", str(o, "radioPath"));
        c.addProperty("radioTime", intOf(str(o, "radioTime")));
        return c;
    }

    private static JsonElement rectifies(StandInServer s, String q, String issueId) {
        JsonArray list = new JsonArray();
        for (JsonObject o : rowsOf(s, q + "Rectifies", "issueId", issueId)) {
            list.add(rectifyRow(s, o));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d, "");
    }

    private static JsonElement addReview(StandInServer s, StandInServer.Req r, String q, String issueId) {
        JsonObject issue = s.row(q + "Issues", "id", issueId);
        JsonObject rectify = s.row(q + "Rectifies", "id", r.p("rectifyId"));
        int status = r.i("status", 0);
        if (issue == null || rectify == null || !issueId.equals(str(rectify, "issueId"))) {
            return fail("整改记录不存在");
        }
        if (status != 3 && status != 4) {
            return fail("请选择复查状态");
        }
        if (rectify.get("status").getAsInt() != 2) {
            return fail("该整改已复查");
        }
        JsonObject o = new JsonObject();
        o.addProperty("issueId", issueId);
        o.addProperty("rectifyId", str(rectify, "id"));
        o.addProperty("userId", r.p("userId"));
        o.addProperty("status", status);
        o.addProperty("flag", r.p("flag"));
        o.addProperty("content", r.p("content"));
        o.addProperty("photos", r.p("photos"));
        o.addProperty("radioPath", r.p("radioPath"));
        o.addProperty("radioTime", r.p("radioTime"));
        o.addProperty("time", now());
        s.put(q + "Reviews", o);
        rectify.addProperty("status", status);
        issue.addProperty("status", status);
        if (status == 4) {
            issue.addProperty("waitingFor", str(issue, "userRectify"));
        } else {
            issue.remove("waitingFor");
        }
        return ok(o.get("id"), "复查提交成功");
    }

    private static JsonElement reviews(StandInServer s, String q, String issueId) {
        JsonArray list = new JsonArray();
        for (JsonObject o : rowsOf(s, q + "Reviews", "issueId", issueId)) {
            JsonObject c = new JsonObject();
            c.add("status", o.get("status"));
            c.add("reviewStatus", o.get("status"));
            c.addProperty("reviewUser", name(s, "users", str(o, "userId")));
            c.addProperty("reviewTime", str(o, "time"));
            c.addProperty("illustrate", str(o, "content"));
            c.add("photo", split(str(o, "photos")));
            c.addProperty("radioPath", str(o, "radioPath"));
            c.addProperty("radioTime", intOf(str(o, "radioTime")));
            c.add("rectify", rectifyRow(s, s.row(q + "Rectifies", "id", str(o, "rectifyId"))));
            list.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d, "");
    }

    // ---- reports ----

    private static JsonElement buildReport(StandInServer s, StandInServer.Req r, String q) {
        String address = r.p("address");
        JsonArray ids = split(r.p("checkIds"));
        if (address == null || address.isEmpty() || ids.size() == 0) {
            return fail("报告信息不完整");
        }
        JsonObject report = new JsonObject();
        report.addProperty("projectId", r.p("projectId"));
        report.addProperty("projectName", name(s, "projects", r.p("projectId")));
        report.addProperty("address", address);
        report.addProperty("checkIds", r.p("checkIds"));
        report.addProperty("userId", str(r.session, "userId"));
        s.put(q + "Reports", report);
        String code = (q.equals("qm1") ? "AQJC" : "ZLJC") + String.format("%04d", report.get("id").getAsInt());
        report.addProperty("code", code);
        for (JsonElement id : ids) {
            JsonObject inspect = s.row(q + "Inspects", "id", id.getAsString());
            if (inspect != null) {
                inspect.addProperty("address", address);
                inspect.addProperty("code", code);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        return ok(d, "生成成功");
    }

    private static JsonElement reports(StandInServer s, StandInServer.Req r, String q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : inScope(s, r, q + "Reports")) {
            JsonObject c = new JsonObject();
            c.addProperty("code", str(o, "code"));
            c.addProperty("projectName", str(o, "projectName"));
            c.addProperty("address", str(o, "address"));
            rows.add(c);
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    // ---- master data ----

    /** Hazard categories under the given id (top level when none); ChangeContentListBean. */
    private static JsonObject children(StandInServer s, String table, String parentId) {
        String parent = parentId == null || parentId.isEmpty() ? "0" : parentId;
        JsonArray list = new JsonArray();
        for (JsonObject o : s.table(table)) {
            if (parent.equals(str(o, "parentId"))) {
                JsonObject c = new JsonObject();
                c.add("id", o.get("id"));
                c.addProperty("name", str(o, "name"));
                list.add(c);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** Checklist templates of a type and department: the tree (CheckContentListSzBean) or flat items. */
    private static JsonObject models(StandInServer s, StandInServer.Req r, boolean tree) {
        JsonArray list = new JsonArray();
        for (JsonObject o : s.table("inspectModels")) {
            if (String.valueOf(r.i("type", 0)).equals(str(o, "type")) && String.valueOf(r.i("depart", 0)).equals(str(o, "depart"))) {
                if (tree) {
                    list.add(o.get("tree").deepCopy());
                } else {
                    flatten(o.get("tree").getAsJsonObject(), list);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static void flatten(JsonObject node, JsonArray out) {
        if (!node.has("children") || node.getAsJsonArray("children").size() == 0) {
            JsonObject c = new JsonObject();
            c.addProperty("content", str(node, "content"));
            c.addProperty("check", false);
            out.add(c);
            return;
        }
        for (JsonElement e : node.getAsJsonArray("children")) {
            flatten(e.getAsJsonObject(), out);
        }
    }

    /**
     * People of a project (users whose organisation holds it): type 1 the rectifiers (role 1), type 2 everyone
     * to notify; PersonInfoBean.
     */
    private static JsonElement people(StandInServer s, StandInServer.Req r) {
        JsonObject project = s.row("projects", "id", r.p("projectId"));
        if (project == null) {
            return fail("项目不存在");
        }
        List<String> orgs = new ArrayList<>();
        for (String org = str(project, "orgId"); org != null && !"0".equals(org); org = str(s.row("orgs", "id", org), "parentId")) {
            orgs.add(org);
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : s.table("users")) {
            if (orgs.contains(str(u, "deptId")) && (r.i("type", 0) != 1 || u.get("role").getAsInt() == 1)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(u, "id"));
                c.addProperty("name", str(u, "name"));
                list.add(c);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d, "");
    }
}
