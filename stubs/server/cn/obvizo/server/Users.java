// The app server's replacement (written for this project): accounts, login, SMS codes, WeChat binding and profiles (v3/users/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Users and their sessions. A code sent by SMS is written to the server's log; a mobile proves
 * itself by a verified code before it registers or resets its password.
 */
class Users extends Area {
    private static final long CODE_LIFE = 10 * 60;
    private static final long VERIFIED_LIFE = 30 * 60;
    private static final long TOKEN_LIFE = 30L * 24 * 3600;

    Users(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/users/register", this::register);
        route("v3/users/loginbyvcode", this::loginByCode);
        route("v3/users/gettoken", this::getToken);
        route("v3/users/sendcode", this::sendCode);
        route("v3/users/verify", this::verify);
        route("v3/users/checkmobile", this::checkMobile);
        route("v3/users/findpassword", this::findPassword);
        route("v3/users/changemobile", this::changeMobile);
        route("v3/users/verifypassword", this::verifyPassword);
        route("v3/users/updatepwd", this::updatePwd);
        route("v3/users/logout", this::logout);
        route("v3/users/view", this::view);
        route("v3/users/update", this::update);
        route("v3/users/uploadavatar", this::uploadAvatar);
        route("v3/users/getbasicinfo", this::basicInfo);
        route("v3/users/getinvitecode", this::inviteCode);
        route("v3/users/search", this::search);
        route("v3/users/checkexists", this::checkExists);
        route("v3/users/batchregister", this::batchRegister);
        route("v3/users/suggestion", this::suggestion);
        route("v3/users/updatethirdparty", this::updateThirdParty);
        route("app/wechat/getauthbycode", this::wechatAuth);
    }

    // ---- accounts ----

    Store.User newUser(String mobile, boolean active) {
        Store.User u = new Store.User();
        u.uid = store.nextId();
        u.guid = store.token(16);
        u.mobile = mobile;
        u.active = active;
        u.createtime = Store.now();
        u.imtoken = "im" + store.token(16);
        u.invitecode = Integer.toString(Integer.parseInt(u.uid) * 7 + 100000, 36).toUpperCase();
        u.passwordMd5 = Store.md5(store.token(16));
        store.users.put(u.uid, u);
        return u;
    }

