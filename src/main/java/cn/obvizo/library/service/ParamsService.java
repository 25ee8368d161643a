/*
 * Stores key-value pairs in the Param table: get looks up a row by code and returns its value, or
 * "" when there is none, and set updates the row for a code or inserts a new one. The
 * getXxxCodeDefined methods each build a fresh list of Param key constants grouped as user, app
 * and sync keys, and getCodeDefined joins them in that order. Errors in get and set are printed
 * and swallowed, so a caller cannot tell a missing key from a failed read.
 */
package cn.obvizo.library.service;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;

import java.util.ArrayList;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ParamsService {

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
     * 根据键获取值，若值无法找到则返回 ""
     *
     * @param code code
     * @return String
     */
    public static String get(String code) {
        String value = "";
        try {
            // findFirst means only one row is read even if several share the code.
            Param param = getSelector(Param.class).where("code", "=", code).findFirst();
            if (param != null) {
                value = param.getValue();
                // Null and empty values both come back as "", so callers never receive null from
                // this method.
                if (!ObjectUtil.isNotEmpty(value)) {
                    //若值为null则返回空字符串
                    value = "";
                }
            }
        } catch (Exception ex) {
            // A failed query also yields "", the same result as a missing key.
            ex.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * 设置某个某个键的值
     *
     * @param code  code
     * @param value value
     */
    public static void set(String code, String value) {
        try {
            Param param = getSelector(Param.class).where("code", "=", code).findFirst();
            // Updating the found row instead of inserting keeps a second row for the same code
            // from being added here.
            if (ObjectUtil.isNotEmpty(param)) {
                param.setValue(value);
                DbCusUtils.update(param);
            } else {
                Param mParam = new Param();
                mParam.setCode(code);
                mParam.setValue(value);
                DbCusUtils.save(mParam);
            }

        } catch (Exception ex) {
            // Failures are only printed; callers get no sign that the value was not stored.
            ex.printStackTrace();
        }
    }


    /**
     * 获取需要管理预定义的的参数名称(包括用户，应用与设置等信息)
     *
     * @return array
     */
    public static ArrayList<String> getCodeDefined() {
        // Each call builds a new list: 22 user keys, then 8 app keys, then 10 sync keys, 40 in
        // total.
        ArrayList<String> codes = new ArrayList<String>();
        ArrayList<String> codeUser = getUserCodeDefined();
        ArrayList<String> codeApp = getAppCodeDefined();
        ArrayList<String> codeSync = getSyncCodeDefined();
        codes.addAll(codeUser);
        codes.addAll(codeApp);
        codes.addAll(codeSync);
        return codes;
    }


    /**
     * 用户名相关参数的预定义(与Param均相同)
     *
     * @return array
     */
    public static ArrayList<String> getUserCodeDefined() {
        // The order of these adds sets the order of the user keys in getCodeDefined.
        ArrayList<String> codes = new ArrayList<String>();
        codes.add(Param.PARAM_USER_ID);
        codes.add(Param.PARAM_USER_ACCOUNT);
        codes.add(Param.PARAM_USER_AUTH);
        codes.add(Param.PARAM_USER_TOKEN);
        codes.add(Param.PARAM_USER_TOKEN_TIME);
        codes.add(Param.PARAM_USER_TOKEN_EXPIRY);
        codes.add(Param.PARAM_USER_IMTOKEN);
        codes.add(Param.PARAM_USER_OPENID);
        codes.add(Param.PARAM_USER_UNIONID);
        codes.add(Param.PARAM_USER_GUID);
        codes.add(Param.PARAM_USER_REALNAME);
        codes.add(Param.PARAM_USER_SEX);
        codes.add(Param.PARAM_USER_MOBILE);
        codes.add(Param.PARAM_USER_EMAIL);
        codes.add(Param.PARAM_USER_AVATAR);
        codes.add(Param.PARAM_USER_NICKNAME);
        codes.add(Param.PARAM_USER_SIGNATURE);
        codes.add(Param.PARAM_USER_ADDRESS);
        codes.add(Param.PARAM_USER_QQ);
        codes.add(Param.PARAM_USER_WECHAT);
        codes.add(Param.PARAM_USER_BIRTHDAY);
        codes.add(Param.PARAM_USER_SETTINGS);
        return codes;
    }

    /**
     * 应用相关参数的预定义(与Param均相同)
     *
     * @return array
     */
    public static ArrayList<String> getAppCodeDefined() {
        ArrayList<String> codes = new ArrayList<String>();
        codes.add(Param.PARAM_APP_VERSION);
        codes.add(Param.PARAM_APP_PLATFORM);
        codes.add(Param.PARAM_APP_DESC);
        codes.add(Param.PARAM_APP_QUESTION);
        codes.add(Param.PARAM_APP_RATING);
        codes.add(Param.PARAM_APP_UPDATE);
        codes.add(Param.PARAM_APP_INITTIME);
        codes.add(Param.PARAM_APP_DOWNLOADURL);
        return codes;
    }


    /**
     * 同步相关的参数预定义
     *
     * @return array
     */
    public static ArrayList<String> getSyncCodeDefined() {
        // Keys come in version and update pairs for the user, module, department, staff and entry
        // sync parts.
        ArrayList<String> codes = new ArrayList<String>();
        codes.add(Param.PARAM_SYNC_USER_VERSION);
        codes.add(Param.PARAM_SYNC_USER_UPDATE);
        codes.add(Param.PARAM_SYNC_MODULE_VERSION);
        codes.add(Param.PARAM_SYNC_MODULE_UPDATE);
        codes.add(Param.PARAM_SYNC_DEPART_VERSION);
        codes.add(Param.PARAM_SYNC_DEPART_UPDATE);
        codes.add(Param.PARAM_SYNC_STAFF_VERSION);
        codes.add(Param.PARAM_SYNC_STAFF_UPDATE);
        codes.add(Param.PARAM_SYNC_ENTRY_VERSION);
        codes.add(Param.PARAM_SYNC_ENTRY_UPDATE);
        return codes;
    }
}
