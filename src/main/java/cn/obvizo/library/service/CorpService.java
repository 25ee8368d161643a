/*
 * Keeps the logged-in user's enterprise records (Corps) in the local xUtils database and mirrors
 * join and create results into the shared IBOSContext. The join-apply and demo-join paths look up
 * a row by corpid and uid, then update that row or insert a new one, and afterwards register a
 * CorpInfo with IBOSContext; createCorp always inserts. Token sync pushes each server token onto
 * every row with that corpid. Department, staff and entry sync each wipe their whole table before
 * bulk-saving the new list, so a non-empty list replaces the table. Server second values are
 * stored as milliseconds.
 */
package cn.obvizo.library.service;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.db.entities.Corps;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Entry;
import cn.obvizo.library.db.entities.Staff;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;

import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 企业=数据库操作
 */
public class CorpService {
    /**
     * Selector
     */
    public static Selector<Corps> getSelector() throws DbException {
        // Gets the database manager for IBOSApp's DaoConfig and starts a query on the Corps table;
        // callers chain where/and and then findFirst or findAll.
        return x.getDb(IBOSApp.getDaoConfig()).selector(Corps.class);
    }

    /**
     * 保存企业信息
     *
     * @param corpid     corpid
     * @param shortname  name
     * @param code       code
     * @param logo       logo
     * @param uid        uid
     * @param joinstatus joinstatus
     * @return 返回true或false，表示保存是否成功
     */
    public static boolean saveCorpJoinApply(String corpid, String shortname, String code, String logo, String uid, int joinstatus) {
        boolean isSuccess = false;
        try {
            // The lookup needs both corpid and uid to match, so each user keeps a separate row for
            // the same enterprise.
            Corps corps = getSelector().where("corpid", "=", corpid).and("uid", "=", uid).findFirst();
            // A new row takes name, code and logo from the apply, and its token fields start empty
            // or zero; saveCorpTokenList fills them later for this corpid.
            if (corps == null) {
                corps = new Corps();
                corps.setCorpid(corpid);
                corps.setUid(uid);
                corps.setName(shortname);
                corps.setCode(code);
                corps.setLogo(logo);
                corps.setJoinstatus(joinstatus);
                corps.setJointime(System.currentTimeMillis());
                corps.setCorptoken("");
                corps.setTokenexpiry(0L);
                corps.setTokentime(0L);
                corps.setArea("");//其他信息暂不获取
                DbCusUtils.save(corps);
            } else {
                corps.setJoinstatus(joinstatus);
                corps.setCorptoken("");
                corps.setTokenexpiry(0L);
                corps.setTokentime(0L);
                DbCusUtils.update(corps);
            }
            // This runs only after the save or update returns; if either throws, the context is
            // left unchanged and false is returned.
            IBOSContext.getInstance().addCorpinfo(new CorpInfo(corps, joinstatus));
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 保存企业的corptoken，保存到数据库和 IBOSContext 的 corpTokenList
     *
     * @param corpTokens list
     */
    public static void saveCorpTokenList(List<CorpToken> corpTokens) {
        // The context list is replaced before the database loop, so the in-memory tokens are set
        // even if later queries fail; a null list throws at size().
        IBOSContext.getInstance().setCorpTokenList(corpTokens);
        int size = corpTokens.size();

        for (int i = 0; i < size; i++) {
            CorpToken token = corpTokens.get(i);
            String corpid = token.getCorpid();
            List<Corps> list = null;
            try {
                // If this query throws, list stays null, the token is skipped and the loop moves
                // on to the next corpid.
                list = getSelector().where("corpid", "=", corpid).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (list != null) {
                // Every row with this corpid gets the token, whatever its uid.
                for (Corps corps : list) {
                    corps.setCorpid(corpid);
                    corps.setCorptoken(token.getCorptoken());
                    // Server values are multiplied by 1000 to get milliseconds, for example 7200
                    // becomes 7200000; the 1000L literal keeps the product a long.
                    corps.setTokenexpiry(token.getExpirysin() * 1000L);
                    corps.setTokentime(token.getCreatetime() * 1000L);
                    // Receiving a token marks the row as joined with status 1, the same value
                    // createCorp stores.
                    corps.setJoinstatus(1);//更新状态
                    DbCusUtils.saveOrUpdate(corps);
                }//end for
            }
        }//end for
    }


    /**
     * 同步时保存用户部门信息
     *
     * @param departments list
     */
    public static void saveDepartments(List<Department> departments) {
        int size = departments.size();
        // Only a non-empty list wipes the table, so an empty list keeps the old departments; the
        // delete runs first, so departments missing from the new list disappear.
        if (size > 0) {//先删除用户原有的企业部门表
            String sql = "delete from departments";
            DbCusUtils.execNonQuery(sql);
            DbCusUtils.saveAll(departments);
        }
    }

    /**
     * 同步时保存用户员工信息
     *
     * @param staffs list
     */
    public static void saveStaffs(List<Staff> staffs) {
        int size = staffs.size();
        // An empty list returns early and keeps the existing staff rows.
        if (size <= 0) {
            return;
        }
        //先删除用户原有的企业员工表
        String sql = "delete from staffs";
        DbCusUtils.execNonQuery(sql);
        // Runs after the delete, so the table ends up holding only this list.
        DbCusUtils.saveOrUpdateAll(staffs);
    }

    /**
     * 同步时保存用户openid信息
     *
     * @param entrys list
     */
    public static void saveEntrys(List<Entry> entrys) {
        int size = entrys.size();
        // An empty list returns before the delete, so the stored entries stay as they are.
        if (size <= 0) {
            return;
        }
        String sql = "delete from entrys";
        //先删除用户原有的企业openid表
        DbCusUtils.execNonQuery(sql);

        DbCusUtils.saveOrUpdateAll(entrys);
    }


    /**
     * 创建企业保存企业信息(保存数据库和IBOSContext中)
     *
     * @param corpid       corpid
     * @param name         shortname
     * @param code         code
     * @param token        corptoken
     * @param expirysin    token过期时间
     * @param uid          当前登录用户的uid
     * @return boolean
     */
    public static boolean createCorp(String corpid, String name, String code, String token, long expirysin, String uid) {
        // Starts as true and becomes false only in the catch block.
        boolean isSuccess = true;
        try {
            // Always inserts a new row without the corpid and uid lookup that the join paths do,
            // and the new corp is stored as approved with status 1.
            Corps corps = new Corps();
            corps.setCorpid(corpid);
            corps.setName(name);
            corps.setCode(code);
            corps.setLogo("");
            corps.setJoinstatus(1);//已经通过
            corps.setCorptoken(token);
            // expirysin is scaled from seconds to milliseconds, while tokentime comes from the
            // local clock rather than from a server createtime as in saveCorpTokenList.
            corps.setTokenexpiry(1000L * expirysin);
            corps.setJointime(System.currentTimeMillis());
            corps.setTokentime(System.currentTimeMillis());
            corps.setArea("");//暂不获取其他信息
            corps.setUid(uid);
            DbCusUtils.save(corps);
            // The context entry is added only after save returns without throwing.
            IBOSContext.getInstance().addCorpinfo(new CorpInfo(corps, 1));
        } catch (Exception ex) {
            ex.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 加入或创建公司时，保存或更新企业信息
     *
     * @param corp 传入的corp信息
     * @param uid  当前登录用户的uid
     * @return boolean
     */
    public static boolean saveJoinDemoCorp(CorpCreateVo corp, String uid) {
        boolean isSuccess = false;
        try {
            // Returns false at once when ObjectUtil reports corp as empty, before any database
            // access.
            if (!ObjectUtil.isNotEmpty(corp)) {
                return false;
            }
            // Same corpid and uid lookup as saveCorpJoinApply, so at most one row per user is
            // touched.
            Corps corps = getSelector().where("corpid", "=", corp.getCorpid()).and("uid", "=", uid).findFirst();
            if (corps == null) {
                corps = new Corps();
                corps.setCorpid(corp.getCorpid());
                // This path fills shortname, not name as the other create paths do.
                corps.setShortname(corp.getShortname());
                corps.setCode(corp.getCode());
                corps.setLogo("");
                corps.setJoinstatus(1);
                corps.setJointime(System.currentTimeMillis());
                corps.setCorptoken(corp.getCorptoken());
                corps.setTokenexpiry(corp.getExpirysin() * 1000L);
                // tokentime is zero in both branches, while createCorp stamps the current time.
                corps.setTokentime(0L);
                corps.setArea("");
                corps.setUid(uid);

                DbCusUtils.save(corps);
            } else {
                corps.setJoinstatus(1);
                corps.setCorptoken(corp.getCorptoken());
                corps.setTokenexpiry(corp.getExpirysin() * 1000L);
                corps.setTokentime(0L);
                DbCusUtils.update(corps);
            }
            // The CorpInfo is built from the incoming CorpCreateVo, not from the stored Corps row.
            IBOSContext.getInstance().addCorpinfo(new CorpInfo(corp));
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }
}
