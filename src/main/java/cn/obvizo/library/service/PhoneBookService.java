/*
 * Caches phone-book groups (PbGroups) and their members (PbGroupUser) locally, and scopes each row
 * to the current user through an ouid column filled from IBOSApp.user.uid. checkUpdateMember
 * reconciles the cache with a fresh group list: cached groups missing from the new list are
 * deleted along with their members, then savePbGroups updates matching groups and inserts new
 * ones. deleteUpdatePbMember replaces a group's member list by deleting all of it and then saving
 * the new list. Readers return an empty list rather than null when nothing is found or the query
 * fails. Every method except getSelector reads IBOSApp.user, so a user must be set.
 */
package cn.obvizo.library.service;

import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 通讯录部分数据库操作
 */
public class PhoneBookService {

    /**
     * 获取数据库Selector<T>实例
     *
     * @return Selector<T>
     * @throws DbException
     */
    public static <T> Selector<T> getSelector(Class<T> clazz) throws DbException {
        // Generic selector for any entity class on the app's configured database.
        return x.getDb(IBOSApp.getDaoConfig()).selector(clazz);
    }


    /**
     * 保存通讯录组列表(或更新)
     *
     * @param list 群组列表
     */
    public static boolean savePbGroups(List<PbGroups> list) {
        boolean isSuccess = false;
        // A null or empty list returns false before any database work.
        if (!ObjectUtil.isNotEmpty(list)) {
            return isSuccess;
        }
        try {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                PbGroups pbGroup = list.get(i);
                String pbid = pbGroup.getPbid();
                String ouid = IBOSApp.user.uid;
                // A group matches only when both pbid and ouid match, so the same pbid cached for
                // another user counts as a new group.
                PbGroups lastGroup = getSelector(PbGroups.class).where("pbid", "=", pbid).and(WhereBuilder.b("ouid", "=", ouid)).findFirst();
                // A new group is saved as received, with the current uid stamped into ouid.
                if (lastGroup == null) {
                    pbGroup.setOuid(ouid);
                    DbCusUtils.save(pbGroup);
                } else {
                    lastGroup.setName(pbGroup.getName());
                    lastGroup.setType(pbGroup.getType());
                    lastGroup.setIntroduction(pbGroup.getIntroduction());
                    lastGroup.setUid(pbGroup.getUid());
                    lastGroup.setCreatetime(pbGroup.getCreatetime());
                    lastGroup.setUpdatetime(pbGroup.getUpdatetime());
                    lastGroup.setLogo(pbGroup.getLogo());
                    lastGroup.setVisible(pbGroup.getVisible());
                    lastGroup.setVerify(pbGroup.getVerify());
                    lastGroup.setCreatefrom(pbGroup.getCreatefrom());
                    lastGroup.setTotal(pbGroup.getTotal());
                    lastGroup.setIscreator(pbGroup.getIscreator());
                    lastGroup.setCreatorname(pbGroup.getCreatorname());
                    DbCusUtils.update(lastGroup);
                }
            }
            // Only reached when every group was handled; an exception part-way leaves the earlier
            // groups written and returns false.
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存并将群组中成员表(或更新)
     *
     * @param userList 群组中用户列表
     */
    public static void savePbGroupMember(String mPbid, List<PbGroupUser> userList) {
        if (userList != null) {
            // Every member is stamped with the current uid before the save check runs.
            for (PbGroupUser user : userList) {
                user.setOuid(IBOSApp.user.uid);
            }
        }
        // Saving needs a non-empty list and a non-empty current uid; otherwise nothing is written.
        if (userList != null && !userList.isEmpty() && !TextUtils.isEmpty(IBOSApp.user.uid)) {

            DbCusUtils.saveOrUpdateAll(userList);
        }
    }


    /**
     * 获取用户群组列表(若出现异常或列表信息为空则返回 空数组)
     *
     * @return List<PbGroups>
     */
    public static List<PbGroups> getPbGroupList() {
        List<PbGroups> myGroupList = null;
        try {
            myGroupList = PhoneBookService.getSelector(PbGroups.class).where("ouid", "=", IBOSApp.user.uid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query leaves the list null, so both the failure case and the no-rows case
        // return a new empty list.
        if (myGroupList == null || myGroupList.isEmpty()) {
            myGroupList = new ArrayList<>();
        }
        return myGroupList;
    }

    /**
     * 获取每个群组的成员表
     *
     * @param pbid 群组Id
     * @return 返回
     */
    public static List<PbGroupUser> getPbMemberList(String pbid) {
        List<PbGroupUser> lastUserList = null;
        List<PbGroupUser> userList = null;
        try {
            userList = PhoneBookService.getSelector(PbGroupUser.class).where("pbid", "=", pbid).and(WhereBuilder.b("ouid", "=", IBOSApp.user.uid)).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Same rule as getPbGroupList: this method returns an empty list, never null.
        if (userList != null && !userList.isEmpty()) {
            lastUserList = userList;
        } else {
            lastUserList = new ArrayList<>();
        }
        return lastUserList;
    }

    /**
     * 删除不在最新列表中的群组，并保存最新群组列表
     *
     * @param upateList 最新群组列表
     */
    public static void checkUpdateMember(List<PbGroups> upateList) {
        if (!ObjectUtil.isNotEmpty(upateList)) {
            return;
        }
        // getPbGroupList never returns null, so cacheList is always a usable list.
        List<PbGroups> cacheList = getPbGroupList();
        if (!ObjectUtil.isNotEmpty(cacheList)) {
            cacheList = new ArrayList<>();
        }
        // For example, cached pbids A, B and C with update pbids A and C: B and all its members
        // are deleted, then A and C are saved.
        ArrayList<String> upadtePbidList = new ArrayList<>();
        for (int i = 0; i < upateList.size(); i++) {
            upadtePbidList.add(upateList.get(i).getPbid());
        }
        for (int j = 0; j < cacheList.size(); j++) {
            if (!upadtePbidList.contains((cacheList.get(j).getPbid()))) {
                // The group row goes first, then its members, both limited to the current user.
                deletePbGroup(cacheList.get(j).getPbid());
                deletePbGroupAllMember(cacheList.get(j).getPbid());
            }
        }
        // Saving runs after the deletions, so groups that are kept or new are written even when
        // nothing was removed.
        savePbGroups(upateList);
    }

    /**
     * 删除群组的全部成员后，保存新的成员列表
     *
     * @param pbid       群组ID
     * @param cacheGroup 新的群组成员列表
     */
    public static void deleteUpdatePbMember(String pbid, List<PbGroupUser> cacheGroup) {
        // A null list is treated as empty, so the group ends with no members; savePbGroupMember
        // writes nothing for an empty list.
        if (cacheGroup == null) {
            cacheGroup = new ArrayList<>();
        }
        // All existing members are removed before the new list is saved, so members left out of
        // the new list do not survive.
        deletePbGroupAllMember(pbid);
        savePbGroupMember(pbid, cacheGroup);
    }

    /**
     * 当删除群组时，删除群组表
     *
     * @param pbid 群组ID
     */
    public static void deletePbGroup(String pbid) {
        PbGroups pbGroup = null;
        try {
            // Only the first matching row for this pbid and user is deleted.
            pbGroup = getSelector(PbGroups.class).where("pbid", "=", pbid).and("ouid", "=", IBOSApp.user.uid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtil.isNotEmpty(pbGroup)) {
            DbCusUtils.delete(pbGroup);
        }
    }

    /**
     * 当删除群组时，删除群组中用户
     *
     * @param pbid 群组ID
     */
    public static void deletePbGroupAllMember(String pbid) {
        List<PbGroupUser> userList = null;
        try {
            userList = getSelector(PbGroupUser.class).where("pbid", "=", pbid).and("ouid", "=", IBOSApp.user.uid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Deletes only when at least one member row was found.
        if (ObjectUtil.isNotEmpty(userList)) {
            DbCusUtils.deleteAll(userList);
        }
    }
}
