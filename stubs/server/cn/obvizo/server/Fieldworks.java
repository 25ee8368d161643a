// The app server's replacement (written for this project): fieldwork check-ins and their drafts (app/fieldwork/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fieldwork record (status 1) or draft (status 0) with its photos and voice notes. Records are
 * listed for their owner and the users the owner shares fieldwork with; a published one is seen by
 * anyone who has its id (a card shared into a chat).
 */
class Fieldworks extends Area {
    static class Record {
        String fwid;
        String uid;
        int status;
        String content = "";
        String address = "";
        String location = "";
        long addresstime;
        long createtime;
        List<JsonObject> images = new ArrayList<>();
        List<JsonObject> voices = new ArrayList<>();
    }

    final Map<String, Record> records = new LinkedHashMap<>();

    Fieldworks(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("app/fieldwork/create", r -> save(r, 1, false));
        route("app/fieldwork/createdraft", r -> save(r, 0, false));
        route("app/fieldwork/updatedraft", r -> save(r, 1, true));
        route("app/fieldwork/view", this::view);
        route("app/fieldwork/list", this::list);
        route("app/fieldwork/delfieldwork", this::delete);
    }

    Record record(String fwid) {
        Record f = records.get(fwid);
        if (f == null) {
            throw new ApiError(Codes.NOT_FOUND, "外勤记录不存在");
        }
        return f;
    }

    private JsonObject media(Req r, Record f, Req.Part p, String kind) {
        String type = p.contentType == null || p.contentType.isEmpty() ? "application/octet-stream" : p.contentType;
        String url = r.base() + store.putBlob("fieldwork", Users.ext(p.filename, "voice".equals(kind) ? "amr" : "jpg"),
                type, p.data);
        return J.obj("id", store.nextId(), "fwid", f.fwid, "filename", p.filename == null ? "" : p.filename,
                "src", url, "url", url, "type", kind, "createtime", String.valueOf(Store.now()));
    }

    /** status 1 publishes (a new record, or a draft through updatedraft), 0 saves a draft. */
    private Object save(Req r, int status, boolean update) {
        Store.User u = me(r);
        Record f;
        int before = -1;
        String fwid = r.str("fwid");
        if (update || !fwid.isEmpty()) {
            f = record(r.need("fwid"));
            if (!f.uid.equals(u.uid)) {
                throw new ApiError(Codes.DENIED, "只能修改自己的外勤");
            }
            before = f.status;
        } else {
            f = new Record();
            f.fwid = store.nextId();
            f.uid = u.uid;
            f.createtime = Store.now();
            records.put(f.fwid, f);
        }
        if (r.params.containsKey("content")) {
            f.content = r.str("content");
        }
        if (r.params.containsKey("address")) {
            f.address = r.str("address");
        }
        if (r.params.containsKey("location")) {
            f.location = r.str("location");
        }
        f.addresstime = r.longValue("addresstime", f.addresstime == 0 ? Store.now() : f.addresstime);
        List<JsonObject> images = new ArrayList<>();
        List<JsonObject> voices = new ArrayList<>();
        for (Map.Entry<String, Req.Part> e : r.files.entrySet()) {
            if (e.getKey().startsWith("upload_images")) {
                images.add(media(r, f, e.getValue(), "image"));
            } else if (e.getKey().startsWith("upload_voices")) {
                voices.add(media(r, f, e.getValue(), "voice"));
            }
        }
        // a draft's photos and voice that are not on the phone are not sent again: keep them
        if (!images.isEmpty() || f.images.isEmpty()) {
            f.images = images;
        }
        if (!voices.isEmpty() || f.voices.isEmpty()) {
            f.voices = voices;
        }
        f.status = status;
        if (f.status == 1 && before != 1) {
            f.createtime = Store.now();
            for (String to : server.social.shareList("fieldwork", u.uid)) {
                server.chat.push(to, "fieldwork", u.realname + "发布了外勤", "fieldworkcreate",
                        J.obj("fwid", f.fwid, "uid", u.uid));
            }
        }
        return J.obj("fwid", f.fwid, "status", f.status);
    }

