// Part of the server stand-in (see StandInServer): the endpoints of site monitors (cranes, lifts, dust), water, electricity, weighbridge, materials and site video.
// Also the STOMP-over-WebSocket endpoint at Const.WEB_SOCKET's host that pushes each subscribed device's readings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class DeviceRoutes {

    /** Devices take a new reading every PERIOD ms; the socket pushes each one to the device's subscribers. */
    static final long PERIOD = 500;
    static final String TOPIC = "/topic/current/monitor//";
    private static final String WS_HOST = "device-api.example";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ScheduledExecutorService PUSH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stomp-push");
        t.setDaemon(true);
        return t;
    });

    private DeviceRoutes() {
    }

    static void register(StandInServer s) {
        // seed ages become dates as of the stand-in's start
        for (JsonObject w : s.table("weighings")) {
            if (w.has("daysAgo")) {
                w.addProperty("time", LocalDate.now().minusDays(w.get("daysAgo").getAsInt()) + " " + StandInServer.str(w, "at"));
            }
        }
        for (JsonObject m : s.table("meterReadings")) {
            if (m.has("monthsAgo")) {
                m.addProperty("month", YearMonth.now().minusMonths(m.get("monthsAgo").getAsInt()).toString());
            }
        }
        s.on("app/projectEnvironmentMonitorDetail/getOfflines", r -> offlines(s, r));
        s.on("app/craneInfo/getCraneInfo", r -> list(s, r, "crane", "craneList", "maxRange", "maxMoment", "maxHeight", "maxWeight"));
        s.on("app/liftInfo/getLiftInfo", r -> list(s, r, "lift", "liftList"));
        s.on("app/environmentInfo/getEnvironmentInfo", r -> list(s, r, "environment", "environmentList", "pm25Standard",
                "pm10Standard", "tempatureMinStandard", "tempatureMaxStandard", "windSpeedStandard", "windForceStandard",
                "noiseStandard", "humidityMinStandard", "humidityMaxStandard"));
        s.on("ssdevice/project/realTimeMonitoringTower/getMonitorData", r -> snapshot(s, r, "crane"));
        s.on("ssdevice/project/projectLiftDetail/getMonitorData", r -> snapshot(s, r, "lift"));
        s.on("ssdevice/project/projectEnvironmentMonitorDetail/getMonitorData", r -> snapshot(s, r, "environment"));
        s.on("app/inspect/projectPlaceManage/getWaterInfo", r -> meter(s, r, "water", "water", "waterChangeInfo", "waterTypeList"));
        s.on("app/inspect/projectPlaceManage/getElectricInfo", r -> meter(s, r, "electric", "electricity", "electricityChangeInfo", "electricityTypeList"));
        s.on("app/inspect/projectPlaceManage/getLoadometerInfo", r -> loadometer(s, r));
        s.on("app/weighBridge/getTotal", r -> materialTotals(s, r));
        s.on("app/weighBridge/getList", r -> materialList(s, r));
        s.on("app/camera/cameraInfo/getCameraToPhone", r -> platform(s, r));
        s.on("app/getProjectView", r -> cameras(s, r));
        s.webSocket = rq -> WS_HOST.equals(rq.getHeader("Host"))
                ? new MockResponse().withWebSocketUpgrade(new Stomp(s))
                : new MockResponse().setResponseCode(404);
    }

    // ---- monitors ----

    private static List<JsonObject> devices(StandInServer s, Set<String> projects, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.table("devices")) {
            if (projects.contains(StandInServer.str(d, "projectId")) && type.equals(StandInServer.str(d, "type"))) {
                rows.add(d);
            }
        }
        return rows;
    }

    private static boolean online(JsonObject d) {
        return d.get("online").getAsInt() == 1;
    }

    /** The devices of a type (the app says "monitor" for the dust monitors) that are on or off line. */
    private static JsonElement offlines(StandInServer s, StandInServer.Req r) {
        String type = "monitor".equals(r.p("type")) ? "environment" : r.p("type");
        JsonArray list = new JsonArray();
        for (JsonObject d : devices(s, s.scope(r, r.p("projectId")), type == null ? "" : type)) {
            if (online(d) == (r.i("online", 1) == 1)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"deviceNo", "projectId", "lastOnlineTime"}) {
                    o.add(f, d.get(f));
                }
                list.add(o);
            }
        }
        return StandInServer.ok(list, "");
    }

    private static JsonElement list(StandInServer s, StandInServer.Req r, String type, String key, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonObject d : devices(s, s.scope(r, r.p("projectId")), type)) {
            JsonObject o = new JsonObject();
            o.add("deviceNo", d.get("deviceNo"));
            o.addProperty("status", status(d));
            for (String f : fields) {
                o.add(f, d.get(f));
            }
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return StandInServer.ok(data, "");
    }

    private static String status(JsonObject d) {
        return online(d) ? "在线" : "离线";
    }

    private static JsonElement snapshot(StandInServer s, StandInServer.Req r, String type) {
        JsonObject d = s.row("devices", "deviceNo", r.p("deviceNo"));
        if (d == null || !type.equals(StandInServer.str(d, "type")) || !s.scope(r, null).contains(StandInServer.str(d, "projectId"))) {
            return StandInServer.fail("设备不存在");
        }
        return StandInServer.ok(reading(d, System.currentTimeMillis() / PERIOD), "");
    }

    /** A step between 0 and 1 that changes with every tick, different per device and per measure. */
    private static double wave(JsonObject d, long tick, int measure) {
        long seed = Math.abs((long) StandInServer.str(d, "deviceNo").hashCode());
        return ((tick * (1 + measure) + seed + 3 * measure) % 11) / 10.0;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double num(JsonObject d, String field) {
        return d.get(field).getAsDouble();
    }

    /** The device's reading at a tick: computed from its limits; an offline device reads 0. */
    static JsonObject reading(JsonObject d, long tick) {
        boolean on = online(d);
        JsonObject o = new JsonObject();
        o.addProperty("deviceNo", StandInServer.str(d, "deviceNo"));
        o.addProperty("deviceTime", on ? LocalDateTime.now().format(TIME) : StandInServer.str(d, "lastOnlineTime"));
        o.addProperty("status", status(d));
        double k = on ? 1 : 0;
        switch (StandInServer.str(d, "type")) {
            case "crane":
                double rang = round1(k * num(d, "maxRange") * (0.2 + 0.6 * wave(d, tick, 0)));
                double weight = round1(k * num(d, "maxWeight") * (0.1 + 0.7 * wave(d, tick, 1)));
                o.addProperty("rang", rang);
                o.addProperty("weight", weight);
                o.addProperty("height", round1(k * num(d, "maxHeight") * (0.3 + 0.5 * wave(d, tick, 2))));
                o.addProperty("moment", round1(rang * weight * 9.8));
                o.addProperty("rotaryAngle", round1(k * 360 * wave(d, tick, 3)));
                break;
            case "lift":
                o.addProperty("weight", round1(k * num(d, "maxWeight") * wave(d, tick, 0)));
                o.addProperty("height", round1(k * num(d, "maxHeight") * wave(d, tick, 1)));
                o.addProperty("speed", round1(k * num(d, "maxSpeed") * wave(d, tick, 2)));
                break;
            default:
                if (!on) {
                    for (String f : new String[]{"pm25", "pm10", "temperature", "windSpeed", "noise", "humidity"}) {
                        o.addProperty(f, -1);
                    }
                    break;
                }
                String[] winds = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
                o.addProperty("pm25", Math.round(20 + 60 * wave(d, tick, 0)));
                o.addProperty("pm10", Math.round(50 + 100 * wave(d, tick, 1)));
                o.addProperty("temperature", Math.round(15 + 10 * wave(d, tick, 2)));
                o.addProperty("windDirection", winds[(int) (tick % winds.length)]);
                long speed = Math.round(8 * wave(d, tick, 3));
                o.addProperty("windSpeed", speed);
                o.addProperty("windForce", String.valueOf(Math.min(12, (speed + 1) / 2 + 1)));
                o.addProperty("noise", Math.round(50 + 30 * wave(d, tick, 4)));
                o.addProperty("humidity", Math.round(40 + 40 * wave(d, tick, 5)));
        }
        return o;
    }

    /** One STOMP connection: CONNECT, SUBSCRIBE/UNSUBSCRIBE to device topics, DISCONNECT; readings pushed each tick. */
    private static final class Stomp extends WebSocketListener {
        private final StandInServer s;
        private final Map<String, String> subscriptions = new LinkedHashMap<>();
        private ScheduledFuture<?> pusher;
        private int messageId;

        Stomp(StandInServer s) {
            this.s = s;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            pusher = PUSH.scheduleAtFixedRate(() -> push(ws), PERIOD, PERIOD, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            String[] lines = text.replace("\r\n", "\n").split("\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length && !lines[i].isEmpty(); i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
                }
            }
            switch (lines[0]) {
                case "CONNECT":
                case "STOMP":
                    ws.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000");
                    break;
                case "SUBSCRIBE":
                    subscribe(headers.get("id"), headers.get("destination"));
                    break;
                case "UNSUBSCRIBE":
                    subscribe(headers.get("id"), null);
                    break;
                case "DISCONNECT":
                    end();
                    if (headers.containsKey("receipt")) {
                        ws.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\u0000");
                    }
                    break;
                default:
                    ws.send("ERROR\nmessage:unknown command " + lines[0] + "\n\n\u0000");
            }
        }

        /** Open subscriptions are kept in the table "stompSubscriptions" (id, destination). */
        private void subscribe(String id, String destination) {
            synchronized (s) {
                s.table("stompSubscriptions").removeIf(o -> o.get("connection").getAsInt() == hashCode()
                        && StandInServer.str(o, "subscription").equals(id));
                if (destination != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("connection", hashCode());
                    o.addProperty("subscription", id);
                    o.addProperty("destination", destination);
                    s.table("stompSubscriptions").add(o);
                }
            }
            synchronized (this) {
                if (destination == null) {
                    subscriptions.remove(id);
                } else {
                    subscriptions.put(id, destination);
                }
            }
        }

        private void push(WebSocket ws) {
            Map<String, String> now;
            synchronized (this) {
                now = new LinkedHashMap<>(subscriptions);
            }
            long tick = System.currentTimeMillis() / PERIOD;
            for (Map.Entry<String, String> e : now.entrySet()) {
                String dest = e.getValue();
                if (!dest.startsWith(TOPIC) || dest.indexOf('/', TOPIC.length()) < 0) {
                    continue;
                }
                JsonObject d;
                synchronized (s) {
                    d = s.row("devices", "deviceNo", dest.substring(dest.indexOf('/', TOPIC.length()) + 1));
                }
                // an offline device sends nothing
                if (d != null && online(d)) {
                    ws.send("MESSAGE\nsubscription:" + e.getKey() + "\nmessage-id:" + (++messageId) + "\ndestination:" + dest
                            + "\ncontent-type:application/json;charset=UTF-8\n\n" + reading(d, tick) + "\u0000");
                }
            }
        }

        private void end() {
            for (String id : new ArrayList<>(subscriptions.keySet())) {
                subscribe(id, null);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            stop();
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            stop();
        }

        private void stop() {
            if (pusher != null) {
                pusher.cancel(false);
            }
            end();
        }
    }

    // ---- water and electricity ----

    /**
     * Use by type this month as shares of the month's total; month-on-month ("sequential") and year-on-year
     * changes of the total; the totals of the last six months, overall and per type (生活/生产/消防).
     */
    private static JsonElement meter(StandInServer s, StandInServer.Req r, String meter, String value, String changeKey, String typeKey) {
        Set<String> projects = s.scope(r, r.p("projectId"));
        Map<String, Map<String, Double>> byMonth = new LinkedHashMap<>();
        for (JsonObject m : s.table("meterReadings")) {
            if (meter.equals(StandInServer.str(m, "meter")) && projects.contains(StandInServer.str(m, "projectId"))) {
                byMonth.computeIfAbsent(StandInServer.str(m, "month"), k -> new LinkedHashMap<>())
                        .merge(StandInServer.str(m, "typeName"), m.get("amount").getAsDouble(), Double::sum);
            }
        }
        YearMonth now = YearMonth.now();
        double current = total(byMonth, now);
        JsonObject change = new JsonObject();
        change.addProperty("sequential", change(current, total(byMonth, now.minusMonths(1))));
        change.addProperty("yoy", change(current, total(byMonth, now.minusYears(1))));
        JsonArray types = new JsonArray();
        for (Map.Entry<String, Double> t : byMonth.getOrDefault(now.toString(), new LinkedHashMap<>()).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("typeName", t.getKey());
            o.addProperty(value, t.getValue() / current);
            types.add(o);
        }
        JsonObject data = new JsonObject();
        data.add(changeKey, change);
        data.add(typeKey, types);
        data.add("trendList", trend(byMonth, now, value, null));
        data.add("lifeTrendList", trend(byMonth, now, value, "生活"));
        data.add("proTrendList", trend(byMonth, now, value, "生产"));
        if ("water".equals(meter)) {
            data.add("fireTrendList", trend(byMonth, now, value, "消防"));
        }
        return StandInServer.ok(data, "");
    }

    private static double total(Map<String, Map<String, Double>> byMonth, YearMonth month) {
        double sum = 0;
        for (double v : byMonth.getOrDefault(month.toString(), new LinkedHashMap<>()).values()) {
            sum += v;
        }
        return sum;
    }

    private static double change(double current, double before) {
        return before == 0 ? 0 : (current - before) / before;
    }

    private static JsonArray trend(Map<String, Map<String, Double>> byMonth, YearMonth now, String value, String kind) {
        JsonArray list = new JsonArray();
        for (int i = 5; i >= 0; i--) {
            YearMonth month = now.minusMonths(i);
            Map<String, Double> types = byMonth.get(month.toString());
            if (types == null) {
                continue;
            }
            double sum = 0;
            for (Map.Entry<String, Double> t : types.entrySet()) {
                sum += kind == null || t.getKey().contains(kind) ? t.getValue() : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("trendDate", month.toString());
            o.addProperty(value, sum);
            list.add(o);
        }
        return list;
    }

    // ---- weighbridge and materials ----

    /** The scope's weighings, newest first. */
    private static List<JsonObject> weighings(StandInServer s, Set<String> projects) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.table("weighings")) {
            if (projects.contains(StandInServer.str(w, "projectId"))) {
                rows.add(w);
            }
        }
        rows.sort(Comparator.comparing((JsonObject w) -> StandInServer.str(w, "time")).reversed());
        return rows;
    }

    private static String weight(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    /** All weighings, today's and this month's, with their counts. */
    private static JsonElement loadometer(StandInServer s, StandInServer.Req r) {
        String today = LocalDate.now().toString();
        String month = YearMonth.now().toString();
        JsonArray all = new JsonArray();
        JsonArray todays = new JsonArray();
        JsonArray months = new JsonArray();
        for (JsonObject w : weighings(s, s.scope(r, r.p("projectId")))) {
            JsonObject o = new JsonObject();
            o.add("materialName", w.get("material"));
            o.addProperty("waybillWeight", weight(w.get("waybill").getAsDouble()));
            o.addProperty("grossWeight", weight(w.get("gross").getAsDouble()));
            all.add(o);
            if (StandInServer.str(w, "time").startsWith(today)) {
                todays.add(o);
            }
            if (StandInServer.str(w, "time").startsWith(month)) {
                months.add(o);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("currentCount", all.size());
        info.addProperty("todayCount", todays.size());
        info.addProperty("monthCount", months.size());
        JsonObject data = new JsonObject();
        data.add("loadometerInfo", info);
        data.add("currentList", all);
        data.add("todayList", todays);
        data.add("monthList", months);
        return StandInServer.ok(data, "");
    }

    /** Weighings of the scope whose day lies in [beginTime, endTime] (and of the material, when given). */
    private static List<JsonObject> delivered(StandInServer s, StandInServer.Req r) {
        String begin = r.p("beginTime") == null ? "" : r.p("beginTime");
        String end = r.p("endTime") == null ? "9999" : r.p("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : weighings(s, s.scope(r, r.p("projectId")))) {
            String day = StandInServer.str(w, "time").substring(0, 10);
            String type = r.p("type");
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0 && (type == null || type.equals(StandInServer.str(w, "material")))) {
                rows.add(w);
            }
        }
        return rows;
    }

    /** Weighed totals per material over the range. */
    private static JsonElement materialTotals(StandInServer s, StandInServer.Req r) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject w : delivered(s, r)) {
            totals.merge(StandInServer.str(w, "material"), w.get("gross").getAsDouble(), Double::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> t : totals.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("type", t.getKey());
            o.addProperty("weight", weight(Math.round(t.getValue() * 100) / 100.0));
            list.add(o);
        }
        return StandInServer.ok(list, "");
    }

    /** A page of one material's deliveries: delivered and weighed amounts, their deviation (‰ for 钢材, else %), photos. */
    private static JsonElement materialList(StandInServer s, StandInServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : delivered(s, r)) {
            double waybill = w.get("waybill").getAsDouble();
            double gross = w.get("gross").getAsDouble();
            double scale = "钢材".equals(StandInServer.str(w, "material")) ? 1000 : 100;
            JsonObject o = new JsonObject();
            o.addProperty("arrivedTime", StandInServer.str(w, "time").substring(0, 10));
            o.addProperty("arrivedNum", weight(waybill));
            o.addProperty("weighingNum", weight(gross));
            o.addProperty("deviation", String.format("%.2f", (gross - waybill) / waybill * scale));
            o.add("photo", w.has("photo") ? w.get("photo") : new JsonArray());
            rows.add(o);
        }
        return StandInServer.ok(StandInServer.page(rows, r.i("pageIndex", 1), r.i("pageSize", 15)), "");
    }

    // ---- site video ----

    /** The project's video platform address and account (the app asks with platformType). */
    private static JsonElement platform(StandInServer s, StandInServer.Req r) {
        JsonArray list = new JsonArray();
        Set<String> projects = s.scope(r, r.p("projectId"));
        for (JsonObject p : s.table("videoPlatforms")) {
            if (projects.contains(StandInServer.str(p, "projectId")) && StandInServer.str(p, "platformType").equals(r.p("platformType"))) {
                JsonObject o = p.deepCopy();
                o.remove("id");
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cameraList", list);
        return StandInServer.ok(data, "");
    }

    /** The project's cameras, as a bare list. */
    private static JsonElement cameras(StandInServer s, StandInServer.Req r) {
        JsonArray list = new JsonArray();
        Set<String> projects = s.scope(r, r.p("projectId"));
        for (JsonObject c : s.table("cameras")) {
            if (projects.contains(StandInServer.str(c, "projectId"))) {
                JsonObject o = new JsonObject();
                o.add("name", c.get("name"));
                o.add("sysCode", c.get("sysCode"));
                list.add(o);
            }
        }
        return list;
    }
}
