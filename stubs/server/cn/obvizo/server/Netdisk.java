// The app server's replacement (written for this project): the file cabinet, its folders, sharing and public links (v3/netdisk/*).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stored files are objects of the store (files/&lt;uploadname&gt; in the bucket), kept once per
 * content; a user's cabinet holds entries pointing at them, in folders. A folder is shared for
 * viewing or editing with people, departments, organisations and rosters; what is inside a shared
 * folder is shared with it.
 */
class Netdisk extends Area {
    static class StoredFile {
        String fileid;
        String md5;
        long size;
        String mime;
        String uploadname;
    }

    static class Entry {
        String sid;
        String fileid;
        String name;
        /** "0" is the root of uid */
        String folderid;
        String uid;
        long createtime;
    }

    static class Range {
        Set<String> uids = new LinkedHashSet<>();
        Set<String> corps = new LinkedHashSet<>();
        Set<String> depts = new LinkedHashSet<>();
        Set<String> phonebooks = new LinkedHashSet<>();

        boolean isEmpty() {
            return uids.isEmpty() && corps.isEmpty() && depts.isEmpty() && phonebooks.isEmpty();
        }
    }

    static class Folder {
        String folderid;
        String uid;
        String name;
        String parentid;
        long createtime;
        long updatetime;
        Range view = new Range();
        Range edit = new Range();
        Set<String> quit = new LinkedHashSet<>();
    }

    static class Publish {
        String shareid;
        String fileid;
        String name;
        long expires;
    }

    static final int OWNER = 1;
    static final int VIEW = 2;
    static final int EDIT = 3;

    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Entry> entries = new LinkedHashMap<>();
    final Map<String, Folder> folders = new LinkedHashMap<>();
    final Map<String, Publish> publishes = new LinkedHashMap<>();
    private final Oss oss;

    Netdisk(Server server, Oss oss) {
        super(server);
        this.oss = oss;
    }

    @Override
    void register() {
        route("v3/netdisk/getrelatedlist", this::relatedList);
        route("v3/netdisk/getfolderlist", this::folderList);
        route("v3/netdisk/viewfolder", this::viewFolder);
        route("v3/netdisk/checkupload", this::checkUpload);
        route("v3/netdisk/gettoken", this::getToken);
        route("v3/netdisk/createupload", this::createUpload);
        route("v3/netdisk/createpublish", this::createPublish);
        route("v3/netdisk/createfolder", this::createFolder);
        route("v3/netdisk/updatefolder", this::updateFolder);
        route("v3/netdisk/updatefile", this::updateFile);
        route("v3/netdisk/deletefolder", this::deleteFolder);
        route("v3/netdisk/deletefile", this::deleteFile);
        route("v3/netdisk/batchdelete", this::batchDelete);
        route("v3/netdisk/movefile", r -> moveOrCopyFile(r, true));
        route("v3/netdisk/copyfile", r -> moveOrCopyFile(r, false));
        route("v3/netdisk/movefolder", r -> moveOrCopyFolder(r, true));
        route("v3/netdisk/copyfolder", r -> moveOrCopyFolder(r, false));
        route("v3/netdisk/batchmove", r -> batch(r, true));
        route("v3/netdisk/batchcopy", r -> batch(r, false));
        route("v3/netdisk/setshare", r -> share(r, true));
        route("v3/netdisk/removeshare", r -> share(r, false));
        route("v3/netdisk/quitshare", this::quitShare);
        route("v3/netdisk/dumpfile", this::dumpFile);
        server.prefix("netdisk/share/", this::download);
    }

    // ---- access ----

    private boolean inRange(Range range, Store.User u) {
        if (range.uids.contains(u.uid)) {
            return true;
        }
        for (Store.Member m : store.corpsOf(u.uid, true)) {
            if (range.corps.contains(m.corpid)) {
                return true;
            }
            for (String d : m.deptids) {
                if (range.depts.contains(d)) {
                    return true;
                }
            }
        }
        for (String pbid : range.phonebooks) {
            Phonebooks.Roster p = server.phonebooks.rosters.get(pbid);
            if (p != null && server.phonebooks.isMember(p, u)) {
                return true;
            }
        }
        return false;
    }

