// The app server's replacement (written for this project): likes, comments and share lists of cards and fieldwork (v3/like/*, v3/comment/*, v3/share/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Likes and comments hang on a type ("card", "fieldwork") and the id of the thing; a share list
 * says whom a user shows his fieldwork to.
 */
class Social extends Area {
    static class Comment {
        String id;
        String type;
        String tid;
        String relatedid;
        String fromuid;
        String touid;
        String content;
        long createtime;
    }

    final Map<String, Set<String>> likes = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** type + ":" + uid -> the uids that user shares with */
    final Map<String, List<String>> shares = new LinkedHashMap<>();

    Social(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/like/addlike", this::addLike);
        route("v3/like/dellike", this::delLike);
        route("v3/like/likelist", this::likeList);
        route("v3/comment/create", this::createComment);
        route("v3/comment/list", this::listComments);
        route("v3/share/synlist", this::synList);
        route("v3/share/getshareuserlist", this::shareUserList);
        route("v3/share/myshare", this::myShare);
    }

    Set<String> likers(String type, String id) {
        return likes.computeIfAbsent(type + ":" + id, k -> new LinkedHashSet<>());
    }

    /** The liker: the caller when a token names one, else the uid the request gives. */
    private Store.User liker(Req r) {
        Store.User u = meOrNull(r);
        if (u == null) {
            u = user(r.str("uid"));
        }
        if (u == null) {
            throw new ApiError(Codes.TOKEN, "用户无效");
        }
        return u;
    }

    private void checkTarget(String type, String id) {
        if ("card".equals(type)) {
            server.cards.card(id);
        } else if ("fieldwork".equals(type)) {
            server.fieldworks.record(id);
        } else {
            throw new ApiError(Codes.PARAM, "type错误");
        }
    }

    private Object addLike(Req r) {
        Store.User u = liker(r);
        String type = r.need("type");
        String id = r.need("relatedid");
        checkTarget(type, id);
        if (likers(type, id).add(u.uid)) {
            if ("card".equals(type)) {
                Cards.Card c = server.cards.card(id);
                String owner = server.cards.owner(c);
                if (!owner.isEmpty() && !owner.equals(u.uid)) {
                    server.chat.push(owner, "card", u.realname + "赞了你的名片", "cardtolikeself",
                            J.obj("cardid", id, "uid", u.uid));
                }
            }
        }
        return J.obj("likes", likers(type, id).size());
    }

    private Object delLike(Req r) {
        Store.User u = liker(r);
        String type = r.need("type");
        String id = r.need("relatedid");
        likers(type, id).remove(u.uid);
        return J.obj("likes", likers(type, id).size());
    }

    JsonArray likeUsers(String type, String id) {
        JsonArray out = new JsonArray();
        for (String uid : likers(type, id)) {
            Store.User u = user(uid);
            if (u != null) {
                out.add(J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar.isEmpty() ? null : u.avatar,
                        "relatedid", id, "type", type));
            }
        }
        return out;
    }

    private Object likeList(Req r) {
        String type = r.need("type");
        String id = r.need("relatedid");
        checkTarget(type, id);
        return J.obj("likeuserlist", likeUsers(type, id));
    }

    private String userString(String uid) {
        Store.User u = user(uid);
        String realname = u == null ? "" : u.realname;
        return J.GSON.toJson(J.obj("uid", uid, "name", realname, "realname", realname, "avatar", u == null ? "" : u.avatar));
    }

    JsonObject commentJson(Comment c) {
        return J.obj("id", c.id, "commentid", c.id, "tid", c.tid, "relatedid", c.relatedid, "type", c.type,
                "fromuid", c.fromuid, "touid", c.touid, "uid", c.fromuid, "content", c.content,
                "createtime", String.valueOf(c.createtime), "fromuser", userString(c.fromuid), "touser", userString(c.touid));
    }

    JsonArray commentsOf(String type, String tid, boolean desc) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.type.equals(type) && c.tid.equals(tid)) {
                out.add(commentJson(c));
            }
        }
        if (desc) {
            Collections.reverse(out);
        }
        return J.arr(out);
    }

    private Object createComment(Req r) {
        Store.User u = me(r);
        String type = r.need("type");
        String tid = r.need("tid");
        checkTarget(type, tid);
        String content = r.need("content");
        Comment c = new Comment();
        c.id = store.nextId();
        c.type = type;
        c.tid = tid;
        String related = r.str("relatedid");
        c.relatedid = related.isEmpty() || "0".equals(related) ? c.id : related;
        c.fromuid = u.uid;
        c.touid = r.str("touid").isEmpty() ? u.uid : r.str("touid");
        c.content = content;
        c.createtime = Store.now();
        comments.add(c);
        if ("fieldwork".equals(type)) {
            Fieldworks.Record f = server.fieldworks.record(tid);
            JsonObject params = J.obj("fwid", tid, "uid", u.uid);
            if (!f.uid.equals(u.uid)) {
                server.chat.push(f.uid, "fieldwork", u.realname + "评论了你的外勤：" + content, "fieldworkcomment", params);
            }
            if (!c.relatedid.equals(c.id) && !c.touid.equals(u.uid)) {
                server.chat.push(c.touid, "fieldwork", u.realname + "回复了你：" + content,
                        c.touid.equals(f.uid) ? "fieldworkreplycreator" : "fieldworkreply", params);
            }
        }
        return commentJson(c);
    }

    private Object listComments(Req r) {
        String type = r.need("type");
        String tid = r.need("tid");
        JsonArray all = commentsOf(type, tid, "1".equals(r.str("isdesc")));
        List<Object> list = new ArrayList<>();
        all.forEach(list::add);
        return J.obj("commentList", slice(list, page(r, "offset", 0), page(r, "limit", 0)));
    }

    List<String> shareList(String type, String uid) {
        return shares.computeIfAbsent(type + ":" + uid, k -> new ArrayList<>());
    }

    private Object synList(Req r) {
        Store.User u = me(r);
        String type = r.str("type").isEmpty() ? "fieldwork" : r.str("type");
        List<String> now = new ArrayList<>();
        for (String uid : r.list("uidlist")) {
            if (user(uid) != null && !uid.equals(u.uid) && !now.contains(uid)) {
                now.add(uid);
            }
        }
        List<String> before = shareList(type, u.uid);
        for (String uid : now) {
            if (!before.contains(uid)) {
                server.chat.push(uid, "fieldwork", u.realname + "将外勤分享给了你", "fieldworkshareto",
                        J.obj("uid", u.uid));
            }
        }
        before.clear();
        before.addAll(now);
        return J.obj();
    }

    private Object shareUserList(Req r) {
        Store.User u = me(r);
        String type = r.str("type").isEmpty() ? "fieldwork" : r.str("type");
        JsonArray out = new JsonArray();
        for (String uid : shareList(type, u.uid)) {
            Store.User o = user(uid);
            if (o != null) {
                out.add(J.obj("uid", o.uid, "realname", o.realname, "avatar", o.avatar, "type", "user"));
            }
        }
        return out;
    }

    /** True when owner shows his records of a type to viewer. */
    boolean sharedWith(String type, String owner, String viewer) {
        return owner.equals(viewer) || shareList(type, owner).contains(viewer);
    }

    private Object myShare(Req r) {
        Store.User u = me(r);
        String type = r.str("type").isEmpty() ? "fieldwork" : r.str("type");
        if (!"fieldwork".equals(type)) {
            return new JsonArray();
        }
        return server.fieldworks.sharedTo(r, u);
    }
}
