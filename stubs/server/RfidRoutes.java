// Part of the server stand-in (see StandInServer): the endpoints of RFID tags, devices, inspections, issues, bindings, patrol points and check-ins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.StandInServer.str;

/**
 * Tables: rfidTags (labels known to a project), rfidDevices (useId = id; labelNo set while bound), rfidPoints
 * (status 1 waiting, 2 bound, 3 returned), rfidInspectModels (checklists), rfidCheckTypes (category tree), rfidLevels,
 * rfidExtents, rfidDocs (a device's documents); and what the app posts: rfidInspections, rfidIssues (status 1 to
 * rectify, 2 to review, 3 passed, 4 failed), rfidRectifies, rfidReviews, patrolCheckIns.
 */
final class RfidRoutes {

    private RfidRoutes() {
    }

    static void register(StandInServer s) {
        s.on("app/rfid/checkRfidIsSuccess", r -> checkTag(s, r));
        s.on("app/rfid/getRfidDeviceByNo", r -> {
            JsonObject d = s.row("rfidDevices", "labelNo", r.p("labelNo"));
            if (d != null) {
                return ok(device(s, d), "该标签已绑定设备");
            }
            return "4".equals(r.p("type")) ? ok(JsonNull.INSTANCE, "") : fail("该标签未绑定设备");
        });
        // app/master/inspectModel is served by QualityRoutes from inspectModels; the RFID checklists (type 3, depart 2) join it.
        s.table("inspectModels").addAll(s.table("rfidInspectModels"));
        s.on("app/rfid/inspectTypeList", r -> {
            String parent = r.p("id") == null ? "0" : r.p("id");
            JsonArray list = new JsonArray();
            for (JsonObject t : s.table("rfidCheckTypes")) {
                if (parent.equals(str(t, "parentId"))) {
                    list.add(t);
                }
            }
            return ok(list(list), "");
        });
        s.on("app/rfid/deviceInspect/insert", r -> inspect(s, r));
        s.on("app/rfid/deviceCheck/insert", r -> {
            addIssue(s, r.params, null);
            return ok(JsonNull.INSTANCE, "保存成功");
        });
        s.on("app/rfid/deviceInspect/inspectList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : newest(inProject(s, r, "rfidInspections"), "checkTime")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i.get("id").getAsInt());
                o.addProperty("projectName", projectName(s, str(i, "projectId")));
                o.addProperty("deviceName", str(s.row("rfidDevices", "id", str(i, "useId")), "name"));
                o.addProperty("checkTime", str(i, "checkTime"));
                rows.add(o);
            }
            return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/rfid/deviceInspect/getInfo", r -> {
            JsonObject i = s.row("rfidInspections", "id", r.p("id"));
            if (i == null) {
                return fail("记录不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("projectName", projectName(s, str(i, "projectId")));
            o.addProperty("deviceName", str(s.row("rfidDevices", "id", str(i, "useId")), "name"));
            o.addProperty("labelNo", str(i, "labelNo"));
            o.addProperty("checkUserName", userName(s, str(i, "userId")));
            o.addProperty("checkTime", str(i, "checkTime"));
            JsonArray contents = i.getAsJsonArray("contents");
            int passed = 0;
            for (JsonElement c : contents) {
                passed += c.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
            }
            o.addProperty("rate", String.valueOf(contents.size() == 0 ? 0 : passed * 100 / contents.size()));
            o.addProperty("description", str(i, "description"));
            o.add("photoList", split(str(i, "photos")));
            o.addProperty("radioPath", str(i, "radioPath"));
            o.addProperty("radioTime", str(i, "radioTime"));
            o.add("contents", contents);
            return ok(o, "");
        });
        s.on("app/rfid/deviceCheck/category", r -> {
            int[] byStatus = new int[5];
            for (JsonObject c : inProject(s, r, "rfidIssues")) {
                byStatus[c.get("status").getAsInt()]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("checkTimes", inProject(s, r, "rfidInspections").size());
            o.addProperty("notRectification", byStatus[1]);
            o.addProperty("rectification", byStatus[2]);
            o.addProperty("verified", byStatus[3]);
            o.addProperty("notVerified", byStatus[4]);
            return ok(o, "");
        });
        s.on("app/rfid/deviceCheck/getList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(inProject(s, r, "rfidIssues"), "checkTime")) {
                if (same(c, "status", r.p("type"))) {
                    JsonObject d = s.row("rfidDevices", "id", str(c, "useId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(c, "id"));
                    o.addProperty("deviceName", str(d, "name"));
                    o.addProperty("deviceIcon", str(d, "icon"));
                    o.addProperty("checkTime", str(c, "checkTime"));
                    o.addProperty("statusResult", str(c, "status"));
                    rows.add(o);
                }
            }
            return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/rfid/deviceCheck/getInfo", r -> issueDetail(s, r));
        s.on("app/rfid/deviceRectify/insert", r -> {
            JsonObject c = s.row("rfidIssues", "id", r.p("checkId"));
            if (c == null || !same(c, "userRectify", r.p("userId"))) {
                return fail("您不是该问题的整改人");
            }
            if (!same(c, "status", "1") && !same(c, "status", "4")) {
                return fail("该问题当前无需整改");
            }
            JsonObject x = new JsonObject();
            for (String k : new String[]{"checkId", "userId", "status", "photos", "radioPath", "radioTime"}) {
                x.addProperty(k, r.p(k));
            }
            x.addProperty("time", now());
            s.put("rfidRectifies", x);
            c.addProperty("status", 2);
            c.addProperty("waitingFor", str(c, "checkUser"));
            return ok(JsonNull.INSTANCE, "提交成功");
        });
        s.on("app/rfid/deviceRectify/getList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject x : newest(rows(s, "rfidRectifies", "checkId", r.p("checkId")), "time")) {
                list.add(rectify(s, x));
            }
            return ok(list(list), "");
        });
        s.on("app/rfid/deviceReview/insert", r -> {
            JsonObject c = s.row("rfidIssues", "id", r.p("checkId"));
            JsonObject x = s.row("rfidRectifies", "id", r.p("rectifyId"));
            if (c == null || x == null || !same(c, "status", "2")) {
                return fail("该整改无需复查");
            }
            if (!same(c, "checkUser", r.p("userId"))) {
                return fail("您不是该问题的检查人");
            }
            JsonObject v = new JsonObject();
            for (String k : new String[]{"checkId", "rectifyId", "userId", "status", "flag", "content", "photos", "radioPath", "radioTime"}) {
                v.addProperty(k, r.p(k));
            }
            v.addProperty("time", now());
            s.put("rfidReviews", v);
            c.addProperty("status", r.i("status", 4));
            c.addProperty("waitingFor", r.i("status", 4) == 4 ? str(c, "userRectify") : null);
            x.addProperty("status", r.p("status"));
            return ok(JsonNull.INSTANCE, "提交成功");
        });
        s.on("app/rfid/deviceReview/getList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : newest(rows(s, "rfidReviews", "checkId", r.p("checkId")), "time")) {
                JsonObject o = new JsonObject();
                o.addProperty("status", v.get("status").getAsInt());
                o.addProperty("reviewStatus", v.get("status").getAsInt());
                o.addProperty("reviewUser", userName(s, str(v, "userId")));
                o.addProperty("reviewTime", str(v, "time"));
                o.addProperty("illustrate", str(v, "content"));
                o.add("photo", split(str(v, "photos")));
                o.addProperty("radioPath", str(v, "radioPath"));
                o.addProperty("radioTime", seconds(str(v, "radioTime")));
                o.add("rectify", rectify(s, s.row("rfidRectifies", "id", str(v, "rectifyId"))));
                list.add(o);
            }
            return ok(list(list), "");
        });
        s.on("app/rfid/getDeviceList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : inProject(s, r, "rfidDevices")) {
                if ((str(d, "labelNo") != null) == "2".equals(r.p("type"))) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"name", "code", "labelNo", "userName", "bindTime"}) {
                        o.add(k, d.get(k));
                    }
                    o.addProperty("useId", d.get("id").getAsInt());
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("deviceList", list);
            return ok(o, "");
        });
        s.on("app/rfid/deviceBind", r -> {
            JsonObject d = s.row("rfidDevices", "id", r.p("useId"));
            if (d == null || str(d, "labelNo") != null) {
                return fail("该设备已绑定标签");
            }
            if (bound(s, r.p("labelNo"))) {
                return fail("该标签已被绑定");
            }
            d.addProperty("labelNo", r.p("labelNo"));
            d.addProperty("bindTime", r.p("bindTime"));
            return ok(JsonNull.INSTANCE, "绑定成功");
        });
        s.on("app/rfid/deviceReturn", r -> {
            JsonObject d = s.row("rfidDevices", "labelNo", r.p("labelNo"));
            if (d == null || !same(d, "id", r.p("useId"))) {
                return fail("该标签未绑定此设备");
            }
            d.add("labelNo", JsonNull.INSTANCE);
            d.add("bindTime", JsonNull.INSTANCE);
            return ok(JsonNull.INSTANCE, "归还成功");
        });
        s.on("app/rfid/getPlaceAndDeviceByNo", r -> {
            JsonObject d = s.row("rfidDevices", "labelNo", r.p("labelNo"));
            JsonObject o = d != null ? device(s, d) : point(s, s.row("rfidPoints", "labelNo", r.p("labelNo")));
            if (o == null) {
                return fail("该标签未绑定设备或巡检点");
            }
            o.addProperty("flag", d != null ? 1 : 2);
            return ok(o, "");
        });
        s.on("app/inspect/projectPlaceManage/getInfoBylabelNo", r -> {
            JsonObject p = point(s, s.row("rfidPoints", "labelNo", r.p("labelNo")));
            return ok(p == null ? JsonNull.INSTANCE : p, "");
        });
        s.on("app/inspect/projectPlaceManage/getList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : inProject(s, r, "rfidPoints")) {
                if (same(p, "status", r.p("status"))) {
                    list.add(point(s, p));
                }
            }
            return ok(list(list), "");
        });
        s.on("app/inspect/projectPlaceManage/updateStatus", r -> {
            JsonObject p = s.row("rfidPoints", "id", r.p("id"));
            if (p == null) {
                return fail("巡检点不存在");
            }
            if ("2".equals(r.p("status"))) {
                if (!same(p, "status", "1")) {
                    return fail("该巡检点已绑定标签");
                }
                if (bound(s, r.p("labelNo"))) {
                    return fail("该标签已被绑定");
                }
                p.addProperty("labelNo", r.p("labelNo"));
                p.addProperty("bindingTime", r.p("bindingTime"));
            } else if (!same(p, "labelNo", r.p("labelNo"))) {
                return fail("该标签未绑定此巡检点");
            } else {
                p.add("labelNo", JsonNull.INSTANCE);
            }
            p.addProperty("status", r.i("status", 1));
            return ok(JsonNull.INSTANCE, "2".equals(r.p("status")) ? "绑定成功" : "归还成功");
        });
        s.on("app/inspect/projectPlaceInspect/getList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(inProject(s, r, "patrolCheckIns"), "inspectTime")) {
                JsonObject o = new JsonObject();
                o.addProperty("labelNo", str(c, "labelNo"));
                o.addProperty("placeName", str(c, "placeName"));
                o.addProperty("inspectTime", str(c, "inspectTime"));
                o.addProperty("projectName", projectName(s, str(c, "projectId")));
                o.addProperty("inspectUserName", userName(s, str(c, "inspectUser")));
                rows.add(o);
            }
            return ok(page(rows, 1, rows.size()), "");
        });
        s.on("app/inspect/projectPlaceInspect/insertInfo", r -> {
            JsonObject p = s.row("rfidPoints", "labelNo", r.p("labelNo"));
            if (p == null) {
                return fail("该标签未绑定巡检点");
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"projectId", "placeName", "inspectTime", "inspectUser", "labelNo", "longitude", "latitude"}) {
                c.addProperty(k, r.p(k));
            }
            c.addProperty("pointId", str(p, "id"));
            s.put("patrolCheckIns", c);
            return ok(JsonNull.INSTANCE, "打卡成功");
        });
        s.on("app/sbgl/getList", r -> {
            String label = r.p("rfid");
            JsonObject d = label == null ? null : s.row("rfidDevices", "labelNo", label);
            JsonObject o = new JsonObject();
            o.addProperty("success", d != null);
            if (d == null) {
                return o;
            }
            o.addProperty("deviceName", str(d, "name"));
            o.addProperty("deviceType", str(d, "deviceTypeName"));
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            for (JsonObject doc : rows(s, "rfidDocs", "deviceId", str(d, "id"))) {
                JsonObject x = new JsonObject();
                x.addProperty("informationName", str(doc, "informationName"));
                x.addProperty("informationUrl", str(doc, "informationUrl"));
                byType.computeIfAbsent(str(doc, "typeName"), k -> new JsonArray()).add(x);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("typeName", e.getKey());
                t.addProperty("show", false);
                t.add("typeData", e.getValue());
                data.add(t);
            }
            o.add("data", data);
            return o;
        });
    }

    /** A tag read for a CHOOSE_TYPE: it must be the project's, and bound as the type needs. */
    private static JsonElement checkTag(StandInServer s, StandInServer.Req r) {
        String label = r.p("labelNo");
        JsonObject tag = s.row("rfidTags", "labelNo", label);
        if (tag == null || !same(tag, "projectId", r.p("projectId"))) {
            return fail("该标签不属于本项目");
        }
        JsonObject d = s.row("rfidDevices", "labelNo", label);
        JsonObject p = s.row("rfidPoints", "labelNo", label);
        switch (r.i("type", 0)) {
            case 2:
                return d == null && p == null ? fail("该标签未绑定设备或巡检点") : ok(JsonNull.INSTANCE, "");
            case 3:
            case 4:
                return d == null ? fail("该标签未绑定设备") : ok(JsonNull.INSTANCE, "");
            case 5:
                return p == null ? fail("该标签未绑定巡检点") : ok(JsonNull.INSTANCE, "");
            default:
                return ok(JsonNull.INSTANCE, "");
        }
    }

    /** An inspection (body.inspectVO) and, when items failed and the user went on, its issue (body.checkVO). */
    private static JsonElement inspect(StandInServer s, StandInServer.Req r) {
        JsonObject body = r.body.getAsJsonObject().getAsJsonObject("body");
        JsonObject in = body.getAsJsonObject("inspectVO").deepCopy();
        in.addProperty("checkTime", now());
        s.put("rfidInspections", in);
        if (body.has("checkVO") && !body.get("checkVO").isJsonNull()) {
            Map<String, String> f = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("checkVO").entrySet()) {
                f.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            f.put("userNotice", f.remove("userNoticeOne"));
            f.put("photos", f.remove("photosInfo"));
            addIssue(s, f, in.getAsJsonArray("contents"));
        }
        return ok(JsonNull.INSTANCE, "保存成功");
    }

    private static void addIssue(StandInServer s, Map<String, String> f, JsonArray contents) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"projectId", "checkUser", "useId", "type", "level", "extent", "deadline", "userRectify",
                "checkTime", "userNotice", "flagCheck", "requirement", "photos", "radioPath", "radioTime"}) {
            c.addProperty(k, f.get(k));
        }
        c.add("contents", contents == null ? new JsonArray() : contents);
        c.addProperty("status", 1);
        c.addProperty("waitingFor", f.get("userRectify"));
        s.put("rfidIssues", c);
    }

    private static JsonElement issueDetail(StandInServer s, StandInServer.Req r) {
        JsonObject c = s.row("rfidIssues", "id", r.p("id"));
        if (c == null) {
            return fail("问题不存在");
        }
        JsonObject d = s.row("rfidDevices", "id", str(c, "useId"));
        JsonObject o = new JsonObject();
        o.addProperty("projectName", projectName(s, str(c, "projectId")));
        o.addProperty("deviceName", str(d, "name"));
        o.addProperty("labelNo", str(d, "labelNo"));
        String content = "";
        for (JsonObject t = s.row("rfidCheckTypes", "id", str(c, "type")); t != null; t = s.row("rfidCheckTypes", "id", str(t, "parentId"))) {
            content = str(t, "name") + (content.isEmpty() ? "" : "/" + content);
        }
        o.addProperty("content", content);
        o.addProperty("level", str(s.row("rfidLevels", "id", str(c, "level")), "name"));
        o.addProperty("extent", str(s.row("rfidExtents", "id", str(c, "extent")), "name"));
        for (String k : new String[]{"deadline", "requirement", "checkTime", "radioPath", "radioTime"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("checkUser", userName(s, str(c, "checkUser")));
        o.addProperty("userRectify", userName(s, str(c, "userRectify")));
        JsonArray notice = new JsonArray();
        for (JsonElement id : split(str(c, "userNotice"))) {
            notice.add(userName(s, id.getAsString()));
        }
        o.add("userNotice", notice);
        o.addProperty("flagCheck", c.get("flagCheck").getAsInt());
        o.addProperty("rectificationResult", c.get("status").getAsInt());
        o.add("photos", split(str(c, "photos")));
        o.add("contents", c.get("contents"));
        return ok(o, "");
    }

    private static JsonObject rectify(StandInServer s, JsonObject x) {
        if (x == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", x.get("id").getAsInt());
        o.addProperty("status", str(x, "status"));
        o.addProperty("time", str(x, "time"));
        o.addProperty("userName", userName(s, str(x, "userId")));
        o.addProperty("rectifyUserName", userName(s, str(x, "userId")));
        o.add("resultPhotos", split(str(x, "photos")));
        o.addProperty("radioPath", str(x, "radioPath"));
        o.addProperty("radioTime", seconds(str(x, "radioTime")));
        return o;
    }

    /** RfidDevicesInfo of a device row. */
    private static JsonObject device(StandInServer s, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "code", "deviceType", "deviceTypeName", "labelNo", "userName", "createUserName", "projectId", "bindTime"}) {
            o.add(k, d.get(k));
        }
        o.addProperty("useId", d.get("id").getAsInt());
        o.add("useTime", d.get("bindTime"));
        o.addProperty("projectName", projectName(s, str(d, "projectId")));
        return o;
    }

    /** RfidPointInfo of a point row (null for none). */
    private static JsonObject point(StandInServer s, JsonObject p) {
        if (p == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "userName", "useId", "bindingTime", "projectId", "labelNo"}) {
            o.add(k, p.get(k));
        }
        o.addProperty("projectName", projectName(s, str(p, "projectId")));
        return o;
    }

    private static boolean bound(StandInServer s, String label) {
        return s.row("rfidDevices", "labelNo", label) != null || s.row("rfidPoints", "labelNo", label) != null;
    }

    private static List<JsonObject> inProject(StandInServer s, StandInServer.Req r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (s.scope(r, r.p("projectId")).contains(str(o, "projectId"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static List<JsonObject> rows(StandInServer s, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (same(o, field, value)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, timeField)))
                .thenComparingInt(o -> o.get("id").getAsInt()).reversed());
        return rows;
    }

    private static boolean same(JsonObject o, String field, String value) {
        return value != null && value.equals(str(o, field));
    }

    private static JsonObject list(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) {
            for (String p : csv.split(",")) {
                if (!p.isEmpty()) {
                    a.add(p);
                }
            }
        }
        return a;
    }

    private static int seconds(String time) {
        try {
            return Integer.parseInt(time);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String userName(StandInServer s, String id) {
        return str(s.row("users", "id", id), "name");
    }

    private static String projectName(StandInServer s, String id) {
        return str(s.row("projects", "id", id), "name");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