    /** The account of a mobile, created inactive when unknown (someone else adds the person). */
    Store.User userForMobile(String mobile, String realname) {
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            u = newUser(mobile, false);
            u.realname = realname == null || realname.isEmpty() ? mobile : realname;
        }
        return u;
    }

    private Store.Session newSession(Store.User u) {
        Store.Session s = new Store.Session();
        s.token = store.token(20);
        s.uid = u.uid;
        s.createtime = Store.now();
        s.expirysin = TOKEN_LIFE;
        store.sessions.put(s.token, s);
        return s;
    }

    /** UserToken: what every way of logging in answers. */
    private JsonObject loginAnswer(Store.User u) {
        Store.Session s = newSession(u);
        JsonArray corptokens = new JsonArray();
        for (Store.Member m : store.corpsOf(u.uid, true)) {
            Store.Corp c = store.corps.get(m.corpid);
            if (c == null) {
                continue;
            }
            corptokens.add(J.obj("corpid", c.corpid, "corptoken", m.corptoken, "expirysin", TOKEN_LIFE,
                    "createtime", m.createtime, "shortname", c.shortname, "name", c.name, "logo", c.logo));
        }
        return J.obj("uid", u.uid, "accesstoken", s.token, "imtoken", u.imtoken,
                "auth", Auth.build(u.mobile, u.passwordMd5), "expirysin", s.expirysin, "createtime", s.createtime,
                "guid", u.guid, "openid", u.openid, "unionid", u.unionid, "nickname", u.wechat,
                "corptoken", corptokens);
    }

    private void checkCode(String mobile, String code) {
        Store.Sms s = store.sms.get(mobile);
        if (s == null || code.isEmpty() || !s.code.equals(code) || Store.now() - s.sentAt > CODE_LIFE) {
            throw new ApiError(Codes.SMS_CODE, "验证码错误");
        }
    }

    private void checkVerified(String mobile) {
        Store.Sms s = store.sms.get(mobile);
        if (s == null || s.verifiedAt == 0 || Store.now() - s.verifiedAt > VERIFIED_LIFE) {
            throw new ApiError(Codes.SMS_CODE, "手机号未通过短信验证");
        }
    }

    private void bindWechat(Store.User u, String openid, String unionid) {
        if (openid.isEmpty()) {
            return;
        }
        String old = store.wxBound.get(openid);
        if (old != null && !old.equals(u.uid)) {
            Store.User o = user(old);
            if (o != null) {
                o.openid = "";
                o.unionid = "";
                o.wechat = "";
            }
        }
        if (!u.openid.isEmpty()) {
            store.wxBound.remove(u.openid);
        }
        u.openid = openid;
        u.unionid = unionid.isEmpty() ? wxUnionid(openid) : unionid;
        u.wechat = wxNickname(openid);
        store.wxBound.put(openid, u.uid);
        u.userVersion++;
    }

    private Object register(Req r) {
        String mobile = r.need("mobile");
        if (!validMobile(mobile)) {
            throw new ApiError(Codes.MOBILE, "手机号不合法");
        }
        Store.User u = store.userByMobile(mobile);
        if (u != null && u.active) {
            throw new ApiError(Codes.REGISTER, "该手机号已注册");
        }
        checkVerified(mobile);
        String password = r.need("password");
        if (u == null) {
            u = newUser(mobile, true);
        }
        u.active = true;
        u.passwordMd5 = password.toLowerCase();
        String realname = r.str("realname");
        if (!realname.isEmpty()) {
            u.realname = realname;
        } else if (u.realname.isEmpty()) {
            u.realname = mobile;
        }
        u.channel = r.str("channel");
        String avatar = r.str("avatar");
        if (!avatar.isEmpty()) {
            try {
                byte[] img = Base64.getMimeDecoder().decode(avatar);
                u.avatar = r.base() + store.putBlob("avatar", "jpg", "image/jpeg", img);
            } catch (IllegalArgumentException e) {
                // not an image: no avatar
            }
        }
        String inviter = r.str("invitecode");
        if (!inviter.isEmpty()) {
            server.log("user " + u.uid + " registered with invite code " + inviter);
        }
        bindWechat(u, r.str("openid"), r.any("unionid", "unoinid"));
        store.sms.remove(mobile);
        server.log("user " + u.uid + " registered: " + mobile);
        return loginAnswer(u);
    }

    private Object loginByCode(Req r) {
        String mobile = r.need("mobile");
        checkCode(mobile, r.str("code"));
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            if (r.integer("autoreg", 0) != 1) {
                throw new ApiError(Codes.NOT_REGISTERED, "该账号未注册");
            }
            u = newUser(mobile, true);
            u.realname = mobile;
            u.channel = r.str("channel");
            server.log("user " + u.uid + " registered by SMS login: " + mobile);
        }
        u.active = true;
        bindWechat(u, r.str("openid"), r.str("unionid"));
        store.sms.remove(mobile);
        return loginAnswer(u);
    }

    private Object getToken(Req r) {
        Auth.Decoded d = Auth.decode(r.need("auth"));
        if (d == null) {
            throw new ApiError(Codes.PASSWORD, "登录信息无效");
        }
        Store.User u = store.userByMobile(d.mobile);
        if (u == null) {
            throw new ApiError(Codes.NOT_REGISTERED, "该账号未注册");
        }
        if (!u.active) {
            throw new ApiError(Codes.INACTIVE, "该账号未激活");
        }
        if (!u.passwordMd5.equalsIgnoreCase(d.passwordMd5)) {
            throw new ApiError(Codes.PASSWORD, "密码错误");
        }
        return loginAnswer(u);
    }

    private Object sendCode(Req r) {
        String mobile = r.need("mobile");
        if (!validMobile(mobile)) {
            throw new ApiError(Codes.MOBILE, "手机号不合法");
        }
        Store.Sms s = new Store.Sms();
        s.mobile = mobile;
        s.code = String.format("%04d", store.digits(4));
        s.sentAt = Store.now();
        store.sms.put(mobile, s);
        server.log("SMS to " + mobile + ": 您的验证码是 " + s.code + "，10分钟内有效");
        return J.obj("issend", true);
    }

    private Object verify(Req r) {
        String mobile = r.need("mobile");
        Store.Sms s = store.sms.get(mobile);
        boolean ok = s != null && s.code.equals(r.str("code")) && Store.now() - s.sentAt <= CODE_LIFE;
        if (ok) {
            s.verifiedAt = Store.now();
        }
        return J.obj("checked", ok);
    }

    private Object checkMobile(Req r) {
        String mobile = r.need("mobile");
        Store.User u = store.userByMobile(mobile);
        int exist = u == null ? 0 : u.active ? 2 : 1;
        return J.obj("isexist", exist, "isbindwx", u != null && !u.openid.isEmpty() ? 1 : 0);
    }

    private Object findPassword(Req r) {
        String mobile = r.need("mobile");
        Store.User u = store.userByMobile(mobile);
        if (u == null || !u.active) {
            throw new ApiError(Codes.NOT_REGISTERED, "该账号未注册");
        }
        checkVerified(mobile);
        u.passwordMd5 = r.need("newpwd").toLowerCase();
        dropSessions(u.uid);
        store.sms.remove(mobile);
        return J.obj();
    }

    private Object changeMobile(Req r) {
        Store.User u = me(r);
        String mobile = r.need("mobile");
        if (!validMobile(mobile)) {
            throw new ApiError(Codes.MOBILE, "手机号不合法");
        }
        checkCode(mobile, r.str("code"));
        if (!u.passwordMd5.equalsIgnoreCase(r.str("password"))) {
            throw new ApiError(Codes.PASSWORD, "密码错误");
        }
        Store.User other = store.userByMobile(mobile);
        if (other != null && other != u) {
            throw new ApiError(Codes.REGISTER, "该手机号已注册");
        }
        u.mobile = mobile;
        u.userVersion++;
        store.sms.remove(mobile);
        return J.obj("mobile", mobile, "auth", Auth.build(u.mobile, u.passwordMd5));
    }

    private Object verifyPassword(Req r) {
        Store.User u = me(r);
        String p = r.str("password");
        boolean ok = u.passwordMd5.equalsIgnoreCase(p) || u.passwordMd5.equalsIgnoreCase(Store.md5(p));
        return J.obj("status", ok ? 1 : 0);
    }

    private Object updatePwd(Req r) {
        Store.User u = me(r);
        if (!u.passwordMd5.equalsIgnoreCase(r.str("oldpwd"))) {
            throw new ApiError(Codes.OLD_PASSWORD, "旧密码错误");
        }
        u.passwordMd5 = r.need("newpwd").toLowerCase();
        dropSessions(u.uid);
        return J.obj();
    }

    private void dropSessions(String uid) {
        store.sessions.values().removeIf(s -> s.uid.equals(uid));
    }

    private Object logout(Req r) {
        me(r);
        store.sessions.remove(r.accessToken());
        return J.obj();
    }

    // ---- profiles ----

    /** The profile of a user as the app's User reads it; the caller's own adds its tokens. */
    JsonObject userJson(Store.User u, Store.User viewer) {
        boolean self = viewer != null && viewer.uid.equals(u.uid);
        JsonArray corps = server.corps.corpList(u.uid, self);
        JsonObject o = J.obj("uid", u.uid, "guid", self ? u.guid : "", "mobile", u.mobile, "realname", u.realname,
                "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday == 0 ? "" : u.birthday,
                "email", u.email, "qq", u.qq, "address", u.address, "signature", u.signature,
                "wechat", u.wechat, "createtime", u.createtime, "user_version", String.valueOf(u.userVersion),
                "isactive", u.active ? 1 : 0, "corpinfo", corps);
        if (self) {
            o.addProperty("imtoken", u.imtoken);
            o.addProperty("openid", u.openid);
            o.addProperty("unionid", u.unionid);
        }
        if (viewer != null && !self) {
            o.addProperty("iscontact", server.contacts.follows(viewer.uid, u.uid) ? 1 : 0);
            o.addProperty("cardid", server.cards.cardidOf(u.uid));
        }
        return o;
    }

    private Object view(Req r) {
        Store.User viewer = me(r);
        String uid = r.str("uid");
        Store.User u = uid.isEmpty() ? viewer : user(uid);
        if (u == null) {
            throw new ApiError(Codes.NOT_FOUND, "用户不存在");
        }
        return userJson(u, viewer);
    }

    private Object update(Req r) {
        Store.User u = me(r);
        if (r.params.containsKey("realname") && r.has("realname")) {
            u.realname = r.str("realname");
        }
        if (r.params.containsKey("signature")) {
            u.signature = r.str("signature");
        }
        if (r.params.containsKey("email")) {
            u.email = r.str("email");
        }
        if (r.params.containsKey("qq")) {
            u.qq = r.str("qq");
        }
        if (r.params.containsKey("address")) {
            u.address = r.str("address");
        }
        if (r.params.containsKey("nickname")) {
            u.nickname = r.str("nickname");
        }
        if (r.has("gender")) {
            u.gender = r.integer("gender", u.gender);
        }
        if (r.has("birthday")) {
            u.birthday = r.longValue("birthday", u.birthday);
        }
        u.userVersion++;
        return J.obj("user_version", String.valueOf(u.userVersion));
    }

    private Object uploadAvatar(Req r) {
        Store.User u = me(r);
        Req.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) {
            throw new ApiError(Codes.PARAM, "没有上传文件");
        }
        u.avatar = r.base() + store.putBlob("avatar", ext(f.filename, "jpg"), imageType(f), f.data);
        u.userVersion++;
        return J.obj("avatar", u.avatar, "user_version", String.valueOf(u.userVersion));
    }

    static String ext(String filename, String def) {
        if (filename == null) {
            return def;
        }
        int dot = filename.lastIndexOf('.');
        return dot < 0 || dot == filename.length() - 1 ? def : filename.substring(dot + 1).toLowerCase();
    }

    static String imageType(Req.Part f) {
        if (f.contentType != null && f.contentType.startsWith("image/")) {
            return f.contentType;
        }
        String e = ext(f.filename, "jpg");
        return "png".equals(e) ? "image/png" : "gif".equals(e) ? "image/gif" : "image/jpeg";
    }

    private Object basicInfo(Req r) {
        JsonArray out = new JsonArray();
        for (String uid : r.list("uids")) {
            Store.User u = user(uid);
            if (u != null) {
                out.add(J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar, "mobile", u.mobile));
            }
        }
        return out;
    }

    private Object inviteCode(Req r) {
        return J.obj("invitecode", me(r).invitecode);
    }

    private Object search(Req r) {
        Store.User viewer = me(r);
        String key = r.any("key", "keyword");
        List<JsonObject> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!u.active || u == viewer) {
                continue;
            }
            if (u.mobile.equals(key) || (key.length() >= 2 && contains(u.realname, key))) {
                found.add(J.obj("uid", u.uid, "realname", u.realname, "realName", u.realname, "mobile", u.mobile,
                        "avatar", u.avatar, "isKuwork", 1, "attention", server.contacts.follows(viewer.uid, u.uid) ? 1 : 0));
            }
        }
        int size = r.integer("size", 0);
        int page = Math.max(1, r.integer("page", 1));
        if (size > 0) {
            found = slice(found, (page - 1) * size, size);
        }
        return J.obj("users", found);
    }

    private Object checkExists(Req r) {
        Store.User viewer = meOrNull(r);
        JsonArray out = new JsonArray();
        for (String mobile : r.list("mobile")) {
            Store.User u = store.userByMobile(plainMobile(mobile));
            boolean exists = u != null && u.active;
            if (!exists) {
                // only the app's users answer: the add-member form locks the name to the answer's realname
                continue;
            }
            // 2 marks a user of the app (the screens check isexists == 2)
            out.add(J.obj("mobile", mobile, "isexists", 2, "uid", u.uid, "avatar", u.avatar, "realname", u.realname,
                    "iscontact", viewer != null && server.contacts.follows(viewer.uid, u.uid) ? 1 : 0));
        }
        return out;
    }

    /** A phone book number as the accounts hold it: digits only, without the +86 prefix. */
    static String plainMobile(String number) {
        String d = number.replaceAll("\\D", "");
        if (d.length() == 13 && d.startsWith("86")) {
            d = d.substring(2);
        }
        return d;
    }

    private Object batchRegister(Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (String number : r.list("mobile")) {
            String mobile = plainMobile(number);
            if (!validMobile(mobile)) {
                continue;
            }
            Store.User u = userForMobile(mobile, null);
            out.add(J.obj("uid", u.uid, "mobile", u.mobile, "realname", u.realname, "avatar", u.avatar,
                    "status", u.active ? "1" : "0"));
        }
        return out;
    }

    private Object suggestion(Req r) {
        Store.User u = meOrNull(r);
        String content = r.need("content");
        store.suggestions.add(content);
        server.log("feedback from " + (u == null ? "a visitor" : u.uid) + ": " + content);
        return J.obj();
    }

    private Object updateThirdParty(Req r) {
        Store.User u = me(r);
        String platform = r.str("platform");
        if (!platform.isEmpty() && !"wx".equals(platform) && !"wechat".equalsIgnoreCase(platform)) {
            throw new ApiError(Codes.PARAM, "不支持的平台");
        }
        String id = r.str("id");
        if (id.isEmpty()) {
            if (!u.openid.isEmpty()) {
                store.wxBound.remove(u.openid);
            }
            u.openid = "";
            u.unionid = "";
            u.wechat = "";
            u.userVersion++;
        } else {
            bindWechat(u, id, r.str("unionid"));
        }
        return J.obj();
    }

    // ---- WeChat ----

    /**
     * A WeChat authorisation code stands for one WeChat user: the part before a ':' (or the whole
     * code) names that user, so the same person always gets the same openid.
     */
    static String wxOpenid(String code) {
        // Unlike WeChat, where an authorisation code is exchanged once with WeChat's servers for
        // the user's openid, this stub never contacts WeChat: it derives the openid locally from
        // the code's text, so any code a client makes up is accepted and the same code can be used
        // again.
        String who = code.contains(":") ? code.substring(0, code.indexOf(':')) : code;
        return "o" + Store.md5("openid:" + who).substring(0, 27);
    }

    static String wxUnionid(String openid) {
        return "u" + Store.md5("unionid:" + openid).substring(0, 27);
    }

    static String wxNickname(String openid) {
        // WeChat would give the nickname the user set; this stub always builds one from a fixed
        // prefix and the openid's last four characters.
        return "微信用户" + openid.substring(openid.length() - 4);
    }

    private Object wechatAuth(Req r) {
        String code = r.need("code");
        String openid = wxOpenid(code);
        String unionid = wxUnionid(openid);
        Store.User caller = meOrNull(r);
        if (caller != null) {
            bindWechat(caller, openid, unionid);
            return loginAnswer(caller);
        }
        Store.User u = user(store.wxBound.get(openid));
        if (u == null) {
            throw new ApiError(Codes.WX_NOT_BOUND, "该微信未绑定账号",
                    J.obj("openid", openid, "unionid", unionid, "nickname", wxNickname(openid)));
        }
        return loginAnswer(u);
    }
}
