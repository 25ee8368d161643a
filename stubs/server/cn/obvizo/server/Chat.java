// The app server's replacement (written for this project): the chat server the chat kit replacement talks to (im/*), the server's own notices, and a stand-in for the PC client, a program this machine lacks.
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every user has an inbox of entries numbered 1, 2, 3...; a message lands in the inbox of each
 * participant, the sender included. Discussions, blacklists and uploaded files live here too.
 * <p>
 * The im/* paths take a JSON body and answer {code, message, data}. im/connect {token: the user's
 * IM token} gives userId, session and lastSeq (im/pc/connect {token} is the PC client's sign-in,
 * below); the calls after it carry the token (header X-IM-Token) and the session (X-IM-Session; an
 * older session's call is refused with 31010). im/poll {after} gives the entries past that seq
 * (seq, uid, type, targetId, senderUserId, direction send or receive, objectName, content: the
 * message's own JSON, sentTime, read) and lastSeq; im/send {type, targetId, objectName, content}
 * gives uid, seq and sentTime; im/recall {uid} leaves an RC:RcCmd entry in its place; im/delete
 * {uids}; im/clear and im/read {type, targetId}; im/discussion/{create, get, add, remove, quit,
 * rename}; im/blacklist/{get, add, remove}; im/upload takes the raw file and gives its url (im/file/...).
 */
class Chat extends Area {
    static final int BAD_TOKEN = 31004;
    static final int OTHER_DEVICE = 31010;
    static final int BLACKLISTED = 405;
    static final int NOT_IN_DISCUSSION = 21406;
    static final int BAD_REQUEST = 33001;
    static final String PC_HELPER = "pchelper";
    static final String CHECK_ONLINE = "IBOS:CheckOnlineMsg";

    static class Entry {
        long seq;
        String uid;
        String type;
        String targetId;
        String senderUserId;
        String direction;
        String objectName;
        String content;
        long sentTime;
        boolean read;

        JsonObject json() {
            return J.obj("seq", seq, "uid", uid, "type", type, "targetId", targetId, "senderUserId", senderUserId,
                    "direction", direction, "objectName", objectName, "content", content, "sentTime", sentTime, "read", read);
        }
    }

    static class Discussion {
        String id;
        String name = "";
        String creatorId;
        Set<String> members = new LinkedHashSet<>();
        int allowinvite = 1;
        int ispublic;
        /** members who took it off their group list (v3/discussion/delete) */
        Set<String> hidden = new LinkedHashSet<>();
    }

    final Map<String, List<Entry>> inboxes = new LinkedHashMap<>();
    final Map<String, Long> seqs = new LinkedHashMap<>();
    final Map<String, Long> lastSeqs = new LinkedHashMap<>();
    final Map<String, Discussion> discussions = new LinkedHashMap<>();
    final Map<String, Set<String>> blacklists = new LinkedHashMap<>();
    /** per user, the session of the device that connected last; calls of an older one are refused */
    final Map<String, Long> sessions = new LinkedHashMap<>();
    /** users whose PC client is signed in */
    final Set<String> pcOnline = new LinkedHashSet<>();

    Chat(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("im/connect", this::connect);
        route("im/poll", this::poll);
        route("im/send", this::send);
        route("im/recall", this::recall);
        route("im/delete", this::delete);
        route("im/clear", this::clear);
        route("im/read", this::read);
        route("im/pc/connect", this::pcConnect);
        route("im/discussion/create", this::discussionCreate);
        route("im/discussion/get", this::discussionGet);
        route("im/discussion/add", this::discussionAdd);
        route("im/discussion/remove", this::discussionRemove);
        route("im/discussion/quit", this::discussionQuit);
        route("im/discussion/rename", this::discussionRename);
        route("im/blacklist/get", r -> J.obj("userIds", new ArrayList<>(blacklist(imUser(r)))));
        route("im/blacklist/add", r -> {
            String who = imUser(r);
            blacklist(who).add(need(r, "userId"));
            return J.obj();
        });
        route("im/blacklist/remove", r -> {
            blacklist(imUser(r)).remove(need(r, "userId"));
            return J.obj();
        });
        route("im/upload", this::upload);
        server.prefix("im/file/", r -> {
            Store.Blob b = store.blobs.get("im/" + r.path.substring("im/file/".length()));
            if (b == null) {
                return new Server.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return new Server.Raw(200, b.type, b.data);
        });
        // the app server's own view of the discussions (group chats) a user is in
        route("v3/discussion/list", this::appList);
        route("v3/discussion/create", this::appCreate);
        route("v3/discussion/delete", this::appDelete);
    }

    private static String need(Req r, String name) {
        String v = r.str(name);
        if (v.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "missing " + name);
        }
        return v;
    }

