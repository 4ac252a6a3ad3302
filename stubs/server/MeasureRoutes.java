// Part of the server stand-in (see StandInServer): the endpoints of real measurement: components, measurements, pushes, teams and labels.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.page;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables: mPositions (buildings, and floors whose parentId names their building), mTypes (component types of a
 * project with their properties: cells, allowed min/max, sample image), mComponents (code, floor, type, team,
 * printStatus), measures (one row per measurement; status 0 passed, 2 measured with a value out of range and not
 * pushed, 3 pushed awaiting the team's reply, 4 replied awaiting review, 5 reviewed), mPushes, bimModels, and
 * teams (phone of the team's contact).
 */
final class MeasureRoutes {

    private MeasureRoutes() {
    }

    static void register(StandInServer s) {
        s.on("app/position/allPosition", r -> ok(buildings(s, r.p("projectId")), ""));
        s.on("app/measure/masterComponentType/getList", r -> ok(list(types(s, r.p("projectId"), r.p("positionId"))), ""));
        s.on("app/projectMasterTeam/teamList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : s.table("teams")) {
                if (s.scope(r, r.p("projectId")).contains(str(t, "projectId"))) {
                    list.add(t);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return ok(o, "");
        });
        s.on("app/measure/positionPhoto/getDrawingSheet", r -> {
            JsonObject floor = s.row("mPositions", "id", r.p("positionId"));
            if (floor == null || str(floor, "drawing") == null) {
                return fail("暂无图纸");
            }
            JsonObject o = new JsonObject();
            o.addProperty("path", str(floor, "drawing"));
            return ok(o, "");
        });
        s.on("app/project/getModelId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : s.table("bimModels")) {
                if (str(m, "projectId").equals(r.p("projectId"))) {
                    list.add(m);
                }
            }
            return ok(list, "");
        });
        s.on("app/componentManage/getComponentList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.table("mComponents")) {
                if (str(c, "projectId").equals(r.p("projectId")) && str(c, "positionId").equals(r.p("positionId"))
                        && (empty(r.p("type")) || str(c, "typeId").equals(r.p("type")))) {
                    rows.add(construct(s, c));
                }
            }
            return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/componentManage/downloadBag", r -> {
            JsonObject floor = s.row("mPositions", "id", r.p("positionId"));
            if (floor == null || str(floor, "parentId") == null) {
                return fail("请选择楼层");
            }
            JsonObject o = new JsonObject();
            o.addProperty("positionId", str(floor, "id"));
            o.addProperty("projectName", str(s.row("projects", "id", r.p("projectId")), "name"));
            o.addProperty("floorName", str(floor, "name"));
            o.addProperty("floorNoName", str(s.row("mPositions", "id", str(floor, "parentId")), "name"));
            o.addProperty("time", now());
            // one package entry per type of the floor, in the order masterComponentType/getList gives them
            JsonArray list = new JsonArray();
            for (JsonObject t : types(s, r.p("projectId"), str(floor, "id"))) {
                JsonArray components = new JsonArray();
                for (JsonObject c : s.table("mComponents")) {
                    if (str(c, "positionId").equals(str(floor, "id")) && str(c, "typeId").equals(str(t, "id"))) {
                        components.add(construct(s, c));
                    }
                }
                JsonObject entry = new JsonObject();
                entry.add("componentList", components);
                list.add(entry);
            }
            o.add("list", list);
            return ok(o, "");
        });
        s.on("app/projectComponent/getComponentSampleInfo", r -> {
            JsonObject p = property(s, r.p("propertyId"));
            if (p == null || str(p, "sample") == null) {
                return fail("暂无范本");
            }
            JsonObject o = new JsonObject();
            o.addProperty("sample", str(p, "sample"));
            return ok(o, "");
        });
        s.on("app/componentManage/getDetails", r -> {
            JsonObject c = s.row("mComponents", "componentCode", r.p("componentCode"));
            if (c == null) {
                return fail("构件不存在");
            }
            JsonObject o = new JsonObject();
            o.add("propertyList", properties(s, c));
            return ok(o, "");
        });
        s.on("app/measure/measureCheck/category", r -> {
            Set<String> projects = s.scope(r, r.p("projectId"));
            JsonObject o = new JsonObject();
            o.addProperty("checkTimes", inspected(s, projects, r).size());
            o.addProperty("notPush", withStatus(s, projects, r, 2).size());
            o.addProperty("notReply", withStatus(s, projects, r, 3).size());
            o.addProperty("notReview", withStatus(s, projects, r, 4).size());
            return ok(o, "");
        });
        s.on("app/measure/measureCheck/getInspectList",
                r -> ok(page(inspected(s, s.scope(r, r.p("projectId")), r), r.i("pageIndex", 1), r.i("pageSize", 10)), ""));
        s.on("app/measure/measureCheck/getList", r -> {
            List<JsonObject> rows = withStatus(s, s.scope(r, r.p("projectId")), r, r.i("status", 0));
            return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/measure/measureCheck/inspectDetail", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.table("measures")) {
                if (str(m, "componentCode").equals(r.p("componentCode"))) {
                    rows.add(detail(s, m));
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "checkTime")).reversed());
            return ok(list(rows), "");
        });
        s.on("app/measure/measureCheck/getMeasureInfo", r -> {
            JsonObject m = s.row("measures", "id", r.p("id"));
            return m == null ? fail("测量记录不存在") : ok(detail(s, m), "");
        });
        s.on("app/measure/measureCheck/insertMeasure", r -> {
            String error = check(s, r.body.getAsJsonObject());
            if (error != null) {
                return fail(error);
            }
            JsonObject m = insert(s, r.body.getAsJsonObject());
            JsonObject o = new JsonObject();
            o.addProperty("id", str(m, "id"));
            o.addProperty("checkTimes", measuresOf(s, str(m, "componentCode")).size());
            return ok(o, "提交成功");
        });
        s.on("app/measure/measureCheck/batchAddCheck", r -> {
            // each measurement is stored unless its component's state forbids it; the refused ones are answered
            JsonArray refused = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray()) {
                if (check(s, e.getAsJsonObject()) != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("componentId", str(e.getAsJsonObject(), "componentId"));
                    refused.add(o);
                } else {
                    insert(s, e.getAsJsonObject());
                }
            }
            return ok(refused, "提交成功");
        });
        s.on("app/measure/pushMessage/pushInfo", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject m = s.row("measures", "id", str(e.getAsJsonObject(), "id"));
                if (m == null || m.get("status").getAsInt() != 2) {
                    return fail("测量记录不可推送");
                }
                found.add(m);
            }
            for (int k = 0; k < found.size(); k++) {
                JsonObject p = r.body.getAsJsonArray().get(k).getAsJsonObject().deepCopy();
                p.remove("id");
                p.addProperty("measureId", str(found.get(k), "id"));
                s.put("mPushes", p);
                found.get(k).addProperty("status", 3);
                found.get(k).addProperty("deadline", str(p, "time"));
                found.get(k).addProperty("phone", str(p, "phone"));
            }
            return ok(null, "推送成功");
        });
        s.on("app/measure/measureCheck/qrCodePrint", r -> {
            Set<String> projects = s.scope(r, r.p("projectId"));
            String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.table("mComponents")) {
                List<JsonObject> ms = measuresOf(s, str(c, "componentCode"));
                if (!ms.isEmpty() && projects.contains(str(c, "projectId")) && str(c, "componentCode").contains(keyword)) {
                    JsonObject last = ms.get(ms.size() - 1);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(last, "id"));
                    o.addProperty("projectName", str(s.row("projects", "id", str(c, "projectId")), "name"));
                    o.addProperty("companyName", str(s.row("projects", "id", str(c, "projectId")), "name"));
                    o.addProperty("componentCode", str(c, "componentCode"));
                    o.addProperty("checkTime", str(last, "checkTime"));
                    o.addProperty("checkTimes", ms.size());
                    o.addProperty("teamName", str(s.row("teams", "id", str(c, "team")), "name"));
                    o.addProperty("printStatus", c.has("printStatus") ? c.get("printStatus").getAsInt() : 0);
                    o.addProperty("checkUserName", str(s.row("users", "id", str(last, "userId")), "name"));
                    rows.add(o);
                }
            }
            // not yet printed first
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("printStatus").getAsInt()));
            return ok(page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/measure/measureCheck/updatePrint", r -> {
            JsonObject m = s.row("measures", "id", r.p("id"));
            if (m == null) {
                return fail("测量记录不存在");
            }
            s.row("mComponents", "id", str(m, "componentId")).addProperty("printStatus", 1);
            return ok(null, "");
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", rows.size());
        return o;
    }

    /** Buildings of the project, each with its floors as positions. */
    private static JsonObject buildings(StandInServer s, String projectId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : s.table("mPositions")) {
            if (str(b, "projectId").equals(projectId) && str(b, "parentId") == null) {
                JsonObject o = b.deepCopy();
                JsonArray floors = new JsonArray();
                for (JsonObject f : s.table("mPositions")) {
                    if (str(b, "id").equals(str(f, "parentId"))) {
                        floors.add(f);
                    }
                }
                o.add("positions", floors);
                rows.add(o);
            }
        }
        return list(rows);
    }

    /** The project's types (only those with components on the floor when one is named), without their properties. */
    private static List<JsonObject> types(StandInServer s, String projectId, String positionId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.table("mTypes")) {
            boolean onFloor = empty(positionId);
            for (JsonObject c : s.table("mComponents")) {
                onFloor |= str(c, "typeId").equals(str(t, "id")) && str(c, "positionId").equals(positionId);
            }
            if (str(t, "projectId").equals(projectId) && onFloor) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("name", str(t, "name"));
                rows.add(o);
            }
        }
        return rows;
    }

    private static JsonObject property(StandInServer s, String id) {
        for (JsonObject t : s.table("mTypes")) {
            for (JsonElement p : t.getAsJsonArray("properties")) {
                if (str(p.getAsJsonObject(), "id").equals(id)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A component's properties as the app reads them: id, property, cells. */
    private static JsonArray properties(StandInServer s, JsonObject component) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.row("mTypes", "id", str(component, "typeId")).getAsJsonArray("properties")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e.getAsJsonObject(), "id"));
            o.addProperty("property", str(e.getAsJsonObject(), "property"));
            o.addProperty("cells", e.getAsJsonObject().get("cells").getAsInt());
            list.add(o);
        }
        return list;
    }

    /** The component's measurements, oldest first. */
    private static List<JsonObject> measuresOf(StandInServer s, String componentCode) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.table("measures")) {
            if (str(m, "componentCode").equals(componentCode)) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "checkTime")));
        return rows;
    }

    /** The stage of a component: the status of its open measurement (2, 3, 4), else 0. */
    private static int stage(StandInServer s, JsonObject component) {
        int stage = 0;
        for (JsonObject m : measuresOf(s, str(component, "componentCode"))) {
            int status = m.get("status").getAsInt();
            if (status >= 2 && status <= 4) {
                stage = status;
            }
        }
        return stage;
    }

    /** ConstructBean: componentId, componentCode, team, teamName, isCheck, resultStatus, hasPrint, propertyList. */
    private static JsonObject construct(StandInServer s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("componentId", str(c, "id"));
        o.addProperty("componentCode", str(c, "componentCode"));
        o.addProperty("team", str(c, "team"));
        o.addProperty("teamName", str(s.row("teams", "id", str(c, "team")), "name"));
        o.addProperty("isCheck", measuresOf(s, str(c, "componentCode")).isEmpty() ? 0 : 1);
        o.addProperty("resultStatus", stage(s, c));
        o.addProperty("hasPrint", c.has("printStatus") && c.get("printStatus").getAsInt() == 1);
        o.add("propertyList", properties(s, c));
        return o;
    }

    /** Whether a measurement row passes the list filters: building, floor, type, team. */
    private static boolean filtered(StandInServer s, JsonObject m, StandInServer.Req r) {
        JsonObject floor = s.row("mPositions", "id", str(m, "positionId"));
        return (empty(r.p("buildingId")) || r.p("buildingId").equals(str(floor, "parentId")))
                && (empty(r.p("floorName")) || r.p("floorName").equals(str(m, "positionId")))
                && (empty(r.p("typeId")) || r.p("typeId").equals(str(m, "typeId")))
                && (empty(r.p("team")) || r.p("team").equals(str(m, "team")));
    }

    /** MeasureInspectCheckBean.ListBean of a measurement. */
    private static JsonObject item(StandInServer s, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "positionId", "componentCode", "team", "phone", "checkTime"}) {
            o.addProperty(k, str(m, k));
        }
        o.addProperty("projectName", str(s.row("projects", "id", str(m, "projectId")), "name"));
        JsonObject team = s.row("teams", "id", str(m, "team"));
        o.addProperty("teamName", str(team, "name"));
        if (str(m, "phone") == null) {
            o.addProperty("phone", str(team, "phone"));
        }
        o.addProperty("checkUserName", str(s.row("users", "id", str(m, "userId")), "name"));
        o.addProperty("checkTimes", String.valueOf(measuresOf(s, str(m, "componentCode")).size()));
        o.addProperty("resultStatus", m.get("status").getAsInt());
        return o;
    }

    /** 巡检履历: one row per measured component (its last measurement), newest first. */
    private static List<JsonObject> inspected(StandInServer s, Set<String> projects, StandInServer.Req r) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject m : s.table("measures")) {
            JsonObject seen = last.get(str(m, "componentCode"));
            if (projects.contains(str(m, "projectId")) && filtered(s, m, r)
                    && (seen == null || str(seen, "checkTime").compareTo(str(m, "checkTime")) <= 0)) {
                last.put(str(m, "componentCode"), m);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : last.values()) {
            JsonObject o = item(s, m);
            o.addProperty("resultStatus", 0);
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "checkTime")).reversed());
        return rows;
    }

    private static List<JsonObject> withStatus(StandInServer s, Set<String> projects, StandInServer.Req r, int status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.table("measures")) {
            if (projects.contains(str(m, "projectId")) && m.get("status").getAsInt() == status && filtered(s, m, r)) {
                rows.add(item(s, m));
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "checkTime")).reversed());
        return rows;
    }

    /** MeasureInspectCheckDetailBean.ListBean of a measurement. */
    private static JsonObject detail(StandInServer s, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "projectId", "positionId", "componentId", "componentCode", "checkTime", "radioPath",
                "description", "deadline"}) {
            o.addProperty(k, str(m, k));
        }
        o.addProperty("radioTime", empty(str(m, "radioTime")) ? 0 : Integer.parseInt(str(m, "radioTime")));
        o.addProperty("type", str(m, "typeId"));
        o.addProperty("typeName", str(s.row("mTypes", "id", str(m, "typeId")), "name"));
        o.addProperty("projectName", str(s.row("projects", "id", str(m, "projectId")), "name"));
        JsonObject floor = s.row("mPositions", "id", str(m, "positionId"));
        o.addProperty("positionName", str(s.row("mPositions", "id", str(floor, "parentId")), "name") + str(floor, "name"));
        o.addProperty("checkUserName", str(s.row("users", "id", str(m, "userId")), "name"));
        o.addProperty("teamName", str(s.row("teams", "id", str(m, "team")), "name"));
        JsonArray photos = new JsonArray();
        for (String p : (empty(str(m, "photos")) ? "" : str(m, "photos")).split(",")) {
            if (!p.isEmpty()) {
                photos.add(p);
            }
        }
        o.add("photoList", photos);
        JsonArray props = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("propertyList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("property", str(property(s, str(p, "id")), "property"));
            props.add(p);
        }
        o.add("propertyList", props);
        return o;
    }

    /** Why a measurement can't be stored: unknown component, a value missing, or the component awaits its team's reply. */
    private static String check(StandInServer s, JsonObject b) {
        JsonObject c = s.row("mComponents", "id", str(b, "componentId"));
        if (c == null) {
            return "构件不存在";
        }
        if (b.getAsJsonArray("propertyList") == null || b.getAsJsonArray("propertyList").size() == 0) {
            return "构件属性不能为空";
        }
        for (JsonElement e : b.getAsJsonArray("propertyList")) {
            if (empty(str(e.getAsJsonObject(), "score"))) {
                return "构件属性不能为空";
            }
        }
        return stage(s, c) == 3 ? "状态不允许新增" : null;
    }

    /**
     * Stores a measurement: each property passes when all its values lie in the allowed range; any failed one
     * puts the measurement on 已检测待推送 (2), else it passed (0). Naming a measurement awaiting review (4) marks
     * that one reviewed (5).
     */
    private static JsonObject insert(StandInServer s, JsonObject b) {
        JsonObject c = s.row("mComponents", "id", str(b, "componentId"));
        JsonObject reviewed = s.row("measures", "id", str(b, "id"));
        if (reviewed != null && reviewed.get("status").getAsInt() == 4) {
            reviewed.addProperty("status", 5);
        }
        JsonObject m = new JsonObject();
        for (String k : new String[]{"userId", "photos", "radioPath", "radioTime", "description", "modelId", "elementId"}) {
            m.addProperty(k, str(b, k));
        }
        m.addProperty("projectId", str(c, "projectId"));
        m.addProperty("positionId", str(c, "positionId"));
        m.addProperty("typeId", str(c, "typeId"));
        m.addProperty("componentId", str(c, "id"));
        m.addProperty("componentCode", str(c, "componentCode"));
        m.addProperty("team", str(c, "team"));
        m.addProperty("checkTime", now());
        boolean failed = false;
        JsonArray props = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("propertyList")) {
            JsonObject range = property(s, str(e.getAsJsonObject(), "id"));
            boolean pass = true;
            for (String v : str(e.getAsJsonObject(), "score").split(",")) {
                try {
                    double d = Double.parseDouble(v.trim());
                    pass &= d >= range.get("min").getAsDouble() && d <= range.get("max").getAsDouble();
                } catch (RuntimeException x) {
                    pass = false;
                }
            }
            failed |= !pass;
            JsonObject p = new JsonObject();
            p.addProperty("id", str(e.getAsJsonObject(), "id"));
            p.addProperty("score", str(e.getAsJsonObject(), "score"));
            p.addProperty("result", pass ? 0 : 1);
            p.addProperty("itemResult", pass ? "合格" : "不合格");
            props.add(p);
        }
        m.add("propertyList", props);
        m.addProperty("status", failed ? 2 : 0);
        return s.put("measures", m);
    }
}
