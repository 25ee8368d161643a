/*
 * Coordinates one sync round with the server and stores the data it returns. checkSync clears two
 * static flags and calls the sync-check API, then settles the user part and the app part, each
 * either by a follow-up request or at once. Each finished part sets its flag and calls
 * syncResultJudge, which posts SYNC_CODE_SUCCESS to the UI handler once both flags are true, or
 * SYNC_CODE_FAILURE when the check fails. The syncX helpers pass downloaded lists on to
 * CorpService or AppService, and the saveX helpers write versions and flags to the Param table
 * through ParamsService.
 */
package cn.obvizo.library.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.SyncAppsVo;
import cn.obvizo.library.bo.SyncCheck;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Entry;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.db.entities.Staff;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.ObjectUtil;

import java.util.List;

/**
 * 同步相关服务
 */
public class SyncService {

    private static final String TAG = "SyncService";

    /**
     * These progress flags are static, so all checkSync calls share them, and each call clears
     * them when it starts.
     */
    private static boolean isSyncApp = false;
    private static boolean isSyncUser = false;

    /**
     * 保存同步的应用信息
     *
     * @param personalApps List<SyncAppsVo>
     */
    public static void syncModule(List<SyncAppsVo> personalApps) {
        // Passes the list on to the AppService singleton to be stored.
        AppService.getInstance().saveSyncAppsVos(personalApps);
    }

    /**
     * 同步时保存用户部门信息
     *
     * @param departments List<Department>
     */
    public static void syncDepartment(List<Department> departments) {
        // An empty list keeps the stored departments, because CorpService only wipes the table for
        // a non-empty list.
        CorpService.saveDepartments(departments); //保存到数据库
    }

    /**
     * 同步时保存用户员工信息
     *
     * @param staffs List<Staff>
     */
    public static void syncStaff(List<Staff> staffs) {
        CorpService.saveStaffs(staffs);
    }

    /**
     * 同步时保存用户openid信息
     *
     * @param entrys List<Entry>
     */
    public static void syncEntry(List<Entry> entrys) {
        CorpService.saveEntrys(entrys);
    }

    /**
     * 同步用户信息，当前为空实现
     *
     * @param user User
     */
    public static void syncUserinfo(User user) {
    }

    /**
     * 更新全局变量中的用户同步标记信息
     *
     * @param syncCheck SyncCheck
     */
    public static void syncCheck(SyncCheck syncCheck) {
        if (ObjectUtil.isNotEmpty(syncCheck)) {
            // Copies the *_version values from the response into the *Update fields, the fields
            // that checkSync compares against "get" and "yes".
            IBOSApp.user.sync.userUpdate = syncCheck.getUser_version();
            IBOSApp.user.sync.moduleUpdate = syncCheck.getApp_version();
            IBOSApp.user.sync.departmentUpdate = syncCheck.getDept_version();
            IBOSApp.user.sync.staffUpdate = syncCheck.getStaff_version();
            IBOSApp.user.sync.entryUpdate = syncCheck.getEntry_version();

        }
    }

    /**
     * 将应用版本保存到参数表中
     *
     * @param version String
     */
    public static void saveAppsVersion(String version) {
        // The app version is stored under the module-version key.
        ParamsService.set(Param.PARAM_SYNC_MODULE_VERSION, version);
    }

    /**
     * 将用户更新标识保存到参数表中
     *
     * @param webUpdate String
     */
    public static void saveUserUpdate(String webUpdate) {
        ParamsService.set(Param.PARAM_SYNC_USER_UPDATE, webUpdate);
    }

    /**
     * 将用户版本保存到参数表中
     *
     * @param webVersion String
     */
    public static void saveUserVersion(String webVersion) {
        ParamsService.set(Param.PARAM_SYNC_USER_VERSION, webVersion);
    }

    /**
     * 将部门版本保存到参数表中
     *
     * @param webVersion String
     */
    public static void saveDeptVersion(String webVersion) {
        ParamsService.set(Param.PARAM_SYNC_DEPART_VERSION, webVersion);
    }

