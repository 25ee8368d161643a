// The app server's replacement (written for this project): picture annotations and their sync (v3/remark/*, v3/sync/remark).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's annotations. sync/remark takes a change set (add, update, delete) and answers the
 * user's sync time (the time of his last change) and, for what it added or updated, the served
 * image url and the remark id.
 */
class Remarks extends Area {
    static class Remark {
        String remarkid;
        String uid;
        String url = "";
        String thumbnail = "";
        JsonObject content;
        long createtime;
        long updatetime;
        String shareid;
    }

    final Map<String, Remark> remarks = new LinkedHashMap<>();
    private final Map<String, Long> syncTimes = new LinkedHashMap<>();

    Remarks(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/remark/remarklist", this::list);
        route("v3/sync/remark", this::sync);
        route("v3/remark/share", this::share);
    }

    private JsonObject remarkJson(Remark m) {
        return J.obj("remarkid", m.remarkid, "url", m.url, "thumbnail", m.thumbnail, "createtime", m.createtime,
                "updatetime", m.updatetime, "uid", m.uid);
    }

    private Object list(Req r) {
        Store.User u = me(r);
        List<Remark> mine = new ArrayList<>();
        for (Remark m : remarks.values()) {
            if (m.uid.equals(u.uid)) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(b.updatetime, a.updatetime));
        List<JsonObject> out = new ArrayList<>();
        for (Remark m : slice(mine, page(r, "offset", 0), page(r, "limit", 0))) {
            out.add(remarkJson(m));
        }
        return out;
    }

    /**
     * The url serves the annotation's document (picture, draws, voices, texts) as it was sent:
     * the app downloads it to preview or edit the annotation.
     */
    private void apply(Req r, Remark m, JsonObject record) {
        JsonElement c = record.get("content");
        JsonObject content = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
        m.content = content;
        m.url = r.base() + store.putBlob("remark", "json", "application/json",
                content.toString().getBytes(StandardCharsets.UTF_8));
        String thumb = J.s(content, "annotationThumbnailData");
        if (!thumb.isEmpty()) {
            m.thumbnail = thumb;
        }
        m.updatetime = Store.now();
    }

    private List<JsonObject> records(Req r, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = r.obj().get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        } else if (e != null && e.isJsonObject() && e.getAsJsonObject().size() > 0) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Object sync(Req r) {
        Store.User u = me(r);
        JsonArray renew = new JsonArray();
        boolean changed = false;
        for (JsonObject rec : records(r, "add")) {
            Remark m = new Remark();
            m.remarkid = store.nextId();
            m.uid = u.uid;
            m.createtime = Store.now();
            apply(r, m, rec);
            remarks.put(m.remarkid, m);
            changed = true;
            renew.add(J.obj("id", J.s(rec, "id"), "aid", J.s(rec, "aid"), "remarkid", m.remarkid, "url", m.url,
                    "thumbnail", m.thumbnail));
        }
        for (JsonObject rec : records(r, "update")) {
            Remark m = remarks.get(J.s(rec, "remarkid"));
            if (m == null || !m.uid.equals(u.uid)) {
                m = new Remark();
                m.remarkid = store.nextId();
                m.uid = u.uid;
                m.createtime = Store.now();
                remarks.put(m.remarkid, m);
            }
            apply(r, m, rec);
            changed = true;
            renew.add(J.obj("id", J.s(rec, "id"), "aid", J.s(rec, "aid"), "remarkid", m.remarkid, "url", m.url,
                    "thumbnail", m.thumbnail));
        }
        for (JsonObject rec : records(r, "delete")) {
            Remark m = remarks.get(J.s(rec, "remarkid"));
            if (m != null && m.uid.equals(u.uid)) {
                remarks.remove(m.remarkid);
                changed = true;
            }
        }
        if (changed) {
            syncTimes.put(u.uid, Math.max(Store.now(), syncTimes.getOrDefault(u.uid, 0L) + 1));
        }
        return J.obj("synctime", syncTimes.getOrDefault(u.uid, 0L), "renew", renew);
    }

    private Remark remark(Req r) {
        Remark m = remarks.get(r.need("remarkid"));
        if (m == null) {
            throw new ApiError(Codes.NOT_FOUND, "批注不存在");
        }
        return m;
    }

    private Object share(Req r) {
        Store.User u = me(r);
        Remark m = remark(r);
        if (!m.uid.equals(u.uid)) {
            throw new ApiError(Codes.DENIED, "只能分享自己的批注");
        }
        if (m.shareid == null) {
            m.shareid = store.token(8);
        }
        return m.shareid;
    }
}
