// The app server's replacement (written for this project): rosters of business cards and their join requests (v3/phonebook/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A roster holds cards. A user belongs to a roster when his own card is in it; joining needs the
 * creator's approval when the roster asks for it (verify 1). visible: 0 anyone sees the cards, 1
 * members do, 2 members see only their own.
 */
class Phonebooks extends Area {
    static class Roster {
        String pbid;
        String creator;
        String name = "";
        String logo = "";
        String introduction = "";
        String type = "0";
        String visible = "0";
        String verify = "0";
        long createtime;
        /** cardid -> when added */
        Map<String, Long> cards = new LinkedHashMap<>();
    }

    static class Apply {
        String id;
        String pbid;
        String cardid;
        String uid;
        /** "0" waiting, "1" agreed, "2" refused */
        String status = "0";
        long createtime;
    }

    final Map<String, Roster> rosters = new LinkedHashMap<>();
    final List<Apply> applies = new ArrayList<>();

    Phonebooks(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/phonebook/create", this::create);
        route("v3/phonebook/grouplist", this::groupList);
        route("v3/phonebook/view", this::view);
        route("v3/phonebook/update", this::update);
        route("v3/phonebook/uploadlogo", this::uploadLogo);
        route("v3/phonebook/delete", this::delete);
        route("v3/phonebook/quit", this::quit);
        route("v3/phonebook/memberlist", this::memberList);
        route("v3/phonebook/addmember", this::addMember);
        route("v3/phonebook/removemember", this::removeMember);
        route("v3/phonebook/searchmember", this::searchMember);
        route("v3/phonebook/joinapply", this::joinApply);
        route("v3/phonebook/joinapplylist", this::joinApplyList);
        route("v3/phonebook/joinaudit", this::joinAudit);
        route("v3/phonebook/getapplynumber", r -> J.obj("newapply", waitingFor(me(r).uid)));
    }

    private Roster roster(String pbid) {
        Roster p = rosters.get(pbid);
        if (p == null) {
            throw new ApiError(Codes.NOT_FOUND, "花名册不存在");
        }
        return p;
    }

    private Cards.Card ownCard(Store.User u) {
        return server.cards.byMobile(u.mobile);
    }

    boolean isMember(Roster p, Store.User u) {
        Cards.Card c = ownCard(u);
        return u.uid.equals(p.creator) || (c != null && p.cards.containsKey(c.cardid));
    }

    private String joinStatus(Roster p, Store.User u) {
        if (isMember(p, u)) {
            return "1";
        }
        for (Apply a : applies) {
            if (a.pbid.equals(p.pbid) && a.uid.equals(u.uid) && "0".equals(a.status)) {
                return "0";
            }
        }
        return "-1";
    }

    private JsonObject rosterJson(Roster p, Store.User u) {
        return J.obj("pbid", p.pbid, "name", p.name, "logo", p.logo, "introduction", p.introduction, "type", p.type,
                "visible", p.visible, "verify", p.verify, "total", String.valueOf(p.cards.size()),
                "iscreator", u.uid.equals(p.creator) ? "1" : "0", "uid", p.creator, "creatorname", name(p.creator),
                "createtime", String.valueOf(p.createtime), "joinstatus", joinStatus(p, u));
    }

    private void notice(String uid, Roster p, String text, String eventtype, String cardid) {
        server.chat.push(uid, "phonebook", text, eventtype, J.obj("pbid", p.pbid, "cardid", cardid, "uid", uid));
    }

    private Object create(Req r) {
        Store.User u = me(r);
        Cards.Card card = ownCard(u);
        if (card == null) {
            throw new ApiError(Codes.NO_CARD, "请先创建名片");
        }
        String name = r.need("name");
        Roster p = new Roster();
        p.pbid = store.nextId();
        p.creator = u.uid;
        p.name = name;
        p.introduction = r.str("introduction");
        p.type = r.str("type").isEmpty() ? "0" : r.str("type");
        p.visible = r.str("visible").isEmpty() ? "0" : r.str("visible");
        p.verify = r.str("verify").isEmpty() ? "0" : r.str("verify");
        p.createtime = Store.now();
        p.cards.put(card.cardid, Store.now());
        rosters.put(p.pbid, p);
        return J.obj("pbid", p.pbid);
    }

