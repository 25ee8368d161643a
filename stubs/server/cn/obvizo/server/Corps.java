// The app server's replacement (written for this project): organisations, their members, admins, join requests and departments (v3/corp/*, v2/corp/uploadlogo, v3/department/*, v3/push/receive).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An organisation has one super admin (role 2), admins (role 1) and members (role 0). Each member
 * holds a corp token that names both the organisation and the member. A member an admin adds
 * waits until that person accepts; a person who asks to join waits for an admin.
 */
class Corps extends Area {
    private static final List<String> RESERVED = Arrays.asList("www", "api", "app", "admin", "mail", "ftp", "saas",
            "test", "demo", "ibos", "root", "system");

    private Store.Corp demo;

    Corps(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("v3/corp/create", this::create);
        route("v3/corp/joindemo", this::joinDemo);
        route("v3/corp/searchcorp", this::search);
        route("v3/corp/joinapply", this::joinApply);
        route("v3/corp/joinaudit", this::joinAudit);
        route("v3/corp/getjoinapplys", this::getJoinApplys);
        route("v3/corp/getapplynumber", r -> J.obj("newapply", waiting(adminCorp(r).corpid)));
        route("v3/corp/inviteselflist", this::inviteSelfList);
        route("v3/corp/getcorplist", this::corpList);
        route("v3/corp/viewbytoken", this::viewByToken);
        route("v3/corp/update", this::update);
        route("v3/corp/delete", this::delete);
        route("v3/corp/quit", this::quit);
        route("v3/corp/adminlist", this::adminList);
        route("v3/corp/setadmins", this::setAdmins);
        route("v3/corp/transferadmin", this::transferAdmin);
        route("v3/corp/memberlist", this::memberList);
        route("v3/corp/addmember", this::addMember);
        route("v3/corp/updatemember", this::updateMember);
        route("v3/corp/deletemember", this::deleteMember);
        route("v3/corp/searchmember", this::searchMember);
        route("v3/corp/departandmember", this::departAndMember);
        route("v3/corp/batchmovemember", this::batchMove);
        route("v3/corp/batchdeletemember", this::batchDelete);
        route("v3/corp/sortmember", this::sortMember);
        route("v3/corp/bindingoa", this::bindingOa);
        route("v3/corp/unbundingoa", this::unbindOa);
        route("v3/corp/createsaas", this::createSaas);
        route("v3/corp/getibosusernum", r -> J.obj("usernum", store.membersOf(adminCorp(r).corpid, true).size()));
        route("v3/corp/getibosautosync", r -> J.obj("status", adminCorp(r).autosync == 1));
        route("v3/corp/setibosautosync", r -> {
            adminCorp(r).autosync = r.integer("status", 0) == 1 ? 1 : 0;
            return J.obj();
        });
        route("v3/corp/syncmember", this::syncMember);
        route("v3/corp/viewcertification", this::viewCertification);
        route("v3/corp/certify", this::certify);
        route("v2/corp/uploadlogo", this::uploadLogo);
        route("v3/department/create", this::deptCreate);
        route("v3/department/update", this::deptUpdate);
        route("v3/department/delete", this::deptDelete);
        route("v3/department/list", this::deptList);
        route("v3/department/userlist", this::deptUserList);
        route("v3/department/sort", this::deptSort);
        route("v3/push/receive", this::pushReceive);
    }

    // ---- shapes ----

    private String qrcode(Store.Corp c) {
        return server.baseUrl() + "/corp/invite?corpid=" + c.corpid;
    }

    int waiting(String corpid) {
        int n = 0;
        for (Store.JoinApply a : store.applies.values()) {
            if (a.corpid.equals(corpid) && a.status == 0) {
                n++;
            }
        }
        return n;
    }

    private String deptNames(Store.Member m) {
        List<String> names = new ArrayList<>();
        for (String id : m.deptids) {
            Store.Dept d = store.depts.get(id);
            if (d != null) {
                names.add(d.deptname);
            }
        }
        return String.join(",", names);
    }

    /** CorpInfo: the organisation as one member (or a would-be member, m null) sees it. */
    JsonObject corpInfo(Store.Corp c, Store.Member m, boolean own) {
        int joinstatus = m == null ? 2 : m.joined ? 1 : 3;
        String uid = m == null ? null : m.uid;
        int role = uid == null ? 0 : store.role(c, uid);
        Store.User u = user(uid);
        JsonObject o = J.obj("corpid", c.corpid, "name", c.name, "shortname", c.shortname, "code", c.code,
                "logo", c.logo, "area", c.area, "role", role, "opencloud", c.opencloud,
                "systemurl", c.systemurl, "aeskey", role > 0 ? c.aeskey : "", "certification", certification(c),
                "joinstatus", joinstatus, "newapply", role > 0 ? waiting(c.corpid) : 0, "corpqrcode", qrcode(c),
                "createtime", c.createtime, "createfrom", c.createfrom, "regip", c.regip, "uid", c.superAdmin,
                "employees", store.membersOf(c.corpid, true).size(), "status", m != null && m.joined ? 1 : 0,
                "staffversion", c.staffVersion, "deptversion", c.deptVersion, "appversion", c.appVersion,
                "entryversion", c.entryVersion);
        if (m != null) {
            if (own) {
                o.addProperty("corptoken", m.corptoken);
            }
            o.addProperty("departids", String.join(",", m.deptids));
            o.addProperty("department", deptNames(m));
            o.addProperty("position", m.position);
            o.addProperty("worknumber", m.worknumber);
            o.addProperty("corpphone", m.corpphone);
            o.addProperty("corpemail", m.corpemail);
            o.addProperty("realname", u == null ? "" : u.realname);
        }
        return o;
    }

