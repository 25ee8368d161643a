// The app server's replacement (written for this project): what every group of paths shares (who is asking, common answers).
package cn.obvizo.server;

import com.google.gson.JsonObject;

/**
 * A group of paths. Gives the handlers the caller (from the access token or a corp token) and the
 * shapes that several groups answer with.
 */
abstract class Area {
    final Server server;
    final Store store;

    Area(Server server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void register();

    void route(String path, Server.Handler h) {
        server.route(path, h);
    }

    /** The caller from the access token; refused with the token code when there is none. */
    Store.User me(Req r) {
        Store.User u = meOrNull(r);
        if (u == null) {
            throw new ApiError(Codes.TOKEN, "accesstoken无效或已过期");
        }
        return u;
    }

    /** The caller from the access token, else from a corp token; null when neither is known. */
    Store.User meOrNull(Req r) {
        String t = r.accessToken();
        if (!t.isEmpty()) {
            Store.Session s = store.sessions.get(t);
            if (s != null) {
                return store.users.get(s.uid);
            }
        }
        Store.Member m = store.memberByToken(r.str("corptoken"));
        if (m != null) {
            return store.users.get(m.uid);
        }
        return null;
    }

    /** The caller's membership from the corp token; refused when the token is unknown. */
    Store.Member corpMember(Req r) {
        Store.Member m = store.memberByToken(r.str("corptoken"));
        if (m == null) {
            throw new ApiError(Codes.TOKEN, "corptoken无效");
        }
        return m;
    }

    /** The corp of the corp token, for an admin of it. */
    Store.Corp adminCorp(Req r) {
        Store.Member m = corpMember(r);
        Store.Corp c = store.corps.get(m.corpid);
        if (c == null) {
            throw new ApiError(Codes.NOT_FOUND, "组织不存在");
        }
        if (store.role(c, m.uid) == 0) {
            throw new ApiError(Codes.DENIED, "只有管理员可以操作");
        }
        return c;
    }

    Store.User user(String uid) {
        return uid == null ? null : store.users.get(uid);
    }

    String name(String uid) {
        Store.User u = user(uid);
        return u == null ? "" : u.realname;
    }

    String avatar(String uid) {
        Store.User u = user(uid);
        return u == null ? "" : u.avatar;
    }

    /** uid, realname, avatar and mobile of a user. */
    JsonObject brief(String uid) {
        Store.User u = user(uid);
        if (u == null) {
            return J.obj("uid", uid, "realname", "", "avatar", "", "mobile", "");
        }
        return J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar, "mobile", u.mobile);
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static int page(Req r, String name, int def) {
        int v = r.integer(name, def);
        return v < 0 ? def : v;
    }

    static <T> java.util.List<T> slice(java.util.List<T> all, int offset, int limit) {
        if (offset >= all.size()) {
            return new java.util.ArrayList<>();
        }
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return new java.util.ArrayList<>(all.subList(offset, end));
    }

    static boolean contains(String haystack, String key) {
        return haystack != null && key != null && !key.isEmpty() && haystack.toLowerCase().contains(key.toLowerCase());
    }
}
