// The app server's replacement (written for this project): followed contacts and the mixed people search (v3/contact/*, v3/users/searchmember).
package cn.obvizo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts a user follows, and a search over them, the user's organisations, rosters and
 * every registered account.
 */
class Contacts extends Area {
    Contacts(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/contact/list", this::list);
        route("v3/contact/create", this::create);
        route("v3/contact/delete", this::delete);
        route("v3/users/searchmember", this::searchMember);
    }

    private List<String> followed(String uid) {
        return store.contacts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    boolean follows(String uid, String other) {
        List<String> l = store.contacts.get(uid);
        return l != null && l.contains(other);
    }

    private JsonObject contactJson(String uid) {
        Store.User u = user(uid);
        JsonObject o = J.obj("uid", uid, "aid", uid, "realname", u.realname, "mobile", u.mobile, "avatar", u.avatar,
                "cardid", server.cards.cardidOf(uid));
        List<Store.Member> corps = store.corpsOf(uid, true);
        if (!corps.isEmpty()) {
            Store.Corp c = store.corps.get(corps.get(0).corpid);
            o.addProperty("corpname", c == null ? "" : c.shortname);
            o.addProperty("position", corps.get(0).position);
        }
        return o;
    }

    private Object list(Req r) {
        Store.User me = me(r);
        List<JsonObject> out = new ArrayList<>();
        // every user's list holds the file helper; ContactsFgt opens its chat by this name
        out.add(J.obj("uid", "filehelper", "aid", "filehelper", "realname", "文件助手", "mobile", "", "avatar", ""));
        for (String uid : followed(me.uid)) {
            if (user(uid) != null) {
                out.add(contactJson(uid));
            }
        }
        return J.obj("contacts", out);
    }

    private Object create(Req r) {
        Store.User me = me(r);
        String uid = r.need("contact");
        if (user(uid) == null) {
            throw new ApiError(Codes.NOT_FOUND, "用户不存在");
        }
        if (uid.equals(me.uid)) {
            throw new ApiError(Codes.PARAM, "不能关注自己");
        }
        if (!followed(me.uid).contains(uid)) {
            followed(me.uid).add(uid);
        }
        return contactJson(uid);
    }

    private Object delete(Req r) {
        Store.User me = me(r);
        followed(me.uid).remove(r.need("contact"));
        return J.obj();
    }

    private JsonObject hit(Store.User u, String module, String groupid, String groupname, String corpname,
                           String position, String status) {
        return J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar, "mobile", u.mobile,
                "corpname", corpname, "position", position, "module", module, "groupid", groupid,
                "groupname", groupname, "group", groupname, "status", status, "corpid",
                "corp".equals(module) ? groupid : "", "cardid", server.cards.cardidOf(u.uid));
    }

    private boolean matches(Store.User u, String key) {
        return u != null && (contains(u.realname, key) || contains(u.mobile, key));
    }

    private Object searchMember(Req r) {
        Store.User me = me(r);
        String key = r.str("key");
        List<JsonObject> out = new ArrayList<>();
        if (key.isEmpty()) {
            return out;
        }
        Set<String> seen = new LinkedHashSet<>();
        if (!"0".equals(r.str("iscontact"))) {
            for (String uid : followed(me.uid)) {
                Store.User u = user(uid);
                if (matches(u, key)) {
                    out.add(hit(u, "contacts", "contacts", "关注", "", "", "1"));
                    seen.add(uid);
                }
            }
        }
        if (!"0".equals(r.str("iscorp"))) {
            for (Store.Member mine : store.corpsOf(me.uid, true)) {
                Store.Corp c = store.corps.get(mine.corpid);
                for (Store.Member m : store.membersOf(mine.corpid, true)) {
                    Store.User u = user(m.uid);
                    if (c != null && matches(u, key)) {
                        out.add(hit(u, "corp", c.corpid, c.shortname, c.shortname, m.position, "1"));
                        seen.add(m.uid);
                    }
                }
            }
        }
        if (!"0".equals(r.str("isphonebook"))) {
            out.addAll(server.phonebooks.search(me, key));
        }
        // any account by its exact mobile
        Store.User byMobile = store.userByMobile(key);
        if (byMobile != null && byMobile.active && byMobile != me && !seen.contains(byMobile.uid)) {
            out.add(hit(byMobile, "users", "users", "用户", "", "", "1"));
        }
        // a mobile that no account holds: one record without uid, which the app offers as an unregistered number
        if (out.isEmpty() && key.matches("\\d{11}") && (byMobile == null || !byMobile.active)) {
            out.add(J.obj("uid", "", "mobile", key, "status", "0"));
        }
        return slice(out, page(r, "offset", 0), page(r, "limit", 0));
    }
}
