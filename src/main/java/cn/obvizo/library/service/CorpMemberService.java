/*
 * Keeps a local cache of corporation members as Member rows keyed by corpid, uid and ouid, where
 * ouid is the logged-in user, so each user's cached members are kept apart. Server lists of Clerk
 * members and CorpAdmin admins are written through the save and checkUpdate methods and read back
 * as Clerk or CorpAdmin objects. Admin status lives in the role field as the string "1", with "0"
 * for ordinary members; the member sync writes "0" only on new rows or an empty role, while the
 * admin sync sets "1" and demotes admins the server no longer lists. The checkUpdate methods first
 * delete or demote cached entries missing from the new list, then save that list.
 */
package cn.obvizo.library.service;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CorpMemberService {
    /**
     * 保存或者更新本地通讯录用户列表数据
     *
     * @param corpmemberlist 用户列表
     */
    public static boolean saveCorpMember(List<Clerk> corpmemberlist) {
        // A null or empty list returns false without touching the database.
        boolean isSuccess = false;
        if (ObjectUtil.isNotEmpty(corpmemberlist)) {
            // Any exception stops the loop and returns false; clerks processed before it remain
            // saved.
            try {
                for (int i = 0, size = corpmemberlist.size(); i < size; i++) {
                    Clerk contacts = corpmemberlist.get(i);
                    String uid = contacts.getUid();
                    String corpid = contacts.getCorpid();
                    Member cmember = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                            .where("corpid", "=", corpid)
                            .and("uid", "=", uid)
                            .and("ouid", "=", IBOSApp.user.uid)
                            .findFirst();
                    // New rows also get createtime and role "0"; existing rows keep their stored
                    // createtime, ouid, uid and corpid.
                    if (cmember == null) {
                        Member member = new Member();
                        member.setOuid(IBOSApp.user.uid);
                        member.setUid(uid);
                        member.setCorpid(corpid);
                        member.setCreatetime(contacts.getCreatetime());
                        member.setStatus(contacts.getStatus());
                        member.setAvatar(contacts.getAvatar());
                        member.setMobile(contacts.getMobile());

                        member.setRealname(contacts.getRealname());
                        member.setWorknumber(contacts.getWorknumber());
                        member.setCorpphone(contacts.getCorpphone());
                        member.setCorpemail(contacts.getCorpemail());

                        member.setPosition(contacts.getPosition());
                        member.setDepartids(contacts.getDepartids());
                        member.setDepartment(contacts.getDepartment());
                        member.setRole("0");
                        DbCusUtils.save(member);
                    } else {
                        cmember.setStatus(contacts.getStatus());
                        cmember.setAvatar(contacts.getAvatar());
                        cmember.setMobile(contacts.getMobile());

                        cmember.setRealname(contacts.getRealname());
                        cmember.setWorknumber(contacts.getWorknumber());
                        cmember.setCorpphone(contacts.getCorpphone());
                        cmember.setCorpemail(contacts.getCorpemail());

                        cmember.setPosition(contacts.getPosition());
                        cmember.setDepartids(contacts.getDepartids());
                        cmember.setDepartment(contacts.getDepartment());
                        // The stored role is kept, so syncing the member list never demotes an
                        // admin; "0" is filled in only when the role is empty.
                        if (!ObjectUtil.isNotEmpty(cmember.getRole())) {
                            cmember.setRole("0");
                        }
                        DbCusUtils.update(cmember);
                    }
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 获取本地通讯录用户列表
     *
     * @param corpid 机构id
     * @return 用户列表
     */
    public static List<Clerk> getCorpMemberList(String corpid) {
        // Returns an empty list, never null, on failure or when nothing matches; admin rows are
        // included, since role is not filtered.
        List<Member> clist = null;
        List<Clerk> contactslist = new ArrayList<>();
        try {
            clist = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("corpid", "=", corpid).and(WhereBuilder.b("ouid", "=", IBOSApp.user.uid))
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (clist != null && !clist.isEmpty()) {
            for (Member contacts : clist) {
                Clerk clerk = new Clerk();
                clerk.setUid(contacts.getUid());
                // corpid comes from the argument, which the query guarantees equals the stored
                // value.
                clerk.setCorpid(corpid);
                clerk.setCreatetime(contacts.getCreatetime());
                clerk.setStatus(contacts.getStatus());
                clerk.setAvatar(contacts.getAvatar());
                clerk.setMobile(contacts.getMobile());

                clerk.setRealname(contacts.getRealname());
                clerk.setWorknumber(contacts.getWorknumber());
                clerk.setCorpphone(contacts.getCorpphone());
                clerk.setCorpemail(contacts.getCorpemail());

                clerk.setPosition(contacts.getPosition());
                clerk.setDepartids(contacts.getDepartids());
                clerk.setDepartment(contacts.getDepartment());
                contactslist.add(clerk);
            }
        }
        return contactslist;
    }

    /**
     * 比较更新成员数据，删除服务端已移除的成员，其余的保存或更新
     *
     * @param corpid 机构id
     * @param data   用户列表
     */
    public static void checkUpdateCorpMember(String corpid, List<Clerk> data) {
        // A null or empty server list does nothing, so an empty response never clears the cache.
        if (ObjectUtil.isNotEmpty(data)) {
            List<Clerk> catchlist = getCorpMemberList(corpid);
            if (!ObjectUtil.isNotEmpty(catchlist)) {
                catchlist = new ArrayList<>();
            }

            ArrayList<String> uidlist = new ArrayList<>();
            for (int i = 0, size = data.size(); i < size; i++) {
                uidlist.add(data.get(i).getUid());
            }
            // Example: cached [u1, u2, u3] and server [u2, u4] delete u1 and u3, then
            // saveCorpMember updates u2 and inserts u4.
            for (int i = 0, size = catchlist.size(); i < size; i++) {
                if (!uidlist.contains(catchlist.get(i).getUid())) {
                    // 本地数据库有，服务端没有，说明服务端删除了
                    deleteCorpMember(catchlist.get(i).getUid(), catchlist.get(i).getCorpid());
                }
            }
            // Each clerk is saved under its own corpid, not the corpid argument.
            saveCorpMember(data);
        }
    }

    /**
     * 删除数据库通讯录成员
     *
     * @param uid    用户id
     * @param corpid 机构id
     */
    public static void deleteCorpMember(String uid, String corpid) {
        Member clerk = null;
        try {
            clerk = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("uid", "=", uid).and("corpid", "=", corpid).and("ouid", "=", IBOSApp.user.uid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Only the first matching row is deleted.
        if (ObjectUtil.isNotEmpty(clerk)) {
            DbCusUtils.delete(clerk);
        }
    }

    /**
     * 删除数据库通讯录成员
     *
     * @param cmb 对象
     */
    public static void deleteCorpMember(Member cmb) {
        // The stored row is looked up again from cmb's uid and corpid, so cmb need not be the
        // persisted instance; a null cmb throws.
        String uid = cmb.getUid();
        String corpid = cmb.getCorpid();
        Member clerk = null;
        try {
            clerk = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("uid", "=", uid).and("corpid", "=", corpid).and("ouid", "=", IBOSApp.user.uid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtil.isNotEmpty(clerk)) {
            DbCusUtils.delete(clerk);
        }
    }

    /**
     * 根据机构id删除机构所有成员数据
     *
     * @param corpid 机构id
     */
    public static void deleteCorpAllMember(String corpid) {
        List<Member> clerk = null;
        //作为Member中OUID的用户，同时具有这个机构的成员，则被删除
        try {
            // Rows of the same corp cached under other ouids are left in place.
            clerk = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("corpid", "=", corpid).and("ouid", "=", IBOSApp.user.uid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtil.isNotEmpty(clerk)) {
            DbCusUtils.deleteAll(clerk);
        }
    }

    /**
     * 获取机构管理员列表数据
     *
     * @param corpid 机构id
     * @return list
     */
    public static ArrayList<CorpAdmin> getCorpAdminMemberList(String corpid) {
        // Returns only uid, avatar and realname for rows with role "1", as an empty list when the
        // query fails or finds none.
        List<Member> clist = null;
        ArrayList<CorpAdmin> contactslist = new ArrayList<>();
        try {
            clist = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("role", "=", "1").and("corpid", "=", corpid).and("ouid", "=", IBOSApp.user.uid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (clist != null && !clist.isEmpty()) {
            for (Member cmember : clist) {
                CorpAdmin cadmin = new CorpAdmin();
                cadmin.setUid(cmember.getUid());
                cadmin.setCorpid(corpid);
                cadmin.setAvatar(cmember.getAvatar());
                cadmin.setRealname(cmember.getRealname());
                contactslist.add(cadmin);
            }
        }
        return contactslist;
    }

    /**
     * 比较更新管理员数据，取消服务端已移除的管理员，其余的保存或更新
     *
     * @param corpid 机构id
     * @param data   管理员数据
     */
    public static void checkUpdateCorpAdminMember(String corpid, List<CorpAdmin> data) {
        if (ObjectUtil.isNotEmpty(data)) {
            List<CorpAdmin> catchlist = getCorpAdminMemberList(corpid);
            // With no cached admins there is nothing to demote, so the list is saved directly.
            if (!ObjectUtil.isNotEmpty(catchlist)) {
                saveCorpAdminMember(data);
            } else {
                ArrayList<String> lastcorpalist = new ArrayList<>();
                for (int i = 0, size = data.size(); i < size; i++) {
                    lastcorpalist.add(data.get(i).getUid());
                }
                // Example: cached admins [a, b] and server [b, c] demote a to "0", refresh b and
                // mark c as "1", creating c's row if it is not cached.
                for (int i = 0, size = catchlist.size(); i < size; i++) {
                    if (!lastcorpalist.contains(catchlist.get(i).getUid())) {
                        // 本地数据库有，服务端没有，说明服务端删除了
                        restoreCorpAdminMember(catchlist.get(i).getUid(), catchlist.get(i).getCorpid());
                    }
                }
                saveCorpAdminMember(data);
            }
        }
    }

    /**
     * 取消管理员
     *
     * @param uid    用户id
     * @param corpid 机构id
     */
    public static void restoreCorpAdminMember(String uid, String corpid) {
        Member member = null;
        try {
            // Matches only a row that currently has role "1"; the row is kept and set to "0",
            // since the person can still be a member.
            member = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                    .where("role", "=", "1").and("uid", "=", uid).and("corpid", "=", corpid)
                    .and("ouid", "=", IBOSApp.user.uid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtil.isNotEmpty(member)) {
            member.setRole("0");
            DbCusUtils.update(member);
        }
    }

    /**
     * 更新机构管理员列表
     *
     * @param cadminlist 数据
     * @return 是否保存成功
     */
    public static boolean saveCorpAdminMember(List<CorpAdmin> cadminlist) {
        // Any exception stops the loop and returns false; earlier admins stay saved.
        boolean isSuccess = false;
        if (ObjectUtil.isNotEmpty(cadminlist)) {
            try {
                for (int i = 0, size = cadminlist.size(); i < size; i++) {
                    CorpAdmin cman = cadminlist.get(i);
                    String uid = cman.getUid();
                    String corpid = cman.getCorpid();
                    Member cmember = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class)
                            .where("corpid", "=", corpid).and("uid", "=", uid)
                            .and("ouid", "=", IBOSApp.user.uid)
                            .findFirst();
                    if (cmember == null) {
                        // A new row holds only ouid, uid, corpid, avatar, realname and role; other
                        // member fields stay empty until saveCorpMember fills them, and that
                        // method then keeps role "1".
                        cmember = new Member();
                        cmember.setOuid(IBOSApp.user.uid);
                        cmember.setUid(uid);
                        cmember.setCorpid(corpid);
                        cmember.setAvatar(cman.getAvatar());
                        cmember.setRealname(cman.getRealname());
                        cmember.setRole("1");
                        DbCusUtils.save(cmember);
                    } else {
                        cmember.setAvatar(cman.getAvatar());
                        cmember.setRealname(cman.getRealname());
                        cmember.setRole("1");
                        DbCusUtils.update(cmember);
                    }
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