    /**
     * 判断同步的结果，全部完成时发送201，出错时发送202
     *
     * @param syncSuccess int  -1 错误，0 同步成功
     */
    private static void syncResultJudge(Handler syncUIHandler, int syncSuccess) {
        if (syncSuccess == IBOSConst.CODE_SUCCESS) {
            Log.e(TAG, "syncResultJudge: 同步判断1-------->" + "isSyncApp:" + isSyncApp + ", isSyncUser:" + isSyncUser, null);
            // Success needs both parts done; the first part to finish returns silently. For
            // example, if the user part finishes while the app request is still pending, nothing
            // is sent, and the app callback later sends success.
            if (isSyncApp && isSyncUser) {
                Log.e(TAG, "syncResultJudge: 同步判断2-------->" + "isSyncApp:" + isSyncApp + ", isSyncUser:" + isSyncUser, null);
                syncUIHandler.sendEmptyMessage(IBOSConst.SYNC_CODE_SUCCESS);
            }
        } else if (syncSuccess == IBOSConst.CODE_FAILURE) {
            syncUIHandler.sendEmptyMessage(IBOSConst.SYNC_CODE_FAILURE);
        }
    }

    /**
     * 跟服务器同步更新相关信息
     *
     * @param syncUIHandler Handler
     */
    public static void checkSync(final Context ct, final Handler syncUIHandler) {
        // Clearing the flags first stops flags left over from an earlier round from triggering an
        // early success.
        isSyncApp = false;
        isSyncUser = false;
        IBOSApi.syncCheck(ct, "", IBOSApp.user.account.userToken, new RespListener<SyncCheck>() {
            @Override
            public void onResponse(int responseCode, final SyncCheck syncCheck) {
                // A failed check sends failure and returns, so neither flag is set and no success
                // follows.
                if (responseCode != IBOSConst.CODE_SUCCESS) {
                    syncResultJudge(syncUIHandler, IBOSConst.CODE_FAILURE);
                    return;
                }
                if (!ObjectUtil.isNotEmpty(syncCheck)) {
                    syncResultJudge(syncUIHandler, IBOSConst.CODE_FAILURE);
                    return;
                }
                //判断是否需要同步用户信息，若需要则获取新的用户信息并保存
                if ("get".equals(IBOSApp.user.sync.userUpdate)) {
                    Log.e(TAG, "IBOSApp.user.sync.userUpdate------>更新用户信息", null);
                    IBOSApi.syncUserinfo(ct, IBOSApp.user.account.userToken, new RespListener<User>() {
                        @Override
                        public void onResponse(int statusCode, User syncResp) {
                            // The user part is marked done after saveUserInfoFromSync returns.
                            UserService.saveUserInfoFromSync(syncResp);
                            Log.e(TAG, "同步用户信息成功!", null);
                            isSyncUser = true;
                            syncResultJudge(syncUIHandler, IBOSConst.CODE_SUCCESS);
                        }
                    });
                } else if ("put".equals(IBOSApp.user.sync.userUpdate)) {
                    // "put" and any other value mark the user part done at once, with no request.
                    isSyncUser = true;
                    syncResultJudge(syncUIHandler, IBOSConst.CODE_SUCCESS);
                } else {
                    isSyncUser = true;
                    syncResultJudge(syncUIHandler, IBOSConst.CODE_SUCCESS);
                }

                //检测应用是否需要更新，若需要则请求应用信息
                if ("yes".equals(IBOSApp.user.sync.moduleUpdate)) {
                    Log.e(TAG, "IBOSApp.user.sync.moduleUpdate------>更新应用信息");
                    IBOSApi.syncPersonalApp(ct, IBOSApp.user.account.userToken, new RespListener<List<SyncAppsVo>>() {

                        @Override
                        public void onResponse(int statusCode, List<SyncAppsVo> syncAppsVos) {
                            Log.e(TAG, "同步应用信息成功!", null);
                            // The app part is marked done once this callback runs.
                            isSyncApp = true;
                            syncResultJudge(syncUIHandler, IBOSConst.CODE_SUCCESS);
                        }
                    });
                } else {
                    isSyncApp = true;
                    syncResultJudge(syncUIHandler, IBOSConst.CODE_SUCCESS);
                }
            }


        });
    }
}
