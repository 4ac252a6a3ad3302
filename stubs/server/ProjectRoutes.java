// Part of the server stand-in (see StandInServer): the endpoints of project overview, progress entries and risk warnings.
// Uploads (uploadOneImage, uploadRadio: app/project/fileuploadFtp) and the alarm list are the engine's.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProjectRoutes {

    private ProjectRoutes() {
    }

    static void register(StandInServer s) {
        s.on("app/project/projectInfo", r -> {
            JsonObject p = s.row("projects", "id", r.p("projectId"));
            if (p == null || !s.scope(r, null).contains(str(p, "id"))) {
                return fail("项目不存在");
            }
            JsonObject o = p.deepCopy();
            JsonObject info = s.row("projectInfos", "projectId", str(p, "id"));
            if (info != null) {
                for (String k : info.keySet()) {
                    o.add(k, info.get(k));
                }
            }
            return ok(o, "");
        });
        s.on("app/constructProgressPhoto/insert", r -> insert(s, r));
        s.on("app/constructProgressPhoto/getConstructProgressList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : s.table("progress")) {
                if (s.scope(r, r.p("projectId")).contains(str(e, "projectId")) && under(s, str(e, "position"), r.p("positionId"))
                        && (empty(r.p("yearMonth")) || str(e, "photoTime").startsWith(r.p("yearMonth")))) {
                    JsonObject o = new JsonObject();
                    o.add("id", e.get("id"));
                    o.addProperty("photoDescribe", str(e, "photoDescribe"));
                    o.addProperty("photoTime", str(e, "photoTime"));
                    o.addProperty("positionName", str(e, "positionName"));
                    o.add("photoList", photos(e));
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "photoTime")).thenComparing(o -> o.get("id").getAsInt()).reversed());
            return ok(StandInServer.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10)), "");
        });
        s.on("app/constructProgressPhoto/getConstructProgressById", r -> {
            JsonObject e = s.row("progress", "id", r.p("id"));
            if (e == null || !s.scope(r, null).contains(str(e, "projectId"))) {
                return fail("记录不存在");
            }
            JsonObject base = e.deepCopy();
            base.addProperty("photoUserName", str(s.row("users", "id", str(e, "photoUser")), "name"));
            JsonObject o = new JsonObject();
            o.add("baseDetails", base);
            o.add("photoDetails", photos(e));
            return ok(o, "");
        });
        s.on("app/alarmInfo/update", r -> {
            JsonObject a = s.row("alarms", "id", r.p("ids"));
            JsonObject d = a == null ? null : s.row("devices", "deviceNo", str(a, "deviceNo"));
            if (d == null || !s.scope(r, null).contains(str(d, "projectId"))) {
                return fail("预警不存在");
            }
            a.addProperty("status", 1);
            a.addProperty("handleUserId", r.p("userId"));
            a.addProperty("handleUserName", r.p("userName"));
            return ok(null, "处理成功");
        });
    }

    /** A progress entry (AddProgressBean): project, position, text and photos are required. */
    private static JsonObject insert(StandInServer s, StandInServer.Req r) {
        for (String k : new String[]{"projectId", "position", "photoDescribe", "photos"}) {
            if (empty(r.p(k))) {
                return fail("参数不完整：" + k);
            }
        }
        if (!s.scope(r, null).contains(r.p("projectId"))) {
            return fail("暂无该项目");
        }
        JsonObject e = new JsonObject();
        for (String k : new String[]{"projectId", "position", "positionName", "weather", "temperature", "wind",
                "photoDescribe", "photos", "radioPath", "radioTime", "photoUser", "photoTime"}) {
            e.addProperty(k, r.p(k));
        }
        s.put("progress", e);
        return ok(null, "提交成功");
    }

    /** The entry's comma-joined photo paths as [{photo}]. */
    private static JsonArray photos(JsonObject e) {
        JsonArray list = new JsonArray();
        for (String path : (str(e, "photos") == null ? "" : str(e, "photos")).split(",")) {
            if (!path.isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("photo", path);
                list.add(p);
            }
        }
        return list;
    }

    /** Whether the position is the asked one or lies under it in the buildings and floors (no asked position: any). */
    private static boolean under(StandInServer s, String position, String asked) {
        if (empty(asked)) {
            return true;
        }
        for (int depth = 0; position != null && depth < 10; depth++) {
            if (position.equals(asked)) {
                return true;
            }
            position = str(s.row("mPositions", "id", position), "parentId");
        }
        return false;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
