/*
 * Keeps the logged-in user's credentials and profile in three places at once: the IBOSApp.mCache
 * cache, the ParamsService parameter store and the in-memory IBOSApp.user object. Login data
 * enters through setToken, which fans out to single-field setters such as setAuth and setGuid.
 * Sync data enters through saveUserInfoFromSync, which writes parameters and then rebuilds
 * IBOSApp.user with getUser from all stored Param rows. logout removes cached user keys, resets
 * IBOSContext and IBOSApp.user, closes the database and leaves RongIM. A second group of methods
 * reads and writes UserInfoBase rows keyed by uid through getSelector.
 */
package cn.obvizo.library.service;

import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.util.AESUtils;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 用户权限服务
 */
public class UserService {
        private final static String TAG = "UserService";

        /**
         * Returns an xUtils query builder on the database opened with IBOSApp.getDaoConfig(). A
         * DbException goes to the caller, and the UserInfoBase helpers below catch it and treat
         * the row as absent.
         */
        public static <T> Selector<T> getSelector(Class<T> t) throws DbException {
                return x.getDb(IBOSApp.getDaoConfig()).selector(t);
        }

        /**
         * 写auth到缓存和数据库
         *
         * @param auth
         */
        public static void setAuth(String auth) {
                // Cache, stored parameter and in-memory field are all written, so each reader sees
                // the same value; getAuthFromCache and getDBName read the cache copy.
                IBOSApp.mCache.put(Param.PARAM_USER_AUTH, auth);
                ParamsService.set(Param.PARAM_USER_AUTH, auth);
                IBOSApp.user.account.userAuth = auth;
        }

        /**
         * 写guid到缓存和数据库
         *
         * @param guid
         */
        public static void setGuid(String guid) {
                // Same three-way write as setAuth; getGuidFromCache reads the cached copy.
                IBOSApp.mCache.put(Param.PARAM_USER_GUID, guid);
                ParamsService.set(Param.PARAM_USER_GUID, guid);
                IBOSApp.user.account.userGuid = guid;
        }

        /**
         * 写头像到到数据库
         *
         * @param avatar
         */
        public static void setAvatar(String avatar) {
                // Unlike setAuth, no cache entry is written; only the stored parameter and
                // IBOSApp.user change.
                ParamsService.set(Param.PARAM_USER_AVATAR, avatar);
                IBOSApp.user.userinfo.userAvatar = avatar;
        }

        /**
         * setToken calls this only when the token carries a non-empty openid.
         */
        public static void setOpenid(String openid) {
                ParamsService.set(Param.PARAM_USER_OPENID, openid);
                IBOSApp.user.account.userOpenid = openid;
                IBOSApp.mCache.put(Param.PARAM_USER_OPENID, openid);
        }

        /**
         * setToken calls this even with "", so an empty unionid overwrites an earlier one in all
         * three places.
         */
        public static void setUnionid(String unionid) {
                ParamsService.set(Param.PARAM_USER_UNIONID, unionid);
                IBOSApp.user.account.userUnionid = unionid;
                IBOSApp.mCache.put(Param.PARAM_USER_UNIONID, unionid);
        }

        /**
         * When reached from setToken, the value stored under the wechat key is the token's
         * nickname.
         */
        public static void setWechat(String wechat) {
                ParamsService.set(Param.PARAM_USER_WECHAT, wechat);
                IBOSApp.user.userinfo.userWechat = wechat;
                IBOSApp.mCache.put(Param.PARAM_USER_WECHAT, wechat);
        }

