// The app server's replacement (written for this project): the in-memory state every handler reads and writes.
package cn.obvizo.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows. Handlers run one at a time (the server locks this object), so the
 * maps need no locking of their own. Ids are handed out in increasing order.
 */
public class Store {
    public static class User {
        String uid;
        String guid;
        String mobile;
        String realname = "";
        String passwordMd5 = "";
        String avatar = "";
        int gender;
        long birthday;
        String email = "";
        String qq = "";
        String address = "";
        String signature = "";
        String nickname = "";
        String wechat = "";
        String openid = "";
        String unionid = "";
        String imtoken;
        String invitecode;
        String channel = "";
        long createtime;
        /** False for an account someone else created (an organisation admin) until its owner registers. */
        boolean active;
        int userVersion = 1;
    }

    public static class Session {
        String token;
        String uid;
        long createtime;
        long expirysin;
    }

    public static class Sms {
        String mobile;
        String code;
        long sentAt;
        long verifiedAt;
    }

    public static class Corp {
        String corpid;
        String name = "";
        String shortname = "";
        String code = "";
        String logo = "";
        String area = "";
        String createfrom = "";
        String regip = "";
        String creator;
        long createtime;
        String superAdmin;
        Set<String> admins = new LinkedHashSet<>();
        String systemurl = "";
        String aeskey = "";
        String oaUser = "";
        int opencloud;
        int autosync;
        boolean demo;
        /** "" none, "0" in review, "1" certified */
        String certification = "";
        Map<String, String> certify = new LinkedHashMap<>();
        int deptVersion = 1;
        int staffVersion = 1;
        int appVersion = 1;
        int entryVersion = 1;
        Map<String, String> extra = new LinkedHashMap<>();
    }

    public static class Dept {
        String deptid;
        String corpid;
        String deptname = "";
        String pid = "0";
        int sort;
        Map<String, String> fields = new LinkedHashMap<>();
    }

    /** A user in an organisation: joined, or added by an admin and not yet accepted. */
    public static class Member {
        String corpid;
        String uid;
        String corptoken;
        boolean joined;
        /** The admin who invited him (corp/addmember). */
        String inviter;
        List<String> deptids = new ArrayList<>();
        String position = "";
        String corpphone = "";
        String corpemail = "";
        String worknumber = "";
        int sort;
        long createtime;
    }

    public static class JoinApply {
        String id;
        String corpid;
        String uid;
        String reason = "";
        /** 0 waiting, 1 agreed, 2 refused */
        int status;
        long addtime;
    }

    public static class Blob {
        String type;
        byte[] data;
    }

    /** The server's own data: the app release it offers. */
    String latestVersion = "2.3.8";
    String forceBelow = "2.0.0";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, String> wxBound = new LinkedHashMap<>();
    final Map<String, Corp> corps = new LinkedHashMap<>();
    final Map<String, Dept> depts = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    final Map<String, JoinApply> applies = new LinkedHashMap<>();
    /** uid -> the uids of the contacts that user follows, in order. */
    final Map<String, List<String>> contacts = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new LinkedHashMap<>();
    final List<String> suggestions = new ArrayList<>();

    private long seq = 10000;
    private final SecureRandom random = new SecureRandom();

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    int digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return Integer.parseInt(sb.toString());
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String md5(String s) {
        return md5(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Stores bytes and gives the path they are served at, relative to the base URL. */
    String putBlob(String kind, String ext, String type, byte[] data) {
        Blob b = new Blob();
        b.type = type == null ? "application/octet-stream" : type;
        b.data = data;
        String key = kind + "/" + nextId() + (ext == null || ext.isEmpty() ? "" : "." + ext);
        blobs.put(key, b);
        return "/blob/" + key;
    }

    // ---- organisations ----

    Member member(String corpid, String uid) {
        for (Member m : members) {
            if (m.corpid.equals(corpid) && m.uid.equals(uid)) {
                return m;
            }
        }
        return null;
    }

    Member memberByToken(String corptoken) {
        if (corptoken == null || corptoken.isEmpty()) {
            return null;
        }
        for (Member m : members) {
            if (corptoken.equals(m.corptoken)) {
                return m;
            }
        }
        return null;
    }

    List<Member> membersOf(String corpid, boolean joinedOnly) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) {
            if (m.corpid.equals(corpid) && (m.joined || !joinedOnly)) {
                out.add(m);
            }
        }
        return out;
    }

    List<Member> corpsOf(String uid, boolean joinedOnly) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) {
            if (m.uid.equals(uid) && (m.joined || !joinedOnly)) {
                out.add(m);
            }
        }
        return out;
    }

    /** True when two users share an organisation they both joined. */
    boolean colleagues(String a, String b) {
        for (Member m : corpsOf(a, true)) {
            Member o = member(m.corpid, b);
            if (o != null && o.joined) {
                return true;
            }
        }
        return false;
    }

    int role(Corp c, String uid) {
        if (uid.equals(c.superAdmin)) {
            return 2;
        }
        return c.admins.contains(uid) ? 1 : 0;
    }

    List<Dept> deptsOf(String corpid) {
        List<Dept> out = new ArrayList<>();
        for (Dept d : depts.values()) {
            if (d.corpid.equals(corpid)) {
                out.add(d);
            }
        }
        out.sort((x, y) -> x.sort != y.sort ? Integer.compare(x.sort, y.sort) : x.deptid.compareTo(y.deptid));
        return out;
    }
}
