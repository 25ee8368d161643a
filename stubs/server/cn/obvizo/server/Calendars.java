// The app server's replacement (written for this project): schedules, their labels and label sharing (v3/calendar/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Events belong to a user and carry one of his labels. A label shared with people shows them the
 * events under it. Times are seconds; a repeating event (1 daily, 2 weekly, 3 monthly, 4 yearly)
 * is answered once per occurrence in the asked range.
 */
class Calendars extends Area {
    static class Label {
        String labelid;
        String uid;
        String name = "";
        int colour;
        int issystem;
        long createtime;
        long updatetime;
        Set<String> sharedWith = new LinkedHashSet<>();
    }

    static class Event {
        String calendarid;
        String uid;
        String content = "";
        String labelid = "";
        String remark = "";
        int remindtype;
        int repeattype;
        int isallday;
        long begintime;
        long endtime;
        long createtime;
        long updatetime;
    }

    /** The server's holiday table: day -> 2 a day off, 0 a working weekend day. */
    private static final String[][] HOLIDAYS = {
            {"20240101", "20240101", "2"}, {"20240210", "20240217", "2"}, {"20240204", "20240204", "0"},
            {"20240218", "20240218", "0"}, {"20240404", "20240406", "2"}, {"20240407", "20240407", "0"},
            {"20240501", "20240505", "2"}, {"20240428", "20240428", "0"}, {"20240511", "20240511", "0"},
            {"20240610", "20240610", "2"}, {"20240915", "20240917", "2"}, {"20240914", "20240914", "0"},
            {"20241001", "20241007", "2"}, {"20240929", "20240929", "0"}, {"20241012", "20241012", "0"},
            {"20250101", "20250101", "2"}, {"20250128", "20250204", "2"}, {"20250126", "20250126", "0"},
            {"20250208", "20250208", "0"}, {"20250404", "20250406", "2"}, {"20250501", "20250505", "2"},
            {"20250427", "20250427", "0"}, {"20250531", "20250602", "2"}, {"20251001", "20251008", "2"},
            {"20250928", "20250928", "0"}, {"20251011", "20251011", "0"},
            {"20260101", "20260103", "2"}, {"20260104", "20260104", "0"}, {"20260215", "20260223", "2"},
            {"20260214", "20260214", "0"}, {"20260228", "20260228", "0"}, {"20260404", "20260406", "2"},
            {"20260501", "20260505", "2"}, {"20260509", "20260509", "0"}, {"20260619", "20260621", "2"},
            {"20260925", "20260927", "2"}, {"20261001", "20261007", "2"}, {"20260920", "20260920", "0"},
            {"20261010", "20261010", "0"},
    };

    final Map<String, Label> labels = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();

    Calendars(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/calendar/getlist", this::getList);
        route("v3/calendar/create", r -> save(r, null));
        route("v3/calendar/update", r -> save(r, event(r, r.need("calendarid"))));
        route("v3/calendar/delete", this::delete);
        route("v3/calendar/getholiday", this::holiday);
        route("v3/calendar/labellist", this::labelList);
        route("v3/calendar/labelcreate", this::labelCreate);
        route("v3/calendar/labelview", r -> labelJson(label(r, r.need("labelid"), false)));
        route("v3/calendar/labelupdate", this::labelUpdate);
        route("v3/calendar/labelcolourupdate", this::labelColour);
        route("v3/calendar/labeldelete", this::labelDelete);
        route("v3/calendar/labelsetshare", this::labelSetShare);
        route("v3/calendar/memberlist", this::memberList);
    }

    /** A user's labels; the first time, his default label. */
    private List<Label> labelsOf(String uid) {
        List<Label> out = new ArrayList<>();
        for (Label l : labels.values()) {
            if (l.uid.equals(uid)) {
                out.add(l);
            }
        }
        if (out.isEmpty()) {
            Label l = new Label();
            l.labelid = store.nextId();
            l.uid = uid;
            l.name = "我的日程";
            l.issystem = 1;
            l.createtime = Store.now();
            l.updatetime = l.createtime;
            labels.put(l.labelid, l);
            out.add(l);
        }
        return out;
    }

    private Label label(Req r, String labelid, boolean mustOwn) {
        Store.User u = me(r);
        Label l = labels.get(labelid);
        if (l == null || (!l.uid.equals(u.uid) && (mustOwn || !l.sharedWith.contains(u.uid)))) {
            throw new ApiError(Codes.NOT_FOUND, "标签不存在");
        }
        return l;
    }

