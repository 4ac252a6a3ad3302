// Part of the server stand-in (see StandInServer): the endpoints of quality and safety statistics and rectification-rate rankings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class StatisticsRoutes {

    static final int QUALITY = 1;
    static final int SECURITY = 2;
    static final int RFID = 3;

    private StatisticsRoutes() {
    }

    static void register(StandInServer s) {
        on(s, "app/analysis/qualityCount/getQualityCount", QUALITY);
        on(s, "app/analysis/securityCount/getSecurityCount", SECURITY);
        on(s, "app/analysis/deviceCount/getDeviceCount", RFID);
        s.on("app/analysis/compare/getCompanyBalance", r -> ranking(s, r, true));
        s.on("app/analysis/compare/getProjectBalance", r -> ranking(s, r, false));
    }

    /** One issue as the figures see it, whatever table it comes from. */
    private static final class Issue {
        String projectId;
        String place;
        String time;
        boolean closed;
    }

    /**
     * The issues of a kind as the other areas hold them (closed: status 3, 复查通过): quality from the issues of
     * management types 2, 4, 6 (QualityRoutes) and the quality area items (AreaRoutes), safety likewise from types 1, 3,
     * 5 and the security area items, RFID from rfidIssues with the name of their device (RfidRoutes).
     */
    private static List<Issue> issues(StandInServer s, int kind) {
        List<String> tables = new ArrayList<>();
        if (kind == RFID) {
            tables.add("rfidIssues");
        } else {
            for (int t = kind == QUALITY ? 2 : 1; t <= 6; t += 2) {
                tables.add("qm" + t + "Issues");
            }
            tables.add(kind == QUALITY ? "qualityAreaChecks" : "securityAreaChecks");
        }
        List<Issue> list = new ArrayList<>();
        for (String table : tables) {
            for (JsonObject o : s.table(table)) {
                Issue i = new Issue();
                i.projectId = StandInServer.str(o, "projectId");
                i.place = kind == RFID ? StandInServer.str(s.row("rfidDevices", "id", StandInServer.str(o, "useId")), "name")
                        : StandInServer.str(o, "positionName");
                i.time = StandInServer.str(o, "checkTime");
                i.closed = o.has("status") && o.get("status").getAsInt() == 3;
                list.add(i);
            }
        }
        return list;
    }

    /**
     * DataAnalysisBean: counts, closed over all as completeRate, issues per week (by Monday) and per position, or
     * for RFID per device of the projects (those without issues at 0).
     */
    private static void on(StandInServer s, String path, int kind) {
        s.on(path, r -> {
            Set<String> projects = s.scope(r, r.p("projectId"));
            int all = 0;
            int closed = 0;
            Map<String, Integer> places = new TreeMap<>();
            Map<String, Integer> weeks = new TreeMap<>();
            for (JsonObject d : kind == RFID ? s.table("rfidDevices") : new ArrayList<JsonObject>()) {
                if (projects.contains(StandInServer.str(d, "projectId"))) {
                    places.put(StandInServer.str(d, "name"), 0);
                }
            }
            for (Issue i : issues(s, kind)) {
                if (projects.contains(i.projectId)) {
                    all++;
                    closed += i.closed ? 1 : 0;
                    places.merge(i.place == null ? "其他" : i.place, 1, Integer::sum);
                    LocalDate day = day(i.time);
                    if (day != null) {
                        weeks.merge(day.minusDays(day.getDayOfWeek().getValue() - 1).toString(), 1, Integer::sum);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("problemAmount", all);
            o.addProperty("complete", closed);
            o.addProperty("uncomplete", all - closed);
            o.addProperty("completeRate", all == 0 ? null : String.format(Locale.ROOT, "%.4f", (double) closed / all));
            o.add(kind == RFID ? "deviceList" : "positionList", amounts(places, kind == RFID ? "device" : "position"));
            o.add("weekList", amounts(weeks, "weekTime"));
            return StandInServer.ok(o, "");
        });
    }

    private static JsonArray amounts(Map<String, Integer> counts, String label) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(label, e.getKey());
            o.addProperty("amount", e.getValue());
            a.add(o);
        }
        return a;
    }

    /**
     * StatisicsRankBean list of the session's companies (the orgs that hold its projects) or projects whose name
     * holds the keyword, best rectifyRate (closed over all issues of the kind in flag) first, those without issues
     * last; compareRate is this month's rate less last month's (by check time), when both months have issues.
     */
    private static JsonElement ranking(StandInServer s, StandInServer.Req r, boolean companies) {
        int kind = r.i("flag", QUALITY);
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
        Map<String, String> owner = new TreeMap<>();
        for (String p : s.scope(r, null)) {
            JsonObject project = s.row("projects", "id", p);
            owner.put(p, companies ? StandInServer.str(project, "orgId") : p);
        }
        YearMonth now = YearMonth.now();
        Map<String, int[]> counts = new TreeMap<>();
        for (String unit : owner.values()) {
            counts.put(unit, new int[6]);
        }
        for (Issue i : issues(s, kind)) {
            String unit = owner.get(i.projectId);
            if (unit != null) {
                int[] c = counts.get(unit);
                LocalDate day = day(i.time);
                int at = day == null ? -1 : YearMonth.from(day).equals(now) ? 2 : YearMonth.from(day).equals(now.minusMonths(1)) ? 4 : -1;
                c[0]++;
                c[1] += i.closed ? 1 : 0;
                if (at > 0) {
                    c[at]++;
                    c[at + 1] += i.closed ? 1 : 0;
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            String name = StandInServer.str(s.row(companies ? "orgs" : "projects", "id", e.getKey()), "name");
            if (name != null && name.contains(keyword)) {
                int[] c = e.getValue();
                JsonObject o = new JsonObject();
                o.addProperty("rankName", name);
                o.addProperty("rectifyRate", c[0] == 0 ? null : (double) c[1] / c[0]);
                o.addProperty("compareRate", c[2] == 0 || c[4] == 0 ? null
                        : String.format(Locale.ROOT, "%.4f", (double) c[3] / c[2] - (double) c[5] / c[4]));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingDouble(o -> o.get("rectifyRate").isJsonNull() ? 2 : -o.get("rectifyRate").getAsDouble()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return StandInServer.ok(list, "");
    }

    private static LocalDate day(String time) {
        try {
            return time == null || time.length() < 10 ? null : LocalDate.parse(time.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