    private Object groupList(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (Roster p : rosters.values()) {
            if (isMember(p, u)) {
                out.add(rosterJson(p, u));
            }
        }
        return out;
    }

    private Object view(Req r) {
        Store.User u = me(r);
        return rosterJson(roster(r.need("pbid")), u);
    }

    private Roster created(Req r, Store.User u) {
        Roster p = roster(r.need("pbid"));
        if (!u.uid.equals(p.creator)) {
            throw new ApiError(Codes.DENIED, "只有创建者可以操作");
        }
        return p;
    }

    private Object update(Req r) {
        Store.User u = me(r);
        Roster p = created(r, u);
        if (r.has("name")) {
            p.name = r.str("name");
        }
        if (r.params.containsKey("introduction")) {
            p.introduction = r.str("introduction");
        }
        if (r.has("visible")) {
            p.visible = r.str("visible");
        }
        if (r.has("verify")) {
            p.verify = r.str("verify");
        }
        if (r.has("type")) {
            p.type = r.str("type");
        }
        return rosterJson(p, u);
    }

    private Object uploadLogo(Req r) {
        Store.User u = me(r);
        Roster p = created(r, u);
        Req.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) {
            throw new ApiError(Codes.PARAM, "没有上传文件");
        }
        p.logo = r.base() + store.putBlob("phonebook", Users.ext(f.filename, "jpg"), Users.imageType(f), f.data);
        return J.obj("logo", p.logo);
    }

    private List<String> memberUids(Roster p) {
        List<String> out = new ArrayList<>();
        for (String cardid : p.cards.keySet()) {
            Cards.Card c = server.cards.cards.get(cardid);
            String owner = c == null ? "" : server.cards.owner(c);
            if (!owner.isEmpty() && !out.contains(owner)) {
                out.add(owner);
            }
        }
        return out;
    }

    private Object delete(Req r) {
        Store.User u = me(r);
        Roster p = created(r, u);
        for (String uid : memberUids(p)) {
            if (!uid.equals(u.uid)) {
                notice(uid, p, "花名册「" + p.name + "」已解散", "phonebookdelete", "");
            }
        }
        rosters.remove(p.pbid);
        applies.removeIf(a -> a.pbid.equals(p.pbid));
        return J.obj();
    }

    private Object quit(Req r) {
        Store.User u = me(r);
        Roster p = roster(r.need("pbid"));
        if (u.uid.equals(p.creator)) {
            throw new ApiError(Codes.DENIED, "创建者不能退出，请解散花名册");
        }
        Cards.Card c = ownCard(u);
        if (c == null || p.cards.remove(c.cardid) == null) {
            throw new ApiError(Codes.NOT_FOUND, "不是该花名册成员");
        }
        notice(u.uid, p, "你已退出花名册「" + p.name + "」", "phonebookquit", c.cardid);
        return J.obj();
    }

    private JsonObject memberJson(Roster p, String cardid, Store.User viewer) {
        Cards.Card c = server.cards.cards.get(cardid);
        String owner = server.cards.owner(c);
        return J.obj("pbid", p.pbid, "pbname", p.name, "cardid", c.cardid, "uid", owner, "ouid", owner, "aid", owner,
                "mobile", c.mobile, "realname", server.cards.f(c, "realname"), "position", server.cards.f(c, "position"),
                "corpname", server.cards.f(c, "corpname"), "avatar", server.cards.f(c, "avatar"), "wxqrcode", "",
                "isclaim", c.claimed ? "1" : "0", "createtime", String.valueOf(p.cards.get(cardid)),
                "iscreator", owner.equals(p.creator) ? "1" : "0",
                "isoperate", viewer.uid.equals(p.creator) || owner.equals(viewer.uid) ? "1" : "0");
    }

    private boolean canSee(Roster p, Store.User u) {
        return "0".equals(p.visible) || isMember(p, u);
    }

    private List<JsonObject> members(Roster p, Store.User u, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (String cardid : p.cards.keySet()) {
            Cards.Card c = server.cards.cards.get(cardid);
            if (c == null) {
                continue;
            }
            if (key != null && !contains(server.cards.f(c, "realname"), key) && !contains(c.mobile, key)
                    && !contains(server.cards.f(c, "corpname"), key)) {
                continue;
            }
            out.add(memberJson(p, cardid, u));
        }
        return out;
    }

    private Object memberList(Req r) {
        Store.User u = me(r);
        Roster p = roster(r.need("pbid"));
        if (!canSee(p, u)) {
            throw new ApiError(Codes.DENIED, "仅成员可见");
        }
        List<JsonObject> list = members(p, u, null);
        if ("1".equals(r.str("isdesc"))) {
            Collections.reverse(list);
        }
        return slice(list, page(r, "offset", 0), page(r, "limit", 0));
    }

    private Object addMember(Req r) {
        Store.User u = me(r);
        Roster p = roster(r.need("pbid"));
        if (!isMember(p, u)) {
            throw new ApiError(Codes.DENIED, "不是该花名册成员");
        }
        // one card id, or the card picker's list of them ("[id, id]")
        r.need("cardid");
        List<String> ids = r.list("cardid");
        if (ids.isEmpty()) {
            throw new ApiError(Codes.PARAM, "缺少参数 cardid");
        }
        List<Cards.Card> added = new ArrayList<>();
        for (String cardid : ids) {
            Cards.Card c = server.cards.card(cardid);
            if (p.cards.containsKey(c.cardid)) {
                throw new ApiError(Codes.ALREADY_MEMBER, "名片已在花名册中");
            }
            added.add(c);
        }
        for (Cards.Card c : added) {
            p.cards.put(c.cardid, Store.now());
            c.imports++;
            String owner = server.cards.owner(c);
            if (!owner.isEmpty() && !owner.equals(u.uid)) {
                notice(owner, p, u.realname + "将你的名片加入了花名册「" + p.name + "」", "phonebookuserjoin", c.cardid);
            }
        }
        return J.obj("cardid", added.get(0).cardid);
    }

    private Object removeMember(Req r) {
        Store.User u = me(r);
        Roster p = created(r, u);
        String cardid = r.need("cardid");
        Cards.Card c = server.cards.cards.get(cardid);
        if (p.cards.remove(cardid) == null) {
            throw new ApiError(Codes.NOT_FOUND, "名片不在花名册中");
        }
        String owner = c == null ? "" : server.cards.owner(c);
        if (!owner.isEmpty() && !owner.equals(u.uid)) {
            notice(owner, p, "你已被移出花名册「" + p.name + "」", "phonebookremovemember", cardid);
        }
        return J.obj();
    }

    private Object searchMember(Req r) {
        Store.User u = me(r);
        String key = r.str("key");
        String pbid = r.str("pbid");
        List<JsonObject> out = new ArrayList<>();
        for (Roster p : rosters.values()) {
            if ((pbid.isEmpty() ? isMember(p, u) : p.pbid.equals(pbid)) && canSee(p, u)) {
                out.addAll(members(p, u, key));
            }
        }
        if ("1".equals(r.str("isdesc"))) {
            Collections.reverse(out);
        }
        return slice(out, page(r, "offset", 0), page(r, "limit", 0));
    }

    /** Roster members matching a key, for the mixed search. */
    List<JsonObject> search(Store.User u, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (Roster p : rosters.values()) {
            if (!isMember(p, u)) {
                continue;
            }
            for (String cardid : p.cards.keySet()) {
                Cards.Card c = server.cards.cards.get(cardid);
                String owner = c == null ? "" : server.cards.owner(c);
                if (c == null || owner.isEmpty() || owner.equals(u.uid)) {
                    continue;
                }
                if (contains(server.cards.f(c, "realname"), key) || contains(c.mobile, key)) {
                    out.add(J.obj("uid", owner, "realname", server.cards.f(c, "realname"), "avatar", server.cards.f(c, "avatar"),
                            "mobile", c.mobile, "corpname", server.cards.f(c, "corpname"),
                            "position", server.cards.f(c, "position"), "module", "phonebook", "groupid", p.pbid,
                            "groupname", p.name, "group", p.name, "status", "1", "cardid", c.cardid, "pbid", p.pbid));
                }
            }
        }
        return out;
    }

    private Object joinApply(Req r) {
        Store.User u = me(r);
        Roster p = roster(r.need("pbid"));
        Cards.Card card = ownCard(u);
        if (card == null) {
            throw new ApiError(Codes.NO_CARD, "请先创建名片");
        }
        if (isMember(p, u)) {
            throw new ApiError(Codes.ALREADY_MEMBER, "已是该花名册成员");
        }
        if (!"1".equals(p.verify)) {
            p.cards.put(card.cardid, Store.now());
            notice(p.creator, p, u.realname + "加入了花名册「" + p.name + "」", "phonebookuserjoin", card.cardid);
            return J.obj("joinstatus", "1");
        }
        for (Apply a : applies) {
            if (a.pbid.equals(p.pbid) && a.uid.equals(u.uid) && "0".equals(a.status)) {
                return J.obj("joinstatus", "0");
            }
        }
        Apply a = new Apply();
        a.id = store.nextId();
        a.pbid = p.pbid;
        a.cardid = card.cardid;
        a.uid = u.uid;
        a.createtime = Store.now();
        applies.add(a);
        notice(p.creator, p, u.realname + "申请加入花名册「" + p.name + "」", "phonebookapplyjoin", card.cardid);
        return J.obj("joinstatus", "0");
    }

    private int waitingFor(String uid) {
        int n = 0;
        for (Apply a : applies) {
            Roster p = rosters.get(a.pbid);
            if (p != null && uid.equals(p.creator) && "0".equals(a.status)) {
                n++;
            }
        }
        return n;
    }

    private Object joinApplyList(Req r) {
        Store.User u = me(r);
        String status = r.str("status");
        List<JsonObject> out = new ArrayList<>();
        for (Apply a : applies) {
            Roster p = rosters.get(a.pbid);
            if (p == null || !u.uid.equals(p.creator) || (!status.isEmpty() && !status.equals(a.status))) {
                continue;
            }
            Store.User who = user(a.uid);
            out.add(J.obj("id", a.id, "pbid", a.pbid, "pbname", p.name, "cardid", a.cardid, "uid", a.uid,
                    "name", who == null ? "" : who.realname, "realname", who == null ? "" : who.realname,
                    "avatar", who == null ? "" : who.avatar, "mobile", who == null ? "" : who.mobile,
                    "status", a.status, "createtime", String.valueOf(a.createtime)));
        }
        if ("1".equals(r.str("isdesc"))) {
            Collections.reverse(out);
        }
        int offset = page(r, "offset", 0);
        if (out.isEmpty() && offset == 0) {
            throw new ApiError(Codes.NO_APPLY, "暂无申请");
        }
        return slice(out, offset, page(r, "limit", 0));
    }

    private Object joinAudit(Req r) {
        Store.User u = me(r);
        Roster p = created(r, u);
        String cardid = r.need("cardid");
        String status = r.need("status");
        Apply found = null;
        for (Apply a : applies) {
            if (a.pbid.equals(p.pbid) && a.cardid.equals(cardid) && "0".equals(a.status)) {
                found = a;
            }
        }
        if (found == null) {
            throw new ApiError(Codes.NOT_FOUND, "没有该申请");
        }
        if ("1".equals(status)) {
            found.status = "1";
            p.cards.put(cardid, Store.now());
            notice(found.uid, p, "你已加入花名册「" + p.name + "」", "phonebookapplyagree", cardid);
        } else {
            found.status = "2";
            notice(found.uid, p, "花名册「" + p.name + "」拒绝了你的申请", "phonebookapplyrefuse", cardid);
        }
        return J.obj();
    }
}