    JsonObject labelJson(Label l) {
        JsonArray range = new JsonArray();
        for (String uid : l.sharedWith) {
            Store.User u = user(uid);
            if (u != null) {
                range.add(J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar, "mobile", u.mobile));
            }
        }
        return J.obj("labelid", l.labelid, "name", l.name, "uid", l.uid, "colour", l.colour, "issystem", l.issystem,
                "type", 0, "createtime", l.createtime, "updatetime", l.updatetime, "range_uid", range,
                "range_corp", new JsonArray(), "range_department", new JsonArray(), "range_phonebook", new JsonArray());
    }

    private Object labelList(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (Label l : labelsOf(u.uid)) {
            out.add(labelJson(l));
        }
        return out;
    }

    private Object labelCreate(Req r) {
        Store.User u = me(r);
        Label l = new Label();
        l.labelid = store.nextId();
        l.uid = u.uid;
        l.name = r.need("name");
        l.colour = r.integer("colour", 0);
        l.createtime = Store.now();
        l.updatetime = l.createtime;
        labelsOf(u.uid);
        for (String uid : r.list("range_uid")) {
            if (user(uid) != null && !uid.equals(u.uid)) {
                l.sharedWith.add(uid);
            }
        }
        labels.put(l.labelid, l);
        return labelJson(l);
    }

    private Object labelUpdate(Req r) {
        Label l = label(r, r.need("labelid"), true);
        if (r.has("name")) {
            l.name = r.str("name");
        }
        l.updatetime = Store.now();
        return labelJson(l);
    }

    private Object labelColour(Req r) {
        Label l = label(r, r.need("labelid"), true);
        l.colour = r.integer("colour", l.colour);
        l.updatetime = Store.now();
        return labelJson(l);
    }

    private Object labelDelete(Req r) {
        Label l = label(r, r.need("labelid"), true);
        if (l.issystem == 1) {
            throw new ApiError(Codes.DENIED, "系统标签不能删除");
        }
        labels.remove(l.labelid);
        events.values().removeIf(e -> e.labelid.equals(l.labelid));
        return J.obj();
    }

    private Object labelSetShare(Req r) {
        Label l = label(r, r.need("labelid"), true);
        int type = r.integer("type", 1);
        for (String uid : r.list("range_uid")) {
            if (user(uid) == null || uid.equals(l.uid)) {
                continue;
            }
            if (type == 1) {
                l.sharedWith.add(uid);
            } else {
                l.sharedWith.remove(uid);
            }
        }
        l.updatetime = Store.now();
        return labelJson(l);
    }

    private Object memberList(Req r) {
        Store.User u = me(r);
        Map<String, JsonArray> byOwner = new LinkedHashMap<>();
        for (Label l : labels.values()) {
            if (l.sharedWith.contains(u.uid)) {
                byOwner.computeIfAbsent(l.uid, k -> new JsonArray()).add(labelJson(l));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byOwner.entrySet()) {
            Store.User o = user(e.getKey());
            if (o != null) {
                out.add(J.obj("uid", o.uid, "realname", o.realname, "avatar", o.avatar, "labellist", e.getValue()));
            }
        }
        return out;
    }

    // ---- events ----

    private Event event(Req r, String id) {
        Store.User u = me(r);
        Event e = events.get(id);
        if (e == null || !e.uid.equals(u.uid)) {
            throw new ApiError(Codes.NOT_FOUND, "日程不存在");
        }
        return e;
    }

    JsonObject eventJson(Event e, long showBegin) {
        Label l = labels.get(e.labelid);
        Store.User u = user(e.uid);
        return J.obj("calendarid", e.calendarid, "content", e.content, "uid", e.uid, "realname", u == null ? "" : u.realname,
                "createtime", e.createtime, "updatetime", e.updatetime, "labelid", e.labelid,
                "labelname", l == null ? "" : l.name, "labelcolour", l == null ? 0 : l.colour,
                "remindtype", e.remindtype, "repeattype", e.repeattype, "remark", e.remark, "isallday", e.isallday,
                "showisallday", e.isallday, "begintime", e.begintime, "endtime", e.endtime,
                "showbegintime", showBegin, "showendtime", showBegin + (e.endtime - e.begintime));
    }

    private Object save(Req r, Event e) {
        Store.User u = me(r);
        boolean created = e == null;
        if (created) {
            e = new Event();
            e.calendarid = store.nextId();
            e.uid = u.uid;
            e.createtime = Store.now();
        }
        String content = r.has("content") ? r.str("content") : e.content;
        if (content.isEmpty()) {
            throw new ApiError(Codes.PARAM, "事件名字不能为空");
        }
        String labelid = r.has("labelid") ? r.str("labelid") : e.labelid;
        Label l = labels.get(labelid);
        if (l == null || !l.uid.equals(u.uid)) {
            labelid = labelsOf(u.uid).get(0).labelid;
        }
        e.content = content;
        e.labelid = labelid;
        e.remark = r.params.containsKey("remark") ? r.str("remark") : e.remark;
        e.remindtype = r.integer("remindtype", e.remindtype);
        e.repeattype = r.integer("repeattype", e.repeattype);
        e.isallday = r.integer("isallday", e.isallday);
        e.begintime = r.longValue("begintime", e.begintime);
        e.endtime = r.longValue("endtime", e.endtime);
        if (e.endtime < e.begintime) {
            e.endtime = e.begintime;
        }
        e.updatetime = Store.now();
        events.put(e.calendarid, e);
        List<JsonObject> out = new ArrayList<>();
        out.add(eventJson(e, e.begintime));
        return out;
    }

    private Object delete(Req r) {
        Event e = event(r, r.need("calendarid"));
        events.remove(e.calendarid);
        return J.obj();
    }

    private static long next(long t, int repeat) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000L);
        switch (repeat) {
            case 1:
                c.add(Calendar.DATE, 1);
                break;
            case 2:
                c.add(Calendar.DATE, 7);
                break;
            case 3:
                c.add(Calendar.MONTH, 1);
                break;
            case 4:
                c.add(Calendar.YEAR, 1);
                break;
            default:
                return Long.MAX_VALUE;
        }
        return c.getTimeInMillis() / 1000L;
    }

    private Object getList(Req r) {
        Store.User u = me(r);
        String uid = r.str("uid").isEmpty() ? u.uid : r.str("uid");
        String labelid = r.str("labelid");
        long start = r.longValue("starttime", 0);
        long end = r.longValue("endtime", Long.MAX_VALUE / 2);
        List<JsonObject> out = new ArrayList<>();
        for (Event e : events.values()) {
            if (!e.uid.equals(uid) || (!labelid.isEmpty() && !"0".equals(labelid) && !labelid.equals(e.labelid))) {
                continue;
            }
            Label l = labels.get(e.labelid);
            if (!uid.equals(u.uid) && (l == null || !l.sharedWith.contains(u.uid))) {
                continue;
            }
            long t = e.begintime;
            int n = 0;
            while (t <= end && n < 1000) {
                long span = e.endtime - e.begintime;
                if (t + span >= start) {
                    out.add(eventJson(e, t));
                }
                t = next(t, e.repeattype);
                n++;
            }
        }
        return out;
    }

    private Object holiday(Req r) {
        long start = r.longValue("starttime", 0);
        long end = r.longValue("endtime", Long.MAX_VALUE / 2000);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String from = f.format(new java.util.Date(start * 1000L));
        String to = f.format(new java.util.Date(Math.min(end, 32503680000L) * 1000L));
        JsonObject out = new JsonObject();
        List<String[]> rows = new ArrayList<>(java.util.Arrays.asList(HOLIDAYS));
        for (int y = Integer.parseInt(from.substring(0, 4)); y <= Integer.parseInt(to.substring(0, 4)); y++) {
            if (y > 2026) {
                // past the table: the fixed-date days off only
                rows.add(new String[]{y + "0101", y + "0101", "2"});
                rows.add(new String[]{y + "0501", y + "0505", "2"});
                rows.add(new String[]{y + "1001", y + "1007", "2"});
            }
        }
        for (String[] h : rows) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(h[0]));
                String day = h[0];
                while (day.compareTo(h[1]) <= 0) {
                    if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        out.addProperty(day, Integer.parseInt(h[2]));
                    }
                    c.add(Calendar.DATE, 1);
                    day = f.format(c.getTime());
                }
            } catch (java.text.ParseException ignored) {
                // a bad row of the table
            }
        }
        return out;
    }
}