    private String uidOfImToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Store.User u : store.users.values()) {
            if (token.equals(u.imtoken)) {
                return u.uid;
            }
        }
        return null;
    }

    private String imUser(Req r) {
        String uid = uidOfImToken(r.header("X-IM-Token"));
        if (uid == null) {
            throw new ApiError(BAD_TOKEN, "token incorrect");
        }
        String session = r.header("X-IM-Session");
        if (session != null && !session.isEmpty() && !session.equals(String.valueOf(sessions.get(uid)))) {
            throw new ApiError(OTHER_DEVICE, "logged in on another device");
        }
        return uid;
    }

    private List<Entry> inbox(String uid) {
        return inboxes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Set<String> blacklist(String uid) {
        return blacklists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private Entry append(String owner, String msgUid, String type, String targetId, String sender, String direction,
                         String objectName, String content, long sentTime) {
        Entry e = new Entry();
        long seq = seqs.getOrDefault(owner, 0L) + 1;
        seqs.put(owner, seq);
        e.seq = seq;
        e.uid = msgUid;
        e.type = type;
        e.targetId = targetId;
        e.senderUserId = sender;
        e.direction = direction;
        e.objectName = objectName;
        e.content = content;
        e.sentTime = sentTime;
        inbox(owner).add(e);
        return e;
    }

    /**
     * A notice of the server to a user (PushMessage): source is one of corp, phonebook, card, note,
     * task, fieldwork, netdisk, cocalendar, system.
     */
    void push(String uid, String source, String text, String eventtype, JsonObject params) {
        if (uid == null || user(uid) == null) {
            return;
        }
        JsonObject extra = J.obj("eventtype", eventtype, "tipcontent", text, "tiplogo", "", "targetid", source,
                "params", params == null ? new JsonObject() : params);
        String content = J.GSON.toJson(J.obj("content", text, "extra", J.GSON.toJson(extra)));
        append(uid, UUID.randomUUID().toString(), "system", source, source, "receive", "IBOS:PushMsg", content,
                System.currentTimeMillis());
        server.log("notice to " + uid + " (" + eventtype + "): " + text);
    }

    private Object connect(Req r) {
        String uid = uidOfImToken(r.str("token"));
        if (uid == null) {
            throw new ApiError(BAD_TOKEN, "token incorrect");
        }
        long session = sessions.getOrDefault(uid, 0L) + 1;
        sessions.put(uid, session);
        return J.obj("userId", uid, "lastSeq", lastSeqs.getOrDefault(uid, 0L), "session", session);
    }

    private Object poll(Req r) {
        String uid = imUser(r);
        long after = r.longValue("after", 0);
        JsonArray out = new JsonArray();
        long last = lastSeqs.getOrDefault(uid, 0L);
        for (Entry e : inbox(uid)) {
            if (e.seq > after) {
                out.add(e.json());
                last = Math.max(last, e.seq);
            }
        }
        lastSeqs.put(uid, last);
        return J.obj("messages", out, "lastSeq", last);
    }

    private Object send(Req r) {
        String me = imUser(r);
        String type = need(r, "type");
        String target = need(r, "targetId");
        String objectName = need(r, "objectName");
        String content = r.str("content");
        String msgUid = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        Entry mine;
        if ("discussion".equals(type) || "group".equals(type)) {
            Discussion d = discussions.get(target);
            if (d == null || !d.members.contains(me)) {
                throw new ApiError(NOT_IN_DISCUSSION, "not in discussion");
            }
            mine = null;
            for (String m : d.members) {
                Entry e = append(m, msgUid, type, target, me, m.equals(me) ? "send" : "receive", objectName, content, now);
                if (m.equals(me)) {
                    mine = e;
                }
            }
            d.hidden.clear();
        } else {
            if (user(target) != null && blacklist(target).contains(me)) {
                throw new ApiError(BLACKLISTED, "rejected by blacklist");
            }
            mine = append(me, msgUid, type, target, me, "send", objectName, content, now);
            if (user(target) != null && !target.equals(me)) {
                append(target, msgUid, type, me, me, "receive", objectName, content, now);
            }
            if (PC_HELPER.equals(target) && CHECK_ONLINE.equals(objectName)) {
                pcAnswer(me, content);
            }
        }
        return J.obj("uid", msgUid, "seq", mine.seq, "sentTime", now);
    }

    private Object recall(Req r) {
        String me = imUser(r);
        String msgUid = need(r, "uid");
        List<String[]> where = new ArrayList<>();
        boolean found = false;
        for (Map.Entry<String, List<Entry>> box : inboxes.entrySet()) {
            for (Entry e : box.getValue()) {
                if (msgUid.equals(e.uid)) {
                    if (!me.equals(e.senderUserId)) {
                        throw new ApiError(BAD_REQUEST, "only the sender may recall");
                    }
                    found = true;
                    where.add(new String[]{box.getKey(), e.type, e.targetId});
                }
            }
        }
        if (!found) {
            throw new ApiError(BAD_REQUEST, "no such message");
        }
        for (List<Entry> box : inboxes.values()) {
            box.removeIf(e -> msgUid.equals(e.uid));
        }
        long now = System.currentTimeMillis();
        String content = J.GSON.toJson(J.obj("messageUId", msgUid));
        for (String[] w : where) {
            append(w[0], UUID.randomUUID().toString(), w[1], w[2], me, w[0].equals(me) ? "send" : "receive",
                    "RC:RcCmd", content, now);
        }
        return J.obj();
    }

    private Object delete(Req r) {
        String me = imUser(r);
        List<String> uids = r.list("uids");
        inbox(me).removeIf(e -> uids.contains(e.uid));
        return J.obj();
    }

    private Object clear(Req r) {
        String me = imUser(r);
        String type = need(r, "type");
        String target = need(r, "targetId");
        inbox(me).removeIf(e -> type.equals(e.type) && target.equals(e.targetId));
        return J.obj();
    }

    private Object read(Req r) {
        String me = imUser(r);
        String type = need(r, "type");
        String target = need(r, "targetId");
        for (Entry e : inbox(me)) {
            if (type.equals(e.type) && target.equals(e.targetId)) {
                e.read = true;
            }
        }
        return J.obj();
    }

    // ---- the PC client's stand-in ----
    // The PC client is a program this machine lacks, so the server plays it. Its sign-in calls
    // im/pc/connect with the user's IM token: his PC is signed in and his phone is told, from
    // pchelper. A check (IBOS:CheckOnlineMsg) from the phone to pchelper is answered from pchelper
    // with pc:online while his PC is signed in, else pc:offline; mobile:exitPC signs it out first.

    private Object pcConnect(Req r) {
        String uid = uidOfImToken(r.str("token"));
        if (uid == null) {
            throw new ApiError(BAD_TOKEN, "token incorrect");
        }
        pcOnline.add(uid);
        pcTell(uid);
        return J.obj("userId", uid);
    }

    private void pcAnswer(String uid, String check) {
        JsonElement c = J.parse(check);
        if (c != null && c.isJsonObject() && "mobile:exitPC".equals(J.s(c.getAsJsonObject(), "content"))) {
            pcOnline.remove(uid);
        }
        pcTell(uid);
    }

    private void pcTell(String uid) {
        long now = System.currentTimeMillis();
        String content = J.GSON.toJson(J.obj("content", pcOnline.contains(uid) ? "pc:online" : "pc:offline",
                "sendUserId", PC_HELPER, "targetId", uid, "sentTime", now));
        append(uid, UUID.randomUUID().toString(), "private", PC_HELPER, PC_HELPER, "receive", CHECK_ONLINE, content, now);
    }

    Discussion newDiscussion(String creator, String name, List<String> members) {
        Discussion d = new Discussion();
        d.id = "d" + store.nextId();
        d.name = name;
        d.creatorId = creator;
        d.members.add(creator);
        d.members.addAll(members);
        discussions.put(d.id, d);
        return d;
    }

    private Discussion discussion(Req r, String me) {
        Discussion d = discussions.get(need(r, "id"));
        if (d == null || (me != null && !d.members.contains(me))) {
            throw new ApiError(NOT_IN_DISCUSSION, "not in discussion");
        }
        return d;
    }

    private Object discussionCreate(Req r) {
        String me = imUser(r);
        Discussion d = newDiscussion(me, r.str("name"), r.list("userIds"));
        return J.obj("id", d.id);
    }

    private Object discussionGet(Req r) {
        imUser(r);
        Discussion d = discussion(r, null);
        return J.obj("id", d.id, "name", d.name, "creatorId", d.creatorId, "memberIdList", new ArrayList<>(d.members));
    }

    private Object discussionAdd(Req r) {
        String me = imUser(r);
        Discussion d = discussion(r, me);
        d.members.addAll(r.list("userIds"));
        return J.obj();
    }

    private Object discussionRemove(Req r) {
        String me = imUser(r);
        Discussion d = discussion(r, me);
        if (!me.equals(d.creatorId)) {
            throw new ApiError(BAD_REQUEST, "only the creator may remove members");
        }
        d.members.remove(need(r, "userId"));
        return J.obj();
    }

    private Object discussionQuit(Req r) {
        String me = imUser(r);
        Discussion d = discussion(r, me);
        d.members.remove(me);
        if (d.members.isEmpty()) {
            discussions.remove(d.id);
        } else if (me.equals(d.creatorId)) {
            d.creatorId = d.members.iterator().next();
        }
        return J.obj();
    }

    private Object discussionRename(Req r) {
        String me = imUser(r);
        Discussion d = discussion(r, me);
        d.name = r.str("name");
        return J.obj();
    }

    private Object upload(Req r) {
        imUser(r);
        String type = r.contentType.isEmpty() ? "application/octet-stream" : r.contentType;
        String id = store.nextId();
        Store.Blob b = new Store.Blob();
        b.type = type;
        b.data = r.body;
        store.blobs.put("im/" + id, b);
        return J.obj("url", r.base() + "/im/file/" + id);
    }

    // ---- v3/discussion/* ----

    private JsonObject discussionJson(Discussion d) {
        return J.obj("discussionid", d.id, "name", d.name, "creatorId", d.creatorId, "uid", d.creatorId,
                "memberIdList", new ArrayList<>(d.members), "allowinvite", d.allowinvite, "ispublic", d.ispublic);
    }

    private Object appList(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (Discussion d : discussions.values()) {
            if (d.members.contains(u.uid) && !d.hidden.contains(u.uid)) {
                out.add(discussionJson(d));
            }
        }
        return J.obj("discussions", out);
    }

    private Object appCreate(Req r) {
        Store.User u = me(r);
        String id = r.need("discussionid");
        Discussion d = discussions.get(id);
        if (d == null) {
            d = new Discussion();
            d.id = id;
            d.creatorId = u.uid;
            d.members.add(u.uid);
            discussions.put(id, d);
        } else if (!d.members.contains(u.uid)) {
            throw new ApiError(Codes.DENIED, "不在该群组中");
        }
        if (r.has("name")) {
            d.name = r.str("name");
        }
        d.ispublic = r.integer("ispublic", d.ispublic);
        d.allowinvite = r.integer("allowinvite", d.allowinvite);
        d.hidden.remove(u.uid);
        return J.obj("qrcode", r.base() + "/discussion/qrcode?id=" + d.id);
    }

    private Object appDelete(Req r) {
        Store.User u = me(r);
        Discussion d = discussions.get(r.need("discussionid"));
        if (d == null || !d.members.contains(u.uid)) {
            throw new ApiError(Codes.NOT_FOUND, "群组不存在");
        }
        d.hidden.add(u.uid);
        d.ispublic = 0;
        return J.obj();
    }
}
