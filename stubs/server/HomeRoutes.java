// Part of the server stand-in (see StandInServer): the endpoints of log-in, company and project choice, the home screen, notices, settings and work reminders.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {

    /**
     * Reminder kinds: a row awaiting a user names its kind in "remind", or its table does (management types' issues
     * "qm1Issues".."qm6Issues", odd safety and even quality; "rfid..." device; "securityArea..."/"qualityArea...").
     */
    private static final String[] KINDS = {"security", "quality", "device", "securityArea", "qualityArea"};
    private static final String[] COUNTS = {"safeNum", "qualityNum", "rfidNum", "safeAreaNum", "qualityAreaNum"};
    private static final String[] PATHS = {"Security", "Quality", "Device", "SecurityArea", "QualityArea"};

    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        for (int k = 0; k < KINDS.length; k++) {
            String kind = KINDS[k];
            s.on("app/backlog/get" + PATHS[k] + "List", r -> StandInServer.ok(
                    StandInServer.page(reminders(s, r, kind), r.i("pageIndex", 1), r.i("pageSize", 10)), ""));
        }
        s.on("app/Plan/getAmount", r -> {
            JsonObject o = new JsonObject();
            for (int k = 0; k < KINDS.length; k++) {
                o.addProperty(COUNTS[k], reminders(s, r, KINDS[k]).size());
            }
            return StandInServer.ok(o, "");
        });
        s.on("app/announcement/updateAnnouncement", r -> {
            if (s.row("notices", "id", r.p("id")) == null) {
                return StandInServer.fail("公告不存在");
            }
            for (JsonObject x : s.table("noticeReads")) {
                if (r.p("id").equals(StandInServer.str(x, "noticeId")) && r.p("userId").equals(StandInServer.str(x, "userId"))) {
                    return StandInServer.ok(null, "");
                }
            }
            JsonObject read = new JsonObject();
            read.addProperty("noticeId", r.p("id"));
            read.addProperty("userId", r.p("userId"));
            s.put("noticeReads", read);
            return StandInServer.ok(null, "");
        });
    }

    /** The user's open items of one kind in the asked project(s), newest check first, with the people's names. */
    private static List<JsonObject> reminders(StandInServer s, StandInServer.Req r, String kind) {
        String userId = r.p("userId") != null ? r.p("userId") : StandInServer.str(r.session, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.waiting(s.scope(r, r.p("projectId")), userId)) {
            if (kind.equals(kindOf(s, o))) {
                JsonObject c = o.deepCopy();
                name(s, c, c.has("checkUserId") ? "checkUserId" : "checkUser", "checkUserName");
                name(s, c, c.has("rectifyUserId") ? "rectifyUserId" : "userRectify", "rectifyUserName");
                if (!c.has("flag")) {
                    c.addProperty("flag", StandInServer.str(c, "positionName"));
                }
                if (!c.has("rectifyStatus") && c.has("status")) {
                    c.add("rectifyStatus", c.get("status"));
                }
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(StandInServer.str(o, "checkTime"))).reversed());
        return rows;
    }

    private static String kindOf(StandInServer s, JsonObject row) {
        if (row.has("remind")) {
            return StandInServer.str(row, "remind");
        }
        String table = String.valueOf(s.tableOf(row));
        if (table.startsWith("rfid")) {
            return "device";
        }
        if (table.startsWith("securityArea") || table.startsWith("qualityArea")) {
            return table.substring(0, table.indexOf("Area") + 4);
        }
        if (table.matches("qm\\dIssues")) {
            return (table.charAt(2) - '0') % 2 == 1 ? "security" : "quality";
        }
        return null;
    }

    private static void name(StandInServer s, JsonObject row, String idField, String nameField) {
        JsonObject u = s.row("users", "id", StandInServer.str(row, idField));
        if (u != null && !row.has(nameField)) {
            row.addProperty(nameField, StandInServer.str(u, "name"));
        }
    }
}