    /** likes: 1 when the viewer likes the record, as the app reads it; no avatar is null. */
    JsonObject fwJson(Record f, String viewer) {
        Store.User u = user(f.uid);
        String corpname = "";
        List<Store.Member> corps = store.corpsOf(f.uid, true);
        if (!corps.isEmpty()) {
            Store.Corp c = store.corps.get(corps.get(0).corpid);
            corpname = c == null ? "" : c.shortname;
        }
        JsonObject fw = J.obj("fwid", f.fwid, "uid", f.uid, "realname", u == null ? "" : u.realname,
                "avatar", u == null || u.avatar.isEmpty() ? null : u.avatar, "mobile", u == null ? "" : u.mobile, "corpname", corpname,
                "content", f.content, "address", f.address, "location", f.location,
                "addresstime", String.valueOf(f.addresstime * 1000), "createtime", String.valueOf(f.createtime),
                "status", f.status, "likes", server.social.likers("fieldwork", f.fwid).contains(viewer) ? 1 : 0, "type", "fieldwork");
        return J.obj("fieldwork", fw, "fieldworkImage", f.images, "fieldworkVoice", f.voices,
                "likeuserlist", server.social.likeUsers("fieldwork", f.fwid),
                "commentList", server.social.commentsOf("fieldwork", f.fwid, false), "type", "fieldwork");
    }

    private Object view(Req r) {
        Store.User u = me(r);
        Record f = record(r.need("fwid"));
        if (f.status == 0 && !f.uid.equals(u.uid)) {
            throw new ApiError(Codes.DENIED, "没有查看权限");
        }
        // the record's page loads its comments page by page (v3/comment/list)
        JsonObject o = fwJson(f, u.uid);
        o.remove("commentList");
        return o;
    }

    private static boolean today(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seconds * 1000L);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private List<Record> ordered(List<Record> list, Req r) {
        list.sort((x, y) -> Long.compare(x.createtime, y.createtime));
        if (!"0".equals(r.str("isdesc"))) {
            Collections.reverse(list);
        }
        return list;
    }

    private JsonArray page(List<Record> list, Req r) {
        JsonArray out = new JsonArray();
        String viewer = me(r).uid;
        for (Record f : slice(list, page(r, "offset", 0), page(r, "limit", 0))) {
            out.add(fwJson(f, viewer));
        }
        return out;
    }

    private Object list(Req r) {
        Store.User u = me(r);
        String from = r.str("fromuid");
        String owner = from.isEmpty() ? u.uid : from;
        if (!server.social.sharedWith("fieldwork", owner, u.uid)) {
            throw new ApiError(Codes.DENIED, "没有查看权限");
        }
        boolean todayOnly = "1".equals(r.str("istoday"));
        List<Record> list = new ArrayList<>();
        for (Record f : records.values()) {
            if (f.uid.equals(owner) && (f.status == 1 || owner.equals(u.uid)) && (!todayOnly || today(f.createtime))) {
                list.add(f);
            }
        }
        return page(ordered(list, r), r);
    }

    /** Published records of the users who share their fieldwork with u. */
    JsonArray sharedTo(Req r, Store.User u) {
        List<Record> list = new ArrayList<>();
        for (Record f : records.values()) {
            if (f.status == 1 && !f.uid.equals(u.uid) && server.social.sharedWith("fieldwork", f.uid, u.uid)) {
                list.add(f);
            }
        }
        return page(ordered(list, r), r);
    }

    private Object delete(Req r) {
        Store.User u = me(r);
        Record f = record(r.need("fwid"));
        if (!f.uid.equals(u.uid)) {
            throw new ApiError(Codes.DENIED, "只能删除自己的外勤");
        }
        records.remove(f.fwid);
        server.social.comments.removeIf(c -> "fieldwork".equals(c.type) && c.tid.equals(f.fwid));
        server.social.likes.remove("fieldwork:" + f.fwid);
        return J.obj();
    }
}