    /** The owner of a folder tree: the user whose root it hangs from. */
    private String rootOwner(Folder f) {
        Folder x = f;
        int guard = 0;
        while (!"0".equals(x.parentid) && folders.containsKey(x.parentid) && guard++ < 1000) {
            x = folders.get(x.parentid);
        }
        return x.uid;
    }

    int role(Folder f, Store.User u) {
        if (rootOwner(f).equals(u.uid)) {
            return OWNER;
        }
        int best = 0;
        Folder x = f;
        int guard = 0;
        while (x != null && guard++ < 1000) {
            if (!x.quit.contains(u.uid)) {
                if (inRange(x.edit, u)) {
                    return EDIT;
                }
                if (inRange(x.view, u)) {
                    best = VIEW;
                }
            }
            x = "0".equals(x.parentid) ? null : folders.get(x.parentid);
        }
        return best;
    }

    private Folder folder(String id) {
        Folder f = folders.get(id);
        if (f == null) {
            throw new ApiError(Codes.NOT_FOUND, "文件夹不存在");
        }
        return f;
    }

    private void checkRead(String folderid, Store.User u) {
        if (!"0".equals(folderid) && role(folder(folderid), u) == 0) {
            throw new ApiError(Codes.DENIED, "没有访问该文件夹的权限");
        }
    }

    private void checkWrite(String folderid, Store.User u) {
        if ("0".equals(folderid) || folderid.isEmpty()) {
            return;
        }
        int role = role(folder(folderid), u);
        if (role != OWNER && role != EDIT) {
            throw new ApiError(Codes.DENIED, "没有编辑该文件夹的权限");
        }
    }

    private static String norm(String folderid) {
        return folderid == null || folderid.isEmpty() ? "0" : folderid;
    }

    /** True when the entry sits in the folder the user calls folderid ("0": the user's root). */
    private static boolean in(Entry e, String folderid, Store.User u) {
        return e.folderid.equals(folderid) && (!"0".equals(folderid) || e.uid.equals(u.uid));
    }

    private static boolean in(Folder f, String folderid, Store.User u) {
        return f.parentid.equals(folderid) && (!"0".equals(folderid) || f.uid.equals(u.uid));
    }

    // ---- listing ----

    private JsonObject folderItem(Folder f) {
        return J.obj("relatedid", f.folderid, "relatedtype", 1, "name", f.name, "size", 0, "parentid", f.parentid,
                "sid", "", "createtime", f.createtime, "uid", f.uid);
    }

    private JsonObject fileItem(Entry e) {
        StoredFile s = files.get(e.fileid);
        return J.obj("relatedid", e.fileid, "relatedtype", 0, "name", e.name, "size", s == null ? 0 : s.size,
                "parentid", e.folderid, "sid", e.sid, "createtime", e.createtime, "uid", e.uid);
    }

    private void collect(String folderid, Store.User u, boolean deep, JsonArray out) {
        for (Folder f : new ArrayList<>(folders.values())) {
            if (in(f, folderid, u)) {
                if (!deep) {
                    out.add(folderItem(f));
                } else {
                    collect(f.folderid, u, true, out);
                }
            }
        }
        for (Entry e : entries.values()) {
            if (in(e, folderid, u)) {
                out.add(fileItem(e));
            }
        }
    }

    private Object relatedList(Req r) {
        Store.User u = me(r);
        String folderid = norm(r.str("folderid"));
        checkRead(folderid, u);
        JsonArray out = new JsonArray();
        collect(folderid, u, "1".equals(r.str("isall")), out);
        return out;
    }

    private Object folderList(Req r) {
        Store.User u = me(r);
        boolean sharedToMe = !"0".equals(r.str("type"));
        JsonArray out = new JsonArray();
        for (Folder f : folders.values()) {
            if (sharedToMe) {
                if (rootOwner(f).equals(u.uid) || f.quit.contains(u.uid)) {
                    continue;
                }
                int role = inRange(f.edit, u) ? EDIT : inRange(f.view, u) ? VIEW : 0;
                if (role != 0) {
                    out.add(J.obj("folderid", f.folderid, "foldername", f.name, "realname", name(f.uid), "role", role,
                            "createtime", f.createtime, "uid", f.uid));
                }
            } else if (f.uid.equals(u.uid) && (!f.view.isEmpty() || !f.edit.isEmpty())) {
                out.add(J.obj("folderid", f.folderid, "foldername", f.name, "realname", u.realname, "role", OWNER,
                        "createtime", f.createtime, "uid", f.uid));
            }
        }
        return out;
    }

