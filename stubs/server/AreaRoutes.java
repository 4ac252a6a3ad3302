// Part of the server stand-in (see StandInServer): the endpoints of area supervision: area items, check sheets, rectification sheets, replies and attachments.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Safety ("security") and quality keep one set of tables each, named by that prefix: {p}AreaChecks (the items;
 * status 0 unsheeted or on a check sheet, 1 待整改, 2 待复查, 3 复查通过, 4 复查不通过), {p}AreaCheckReports (check
 * sheets), {p}AreaRectifyReports (rectification sheets), {p}AreaRectifies (rectification records),
 * {p}AreaReviews (reviews) and {p}AreaCheckFiles (sheet attachments).
 */
final class AreaRoutes {

    private static final String[] STATES = {null, "待整改", "待复查", "复查通过", "复查不通过"};

    private AreaRoutes() {
    }

    static void register(StandInServer s) {
        // The hazard types, floors, people and PDF titles these screens also use come from QualityRoutes and MeasureRoutes.
        for (String p : new String[]{"security", "quality"}) {
            String a = "app/" + p + "Area/";
            String big = p.equals("security") ? "Security" : "Quality";
            s.on(a + "rectifyReport/category", r -> category(s, r, p));
            s.on(a + "checkReport/getList", r -> checkReports(s, r, p));
            s.on(a + "rectifyReport/getListByStatus", r -> rectifyReports(s, r, p));
            s.on(a + p + "Check/getcheckListByReportId", r -> reportItems(s, r, p, "checkReportId", 0));
            s.on(a + p + "Rectify/getRectifyReportDetailList", r -> reportItems(s, r, p, "rectifyReportId", r.i("type", 0)));
            s.on(a + p + "Check/getDetail", r -> detail(s, r, p));
            s.on(a + p + "Rectify/getRectifyList", r -> rectifies(s, r, p));
            s.on(a + p + "Review/getList", r -> reviews(s, r, p));
            s.on(a + p + "Check/insert" + big + "Check", r -> insertCheck(s, r, p));
            s.on(a + p + "Check/getCheckList", r -> unsheeted(s, r, p));
            s.on(a + p + "CheckReport/buildReport", r -> buildCheckReport(s, r, p));
            s.on(a + p + "Rectify/buildRectifyReport", r -> buildRectifyReport(s, r, p));
            s.on(a + "changeRectifyUser", r -> changeRectifier(s, r, p));
            s.on(a + p + "Rectify/insert" + big + "Rectify", r -> insertRectify(s, r, p));
            s.on(a + p + "Review/insertReview", r -> insertReview(s, r, p));
            s.on(a + p + "ReplyReport/buildReport", r -> buildReply(s, r, p));
            s.on(a + "addCheckFile", r -> addFile(s, r, p));
            s.on(a + "getCheckFile", r -> files(s, r, p));
        }
    }

    // ---- lists and counts ----