        /**
         * 保存token到缓存和数据库
         *
         * @param userToken
         */
        public static void setToken(UserToken userToken) {
                // Everything runs in one try, so an exception partway leaves the fields written
                // before it in place and skips the rest; the error is only printed.
                try {
                        // Apart from unionid, each field is written only when non-empty, so a
                        // token that lacks a value keeps the previously stored one.
                        if (ObjectUtil.isNotEmpty(userToken.getAuth())) {
                                setAuth(userToken.getAuth());
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getAccesstoken())) {
                                ParamsService.set(Param.PARAM_USER_TOKEN, userToken.getAccesstoken());
                                IBOSApp.user.account.userToken = userToken.getAccesstoken();
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getImtoken())) {
                                ParamsService.set(Param.PARAM_USER_IMTOKEN, userToken.getImtoken());
                                IBOSApp.user.account.userImToken = userToken.getImtoken();
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getExpirysin())) {
                                // The value is scaled by 1000 in long arithmetic and stored as
                                // text, e.g. 7200 becomes "7200000"; the same string is computed
                                // again for IBOSApp.user.
                                ParamsService.set(Param.PARAM_USER_TOKEN_EXPIRY, String.valueOf(userToken.getExpirysin() * 1000L));
                                IBOSApp.user.account.userTokenExpiry = String.valueOf(userToken.getExpirysin() * 1000L);
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getCreatetime())) {
                                // Same scaling: a createtime of 1700000000 is stored as
                                // "1700000000000", which would overflow int but fits in long.
                                ParamsService.set(Param.PARAM_USER_TOKEN_TIME, String.valueOf(userToken.getCreatetime() * 1000L));
                                IBOSApp.user.account.userTokenTime = String.valueOf(userToken.getCreatetime() * 1000L);
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getGuid())) {
                                setGuid(userToken.getGuid());
                        }
                        // Always written: a null unionid becomes "" and clears any earlier value.
                        setUnionid(userToken.getUnionid() == null ? "" : userToken.getUnionid());
                        if (ObjectUtil.isNotEmpty(userToken.getOpenid())) {
                                setOpenid(userToken.getOpenid());
                        }
                        if (ObjectUtil.isNotEmpty(userToken.getNickname())) {
                                setWechat(userToken.getNickname());
                        }
                        List<CorpToken> corptokens = userToken.getCorptokens();
                        if (ObjectUtil.isNotEmpty(corptokens)) {
                                // The whole list is saved through CorpService before the first
                                // entry is picked.
                                CorpService.saveCorpTokenList(corptokens);
                                //登录成功， 默认取第一个组织的token为currentcorptoken
                                if(corptokens.size() > 0){
                                        // The first corp token becomes the current one; an empty
                                        // token leaves currentCorpToken unchanged, but the list is
                                        // still cached.
                                        CorpToken corpToken = corptokens.get(0);
                                        String currentCorpToken = corpToken.getCorptoken();
                                        if(!TextUtils.isEmpty(currentCorpToken)){
                                                IBOSApp.user.currentCorpToken = currentCorpToken;
                                        }
                                        IBOSApp.mCache.put("corptokens", (ArrayList) corptokens);
                                }
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        /**
         * 退出登录
         * 清空缓存，关闭用户数据库并退出融云
         */
        public static void logout() {
                // Both named projects are deleted through IBOSApp before any user data is cleared.
                IBOSApp.getInstance().deleteProject("ibosannotation");
                IBOSApp.getInstance().deleteProject("ibosannotation_tmp");
                clearUserinfo();    //删除当前登录用户的数据
                // clearUserinfo has just removed the cached account; it is put back from
                // IBOSApp.user, which still holds the old user because it is replaced only below.
                // The account therefore survives logout while the other cached user keys are gone.
                if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userAccount)) {
                        IBOSApp.mCache.put(Param.PARAM_USER_ACCOUNT, IBOSApp.user.account.userAccount);
                }
                // IBOSContext is cleared and then initialised again with the application, so the
                // next login starts from a usable, empty context.
                IBOSContext.getInstance().clearAllData();
                IBOSContext.init(IBOSApp.getInstance());
                // A fresh User with "" defaults replaces the logged-in one; code still holding the
                // old reference keeps seeing old values.
                IBOSApp.user = new User();
                try {
                        // Closes the database opened with the same DaoConfig; an IOException is
                        // printed and logout carries on.
                        x.getDb(IBOSApp.getDaoConfig()).close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                /**
                 * 融云退出登录
                 */
                RongIM.getInstance().logout();
                RongIM.getInstance().disconnect();
                // Clears the app-wide connection flag to match the disconnected RongIM session.
                IBOSApp.isConnect.set(false);
        }

        /**
         * 清空缓存中的用户数据
         */
        public static void clearUserinfo() {
                // Removes keys from mCache only; values written through ParamsService are not
                // touched here. It also removes the depart, staff and entry sync keys, which
                // getUser does not read.
                IBOSApp.mCache.remove(Param.PARAM_USER_ID);
                IBOSApp.mCache.remove(Param.PARAM_USER_ACCOUNT);
                IBOSApp.mCache.remove(Param.PARAM_USER_AUTH);
                IBOSApp.mCache.remove(Param.PARAM_USER_TOKEN);
                IBOSApp.mCache.remove(Param.PARAM_USER_TOKEN_TIME);
                IBOSApp.mCache.remove(Param.PARAM_USER_TOKEN_EXPIRY);
                IBOSApp.mCache.remove(Param.PARAM_USER_IMTOKEN);
                IBOSApp.mCache.remove(Param.PARAM_USER_UNIONID);
                IBOSApp.mCache.remove(Param.PARAM_USER_OPENID);
                IBOSApp.mCache.remove(Param.PARAM_USER_GUID);
                IBOSApp.mCache.remove(Param.PARAM_USER_REALNAME);
                IBOSApp.mCache.remove(Param.PARAM_USER_NICKNAME);
                IBOSApp.mCache.remove(Param.PARAM_USER_SEX);
                IBOSApp.mCache.remove(Param.PARAM_USER_MOBILE);
                IBOSApp.mCache.remove(Param.PARAM_USER_EMAIL);
                IBOSApp.mCache.remove(Param.PARAM_USER_AVATAR);
                IBOSApp.mCache.remove(Param.PARAM_USER_SIGNATURE);
                IBOSApp.mCache.remove(Param.PARAM_USER_ADDRESS);
                IBOSApp.mCache.remove(Param.PARAM_USER_QQ);
                IBOSApp.mCache.remove(Param.PARAM_USER_WECHAT);
                IBOSApp.mCache.remove(Param.PARAM_USER_BIRTHDAY);
                IBOSApp.mCache.remove(Param.PARAM_USER_CREATETIME);
                IBOSApp.mCache.remove(Param.PARAM_USER_SETTINGS);
                IBOSApp.mCache.remove(Param.PARAM_APP_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_APP_PLATFORM);
                IBOSApp.mCache.remove(Param.PARAM_APP_DESC);
                IBOSApp.mCache.remove(Param.PARAM_APP_QUESTION);
                IBOSApp.mCache.remove(Param.PARAM_APP_RATING);
                IBOSApp.mCache.remove(Param.PARAM_APP_UPDATE);
                IBOSApp.mCache.remove(Param.PARAM_APP_INITTIME);
                IBOSApp.mCache.remove(Param.PARAM_APP_DOWNLOADURL);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_USER_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_USER_UPDATE);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_MODULE_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_MODULE_UPDATE);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_DEPART_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_DEPART_UPDATE);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_STAFF_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_STAFF_UPDATE);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_ENTRY_VERSION);
                IBOSApp.mCache.remove(Param.PARAM_SYNC_ENTRY_UPDATE);
        }

        /**
         * 写入账号到缓存和数据库
         *
         * @param account
         */
        public static void setAccount(String account) {
                // logout reads IBOSApp.user.account.userAccount, set here, to put the account back
                // into the cache.
                IBOSApp.mCache.put(Param.PARAM_USER_ACCOUNT, account);
                ParamsService.set(Param.PARAM_USER_ACCOUNT, account);
                IBOSApp.user.account.userAccount = account;
        }

        /**
         * 获取当前登录用户的数据
         *
         * @return
         */
        public static User getUser() {
                // Starts from a User whose fields default to "", so with no Param rows every field
                // stays "" and the nested objects stay fresh.
                User user = new User();
                List<Param> puList = DbCusUtils.findAll(Param.class);
                if (ObjectUtil.isNotEmpty(puList)) {
                        Map<String, String> pu = new HashMap<String, String>();
                        for (Param param : puList) {
                                // Params with empty values are left out of the map, so pu.get
                                // returns null for them and the matching field becomes null, not
                                // ""; with duplicate codes the later row wins.
                                if (ObjectUtil.isNotEmpty(param.getValue())) {
                                        pu.put(param.getCode(), param.getValue());
                                }
                        }

                        // currentCorpToken and shortName are never set here and stay "".
                        user.uid = pu.get(Param.PARAM_USER_ID);
                        user.settings = pu.get(Param.PARAM_USER_SETTINGS);

                        user.account.userAccount = pu.get(Param.PARAM_USER_ACCOUNT);
                        user.account.userAuth = pu.get(Param.PARAM_USER_AUTH);
                        user.account.userToken = pu.get(Param.PARAM_USER_TOKEN);
                        user.account.userTokenTime = pu.get(Param.PARAM_USER_TOKEN_TIME);
                        user.account.userTokenExpiry = pu.get(Param.PARAM_USER_TOKEN_EXPIRY);
                        user.account.userImToken = pu.get(Param.PARAM_USER_IMTOKEN);
                        user.account.userOpenid = pu.get(Param.PARAM_USER_OPENID);
                        user.account.userUnionid = pu.get(Param.PARAM_USER_UNIONID);
                        user.account.userGuid = pu.get(Param.PARAM_USER_GUID);

                        user.userinfo.userName = pu.get(Param.PARAM_USER_REALNAME);
                        user.userinfo.userSex = pu.get(Param.PARAM_USER_SEX);
                        user.userinfo.userMobile = pu.get(Param.PARAM_USER_MOBILE);
                        user.userinfo.userEmail = pu.get(Param.PARAM_USER_EMAIL);
                        user.userinfo.userAvatar = pu.get(Param.PARAM_USER_AVATAR);
                        user.userinfo.userNickname = pu.get(Param.PARAM_USER_NICKNAME);
                        user.userinfo.userSignature = pu.get(Param.PARAM_USER_SIGNATURE);
                        user.userinfo.userAddress = pu.get(Param.PARAM_USER_ADDRESS);
                        user.userinfo.userQQ = pu.get(Param.PARAM_USER_QQ);
                        user.userinfo.userWechat = pu.get(Param.PARAM_USER_WECHAT);
                        user.userinfo.userBirthday = pu.get(Param.PARAM_USER_BIRTHDAY);
                        user.userinfo.userCreatetime = pu.get(Param.PARAM_USER_CREATETIME);

                        user.app.appVersion = pu.get(Param.PARAM_APP_VERSION);
                        user.app.appPlatform = pu.get(Param.PARAM_APP_PLATFORM);
                        user.app.appDesc = pu.get(Param.PARAM_APP_DESC);
                        user.app.appQuestion = pu.get(Param.PARAM_APP_QUESTION);
                        user.app.appRating = pu.get(Param.PARAM_APP_RATING);
                        user.app.appUpdate = pu.get(Param.PARAM_APP_UPDATE);
                        user.app.appInitTime = pu.get(Param.PARAM_APP_INITTIME);
                        user.app.appDownloadUrl = pu.get(Param.PARAM_APP_DOWNLOADURL);

                        // Only the user and module sync pairs are read; depart, staff and entry
                        // sync values are not mapped.
                        user.sync.userVersion = pu.get(Param.PARAM_SYNC_USER_VERSION);
                        user.sync.userUpdate = pu.get(Param.PARAM_SYNC_USER_UPDATE);
                        user.sync.moduleVersion = pu.get(Param.PARAM_SYNC_MODULE_VERSION);
                        user.sync.moduleUpdate = pu.get(Param.PARAM_SYNC_MODULE_UPDATE);
                }
                return user;
        }

        /**
         * 更新个人资料信息并将版本变为可更新
         *
         * @param paraCode
         * @param paraVal
         */
        public static void updateUserInfoField(String paraCode, String paraVal) {
                // The field is written first, then the user version is bumped and flagged for
                // upload.
                ParamsService.set(paraCode, paraVal);
                //本地版本加1，更新状态设为需要上传
                long version = 0;
                // A missing or empty version counts as 0, so the first edit stores "1" and a
                // stored "5" becomes "6". A non-numeric value makes Long.valueOf throw
                // NumberFormatException after the field is already saved.
                if (ObjectUtil.isNotEmpty(ParamsService.get(Param.PARAM_SYNC_USER_VERSION))) {
                        version = Long.valueOf(ParamsService.get(Param.PARAM_SYNC_USER_VERSION));
                }
                ParamsService.set(Param.PARAM_SYNC_USER_VERSION, String.valueOf(version + 1));
                // The upload flag is set on every call, even when the value did not change.
                ParamsService.set(Param.PARAM_SYNC_USER_UPDATE, Param.VALUE_USER_UPDATE_PUT);
        }

        public static String getAuthFromCache() {
                // null and empty cache values are both turned into ""; the two getters below
                // follow the same pattern.
                String auth = IBOSApp.mCache.getAsString(Param.PARAM_USER_AUTH);
                if (!ObjectUtil.isNotEmpty(auth)) {
                        auth = "";
                }
                return auth;
        }

        /**
         * 从缓存获取登录账号，缓存中不存在则返回""
         *
         * @return
         */
        public static String getAccountFromCache() {
                String account = IBOSApp.mCache.getAsString(Param.PARAM_USER_ACCOUNT);
                if (!ObjectUtil.isNotEmpty(account)) {
                        account = "";
                }
                return account;
        }

        /**
         * 从缓存获取guid，缓存中不存在则返回""
         *
         * @return
         */
        public static String getGuidFromCache() {
                String guid = IBOSApp.mCache.getAsString(Param.PARAM_USER_GUID);
                if (!ObjectUtil.isNotEmpty(guid)) {
                        guid = "";
                }
                return guid;
        }

        /**
         * 根据auth值获取对应的md5值（数据库名）
         * 若auth为空字符串，则优先从缓存获取auth值，无法获取到则返回""
         *
         * @param auth
         * @return
         */
        public static String getDBName(String auth) {
                // A null or empty argument falls back to the cached auth, and if that is empty too
                // "" is returned. Otherwise the result is the MD5 of auth, so one auth always maps
                // to one name.
                if (!ObjectUtil.isNotEmpty(auth)) {
                        auth = UserService.getAuthFromCache();
                }
                String val = "";
                if (ObjectUtil.isNotEmpty(auth)) {
                        val = MD5.getMD5(auth);
                }
                return val;
        }

        /**
         * 保存用户的基本信息
         *
         * @param sysUser
         */
        public static void saveUserInfoFromSync(cn.obvizo.library.bo.User sysUser) {
                // A null sysUser makes the whole method do nothing, leaving IBOSApp.user and
                // IBOSContext unchanged.
                if (ObjectUtil.isNotEmpty(sysUser)) {
                        // uid, imtoken, avatar, guid and createtime are written only when
                        // non-empty and otherwise keep earlier values; the other text fields turn
                        // null into "" and overwrite what was stored.
                        if (ObjectUtil.isNotEmpty(sysUser.getUid())) {
                                ParamsService.set(Param.PARAM_USER_ID, String.valueOf(sysUser.getUid()));
                        }
                        if (ObjectUtil.isNotEmpty(sysUser.getImtoken())) {
                                ParamsService.set(Param.PARAM_USER_IMTOKEN, sysUser.getImtoken());
                        }
                        ParamsService.set(Param.PARAM_USER_MOBILE, sysUser.getMobile() == null ? "" : sysUser.getMobile());
                        ParamsService.set(Param.PARAM_USER_EMAIL, sysUser.getEmail() == null ? "" : sysUser.getEmail());
                        if (ObjectUtil.isNotEmpty(sysUser.getAvatar())) {
                                ParamsService.set(Param.PARAM_USER_AVATAR, sysUser.getAvatar());
                                if (ObjectUtil.isNotEmpty(sysUser.getMobile())) {
                                        // The avatar is also cached under "avatar" followed by the
                                        // mobile, and only when both are non-empty.
                                        IBOSApp.mCache.put("avatar" + sysUser.getMobile(), sysUser.getAvatar());
                                }
                        }
                        ParamsService.set(Param.PARAM_USER_OPENID, sysUser.getOpenid() == null ? "" : sysUser.getOpenid());
                        ParamsService.set(Param.PARAM_USER_UNIONID, sysUser.getUnionid() == null ? "" : sysUser.getUnionid());
                        if (ObjectUtil.isNotEmpty(sysUser.getGuid())) {
                                ParamsService.set(Param.PARAM_USER_GUID, sysUser.getGuid());
                        }
                        ParamsService.set(Param.PARAM_USER_NICKNAME, sysUser.getNickname() == null ? "" : sysUser.getNickname());
                        ParamsService.set(Param.PARAM_USER_REALNAME, sysUser.getRealname() == null ? "" : sysUser.getRealname());
                        ParamsService.set(Param.PARAM_USER_SIGNATURE, sysUser.getSignature() == null ? "" : sysUser.getSignature());
                        // Gender 0 maps to male, 1 to female, and any other value also to male.
                        if (0 == sysUser.getGender()) {
                                ParamsService.set(Param.PARAM_USER_SEX, Param.VALUE_USER_SEX_MALE);
                        } else if (1 == sysUser.getGender()) {
                                ParamsService.set(Param.PARAM_USER_SEX, Param.VALUE_USER_SEX_FEMALE);
                        } else {
                                ParamsService.set(Param.PARAM_USER_SEX, Param.VALUE_USER_SEX_MALE);
                        }
                        ParamsService.set(Param.PARAM_USER_ADDRESS, sysUser.getAddress() == null ? "" : sysUser.getAddress());
                        ParamsService.set(Param.PARAM_USER_QQ, sysUser.getQq() == null ? "" : sysUser.getQq());
                        ParamsService.set(Param.PARAM_USER_WECHAT, sysUser.getWechat() == null ? "" : sysUser.getWechat());
                        // Birthday and createtime are scaled by 1000 in long, e.g. 86400 is stored
                        // as "86400000"; a null birthday is stored as "".
                        ParamsService.set(Param.PARAM_USER_BIRTHDAY, sysUser.getBirthday() == null ? "" : String.valueOf(sysUser.getBirthday() * 1000L));
                        if (ObjectUtil.isNotEmpty(sysUser.getCreatetime())) {
                                ParamsService.set(Param.PARAM_USER_CREATETIME, String.valueOf(sysUser.getCreatetime() * 1000L));
                        }
                        if (ObjectUtil.isNotEmpty(sysUser.getUser_version())) {
                                SyncService.saveUserVersion(sysUser.getUser_version());
                        }
                        //将数据库中的值赋给当前调用者
                        IBOSApp.user = getUser();
                        // IBOSApp.user has just been rebuilt by getUser from stored Params, so it
                        // reflects the writes above and its currentCorpToken is back to "".
                        // IBOSContext then receives the sync object itself and its corp list.
                        IBOSContext.getInstance().setCurrentUser(sysUser);
                        IBOSContext.getInstance().setCorpList(sysUser.getCorpList());
                }
        }

        /**
         * Returns the AES encryption, under key, of account followed by the MD5 result of pwd; any
         * exception is printed and "" is returned, so "" marks failure.
         */
        public static String getAuth(String account, String pwd, String key) {
                String auth = "";
                try {
                        auth = AESUtils.encrypt(account + MD5.getMD5(pwd), key);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return auth;
        }

        //保存用户信息
        public static void saveUserinfo(UserInfoBase user){
                // A null user is ignored.
                if(user != null){
                        UserInfoBase u = null;
                        try {
                                // A DbException leaves u null, so the given object is then saved
                                // as if no row existed.
                                u = UserService.getSelector(UserInfoBase.class).where("uid", "=", user.getUid()).findFirst();
                        } catch (DbException e) {
                                e.printStackTrace();
                        }
                        if(u != null){
                                // An existing row takes only avatar and realname from the
                                // argument; its other columns keep their stored values.
                                u.setAvatar(user.getAvatar());
                                u.setRealname(user.getRealname());
                                DbCusUtils.saveOrUpdate(u);
                        }else{
                                DbCusUtils.saveOrUpdate(user);
                        }

                }
        }

        public static void deleteUserinfo(String uid){
                // A null or empty uid does nothing; otherwise only the first matching row is
                // deleted, and a missing row or a DbException deletes nothing.
                if(!TextUtils.isEmpty(uid)){
                        UserInfoBase u = null;
                        try {
                                u = UserService.getSelector(UserInfoBase.class).where("uid", "=", uid).findFirst();
                        } catch (DbException e) {
                                e.printStackTrace();
                        }
                        if(u != null){
                                DbCusUtils.delete(u);
                        }

                }
        }
        //查询用户信息
        public static UserInfoBase queryUserinfo(String uid){
                UserInfoBase u = null;

                // Returns null for an empty uid, for no matching row or after a DbException;
                // otherwise returns the first row with that uid.
                if(!TextUtils.isEmpty(uid)){
                        try {
                                u = UserService.getSelector(UserInfoBase.class).where("uid", "=", uid).findFirst();
                        } catch (DbException e) {
                                e.printStackTrace();
                        }
                        if(u != null){
                                return u;
                        }
                }
                return u;
        }
}