    private JsonObject rangeJson(Range range) {
        JsonArray uids = new JsonArray();
        for (String uid : range.uids) {
            Store.User u = user(uid);
            if (u != null) {
                uids.add(J.obj("uid", u.uid, "realname", u.realname, "mobile", u.mobile, "avatar", u.avatar));
            }
        }
        JsonArray depts = new JsonArray();
        for (String id : range.depts) {
            Store.Dept d = store.depts.get(id);
            if (d != null) {
                depts.add(J.obj("deptid", d.deptid, "deptname", d.deptname, "logo", ""));
            }
        }
        JsonArray corps = new JsonArray();
        for (String id : range.corps) {
            Store.Corp c = store.corps.get(id);
            if (c != null) {
                corps.add(J.obj("corpid", c.corpid, "shortname", c.shortname, "logo", c.logo));
            }
        }
        JsonArray pbs = new JsonArray();
        for (String id : range.phonebooks) {
            Phonebooks.Roster p = server.phonebooks.rosters.get(id);
            if (p != null) {
                pbs.add(J.obj("pbid", p.pbid, "name", p.name, "logo", p.logo));
            }
        }
        return J.obj("range_uid", uids, "range_department", depts, "range_phonebook", pbs, "range_corp", corps);
    }

    private Object viewFolder(Req r) {
        Store.User u = me(r);
        Folder f = folder(r.need("folderid"));
        int role = role(f, u);
        if (role == 0) {
            throw new ApiError(Codes.DENIED, "没有访问该文件夹的权限");
        }
        return J.obj("folderid", f.folderid, "parentid", f.parentid, "uid", f.uid, "realname", name(f.uid),
                "foldername", f.name, "createtime", f.createtime, "updatetime", f.updatetime, "role", role,
                "editlist", rangeJson(f.edit), "viewlist", rangeJson(f.view));
    }

    // ---- upload ----

    private StoredFile byContent(String md5, long size) {
        for (StoredFile s : files.values()) {
            if (s.md5.equalsIgnoreCase(md5) && s.size == size) {
                return s;
            }
        }
        return null;
    }

    private boolean stored(StoredFile s) {
        return oss.get(Oss.BUCKET, "files/" + s.uploadname) != null;
    }

    private Object checkUpload(Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (JsonObject f : r.objects("files")) {
            String md5 = J.s(f, "filemd5").toLowerCase();
            long size = f.has("filesize") ? f.get("filesize").getAsLong() : 0;
            String filename = J.s(f, "filename");
            StoredFile s = md5.isEmpty() ? null : byContent(md5, size);
            if (s == null) {
                s = new StoredFile();
                s.fileid = store.nextId();
                s.md5 = md5.isEmpty() ? store.token(16) : md5;
                s.size = size;
                s.mime = J.s(f, "filemime");
                s.uploadname = s.md5 + "-" + s.fileid + (Users.ext(filename, "").isEmpty() ? "" : "." + Users.ext(filename, ""));
                files.put(s.fileid, s);
            }
            out.add(J.obj("filename", filename, "fileid", s.fileid, "uploadname", s.uploadname,
                    "ispass", stored(s) ? 1 : 0, "filesize", size, "filemd5", s.md5, "filemime", s.mime));
        }
        return out;
    }

    private Object getToken(Req r) {
        Store.User u = me(r);
        checkWrite(norm(r.str("folderid")), u);
        Oss.Credential c = oss.issue(u.uid);
        return J.obj("accessKeyId", c.accessKeyId, "accessKeySecret", c.accessKeySecret,
                "securityToken", c.securityToken, "expiration", Oss.iso(c.expires));
    }

    private Entry newEntry(Store.User u, String fileid, String name, String folderid) {
        Entry e = new Entry();
        e.sid = store.nextId();
        e.fileid = fileid;
        e.name = name;
        e.folderid = folderid;
        e.uid = u.uid;
        e.createtime = Store.now();
        entries.put(e.sid, e);
        return e;
    }