    private static List<JsonObject> inProject(StandInServer s, StandInServer.Req r, String table) {
        Set<String> projects = s.scope(r, r.p("projectId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (projects.contains(str(o, "projectId"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static List<JsonObject> itemsOf(StandInServer s, String p, String field, String reportId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(p + "AreaChecks")) {
            if (reportId != null && reportId.equals(str(o, field))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static int count(List<JsonObject> items, int status) {
        int n = 0;
        for (JsonObject o : items) {
            n += o.get("status").getAsInt() == status ? 1 : 0;
        }
        return n;
    }

    /** Tab counts: check sheets, then rectification sheets having an item in each state. */
    private static JsonElement category(StandInServer s, StandInServer.Req r, String p) {
        int[] sheets = new int[5];
        for (JsonObject sheet : inProject(s, r, p + "AreaRectifyReports")) {
            List<JsonObject> items = itemsOf(s, p, "rectifyReportId", str(sheet, "id"));
            for (int status = 1; status <= 4; status++) {
                sheets[status] += count(items, status) > 0 ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkTimes", inProject(s, r, p + "AreaCheckReports").size());
        o.addProperty("notRectification", sheets[1]);
        o.addProperty("rectification", sheets[2]);
        o.addProperty("verified", sheets[3]);
        o.addProperty("notVerified", sheets[4]);
        return ok(o, "");
    }

    private static JsonObject sheetRow(StandInServer s, JsonObject sheet, String p) {
        JsonObject o = sheet.deepCopy();
        o.addProperty("projectName", str(s.row("projects", "id", str(sheet, "projectId")), "name"));
        int files = 0;
        for (JsonObject f : s.table(p + "AreaCheckFiles")) {
            files += str(sheet, "id").equals(str(f, "reportId")) ? 1 : 0;
        }
        o.addProperty("fileCount", files);
        return o;
    }

    private static JsonElement checkReports(StandInServer s, StandInServer.Req r, String p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : inProject(s, r, p + "AreaCheckReports")) {
            rows.add(0, sheetRow(s, sheet, p));
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    /** Rectification sheets having an item in the asked state, with their items counted by state. */
    private static JsonElement rectifyReports(StandInServer s, StandInServer.Req r, String p) {
        int status = r.i("status", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : inProject(s, r, p + "AreaRectifyReports")) {
            List<JsonObject> items = itemsOf(s, p, "rectifyReportId", str(sheet, "id"));
            if (count(items, status) > 0) {
                JsonObject o = sheetRow(s, sheet, p);
                o.addProperty("total", items.size());
                o.addProperty("notRectification", count(items, 1));
                o.addProperty("rectification", count(items, 2));
                o.addProperty("verified", count(items, 3));
                o.addProperty("notVerified", count(items, 4));
                rows.add(0, o);
            }
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    /** The items of a check sheet or of a rectification sheet (only those in the state asked, if any). */
    private static JsonElement reportItems(StandInServer s, StandInServer.Req r, String p, String field, int status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : itemsOf(s, p, field, r.p("reportId"))) {
            int st = item.get("status").getAsInt();
            if (status == 0 || st == status) {
                JsonObject o = new JsonObject();
                o.add("id", item.get("id"));
                o.add("typeName", item.get("typeName"));
                o.add("positionName", item.get("positionName"));
                o.addProperty("positionIcon", first(item));
                o.add("checkTime", item.get("checkTime"));
                o.addProperty("time", str(item, "deadline"));
                o.addProperty("state", STATES[st]);
                rows.add(o);
            }
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    private static String first(JsonObject item) {
        String photos = str(item, "photos");
        return photos == null || photos.isEmpty() ? null : photos.split(",")[0];
    }

    private static JsonArray split(String list) {
        JsonArray a = new JsonArray();
        if (list != null) {
            for (String x : list.split(",")) {
                if (!x.isEmpty()) {
                    a.add(x);
                }
            }
        }
        return a;
    }

    private static String name(StandInServer s, String userId) {
        return str(s.row("users", "id", userId), "name");
    }

    private static JsonElement detail(StandInServer s, StandInServer.Req r, String p) {
        JsonObject item = s.row(p + "AreaChecks", "id", r.p("id"));
        if (item == null) {
            return fail("检查项不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("projectName", str(s.row("projects", "id", str(item, "projectId")), "name"));
        for (String f : new String[]{"positionName", "area", "typeName", "description", "checkTime", "deadline", "radioPath", "radioTime"}) {
            o.add(f, item.get(f));
        }
        o.addProperty("checkUserName", name(s, str(item, "checkUser")));
        o.addProperty("userRectifyName", name(s, str(item, "userRectify")));
        o.add("status", item.get("status"));
        o.add("photoList", split(str(item, "photos")));
        return ok(o, "");
    }

    private static JsonElement rectifies(StandInServer s, StandInServer.Req r, String p) {
        JsonArray list = new JsonArray();
        for (JsonObject x : s.table(p + "AreaRectifies")) {
            if (str(x, "checkAreaId").equals(r.p("checkId"))) {
                list.add(rectifyRow(s, x));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o, "");
    }

    private static JsonObject rectifyRow(StandInServer s, JsonObject x) {
        JsonObject o = x.deepCopy();
        o.addProperty("userName", name(s, str(x, "rectifyUser")));
        o.addProperty("rectifyUserName", name(s, str(x, "rectifyUser")));
        o.add("resultPhotos", split(str(x, "photos")));
        o.remove("photos");
        o.addProperty("radioTime", seconds(str(x, "radioTime")));
        return o;
    }

    private static int seconds(String radioTime) {
        return radioTime == null || radioTime.isEmpty() ? 0 : Integer.parseInt(radioTime);
    }

    private static JsonElement reviews(StandInServer s, StandInServer.Req r, String p) {
        JsonArray list = new JsonArray();
        for (JsonObject x : s.table(p + "AreaReviews")) {
            if (str(x, "checkId").equals(r.p("id"))) {
                JsonObject o = new JsonObject();
                o.add("status", x.get("status"));
                o.add("reviewStatus", x.get("status"));
                o.addProperty("reviewUser", name(s, str(x, "userId")));
                o.add("reviewTime", x.get("time"));
                o.add("illustrate", x.get("reviewIllustration"));
                o.add("photo", split(str(x, "photos")));
                o.add("radioPath", x.get("radioPath"));
                o.addProperty("radioTime", seconds(str(x, "radioTime")));
                o.add("rectify", rectifyRow(s, s.row(p + "AreaRectifies", "id", str(x, "rectifyId"))));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o, "");
    }

    // ---- posts ----

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonElement insertCheck(StandInServer s, StandInServer.Req r, String p) {
        if (!s.scope(r, r.p("projectId")).contains(r.p("projectId"))) {
            return fail("请选择工程名称");
        }
        JsonElement dangers = r.body == null ? null : r.body.getAsJsonObject().get("dangerTypeList");
        if (dangers == null || !dangers.isJsonArray() || dangers.getAsJsonArray().size() == 0) {
            return fail("请先选择隐患内容");
        }
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement d : dangers.getAsJsonArray()) {
            ids.add(str(d.getAsJsonObject(), "typeId"));
            names.add(str(d.getAsJsonObject(), "typeName"));
        }
        JsonObject item = new JsonObject();
        for (String f : new String[]{"projectId", "checkUser", "checkTime", "position", "positionName", "area", "photos", "radioPath", "radioTime", "description"}) {
            item.addProperty(f, r.p(f));
        }
        item.addProperty("typeIds", String.join(",", ids));
        item.addProperty("typeName", String.join(",", names));
        item.addProperty("status", 0);
        s.put(p + "AreaChecks", item);
        return ok(null, "新增成功");
    }

    /** CreateCheckBean.Checklist / AreaRectifyBean: what the sheets print of an item. */
    private static JsonObject sheetItem(StandInServer s, JsonObject item) {
        JsonObject project = s.row("projects", "id", str(item, "projectId"));
        String builder = str(s.row("orgs", "id", str(project, "orgId")), "name");
        JsonObject checker = s.row("users", "id", str(item, "checkUser"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(item, "id"));
        o.addProperty("builder", builder);
        o.addProperty("construct", builder);
        o.addProperty("buildingSize", 0);
        o.addProperty("checkDept", str(s.row("orgs", "id", str(checker, "deptId")), "name"));
        o.addProperty("deptName", str(s.row("orgs", "id", str(checker, "deptId")), "name"));
        o.addProperty("checkTime", str(item, "checkTime"));
        o.addProperty("checkUserName", str(checker, "name"));
        o.addProperty("description", str(item, "description"));
        o.add("photoList", split(str(item, "photos")));
        o.addProperty("positionName", str(item, "positionName"));
        o.addProperty("projectName", str(project, "name"));
        o.addProperty("typeName", str(item, "typeName"));
        JsonObject rectifier = s.row("users", "id", str(item, "userRectify"));
        o.addProperty("userRectifyName", str(rectifier, "name"));
        o.addProperty("rectifyDept", str(s.row("orgs", "id", str(rectifier, "deptId")), "name"));
        return o;
    }

    /** Items on no sheet yet, newest first. */
    private static JsonElement unsheeted(StandInServer s, StandInServer.Req r, String p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : inProject(s, r, p + "AreaChecks")) {
            if (!item.has("checkReportId") && !item.has("rectifyReportId")) {
                rows.add(0, sheetItem(s, item));
            }
        }
        return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
    }

    /** The unsheeted items named by checkIds, or null when one of them is not (or no longer) unsheeted. */
    private static List<JsonObject> takeItems(StandInServer s, StandInServer.Req r, String p) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : r.p("checkIds") == null ? new String[0] : r.p("checkIds").split(",")) {
            JsonObject item = s.row(p + "AreaChecks", "id", id);
            if (item == null || item.has("checkReportId") || item.has("rectifyReportId")
                    || !s.scope(r, null).contains(str(item, "projectId"))) {
                return null;
            }
            items.add(item);
        }
        return items.isEmpty() ? null : items;
    }

    /** Adds the sheet and marks its items with its id under the given field; answers its code and items. */
    private static JsonObject newSheet(StandInServer s, StandInServer.Req r, String p, String kind, String field, List<JsonObject> items) {
        JsonObject sheet = new JsonObject();
        sheet.addProperty("projectId", str(items.get(0), "projectId"));
        sheet.addProperty("address", r.p("address"));
        sheet.addProperty("createUser", str(r.session, "userId"));
        sheet.addProperty("createTime", now());
        s.put(p + (kind.equals("JC") ? "AreaCheckReports" : "AreaRectifyReports"), sheet);
        sheet.addProperty("code", (p.equals("security") ? "AQ" : "ZL") + kind + String.format("%04d", sheet.get("id").getAsInt()));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", str(sheet, "code"));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            item.addProperty(field, str(sheet, "id"));
            list.add(sheetItem(s, item));
        }
        answer.add("list", list);
        return answer;
    }

    private static JsonElement buildCheckReport(StandInServer s, StandInServer.Req r, String p) {
        List<JsonObject> items = takeItems(s, r, p);
        if (items == null || r.p("address") == null) {
            return fail("请选择未生成清单的检查项");
        }
        return ok(newSheet(s, r, p, "JC", "checkReportId", items), "生成成功");
    }

    private static JsonElement buildRectifyReport(StandInServer s, StandInServer.Req r, String p) {
        List<JsonObject> items = takeItems(s, r, p);
        if (items == null || r.p("address") == null) {
            return fail("请选择未生成清单的检查项");
        }
        if (s.row("users", "id", r.p("userRectify")) == null) {
            return fail("请指定整改人");
        }
        for (JsonObject item : items) {
            item.addProperty("userRectify", r.p("userRectify"));
            item.addProperty("deadline", r.p("deadlines"));
            item.addProperty("status", 1);
        }
        return ok(newSheet(s, r, p, "ZG", "rectifyReportId", items), "生成成功");
    }

    private static JsonElement changeRectifier(StandInServer s, StandInServer.Req r, String p) {
        JsonObject item = s.row(p + "AreaChecks", "id", r.p("id"));
        if (item == null || item.get("status").getAsInt() != 1) {
            return fail("只能修改待整改项的整改人");
        }
        if (s.row("users", "id", r.p("userRectify")) == null) {
            return fail("整改人不存在");
        }
        item.addProperty("userRectify", r.p("userRectify"));
        return ok(null, "修改成功");
    }

    /** A rectification by the item's rectifier while it is 待整改 or 复查不通过: the item awaits review. */
    private static JsonElement insertRectify(StandInServer s, StandInServer.Req r, String p) {
        JsonObject item = s.row(p + "AreaChecks", "id", r.p("checkId"));
        if (item == null || (item.get("status").getAsInt() != 1 && item.get("status").getAsInt() != 4)) {
            return fail("该项当前无需整改");
        }
        if (!str(r.session, "userId").equals(str(item, "userRectify"))) {
            return fail("您不是该项的整改人");
        }
        JsonObject x = new JsonObject();
        x.addProperty("checkAreaId", str(item, "id"));
        x.addProperty("status", "2");
        x.addProperty("time", now());
        for (String f : new String[]{"rectifyUser", "photos", "radioPath", "radioTime", "rectifyStrategy"}) {
            x.addProperty(f, r.p(f));
        }
        s.put(p + "AreaRectifies", x);
        item.addProperty("status", 2);
        return ok(null, "提交成功");
    }

    /**
     * A review (3 passed, 4 failed) of a rectification awaiting it. Answers the items of the item's rectification
     * sheet once none of them awaits rectification or review any more, else an empty list.
     */
    private static JsonElement insertReview(StandInServer s, StandInServer.Req r, String p) {
        JsonObject x = s.row(p + "AreaRectifies", "id", r.p("rectifyId"));
        JsonObject item = s.row(p + "AreaChecks", "id", r.p("checkId"));
        if (x == null || item == null || !"2".equals(str(x, "status")) || !str(item, "id").equals(str(x, "checkAreaId"))) {
            return fail("该整改记录无需复查");
        }
        int status = r.i("status", 0);
        if (status != 3 && status != 4) {
            return fail("请选择复查状态");
        }
        JsonObject review = new JsonObject();
        for (String f : new String[]{"checkId", "rectifyId", "userId", "photos", "radioPath", "radioTime", "reviewIllustration"}) {
            review.addProperty(f, r.p(f));
        }
        review.addProperty("status", status);
        review.addProperty("time", now());
        s.put(p + "AreaReviews", review);
        x.addProperty("status", String.valueOf(status));
        item.addProperty("status", status);
        JsonArray finished = new JsonArray();
        List<JsonObject> items = itemsOf(s, p, "rectifyReportId", str(item, "rectifyReportId"));
        if (count(items, 1) + count(items, 2) == 0) {
            for (JsonObject i : items) {
                finished.add(sheetItem(s, i));
            }
        }
        return ok(finished, "复查成功");
    }

    private static JsonElement buildReply(StandInServer s, StandInServer.Req r, String p) {
        JsonObject sheet = s.row(p + "AreaRectifyReports", "id", r.p("rectifyReportId"));
        if (sheet == null || r.p("address") == null) {
            return fail("整改单不存在");
        }
        sheet.addProperty("replyAddress", r.p("address"));
        return ok(new JsonObject(), "生成成功");
    }

    private static JsonElement addFile(StandInServer s, StandInServer.Req r, String p) {
        if (s.row(p + "AreaCheckReports", "id", r.p("reportId")) == null || r.p("path") == null) {
            return fail("检查单不存在");
        }
        JsonObject f = new JsonObject();
        f.addProperty("reportId", r.p("reportId"));
        f.addProperty("path", r.p("path"));
        s.put(p + "AreaCheckFiles", f);
        return ok(null, "上传成功");
    }

    private static JsonElement files(StandInServer s, StandInServer.Req r, String p) {
        JsonArray list = new JsonArray();
        for (JsonObject f : s.table(p + "AreaCheckFiles")) {
            if (str(f, "reportId").equals(r.p("reportId"))) {
                JsonObject o = new JsonObject();
                o.add("path", f.get("path"));
                list.add(o);
            }
        }
        return ok(list, "");
    }
}
