/*
 * Provides static helpers over the local xUtils database for three kinds of rows: Contacts rows
 * for people and groups keyed by oid with a JSON settings string, ChatSettings rows holding a
 * notify flag per oid and type, and IsKuWork rows scoped to the logged-in user through ouid =
 * IBOSApp.user.uid. Group listing merges RongYunService groups with the discussion list held by
 * IBOSContext. Most lookups catch their exception, print it and fall back to null, an empty list
 * or a default, so callers never see a database error. The KuWork methods do nothing when the
 * current user's uid is empty.
 */
package cn.obvizo.library.service;

import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.ChatSettings;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ContactsService {

    /****************************** start 联系人群组数据操作 ************************************/

    /**
     * 获取所有群组数据（融云群组与讨论组合并）
     */
    public static List<KuDiscussion> getGroups() {
        List<KuDiscussion> rcList = RongYunService.getGroups();
        List<KuDiscussion> ibosList = IBOSContext.getInstance().getDiscussionList();
        // Merging happens only when the IBOS discussion list exists; otherwise the RongYun list is
        // returned unchanged.
        if (ibosList != null) {
            rcList = combineGroups(rcList, ibosList);
        }
        return rcList;
    }

    /**
     * 本地不存在时保存联系人群组
     */
    public static void saveGroup(String gid, String name, long addtime, String owner, String ispublic, String allowinvite) {
        // isExist matches on oid alone, across both person and group rows, so an existing row of
        // either type with this id blocks the save, and an existing group is never refreshed here.
        if (!isExist(gid)) {
            Contacts group = new Contacts();
            group.setType(Contacts.TYPE_GROUP);
            group.setOid(gid);
            group.setName(name);
            group.setAddtime(addtime);
            try {
                // Owner, ispublic and allowinvite are kept as strings under the same keys that
                // getGroupsFromDb reads back; if building the JSON fails, the row is still saved
                // without settings.
                JSONObject groupobj = new JSONObject();
                groupobj.put(Contacts.SETTINGS_GROUP_OWNER, owner);
                groupobj.put(Contacts.SETTINGS_GROUP_ISPUBLIC, ispublic);
                groupobj.put(Contacts.SETTINGS_GROUP_ALLOWINVITE, allowinvite);
                group.setSettings(groupobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            DbCusUtils.saveOrUpdate(group);
        }
    }

    /**
     * 本地不存在时保存联系人
     */
    public static void saveContact(String uid, String name, long addtime, String avatar) {
        // Same rule as saveGroup: a matching oid of any type means nothing is written, so a
        // changed name or avatar is not picked up here.
        if (!isExist(uid)) {
            Contacts cont = new Contacts();
            cont.setType(Contacts.TYPE_PERSON);
            cont.setOid(String.valueOf(uid));
            cont.setName(name);
            cont.setAddtime(addtime);
            try {
                JSONObject j = new JSONObject();
                // The avatar is stored inside the settings JSON rather than in its own column.
                j.put(Contacts.SETTINGS_USER_AVATAR, avatar);
                cont.setSettings(j.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DbCusUtils.saveOrUpdate(cont);
        }
    }

    /**
     * 根据oid删除本地联系人数据
     */
    public static void deleteContact(String uid) {
        // 转义单引号，防止拼接的SQL被注入
        String sql = "delete from contacts where type='" + Contacts.TYPE_PERSON + "' and oid = '"
                + String.valueOf(uid).replace("'", "''") + "'";
        // Only TYPE_PERSON rows are removed, so a group sharing this oid survives; a null uid
        // becomes the text "null" through String.valueOf and matches only an oid stored as that
        // text.
        DbCusUtils.execNonQuery(sql);
    }

    /**
     * 根据oid删除本地群组数据
     */
    public static void deleteGroup(String gid) {
        // 转义单引号，防止拼接的SQL被注入
        String sql = "delete from contacts where type='" + Contacts.TYPE_GROUP + "' and oid = '"
                + String.valueOf(gid).replace("'", "''") + "'";
        // Only TYPE_GROUP rows are removed, so a person row with the same oid stays.
        DbCusUtils.execNonQuery(sql);
    }

    /**
     * 根据oid更新本地联系人群的昵称
     */
    public static void updateGroupName(String gid, String name) {
        Contacts contacts = null;
        try {
            // The lookup does not filter by type, so the first row with this oid, person or group,
            // is renamed; when no row matches or the query fails, nothing changes.
            contacts = x.getDb(IBOSApp.getDaoConfig()).selector(Contacts.class)
                    .where("oid", "=", gid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (contacts != null) {
            contacts.setName(name);
            DbCusUtils.update(contacts);
        }
    }

    /**
     * 根据oid更新本地联系人的昵称
     */
    public static void updateLinkmanName(String uid, String name) {
        Contacts contacts = null;
        try {
            // Like updateGroupName, the query is by oid only, so a group with this id would be
            // renamed as well.
            contacts = x.getDb(IBOSApp.getDaoConfig()).selector(Contacts.class)
                    .where("oid", "=", uid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (contacts != null) {
            contacts.setName(name);
            DbCusUtils.update(contacts);
        }
    }

    /**
     * Counts Contacts rows with this oid of any type; any exception leaves the result false, which
     * callers treat as not found and then insert.
     */
    public static boolean isExist(String oid) {
        boolean isExist = false;
        try {
            long count = x.getDb(IBOSApp.getDaoConfig()).selector(Contacts.class)
                    .where("oid", "=", oid).count();
            if (count > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 获取本地联系人群组数据
     */
    public static List<ContactsGroup> getGroupsFromDb() {
        // Always returns a list, never null: empty when the query fails or finds no groups.
        List<ContactsGroup> groupdates = new ArrayList<>();
        List<Contacts> list = null;
        try {
            list = x.getDb(IBOSApp.getDaoConfig()).selector(Contacts.class)
                    .where("type", "=", Contacts.TYPE_GROUP).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null) {
            return groupdates;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            Contacts group = list.get(i);
            ContactsGroup groupdata = new ContactsGroup();
            groupdata.gid = group.getOid();
            groupdata.name = group.getName();
            groupdata.addtime = group.getAddtime();
            // Keys are read with getString in the order owner, ispublic, allowinvite; a missing
            // key throws, leaving that field and the ones after it unset, but the group is still
            // added.
            if (ObjectUtil.isNotEmpty(group.getSettings())) {
                try {
                    JSONObject setting = new JSONObject(group.getSettings());
                    groupdata.owner = setting.getString(Contacts.SETTINGS_GROUP_OWNER);
                    groupdata.ispublic = setting.getString(Contacts.SETTINGS_GROUP_ISPUBLIC);
                    groupdata.allowinvite = setting.getString(Contacts.SETTINGS_GROUP_ALLOWINVITE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            groupdates.add(groupdata);
        }
        return groupdates;
    }

    /**
     * 合并群组数据
     */
    public static List<KuDiscussion> combineGroups(List<KuDiscussion> rcGroups, List<KuDiscussion> ibosGroups) {
        // Keeps every rcGroups entry in order, then appends only ibosGroups entries whose
        // discussion id is not already among the RongYun ids. Example: rc [A, B] and ibos [B, C]
        // give [A, B, C], where B is the RongYun copy; duplicates inside ibosGroups itself are not
        // checked against each other.
        List<KuDiscussion> combined = new ArrayList<>();
        List<String> gids = new ArrayList<>();
        for (int i = 0, len = rcGroups.size(); i < len; i++) {
            KuDiscussion group = rcGroups.get(i);
            combined.add(group);
            gids.add(group.getDiscussionid());
        }
        for (int i = 0, len = ibosGroups.size(); i < len; i++) {
            KuDiscussion group = ibosGroups.get(i);
            if (!gids.contains(group.getDiscussionid())) {
                combined.add(group);
            }
        }
        return combined;
    }

    /**
     * 通过ID，type判断联系人或者群组是否需要提醒
     */
    public static boolean isNotifyById(String type, String oid) {
        // With no saved row the answer is true, so notifying is the default.
        boolean isnotify = true;
        ChatSettings setting = null;
        try {
            setting = x.getDb(IBOSApp.getDaoConfig()).selector(ChatSettings.class)
                    .where("oid", "=", oid).and("type", "=", type).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (ObjectUtil.isNotEmpty(setting)) {
            int isnotifyInt = setting.getIsnotify();
            // Only the stored value 1 means notify; 0 or any other number means muted.
            isnotify = isnotifyInt == 1 ? true : false;
        }
        return isnotify;
    }

    /**
     * 通过ID，type设置联系人或者群组是否提醒状态
     */
    public static void setNotifyById(String type, String oid, int isnotify) {
        ChatSettings setting = null;
        try {
            setting = x.getDb(IBOSApp.getDaoConfig()).selector(ChatSettings.class)
                    .where("oid", "=", oid).and("type", "=", type).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // An existing (oid, type) row is updated, otherwise a new one is inserted; a failed lookup
        // also leads to an insert.
        if (ObjectUtil.isNotEmpty(setting)) {
            setting.setIsnotify(isnotify);
            DbCusUtils.update(setting);
        } else {
            ChatSettings newSetting = new ChatSettings();
            newSetting.setOid(oid);
            newSetting.setType(type);
            newSetting.setIsnotify(isnotify);
            DbCusUtils.save(newSetting);
        }
    }

    /**
     * 通过ID，type删除联系人或者群组是否提醒对象
     */
    public static void deleteNotifyById(String type, String oid) {
        // Removes every ChatSettings row for this type and oid, after which isNotifyById falls
        // back to true.
        DbCusUtils.delete(ChatSettings.class
                , WhereBuilder.b("type", "=", type).and("oid", "=", oid));
    }

    /****************************** end 联系人群组数据操作 ************************************/

    /****************************** start KuWork人脉数据操作 ************************************/

    /**
     * 替换本地通讯录KuWork用户列表数据
     */
    public static void saveKuWork(List<IsKuWork> kuwork) {
        // A null or empty list leaves the stored rows as they are, so this cannot be used to clear
        // them.
        if (kuwork != null && !kuwork.isEmpty() && !TextUtils.isEmpty(IBOSApp.user.uid)) {
            List<IsKuWork> ikwlist = null;

            try {
                ikwlist = x.getDb(IBOSApp.getDaoConfig()).selector(IsKuWork.class)
                        .where("ouid", "=", IBOSApp.user.uid).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (ObjectUtil.isNotEmpty(ikwlist)) {
                // All of the current user's rows are deleted before the new list is saved; the
                // incoming items are saved with whatever ouid they already carry, and queryKuWork
                // finds only those whose ouid matches the current user.
                DbCusUtils.deleteAll(ikwlist);
            }
            DbCusUtils.saveOrUpdateAll(kuwork);
        }
    }

    /**
     * 删除本地通讯录KuWork用户数据
     */
    public static void deleteKuWork(IsKuWork kuwork) {
        if (kuwork != null && !TextUtils.isEmpty(IBOSApp.user.uid)) {
            // Deletes by the current ouid and the given object's uid, so only this user's copy of
            // that person is removed.
            DbCusUtils.delete(IsKuWork.class
                    , WhereBuilder.b("ouid", "=", IBOSApp.user.uid).and("uid", "=", kuwork.getUid()));
        }
    }

    /**
     * 更新本地通讯录用户列表数据
     */
    public static void updateKuWork(IsKuWork kuWork) {
        if (kuWork != null && !TextUtils.isEmpty(IBOSApp.user.uid)) {
            IsKuWork kuwork = null;
            try {
                kuwork = x.getDb(IBOSApp.getDaoConfig()).selector(IsKuWork.class)
                        .where("ouid", "=", IBOSApp.user.uid)
                        .and("uid", "=", kuWork.getUid())
                        .findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // With no stored row, the caller's own object is stamped with the current ouid and
            // saved, so the argument is modified.
            if (kuwork == null) {
                kuWork.setOuid(IBOSApp.user.uid);
                DbCusUtils.saveOrUpdate(kuWork);
            } else {
                // The stored row keeps its ouid and identity; only the displayed fields are copied
                // over from the argument.
                kuwork.setAvatar(kuWork.getAvatar());
                kuwork.setIscontact(kuWork.getIscontact());
                kuwork.setIsexists(kuWork.getIsexists());
                kuwork.setMobile(kuWork.getMobile());
                kuwork.setRealname(kuWork.getRealname());
                kuwork.setUid(kuWork.getUid());
                DbCusUtils.saveOrUpdate(kuwork);
            }
        }
    }

    /**
     * 更新本地通讯录用户列表数据
     */
    public static void updateKuWork(MobileContacts mobcontact) {
        if (mobcontact != null && !TextUtils.isEmpty(IBOSApp.user.uid)) {
            IsKuWork kuwork = null;
            try {
                kuwork = x.getDb(IBOSApp.getDaoConfig()).selector(IsKuWork.class)
                        .where("ouid", "=", IBOSApp.user.uid)
                        .and("uid", "=", mobcontact.getUid())
                        .findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Both branches map the same fields: avatarUrl to avatar, isKuwork to isexists,
            // phoneNumber to mobile and contactName to realname; only a new row also gets the
            // current ouid.
            if (kuwork == null) {
                kuwork = new IsKuWork();
                kuwork.setAvatar(mobcontact.getAvatarUrl());
                kuwork.setIscontact(mobcontact.getIscontact());
                kuwork.setIsexists(mobcontact.getIsKuwork());
                kuwork.setMobile(mobcontact.getPhoneNumber());
                kuwork.setRealname(mobcontact.getContactName());
                kuwork.setUid(mobcontact.getUid());
                kuwork.setOuid(IBOSApp.user.uid);
                DbCusUtils.saveOrUpdate(kuwork);
            } else {
                kuwork.setAvatar(mobcontact.getAvatarUrl());
                kuwork.setIscontact(mobcontact.getIscontact());
                kuwork.setIsexists(mobcontact.getIsKuwork());
                kuwork.setMobile(mobcontact.getPhoneNumber());
                kuwork.setRealname(mobcontact.getContactName());
                kuwork.setUid(mobcontact.getUid());
                DbCusUtils.saveOrUpdate(kuwork);
            }
        }
    }

    /**
     * Returns null, not an empty list, when no user is logged in or the query fails, so callers
     * must check for null.
     */
    public static List<IsKuWork> queryKuWork() {
        List<IsKuWork> ikwlist = null;
        if (!TextUtils.isEmpty(IBOSApp.user.uid)) {
            try {
                ikwlist = x.getDb(IBOSApp.getDaoConfig()).selector(IsKuWork.class)
                        .where("ouid", "=", IBOSApp.user.uid).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return ikwlist;
    }
/****************************** end KuWork人脉数据操作 ************************************/

}