    private Object createUpload(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject f : r.objects("files")) {
            StoredFile s = files.get(J.s(f, "fileid"));
            if (s == null) {
                throw new ApiError(Codes.NOT_FOUND, "文件不存在");
            }
            if (!stored(s)) {
                throw new ApiError(Codes.FAIL, "文件尚未上传完成");
            }
            String folderid = norm(J.s(f, "folderid"));
            checkWrite(folderid, u);
            String name = J.s(f, "filename").isEmpty() ? s.uploadname : J.s(f, "filename");
            Entry e = newEntry(u, s.fileid, name, folderid);
            out.add(J.obj("fileid", e.fileid, "sid", e.sid, "folderid", e.folderid, "name", e.name));
        }
        return out;
    }

    // ---- links ----

    /** True when the user can reach a file: an entry of it in a folder the user can read. */
    private boolean canReach(String fileid, Store.User u) {
        for (Entry e : entries.values()) {
            if (!e.fileid.equals(fileid)) {
                continue;
            }
            if ("0".equals(e.folderid) ? e.uid.equals(u.uid) : folders.containsKey(e.folderid)
                    && role(folders.get(e.folderid), u) != 0) {
                return true;
            }
        }
        return false;
    }

    private String entryName(String fileid, String folderid) {
        String name = null;
        for (Entry e : entries.values()) {
            if (e.fileid.equals(fileid)) {
                if (name == null || e.folderid.equals(folderid)) {
                    name = e.name;
                }
            }
        }
        return name == null ? files.get(fileid).uploadname : name;
    }

    private Object createPublish(Req r) {
        Store.User u = me(r);
        JsonArray out = new JsonArray();
        List<JsonObject> list = r.objects("files");
        if (list.isEmpty() && r.has("fileid")) {
            list.add(J.obj("fileid", r.str("fileid"), "folderid", r.str("folderid"), "expire", r.str("expire")));
        }
        for (JsonObject f : list) {
            String fileid = J.s(f, "fileid");
            if (!files.containsKey(fileid) || !canReach(fileid, u)) {
                throw new ApiError(Codes.NOT_FOUND, "文件不存在");
            }
            Publish p = new Publish();
            p.shareid = store.token(8);
            p.fileid = fileid;
            p.name = entryName(fileid, J.s(f, "folderid"));
            long expire;
            try {
                expire = (long) Double.parseDouble(J.s(f, "expire"));
            } catch (NumberFormatException e) {
                expire = 7L * 24 * 3600;
            }
            p.expires = expire <= 0 ? Long.MAX_VALUE : Store.now() + expire;
            publishes.put(p.shareid, p);
            // as a stored object's signed link: the name (the app reads its suffix) and then the query
            out.add(J.obj("fileid", fileid, "shareid", p.shareid, "shareurl", r.base() + "/netdisk/share/" + p.shareid
                    + "/" + encode(p.name) + "?expires=" + p.expires));
        }
        return out;
    }

    private Publish publish(String shareUrlOrId) {
        String id = shareUrlOrId;
        int i = id.indexOf("/netdisk/share/");
        if (i >= 0) {
            id = id.substring(i + "/netdisk/share/".length());
        }
        int q = id.indexOf('?');
        if (q >= 0) {
            id = id.substring(0, q);
        }
        if (id.indexOf('/') >= 0) {
            id = id.substring(0, id.indexOf('/'));
        }
        Publish p = publishes.get(id);
        if (p == null || Store.now() > p.expires || !files.containsKey(p.fileid)) {
            return null;
        }
        return p;
    }

    private Object download(Req r) {
        Publish p = publish(r.path.substring("netdisk/share/".length()));
        if (p == null) {
            return new Server.Raw(404, "text/plain; charset=utf-8", "链接已失效".getBytes(StandardCharsets.UTF_8));
        }
        StoredFile s = files.get(p.fileid);
        Oss.Obj o = oss.get(Oss.BUCKET, "files/" + s.uploadname);
        if (o == null) {
            return new Server.Raw(404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        }
        return new Server.Raw(200, "application/octet-stream", o.data)
                .header("Content-Disposition", "attachment; filename*=UTF-8''" + encode(p.name));
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            return "file";
        }
    }

    // ---- folders and files ----

    private Object createFolder(Req r) {
        Store.User u = me(r);
        String pid = norm(r.str("pid"));
        checkWrite(pid, u);
        Folder f = new Folder();
        f.folderid = store.nextId();
        f.uid = u.uid;
        f.name = r.need("foldername");
        f.parentid = pid;
        f.createtime = Store.now();
        f.updatetime = f.createtime;
        folders.put(f.folderid, f);
        return J.obj("folderid", f.folderid);
    }

    private Object updateFolder(Req r) {
        Store.User u = me(r);
        Folder f = folder(r.any("folderid", "fileid"));
        checkWrite(f.folderid, u);
        f.name = r.need("name");
        f.updatetime = Store.now();
        return J.obj("creator", f.uid, "folderid", f.folderid, "fileid", "");
    }

    private Entry entry(String sid, String fileid, String folderid, Store.User u) {
        if (sid != null && !sid.isEmpty() && entries.containsKey(sid)) {
            return entries.get(sid);
        }
        String where = norm(folderid);
        for (Entry e : entries.values()) {
            if (e.fileid.equals(fileid) && in(e, where, u)) {
                return e;
            }
        }
        throw new ApiError(Codes.NOT_FOUND, "文件不存在");
    }

    private Object updateFile(Req r) {
        Store.User u = me(r);
        Entry e = entry(r.str("sid"), r.str("fileid"), r.str("folderid"), u);
        checkWrite(e.folderid, u);
        e.name = r.need("name");
        return J.obj("creator", e.uid, "fileid", e.fileid, "folderid", e.folderid);
    }

    private void removeFolder(Folder f) {
        for (Folder c : new ArrayList<>(folders.values())) {
            if (c.parentid.equals(f.folderid)) {
                removeFolder(c);
            }
        }
        entries.values().removeIf(e -> e.folderid.equals(f.folderid));
        folders.remove(f.folderid);
    }

    private Object deleteFolder(Req r) {
        Store.User u = me(r);
        Folder f = folder(r.need("folderid"));
        if (role(f, u) != OWNER && !(role(f, u) == EDIT && !"0".equals(f.parentid) && role(folder(f.parentid), u) != 0)) {
            throw new ApiError(Codes.DENIED, "没有删除该文件夹的权限");
        }
        removeFolder(f);
        return J.obj();
    }

    private void deleteEntry(Entry e, Store.User u) {
        checkWrite(e.folderid, u);
        if ("0".equals(e.folderid) && !e.uid.equals(u.uid)) {
            throw new ApiError(Codes.DENIED, "没有删除该文件的权限");
        }
        entries.remove(e.sid);
    }

    private Object deleteFile(Req r) {
        Store.User u = me(r);
        deleteEntry(entry(r.str("sid"), r.str("fileid"), r.str("folderid"), u), u);
        return J.obj();
    }

    private void placeEntry(Entry e, String target, Store.User u, boolean move) {
        checkWrite(target, u);
        if (move) {
            checkWrite(e.folderid, u);
            e.folderid = target;
            if ("0".equals(target)) {
                e.uid = u.uid;
            }
        } else {
            newEntry(u, e.fileid, e.name, target);
        }
    }

    private Object moveOrCopyFile(Req r, boolean move) {
        Store.User u = me(r);
        Entry e = entry(r.str("sid"), r.str("fileid"), r.str("folderid"), u);
        if (!move && !canReach(e.fileid, u)) {
            throw new ApiError(Codes.DENIED, "没有访问该文件的权限");
        }
        placeEntry(e, norm(r.str("targetid")), u, move);
        return J.obj();
    }

    private boolean inside(String folderid, Folder f) {
        String x = folderid;
        int guard = 0;
        while (!"0".equals(x) && folders.containsKey(x) && guard++ < 1000) {
            if (x.equals(f.folderid)) {
                return true;
            }
            x = folders.get(x).parentid;
        }
        return false;
    }

    private Folder copyFolder(Folder f, String target, Store.User u) {
        Folder c = new Folder();
        c.folderid = store.nextId();
        c.uid = u.uid;
        c.name = f.name;
        c.parentid = target;
        c.createtime = Store.now();
        c.updatetime = c.createtime;
        folders.put(c.folderid, c);
        for (Entry e : new ArrayList<>(entries.values())) {
            if (e.folderid.equals(f.folderid)) {
                newEntry(u, e.fileid, e.name, c.folderid);
            }
        }
        for (Folder sub : new ArrayList<>(folders.values())) {
            if (sub.parentid.equals(f.folderid) && sub != c) {
                copyFolder(sub, c.folderid, u);
            }
        }
        return c;
    }

    private void placeFolder(Folder f, String target, Store.User u, boolean move) {
        checkWrite(target, u);
        if (inside(target, f)) {
            throw new ApiError(Codes.PARAM, "不能移动到自身或其子文件夹中");
        }
        if (move) {
            if (role(f, u) != OWNER) {
                throw new ApiError(Codes.DENIED, "没有移动该文件夹的权限");
            }
            f.parentid = target;
            if ("0".equals(target)) {
                f.uid = u.uid;
            }
            f.updatetime = Store.now();
        } else {
            if (role(f, u) == 0) {
                throw new ApiError(Codes.DENIED, "没有访问该文件夹的权限");
            }
            copyFolder(f, target, u);
        }
    }

    private Object moveOrCopyFolder(Req r, boolean move) {
        Store.User u = me(r);
        placeFolder(folder(r.need("folderid")), norm(r.str("targetid")), u, move);
        return J.obj();
    }

    private List<Entry> batchEntries(Req r, Store.User u) {
        List<Entry> out = new ArrayList<>();
        for (JsonObject f : r.objects("files")) {
            out.add(entry(J.s(f, "sid"), J.s(f, "fileid"), J.s(f, "folderid").isEmpty() ? r.str("folderid")
                    : J.s(f, "folderid"), u));
        }
        return out;
    }

    private Object batch(Req r, boolean move) {
        Store.User u = me(r);
        String target = norm(r.str("targetid"));
        List<Entry> list = batchEntries(r, u);
        List<Folder> dirs = new ArrayList<>();
        for (String id : r.list("folders")) {
            dirs.add(folder(id));
        }
        for (Folder f : dirs) {
            placeFolder(f, target, u, move);
        }
        for (Entry e : list) {
            placeEntry(e, target, u, move);
        }
        return J.obj();
    }

    private Object batchDelete(Req r) {
        Store.User u = me(r);
        List<Entry> list = batchEntries(r, u);
        for (String id : r.list("folders")) {
            Folder f = folder(id);
            if (role(f, u) != OWNER) {
                throw new ApiError(Codes.DENIED, "没有删除该文件夹的权限");
            }
        }
        for (String id : r.list("folders")) {
            if (folders.containsKey(id)) {
                removeFolder(folders.get(id));
            }
        }
        for (Entry e : list) {
            if (entries.containsKey(e.sid)) {
                deleteEntry(e, u);
            }
        }
        return J.obj();
    }

    private Object share(Req r, boolean add) {
        Store.User u = me(r);
        Folder f = folder(r.need("folderid"));
        if (role(f, u) != OWNER) {
            throw new ApiError(Codes.DENIED, "只有文件夹的所有者可以设置共享");
        }
        Range range = "edit".equals(r.str("type")) ? f.edit : f.view;
        List<String> uids = r.list("range_uid");
        List<String> corps = r.list("range_corp");
        List<String> depts = r.list("range_department");
        List<String> pbs = r.list("range_phonebook");
        if (add) {
            for (String uid : uids) {
                if (user(uid) != null && !uid.equals(u.uid)) {
                    range.uids.add(uid);
                    f.quit.remove(uid);
                }
            }
            range.corps.addAll(corps);
            range.depts.addAll(depts);
            range.phonebooks.addAll(pbs);
        } else {
            range.uids.removeAll(uids);
            range.corps.removeAll(corps);
            range.depts.removeAll(depts);
            range.phonebooks.removeAll(pbs);
        }
        f.updatetime = Store.now();
        return J.obj();
    }

    private Object quitShare(Req r) {
        Store.User u = me(r);
        Folder f = folder(r.need("folderid"));
        if (role(f, u) == OWNER) {
            throw new ApiError(Codes.DENIED, "不能退出自己的文件夹");
        }
        f.view.uids.remove(u.uid);
        f.edit.uids.remove(u.uid);
        f.quit.add(u.uid);
        return J.obj();
    }

    private Object dumpFile(Req r) {
        Store.User u = me(r);
        String target = norm(r.str("targetid"));
        checkWrite(target, u);
        Publish p = publish(r.any("id", "shareurl", "url"));
        if (p == null) {
            Entry e = entry(r.str("sid"), r.str("fileid"), r.str("folderid"), u);
            newEntry(u, e.fileid, e.name, target);
            return J.obj();
        }
        Entry e = newEntry(u, p.fileid, p.name, target);
        return J.obj("fileid", e.fileid, "sid", e.sid);
    }
}
