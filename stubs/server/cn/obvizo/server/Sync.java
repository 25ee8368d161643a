// The app server's replacement (written for this project): the release check, sync checks and the workbench modules (v3/version, v3/sync, v3/apps).
package cn.obvizo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app release the server offers and the modules it serves are the server's own data; the
 * versions of a user's profile move as the user edits it.
 */
class Sync extends Area {
    static class Module {
        final long appid;
        final String name;
        final String code;
        final String url;
        final String desc;
        /** "0" a personal module, "1" an organisation's */
        final String range;
        final boolean online;

        Module(long appid, String name, String code, String url, String desc, String range, boolean online) {
            this.appid = appid;
            this.name = name;
            this.code = code;
            this.url = url;
            this.desc = desc;
            this.range = range;
            this.online = online;
        }
    }

    /** The server's modules; appids 4 and 8 are the app's own annotation and schedule entries. */
    final List<Module> modules = new ArrayList<>();
    int appVersion = 1;

    Sync(Server server) {
        super(server);
        modules.add(new Module(1, "文件柜", "netdisk", "", "个人文件柜", "0", true));
        modules.add(new Module(2, "外勤", "fieldwork", "http://app.vendor.example/#/fieldwork/index", "外勤签到", "0", true));
        modules.add(new Module(3, "任务", "task", "http://app.vendor.example/#/task/index", "任务协作", "0", true));
        modules.add(new Module(5, "笔记", "note", "http://app.vendor.example/#/note/index", "笔记", "0", true));
        modules.add(new Module(6, "公告", "notice", "http://app.vendor.example/#/notice/index", "公告", "0", true));
        modules.add(new Module(7, "工作汇报", "report", "http://app.vendor.example/#/report/index", "工作汇报", "0", true));
        modules.add(new Module(9, "名片", "card", "", "名片", "0", true));
        modules.add(new Module(10, "群友通讯录", "phonebook", "", "群友通讯录", "0", true));
        modules.add(new Module(11, "审批", "approval", "http://app.vendor.example/#/approval/index", "审批", "1", true));
        modules.add(new Module(12, "考勤", "attendance", "http://app.vendor.example/#/attendance/index", "考勤", "1", false));
        modules.add(new Module(13, "禅道PMS", "zentao", "http://app.vendor.example/#/zentao/index", "项目管理", "1", false));
    }

    @Override
    void register() {
        route("v3/version/check", this::versionCheck);
        route("v3/sync/check", this::check);
        route("v3/sync/user", r -> server.users.userJson(me(r), me(r)));
        route("v3/sync/app", this::apps);
        route("v3/apps/getnotonline", this::notOnline);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object versionCheck(Req r) {
        String v = r.str("version");
        String update = "";
        if (v.matches("\\d+(\\.\\d+)*")) {
            if (compareVersions(v, store.forceBelow) < 0) {
                update = "force";
            } else if (compareVersions(v, store.latestVersion) < 0) {
                update = "recommend";
            }
        }
        return J.obj("update", update, "version", store.latestVersion, "desc", "酷办公 " + store.latestVersion,
                "download_url", r.base() + "/download/app-" + store.latestVersion + ".apk", "platform", r.str("platform"));
    }

    private Object check(Req r) {
        Store.User u = me(r);
        String user = "";
        int client = r.integer("user_version", 0);
        if (client < u.userVersion) {
            user = "get";
        } else if (client > u.userVersion) {
            user = "put";
        }
        String app = r.integer("app_version", 0) < appVersion ? "yes" : "no";
        String dept = "no";
        String staff = "no";
        String entry = "no";
        Store.Member m = store.memberByToken(r.str("corptoken"));
        if (m != null) {
            Store.Corp c = store.corps.get(m.corpid);
            if (c != null) {
                dept = r.integer("dept_version", 0) < c.deptVersion ? "yes" : "no";
                staff = r.integer("staff_version", 0) < c.staffVersion ? "yes" : "no";
                entry = r.integer("entry_version", 0) < c.entryVersion ? "yes" : "no";
            }
        }
        return J.obj("user_version", user, "app_version", app, "dept_version", dept, "staff_version", staff,
                "entry_version", entry);
    }

    private JsonObject moduleJson(Module m, Store.User u) {
        return J.obj("appid", m.appid, "name", m.name, "code", m.code, "logo", "", "url", m.url, "desc", m.desc,
                "type", "1", "range", m.range, "setting", "[]", "imtoken", u.imtoken + "-" + m.code);
    }

    private Object apps(Req r) {
        Store.User u = me(r);
        boolean corp = store.memberByToken(r.str("corptoken")) != null;
        JsonArray apps = new JsonArray();
        for (Module m : modules) {
            if (m.online && m.range.equals(corp ? "1" : "0")) {
                apps.add(moduleJson(m, u));
            }
        }
        return J.obj("apps", apps, "app_version", String.valueOf(appVersion));
    }

    private Object notOnline(Req r) {
        Store.User u = me(r);
        JsonArray apps = new JsonArray();
        for (Module m : modules) {
            if (!m.online) {
                apps.add(moduleJson(m, u));
            }
        }
        return apps;
    }
}