    private static String certification(Store.Corp c) {
        return c.certification.isEmpty() ? "unlicensed" : c.certification;
    }

    /** Member: one person in an organisation, as the member lists read it. */
    JsonObject memberJson(Store.Corp c, Store.Member m) {
        Store.User u = user(m.uid);
        return J.obj("uid", m.uid, "corpid", m.corpid, "createtime", String.valueOf(m.createtime),
                "status", m.joined ? "1" : "0", "avatar", u == null ? "" : u.avatar, "mobile", u == null ? "" : u.mobile,
                "realname", u == null ? "" : u.realname, "worknumber", m.worknumber, "corpphone", m.corpphone,
                "corpemail", m.corpemail, "position", m.position, "departids", String.join(",", m.deptids),
                "department", deptNames(m), "role", String.valueOf(store.role(c, m.uid)), "sort", m.sort);
    }

    JsonObject deptJson(Store.Dept d) {
        JsonObject o = J.obj("deptid", d.deptid, "deptname", d.deptname, "pid", d.pid, "sort", d.sort,
                "memberamount", memberAmount(d), "haschild", children(d.corpid, d.deptid).isEmpty() ? "0" : "1",
                "corpid", d.corpid);
        for (java.util.Map.Entry<String, String> e : d.fields.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private List<Store.Dept> children(String corpid, String pid) {
        List<Store.Dept> out = new ArrayList<>();
        for (Store.Dept d : store.deptsOf(corpid)) {
            if (d.pid.equals(pid)) {
                out.add(d);
            }
        }
        return out;
    }

    private Set<String> subtree(Store.Dept d) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(d.deptid);
        for (Store.Dept c : children(d.corpid, d.deptid)) {
            ids.addAll(subtree(c));
        }
        return ids;
    }

    private int memberAmount(Store.Dept d) {
        Set<String> ids = subtree(d);
        int n = 0;
        for (Store.Member m : store.membersOf(d.corpid, true)) {
            for (String id : m.deptids) {
                if (ids.contains(id)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    // ---- notices ----

    void notice(String uid, Store.Corp c, String text, String eventtype) {
        Store.Member m = store.member(c.corpid, uid);
        server.chat.push(uid, "corp", text, eventtype, J.obj("corpid", c.corpid,
                "corptoken", m == null ? "" : m.corptoken, "uid", uid));
    }

    private void noticeAdmins(Store.Corp c, String text, String eventtype) {
        Set<String> to = new LinkedHashSet<>();
        if (c.superAdmin != null) {
            to.add(c.superAdmin);
        }
        to.addAll(c.admins);
        for (String uid : to) {
            notice(uid, c, text, eventtype);
        }
    }

    // ---- organisations ----

    Store.Member addMembership(Store.Corp c, String uid, boolean joined) {
        Store.Member m = store.member(c.corpid, uid);
        if (m == null) {
            m = new Store.Member();
            m.corpid = c.corpid;
            m.uid = uid;
            m.corptoken = "ct" + store.token(16);
            m.createtime = Store.now();
            m.sort = store.membersOf(c.corpid, false).size();
            store.members.add(m);
        }
        m.joined = m.joined || joined;
        c.staffVersion++;
        return m;
    }

    private void removeMembership(Store.Corp c, String uid) {
        store.members.removeIf(m -> m.corpid.equals(c.corpid) && m.uid.equals(uid));
        c.admins.remove(uid);
        c.staffVersion++;
    }

    private Store.Corp newCorp(String name, String shortname) {
        Store.Corp c = new Store.Corp();
        // six digits, as the app's search by organisation ID expects ([1-9]\d{5})
        c.corpid = String.valueOf(100000 + Long.parseLong(store.nextId()));
        c.name = name;
        c.shortname = shortname.isEmpty() ? name : shortname;
        c.createtime = Store.now();
        store.corps.put(c.corpid, c);
        return c;
    }

    private JsonObject createAnswer(Req r, Store.Corp c, Store.Member m) {
        return J.obj("corpid", c.corpid, "corptoken", m.corptoken, "code", c.code, "shortname", c.shortname,
                "name", c.name, "corpqrcode", qrcode(c), "expirysin", 30L * 24 * 3600, "createtime", m.createtime,
                "logo", c.logo);
    }

    private Object create(Req r) {
        Store.User u = me(r);
        String shortname = r.str("shortname");
        String name = r.str("name");
        if (shortname.isEmpty() && name.isEmpty()) {
            throw new ApiError(Codes.PARAM, "组织名称不能为空");
        }
        Store.Corp c = newCorp(name.isEmpty() ? shortname : name, shortname);
        c.creator = u.uid;
        c.superAdmin = u.uid;
        c.createfrom = r.str("createfrom");
        c.regip = r.str("regip");
        c.opencloud = r.integer("isOpenCloud", 0);
        Store.Member m = addMembership(c, u.uid, true);
        server.log("organisation " + c.corpid + " created by " + u.uid + ": " + c.name);
        return createAnswer(r, c, m);
    }

    private Object joinDemo(Req r) {
        Store.User u = me(r);
        if (demo == null) {
            demo = newCorp("酷办公体验组织", "体验组织");
            demo.demo = true;
            demo.createfrom = "server";
        }
        Store.Member m = addMembership(demo, u.uid, true);
        notice(u.uid, demo, "你已加入" + demo.shortname, "corpjoindemo");
        return createAnswer(r, demo, m);
    }

    private int joinStatus(Store.Corp c, String uid) {
        Store.Member m = store.member(c.corpid, uid);
        if (m != null) {
            return m.joined ? 1 : 3;
        }
        for (Store.JoinApply a : store.applies.values()) {
            if (a.corpid.equals(c.corpid) && a.uid.equals(uid) && a.status == 0) {
                return 0;
            }
        }
        return 2;
    }

    private Object search(Req r) {
        Store.User u = me(r);
        String key = r.str("key");
        List<JsonObject> out = new ArrayList<>();
        for (Store.Corp c : store.corps.values()) {
            if (key.isEmpty()) {
                break;
            }
            if (c.corpid.equals(key) || key.equalsIgnoreCase(c.code) || contains(c.name, key) || contains(c.shortname, key)) {
                out.add(J.obj("corpid", c.corpid, "name", c.name, "shortname", c.shortname, "code", c.code,
                        "logo", c.logo, "area", c.area, "employees", store.membersOf(c.corpid, true).size(),
                        "joinstatus", joinStatus(c, u.uid), "corpqrcode", qrcode(c)));
            }
        }
        return slice(out, page(r, "offset", 0), page(r, "limit", 0));
    }

    private Store.Corp corpById(String corpid) {
        Store.Corp c = store.corps.get(corpid);
        if (c == null) {
            throw new ApiError(Codes.NOT_FOUND, "组织不存在");
        }
        return c;
    }

    private Object joinApply(Req r) {
        Store.User u = me(r);
        Store.Corp c = corpById(r.need("corpid"));
        if (r.integer("iscancel", 0) == 1) {
            store.applies.values().removeIf(a -> a.corpid.equals(c.corpid) && a.uid.equals(u.uid) && a.status == 0);
            return J.obj();
        }
        Store.Member m = store.member(c.corpid, u.uid);
        if (m != null && m.joined) {
            throw new ApiError(Codes.ALREADY_MEMBER, "已是该组织成员");
        }
        if (m != null) {
            // accepting an invitation
            m.joined = true;
            c.staffVersion++;
            noticeAdmins(c, u.realname + "接受了邀请，加入了" + c.shortname, "corpinvite");
            return J.obj("corpid", c.corpid, "corptoken", m.corptoken);
        }
        for (Store.JoinApply a : store.applies.values()) {
            if (a.corpid.equals(c.corpid) && a.uid.equals(u.uid) && a.status == 0) {
                a.reason = r.str("reason");
                a.addtime = Store.now();
                return J.obj();
            }
        }
        Store.JoinApply a = new Store.JoinApply();
        a.id = store.nextId();
        a.corpid = c.corpid;
        a.uid = u.uid;
        a.reason = r.str("reason");
        a.addtime = Store.now();
        store.applies.put(a.id, a);
        noticeAdmins(c, u.realname + "申请加入" + c.shortname, "corpjoinapply");
        return J.obj();
    }

    private Object joinAudit(Req r) {
        Store.Corp c = adminCorp(r);
        String uid = r.need("uid");
        int status = r.integer("status", 0);
        Store.JoinApply found = null;
        for (Store.JoinApply a : store.applies.values()) {
            if (a.corpid.equals(c.corpid) && a.uid.equals(uid) && a.status == 0) {
                found = a;
            }
        }
        if (found == null) {
            throw new ApiError(Codes.NOT_FOUND, "没有该申请");
        }
        if (status == 1) {
            found.status = 1;
            addMembership(c, uid, true);
            notice(uid, c, c.shortname + "同意了你的加入申请", "corpapplyagree");
        } else if (status == 2 || status == 0 || status == -1) {
            found.status = 2;
            notice(uid, c, c.shortname + "拒绝了你的加入申请" + (r.has("reason") ? "：" + r.str("reason") : ""),
                    "corpapplyrefuse");
        } else {
            throw new ApiError(Codes.PARAM, "status错误");
        }
        return J.obj();
    }

    private Object getJoinApplys(Req r) {
        Store.Corp c = adminCorp(r);
        String status = r.str("status");
        List<JsonObject> out = new ArrayList<>();
        List<Store.JoinApply> all = new ArrayList<>(store.applies.values());
        Collections.reverse(all);
        for (Store.JoinApply a : all) {
            if (!a.corpid.equals(c.corpid) || (!status.isEmpty() && !status.equals(String.valueOf(a.status)))) {
                continue;
            }
            Store.User u = user(a.uid);
            out.add(J.obj("id", a.id, "uid", a.uid, "corpid", a.corpid, "name", u == null ? "" : u.realname,
                    "realname", u == null ? "" : u.realname, "avatar", u == null ? "" : u.avatar,
                    "mobile", u == null ? "" : u.mobile, "reason", a.reason, "status", a.status, "addtime", a.addtime));
        }
        return J.obj("lists", slice(out, page(r, "offset", 0), page(r, "limit", 0)));
    }

    private Object inviteSelfList(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (Store.Member m : store.corpsOf(u.uid, false)) {
            Store.Corp c = store.corps.get(m.corpid);
            if (c != null && !m.joined) {
                JsonObject o = corpInfo(c, m, false);
                o.addProperty("joinstatus", 3);
                o.addProperty("realname", name(m.inviter));
                out.add(o);
            }
        }
        return out;
    }

    private Object corpList(Req r) {
        return corpList(me(r).uid, true);
    }

    /** The organisations a user is in, and (for himself) the ones he waits to join. */
    JsonArray corpList(String uid, boolean own) {
        JsonArray out = new JsonArray();
        for (Store.Member m : store.corpsOf(uid, true)) {
            Store.Corp c = store.corps.get(m.corpid);
            if (c != null) {
                out.add(corpInfo(c, m, own));
            }
        }
        if (!own) {
            return out;
        }
        Store.User u = user(uid);
        for (Store.JoinApply a : store.applies.values()) {
            Store.Corp c = store.corps.get(a.corpid);
            if (c != null && a.uid.equals(u.uid) && a.status == 0 && store.member(c.corpid, u.uid) == null) {
                JsonObject o = corpInfo(c, null, false);
                o.addProperty("joinstatus", 0);
                out.add(o);
            }
        }
        return out;
    }

    private Object viewByToken(Req r) {
        Store.Member m = corpMember(r);
        return corpInfo(corpById(m.corpid), m, true);
    }

    private Object update(Req r) {
        Store.Corp c = adminCorp(r);
        if (r.has("name")) {
            c.name = r.str("name");
        }
        if (r.has("shortname")) {
            c.shortname = r.str("shortname");
        }
        if (r.has("area")) {
            c.area = r.str("area");
        }
        if (r.has("code")) {
            String code = r.str("code");
            if (!c.code.isEmpty() && !c.code.equalsIgnoreCase(code)) {
                throw new ApiError(Codes.DENIED, "专属域名设置后不可修改");
            }
            checkCode(c, code);
            c.code = code.toLowerCase();
        }
        if (r.has("systemurl")) {
            c.systemurl = r.str("systemurl");
            c.oaUser = r.str("sysuser");
            if (c.aeskey.isEmpty()) {
                c.aeskey = store.token(16);
            }
        }
        c.staffVersion++;
        return corpInfo(c, corpMember(r), true);
    }

    private void checkCode(Store.Corp c, String code) {
        if (!code.matches("[A-Za-z0-9]{4,16}")) {
            throw new ApiError(Codes.DOMAIN_FORM, "专属域名只允许长度在4-16位内的字母和数字");
        }
        if (RESERVED.contains(code.toLowerCase())) {
            throw new ApiError(Codes.DOMAIN_RESERVED, "专属域名不能是系统保留关键字");
        }
        for (Store.Corp o : store.corps.values()) {
            if (o != c && o.code.equalsIgnoreCase(code)) {
                throw new ApiError(Codes.DOMAIN_TAKEN, "专属域名已被其他组织使用");
            }
        }
    }

    private Store.Corp superCorp(Req r) {
        Store.Member m = corpMember(r);
        Store.Corp c = corpById(m.corpid);
        if (store.role(c, m.uid) != 2) {
            throw new ApiError(Codes.DENIED, "只有超级管理员可以操作");
        }
        return c;
    }

    private Object delete(Req r) {
        Store.Corp c = superCorp(r);
        List<Store.Member> all = store.membersOf(c.corpid, false);
        for (Store.Member m : all) {
            if (m.joined) {
                notice(m.uid, c, c.shortname + "已解散", "corpdelete");
            }
        }
        store.members.removeIf(m -> m.corpid.equals(c.corpid));
        store.applies.values().removeIf(a -> a.corpid.equals(c.corpid));
        store.depts.values().removeIf(d -> d.corpid.equals(c.corpid));
        store.corps.remove(c.corpid);
        if (c == demo) {
            demo = null;
        }
        server.log("organisation " + c.corpid + " dissolved" + (r.has("reason") ? ": " + r.str("reason") : ""));
        return J.obj();
    }

    private Object quit(Req r) {
        Store.Member m = corpMember(r);
        Store.Corp c = corpById(m.corpid);
        if (store.role(c, m.uid) == 2) {
            throw new ApiError(Codes.DENIED, "超级管理员不能退出组织，请先转让或解散");
        }
        notice(m.uid, c, "你已退出" + c.shortname, "corpquit");
        removeMembership(c, m.uid);
        return J.obj();
    }

    private Object adminList(Req r) {
        Store.Member me = corpMember(r);
        Store.Corp c = corpById(me.corpid);
        JsonArray out = new JsonArray();
        List<String> uids = new ArrayList<>();
        if (c.superAdmin != null) {
            uids.add(c.superAdmin);
        }
        uids.addAll(c.admins);
        for (String uid : uids) {
            Store.User u = user(uid);
            if (u != null) {
                out.add(J.obj("uid", u.uid, "realname", u.realname, "avatar", u.avatar, "mobile", u.mobile,
                        "isSuperAdmin", uid.equals(c.superAdmin), "role", store.role(c, uid)));
            }
        }
        return out;
    }

    private Object setAdmins(Req r) {
        Store.Corp c = superCorp(r);
        int status = r.integer("status", 1);
        for (String uid : r.list("uids")) {
            Store.Member m = store.member(c.corpid, uid);
            if (m == null || !m.joined || uid.equals(c.superAdmin)) {
                continue;
            }
            if (status == 1) {
                if (c.admins.add(uid)) {
                    notice(uid, c, "你已成为" + c.shortname + "的管理员", "corpsetadmin");
                }
            } else if (c.admins.remove(uid)) {
                notice(uid, c, "你已不再是" + c.shortname + "的管理员", "corpremoveadmin");
            }
        }
        return J.obj();
    }

    private Object transferAdmin(Req r) {
        Store.Corp c = superCorp(r);
        String uid = r.need("uid");
        Store.Member m = store.member(c.corpid, uid);
        if (m == null || !m.joined) {
            throw new ApiError(Codes.NOT_FOUND, "该用户不是本组织成员");
        }
        String old = c.superAdmin;
        c.superAdmin = uid;
        c.admins.remove(uid);
        if (old != null) {
            c.admins.add(old);
        }
        notice(uid, c, "你已成为" + c.shortname + "的超级管理员", "corptransferadmin");
        return J.obj();
    }

    private Object memberList(Req r) {
        Store.Member me = corpMember(r);
        Store.Corp c = corpById(me.corpid);
        JsonArray out = new JsonArray();
        for (Store.Member m : sorted(store.membersOf(c.corpid, true))) {
            Store.User u = user(m.uid);
            out.add(J.obj("uid", m.uid, "realname", u == null ? "" : u.realname, "mobile", u == null ? "" : u.mobile,
                    "avatar", u == null ? "" : u.avatar, "position", m.position, "department", deptNames(m),
                    "departids", String.join(",", m.deptids), "status", "1", "role", store.role(c, m.uid)));
        }
        return J.obj("lists", out);
    }

    private static List<Store.Member> sorted(List<Store.Member> list) {
        List<Store.Member> out = new ArrayList<>(list);
        out.sort((a, b) -> a.sort != b.sort ? Integer.compare(a.sort, b.sort) : Long.compare(a.createtime, b.createtime));
        return out;
    }

    private List<String> validDepts(Store.Corp c, String deptids) {
        List<String> out = new ArrayList<>();
        for (String id : deptids.split(",")) {
            String s = id.trim();
            Store.Dept d = store.depts.get(s);
            if (d != null && d.corpid.equals(c.corpid) && !out.contains(s)) {
                out.add(s);
            }
        }
        return out;
    }

    private void memberFields(Req r, Store.Corp c, Store.Member m) {
        if (r.params.containsKey("deptid")) {
            m.deptids = validDepts(c, r.str("deptid"));
        }
        if (r.params.containsKey("position")) {
            m.position = r.str("position");
        }
        if (r.params.containsKey("corpphone")) {
            m.corpphone = r.str("corpphone");
        }
        if (r.params.containsKey("corpemail")) {
            m.corpemail = r.str("corpemail");
        }
        if (r.params.containsKey("worknumber")) {
            m.worknumber = r.str("worknumber");
        }
    }

    private Object addMember(Req r) {
        Store.Corp c = adminCorp(r);
        String mobile = r.need("mobile");
        if (!validMobile(mobile)) {
            throw new ApiError(Codes.MOBILE, "手机号不合法");
        }
        Store.User u = server.users.userForMobile(mobile, r.str("realname"));
        Store.Member m = store.member(c.corpid, u.uid);
        if (m != null) {
            throw new ApiError(Codes.ALREADY_MEMBER, m.joined ? "该用户已是本组织成员" : "已邀请该用户");
        }
        m = addMembership(c, u.uid, false);
        m.inviter = corpMember(r).uid;
        memberFields(r, c, m);
        notice(u.uid, c, c.shortname + "邀请你加入", "corpreceiveinvite");
        return J.obj("uid", u.uid);
    }

    private Store.Member memberOf(Store.Corp c, String uid) {
        Store.Member m = store.member(c.corpid, uid);
        if (m == null) {
            throw new ApiError(Codes.NOT_FOUND, "该用户不是本组织成员");
        }
        return m;
    }

    private Object updateMember(Req r) {
        Store.Corp c = adminCorp(r);
        Store.Member m = memberOf(c, r.need("uid"));
        memberFields(r, c, m);
        c.staffVersion++;
        return memberJson(c, m);
    }

    private void dropMembers(Store.Corp c, List<String> uids) {
        for (String uid : uids) {
            if (uid.equals(c.superAdmin)) {
                throw new ApiError(Codes.DENIED, "不能删除超级管理员");
            }
        }
        for (String uid : uids) {
            Store.Member m = store.member(c.corpid, uid);
            if (m != null) {
                if (m.joined) {
                    notice(uid, c, "你已被移出" + c.shortname, "corpdeletemember");
                }
                removeMembership(c, uid);
            }
        }
    }

    private Object deleteMember(Req r) {
        Store.Corp c = adminCorp(r);
        dropMembers(c, r.list("uids"));
        return J.obj();
    }

    private JsonObject searchResult(Store.Corp c, Store.Member m, Store.User viewer) {
        Store.User u = user(m.uid);
        return J.obj("uid", m.uid, "realname", u.realname, "realName", u.realname, "mobile", u.mobile,
                "avatar", u.avatar, "isKuwork", u.active ? 1 : 0, "position", m.position, "department", deptNames(m),
                "corpid", c.corpid, "corpname", c.shortname, "group", c.shortname, "status", m.joined ? "1" : "0",
                "attention", server.contacts.follows(viewer.uid, u.uid) ? 1 : 0);
    }

    private Object searchMember(Req r) {
        Store.User viewer = me(r);
        String key = r.str("key");
        String corpid = r.str("corpid");
        List<JsonObject> out = new ArrayList<>();
        for (Store.Member mine : store.corpsOf(viewer.uid, true)) {
            if (!corpid.isEmpty() && !corpid.equals(mine.corpid)) {
                continue;
            }
            Store.Corp c = store.corps.get(mine.corpid);
            for (Store.Member m : sorted(store.membersOf(mine.corpid, true))) {
                Store.User u = user(m.uid);
                if (u != null && (contains(u.realname, key) || contains(u.mobile, key) || contains(m.position, key))) {
                    out.add(searchResult(c, m, viewer));
                }
            }
        }
        if ("1".equals(r.str("isdesc"))) {
            Collections.reverse(out);
        }
        return slice(out, page(r, "offset", 0), page(r, "limit", 0));
    }

    private Object departAndMember(Req r) {
        Store.Member me = corpMember(r);
        Store.Corp c = corpById(me.corpid);
        boolean manage = "1".equals(r.str("ismanage")) && store.role(c, me.uid) > 0;
        String deptid = r.str("deptid");
        if (deptid.isEmpty()) {
            deptid = "0";
        }
        JsonArray departs = new JsonArray();
        for (Store.Dept d : children(c.corpid, deptid)) {
            departs.add(deptJson(d));
        }
        JsonArray members = new JsonArray();
        for (Store.Member m : sorted(store.membersOf(c.corpid, !manage))) {
            boolean here = "0".equals(deptid) ? validDepts(c, String.join(",", m.deptids)).isEmpty()
                    : m.deptids.contains(deptid);
            if (here) {
                members.add(memberJson(c, m));
            }
        }
        List<JsonObject> crumbs = new ArrayList<>();
        Store.Dept d = store.depts.get(deptid);
        while (d != null && d.corpid.equals(c.corpid)) {
            crumbs.add(0, deptJson(d));
            d = store.depts.get(d.pid);
        }
        return J.obj("departlist", departs, "memberlist", members, "crumbs", crumbs,
                "staff_version", String.valueOf(c.staffVersion), "dept_version", String.valueOf(c.deptVersion),
                "app_version", String.valueOf(c.appVersion));
    }

    private Object batchMove(Req r) {
        Store.Corp c = adminCorp(r);
        List<String> depts = validDepts(c, String.join(",", r.list("deptid")));
        for (String uid : r.list("members")) {
            Store.Member m = store.member(c.corpid, uid);
            if (m != null) {
                m.deptids = new ArrayList<>(depts);
            }
        }
        c.staffVersion++;
        return J.obj();
    }

    private Object batchDelete(Req r) {
        Store.Corp c = adminCorp(r);
        dropMembers(c, r.list("members"));
        return J.obj();
    }

    private Object sortMember(Req r) {
        Store.Corp c = adminCorp(r);
        for (JsonObject o : r.objects("members")) {
            Store.Member m = store.member(c.corpid, J.s(o, "uid"));
            if (m != null) {
                try {
                    m.sort = Integer.parseInt(J.s(o, "sort"));
                } catch (NumberFormatException ignored) {
                    // keeps its place
                }
            }
        }
        c.staffVersion++;
        return J.obj();
    }

    private Object bindingOa(Req r) {
        Store.Corp c = adminCorp(r);
        String url = r.need("systemurl");
        r.need("username");
        r.need("password");
        c.systemurl = url;
        c.oaUser = r.str("username");
        c.aeskey = store.token(16);
        noticeAdmins(c, c.shortname + "已连接到" + url, "corpbindibos");
        return J.obj("systemurl", c.systemurl, "aeskey", c.aeskey, "corpid", c.corpid);
    }

    private Object unbindOa(Req r) {
        Store.Corp c = adminCorp(r);
        c.systemurl = "";
        c.aeskey = "";
        c.oaUser = "";
        c.opencloud = 0;
        c.autosync = 0;
        return J.obj();
    }

    private Object createSaas(Req r) {
        Store.Corp c = adminCorp(r);
        String code = r.str("corpcode");
        if (!c.code.isEmpty()) {
            code = c.code;
        } else {
            checkCode(c, code);
            c.code = code.toLowerCase();
        }
        c.opencloud = 1;
        c.systemurl = "http://" + c.code + ".saas.example";
        c.aeskey = store.token(16);
        noticeAdmins(c, c.shortname + "已开通云服务", "corpbindibos");
        return J.obj("systemurl", c.systemurl, "aeskey", c.aeskey, "code", c.code, "corpid", c.corpid);
    }

    private Object syncMember(Req r) {
        Store.Corp c = adminCorp(r);
        if (c.systemurl.isEmpty()) {
            throw new ApiError(Codes.DENIED, "组织尚未连接OA");
        }
        c.staffVersion++;
        server.log("organisation " + c.corpid + ": members synchronised with " + c.systemurl);
        return J.obj();
    }

    private Object viewCertification(Req r) {
        Store.Member m = corpMember(r);
        Store.Corp c = corpById(m.corpid);
        if (c.certify.isEmpty()) {
            throw new ApiError(Codes.NOT_FOUND, "尚未提交认证资料");
        }
        return J.obj("license", c.certify.get("license"), "name", c.certify.get("name"),
                "creditcode", c.certify.get("creditcode"), "legalperson", c.certify.get("legalperson"),
                "IDcard", c.certify.get("IDcard"), "certification", certification(c));
    }

    private Object certify(Req r) {
        Store.Corp c = adminCorp(r);
        Req.Part license = r.files.get("license");
        if (license == null || license.data.length == 0) {
            throw new ApiError(Codes.PARAM, "请上传营业执照照片");
        }
        String name = r.need("name");
        String creditcode = r.need("creditcode");
        String legalperson = r.need("legalperson");
        String idcard = r.need("IDcard");
        c.certify.put("license", r.base() + store.putBlob("license", Users.ext(license.filename, "png"),
                Users.imageType(license), license.data));
        c.certify.put("name", name);
        c.certify.put("creditcode", creditcode);
        c.certify.put("legalperson", legalperson);
        c.certify.put("IDcard", idcard);
        // the documents are checked at once: an 18-place credit code and an 18-place ID number
        boolean ok = creditcode.toUpperCase().matches("[0-9A-Z]{18}") && idcard.toUpperCase().matches("\\d{17}[0-9X]");
        c.certification = ok ? "licensed" : "fail";
        noticeAdmins(c, ok ? c.shortname + "已通过认证" : c.shortname + "认证未通过，请检查资料",
                ok ? "corpcertify-succeed" : "corpcertify-fail");
        return J.obj("certification", c.certification);
    }

    private Object uploadLogo(Req r) {
        Store.Corp c = adminCorp(r);
        Req.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) {
            throw new ApiError(Codes.PARAM, "没有上传文件");
        }
        c.logo = r.base() + store.putBlob("logo", Users.ext(f.filename, "png"), Users.imageType(f), f.data);
        return J.obj("logo", c.logo);
    }

    // ---- departments ----

    private void deptFields(Req r, Store.Dept d) {
        for (String k : new String[]{"manager", "leader", "subleader", "tel", "fax", "addr", "func", "isbranch"}) {
            if (r.params.containsKey(k)) {
                d.fields.put(k, r.str(k));
            }
        }
        if (r.has("sort")) {
            d.sort = r.integer("sort", d.sort);
        }
    }

    private String parent(Store.Corp c, String pid) {
        if (pid.isEmpty() || "0".equals(pid)) {
            return "0";
        }
        Store.Dept p = store.depts.get(pid);
        if (p == null || !p.corpid.equals(c.corpid)) {
            throw new ApiError(Codes.NOT_FOUND, "上级部门不存在");
        }
        return pid;
    }

    private Object deptCreate(Req r) {
        Store.Corp c = adminCorp(r);
        Store.Dept d = new Store.Dept();
        d.deptid = store.nextId();
        d.corpid = c.corpid;
        d.deptname = r.need("deptname");
        d.pid = parent(c, r.str("pid"));
        d.sort = children(c.corpid, d.pid).size();
        deptFields(r, d);
        store.depts.put(d.deptid, d);
        c.deptVersion++;
        return J.obj("deptid", d.deptid);
    }

    private Store.Dept dept(Store.Corp c, String id) {
        Store.Dept d = store.depts.get(id);
        if (d == null || !d.corpid.equals(c.corpid)) {
            throw new ApiError(Codes.NOT_FOUND, "部门不存在");
        }
        return d;
    }

    private Object deptUpdate(Req r) {
        Store.Corp c = adminCorp(r);
        Store.Dept d = dept(c, r.need("deptid"));
        if (r.has("deptname")) {
            d.deptname = r.str("deptname");
        }
        if (r.has("pid")) {
            String pid = parent(c, r.str("pid"));
            if (subtree(d).contains(pid)) {
                throw new ApiError(Codes.PARAM, "不能移到自己的下级部门");
            }
            d.pid = pid;
        }
        deptFields(r, d);
        c.deptVersion++;
        return deptJson(d);
    }

    private Object deptDelete(Req r) {
        Store.Corp c = adminCorp(r);
        Store.Dept d = dept(c, r.need("id"));
        if (!children(c.corpid, d.deptid).isEmpty()) {
            throw new ApiError(Codes.DENIED, "请先删除下级部门");
        }
        store.depts.remove(d.deptid);
        for (Store.Member m : store.membersOf(c.corpid, false)) {
            m.deptids.remove(d.deptid);
        }
        c.deptVersion++;
        return J.obj();
    }

    private Object deptList(Req r) {
        Store.Member me = corpMember(r);
        String deptid = r.str("deptid");
        JsonArray out = new JsonArray();
        for (Store.Dept d : store.deptsOf(me.corpid)) {
            if (deptid.isEmpty() || d.pid.equals(deptid)) {
                out.add(deptJson(d));
            }
        }
        return J.obj("lists", out);
    }

    private Object deptUserList(Req r) {
        Store.Member me = corpMember(r);
        Store.Corp c = corpById(me.corpid);
        String deptid = r.str("deptid");
        boolean child = !"0".equals(r.str("fetchchild"));
        Set<String> ids = new LinkedHashSet<>();
        Store.Dept d = store.depts.get(deptid);
        if (d != null && d.corpid.equals(c.corpid)) {
            ids.addAll(child ? subtree(d) : Collections.singleton(d.deptid));
        }
        JsonArray out = new JsonArray();
        for (Store.Member m : sorted(store.membersOf(c.corpid, true))) {
            boolean in = d == null || deptid.isEmpty() || "0".equals(deptid);
            for (String id : m.deptids) {
                in = in || ids.contains(id);
            }
            if (in) {
                out.add(memberJson(c, m));
            }
        }
        return out;
    }

    private Object deptSort(Req r) {
        Store.Corp c = adminCorp(r);
        for (JsonObject o : r.objects("departments")) {
            Store.Dept d = store.depts.get(J.s(o, "deptid"));
            if (d != null && d.corpid.equals(c.corpid)) {
                try {
                    d.sort = Integer.parseInt(J.s(o, "sort"));
                } catch (NumberFormatException ignored) {
                    // keeps its place
                }
            }
        }
        c.deptVersion++;
        return J.obj();
    }

    // ---- invitations by e-mail (legacy) ----

    private Object pushReceive(Req r) {
        int sent = 0;
        for (JsonObject o : r.objects("objects")) {
            String type = J.s(o, "type");
            JsonObject params = o.has("params") && o.get("params").isJsonObject() ? o.getAsJsonObject("params") : new JsonObject();
            Store.Member m = store.memberByToken(J.s(params, "corptoken"));
            Store.Corp c = m == null ? null : store.corps.get(m.corpid);
            if (c == null) {
                throw new ApiError(Codes.TOKEN, "corptoken无效");
            }
            for (String to : J.s(o, "to").split("[,;\\s]+")) {
                if (!to.isEmpty()) {
                    server.log("mail to " + to + " (" + type + "): " + name(m.uid) + "邀请你加入" + c.shortname + " "
                            + qrcode(c));
                    sent++;
                }
            }
        }
        return J.obj("sent", sent);
    }
}
