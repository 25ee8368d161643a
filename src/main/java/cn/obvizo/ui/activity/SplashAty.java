/*
 * Splash screen that fades in an image while a chain of server calls decides whether to open the
 * main screen or the login screen. Without a cached guid it goes straight to login. Otherwise it
 * checks the app version, opens the local database, fetches a token, runs a sync check, then loads
 * user info, contacts, discussion groups and corporations in turn. Each step ends by posting a
 * message to the shared handler, whose switch starts the next step, so work done on TaskExecutor
 * threads resumes on the main thread. The decision is kept in loginStatus, and intoApp opens the
 * next screen once both the decision and the end of the animation are in, whichever comes last.
 */
package cn.obvizo.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.service.AppService;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.account.LoginAty;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.UpdateManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class SplashAty extends BaseAty {
    /**
     * Filled by ButterKnife.bind in onCreate through SplashAty$$ViewBinder, which assigns these
     * fields directly, so they cannot be private.
     */
    @Bind(R.id.img_ad) ImageView imgAd;
    @Bind(R.id.tv_kuangongUrl) TextView tv_kuangongUrl;

    //初始化用户登录ibos成功
    private final static int CODE_DATA_LOCAL = 0x01;

    /**
     * Posted from the worker thread after the new guid and token are stored; the handler answers
     * it by starting the sync check.
     */
    private final static int CODE_DATA_SAVE_TOKEN = 0x21;

    /**
     * 0 means no decision yet, so intoApp does nothing. 1 opens MainAty and 9 opens LoginAty.
     * Every failure along the chain sets 9.
     */
    private int loginStatus = 0;//跳转方式

    private boolean isAnimationEnd = false;//启动页动画是否运行完,默认false

    /**
     * Set just before finish, so a later call to intoApp from the animation end or a late message
     * opens no second screen.
     */
    private boolean isGo = false;//是否已经跳转过页面

    /**
     * Kept so onDestroy can detach its listeners and cancel it.
     */
    private ValueAnimator splashAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);
        tintManager.setStatusBarTintDrawable(null);
        // The handler must exist before initLoginData runs, because its callbacks and worker tasks
        // post to it.
        initHandler();
        initView();
        initLoginData();

    }

    //进入APP后的跳转
    private void intoApp() {//判断是否已经跳转进入下一页
        // Navigation needs both a finished animation and a decision. The animation listener and
        // the end of the data chain each call this, so whichever comes second opens the next
        // screen. For example, if the corporation list arrives 1 s in, loginStatus becomes 1, but
        // nothing happens until the animation ends at about 2.3 s.
        if (isAnimationEnd && !isGo) {
            // Status 0 matches no case, so an animation that ends before the decision leaves the
            // screen waiting for the data chain.
            switch (loginStatus) {
                case 1:
                    Tools.changeActivity(this, MainAty.class);
                    isGo = true;
                    finish();
                    break;
                case 9:
                    Tools.changeActivity(this, LoginAty.class);
                    isGo = true;
                    finish();
                    break;
            }
        }
    }


    /**
     * 有缓存的guid则检查版本，否则跳转登录页
     */
    private void initLoginData() {
        // No cached guid means there is no local account to restore, so the user goes to login
        // without a version check.
        if (!ObjectUtil.isNotEmpty(UserService.getGuidFromCache())) {
            loginStatus = 9;
            intoApp();
        } else {
            versionCheck();
        }
    }

    /**
     * 版本检查
     */
    private void versionCheck() {
        // The response code is not examined. A non-empty Appinfo is saved and acted on, and
        // anything else falls through to initData.
        IBOSApi.versionCheck(this, new RespListener<Appinfo>() {
            @Override
            public void onResponse(int code, Appinfo respObject) {
                if (ObjectUtil.isNotEmpty(respObject)) {
                    AppService.saveAppVersion(respObject);
                    // Forced and recommended updates are handled the same way here: UpdateManager
                    // receives the shared handler, and the handler restarts initData when it gets
                    // UpdateManager.CODE_CONTINUE.
                    if ("force".equals(respObject.getUpdate())) {//强制更新
                        UpdateManager mUpdateManager = new UpdateManager(mContext, handler,
                                respObject.getUpdate(), respObject.getDesc(), respObject.getDownload_url());
                        mUpdateManager.checkUpdateInfo();
                    } else if ("recommend".equals(respObject.getUpdate())) {//推荐更新
                        UpdateManager mUpdateManager = new UpdateManager(mContext, handler,
                                respObject.getUpdate(), respObject.getDesc(), respObject.getDownload_url());
                        mUpdateManager.checkUpdateInfo();
                    } else {
                        initData();
                    }
                } else {
                    initData();
                }
            }
        });
    }

    private void initData() {
        //查询数据库
        final String guid = UserService.getGuidFromCache();
        // The guid is read from the cache again; if it is empty the user is sent to login.
        if (ObjectUtil.isNotEmpty(guid)) {
            // Opening the database runs on a TaskExecutor thread. The result goes back through the
            // handler instead of being acted on here.
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    // A true result means the local database for this guid is open, and only then
                    // is the cached user loaded into IBOSApp.user.
                    boolean hasDB = DbCusUtils.initDatabase(getApplicationContext(), 1, guid, "");
                    if (hasDB) {
                        IBOSApp.user = UserService.getUser();
                        SplashAty.this.handler.sendEmptyMessage(CODE_DATA_LOCAL);
                    } else {
                        SplashAty.this.handler.sendEmptyMessage(202);
                    }
                }
            });
        } else {
            loginStatus = 9;
            intoApp();
        }
    }

    private void getUserToken() {
        // Exchanges the userAuth of IBOSApp.user for a token. CODE_DATA_LOCAL calls this only
        // after checking that userAuth is not empty.
        IBOSApi.userGetToken(mContext, IBOSApp.user.account.userAuth,
                new RespListener<UserToken>() {
                    @Override
                    public void onResponse(int code, final UserToken obj) {
                        // A failed request and an empty token both end at the login screen, each
                        // with its own toast.
                        if (code == IBOSConst.CODE_SUCCESS) {
                            if (ObjectUtil.isNotEmpty(obj)) {
                                TaskExecutor.executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        //保存Token
                                        if (ObjectUtil.isNotEmpty(obj)) {
                                            // The guid and token are stored before IBOSApp.user is
                                            // reloaded. initUserData later reads userToken from
                                            // that reloaded user.
                                            UserService.setGuid(obj.getGuid());
                                            UserService.setToken(obj);
                                            IBOSApp.user = UserService.getUser();
                                            //bugly上报UserId
                                            CrashReport.setUserId(obj.getUid());
                                            // Posted from the worker thread; the handler continues
                                            // with SyncService.checkSync.
                                            SplashAty.this.handler.sendEmptyMessage(CODE_DATA_SAVE_TOKEN);
                                        }
                                    }
                                });
                            } else {
                                loginStatus = 9;
                                Tools.openToastLong(IBOSApp.getInstance(), R.string.token_error);
                                intoApp();
                            }
                        } else {
                            loginStatus = 9;
                            Tools.openToastShort(IBOSApp.getInstance(), "联网超时，请稍候再试");
                            intoApp();
                        }
                    }
                });
    }

    private void initUserData() {
        // Sends the current userToken. On success with a user, the data is saved on a worker
        // thread, and CODE_GET_USERINFO_SUCCESS moves the chain on to contacts.
        IBOSApi.userInfo(mContext, IBOSApp.user.account.userToken,
                null,
                new RespListener<User>() {
                    @Override
                    public void onResponse(int code, final User obj) {
                        if (code == IBOSConst.CODE_SUCCESS) {
                            if (obj != null) {
                                TaskExecutor.executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserService.saveUserInfoFromSync(obj);
                                        handler.sendEmptyMessage(IBOSConst.CODE_GET_USERINFO_SUCCESS);
                                    }
                                });
                            } else {
                                handler.sendEmptyMessage(202);
                            }
                        } else {
                            Tools.openToastShort(mContext, "获取用户信息失败");
                            handler.sendEmptyMessage(202);
                        }
                    }
                });
    }

    private void getContactList() {
        // This step never stops the chain. A successful list replaces the contacts in IBOSContext,
        // a null list keeps the old ones, and a failure only shows a toast. In every case
        // CODE_GET_CONTACTS_SUCCESS is posted.
        IBOSApi.contactList(mContext, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int code, List<KuContacts> respObject) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if(respObject != null){
                        IBOSContext.getInstance().setKuContactsList(respObject);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取常用联系人失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CONTACTS_SUCCESS);
            }
        });
    }

    private void getDiscussionList() {
        // Same pattern as getContactList: the discussion list is stored when present, and
        // CODE_GET_DISCUSSIONS_SUCCESS is posted whatever the outcome.
        IBOSApi.discussionList(mContext, new RespListener<List<KuDiscussion>>() {
            @Override
            public void onResponse(int code, List<KuDiscussion> respObject) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if(respObject != null){
                        IBOSContext.getInstance().setDiscussionList(respObject);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取群组列表失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS);
            }
        });
    }

    private void getMyCorpList() {
        // Last network step. Its message is posted whatever the outcome, and the handler then sets
        // loginStatus to 1.
        IBOSApi.getCorpList(mContext, new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int code, List<CorpInfo> respObject) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if(respObject != null){
                        IBOSContext.getInstance().setCorpList(respObject);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取企业列表失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CORPLIST_SUCCESS);
            }
        });
    }

    private void initHandler() {
        // A Handler built with only a callback uses the looper of the thread running onCreate, the
        // main thread, so messages from TaskExecutor workers are handled there. Each case starts
        // one next step, in this order: local data, token, sync check, user info, contacts,
        // discussions, corporations, main screen.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_DATA_LOCAL:
                        // Without a stored userAuth no token can be fetched, so the user must log
                        // in.
                        if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userAuth)) {
                            getUserToken();
                        } else {
                            loginStatus = 9;
                            intoApp();
                        }
                        break;
                    case IBOSConst.SYNC_CODE_FAILURE:
                        loginStatus = 9;
                        intoApp();
                        break;
                    case CODE_DATA_SAVE_TOKEN:
                        // checkSync receives the handler. The chain continues only when
                        // SYNC_CODE_SUCCESS arrives, while SYNC_CODE_FAILURE sends the user to
                        // login.
                        SyncService.checkSync(mContext, handler);
                        break;
                    case UpdateManager.CODE_CONTINUE:
                        initData();
                        break;
                    // 多酷接口,获取用户信息
                    case IBOSConst.SYNC_CODE_SUCCESS:
                        initUserData();
                        break;
                    // 多酷接口,获取用户信息， 保存用户信息
                    case IBOSConst.CODE_GET_USERINFO_SUCCESS:
                        getContactList();
                        break;
                    // 多酷接口,获取常用联系人
                    case IBOSConst.CODE_GET_CONTACTS_SUCCESS:
                        getDiscussionList();
                        break;
                    // 多酷接口,获取群组列表
                    case IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS:
                        getMyCorpList();
                        break;
                    // 多酷接口,获取企业列表
                    case IBOSConst.CODE_GET_CORPLIST_SUCCESS:
                        // Reaching this case means every load after the sync check was attempted,
                        // so the main screen is chosen.
                        loginStatus = 1;
                        intoApp();
                        break;

                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    private void initView() {
        //初始化控件和动画
        tv_kuangongUrl.setVisibility(View.VISIBLE);

        //模拟动画
        final ValueAnimator animator = ValueAnimator.ofFloat(0,1);
        // Each frame sets the ad image's alpha to the animated value, fading it from transparent
        // to opaque.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setAlpha(imgAd,value);
            }
        });
        // The end of the animation is one of the two triggers for intoApp.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationEnd = true;
                intoApp();
                super.onAnimationEnd(animation);
            }
        });
        // A 300 ms delay plus a 2000 ms duration puts the earliest navigation about 2.3 s after
        // start.
        animator.setStartDelay(300);
        animator.setDuration(2000);
        splashAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cancel because cancelling an animator also fires
        // onAnimationEnd, which would otherwise call intoApp from a destroyed activity.
        if (splashAnimator != null) {
            splashAnimator.removeAllListeners();
            splashAnimator.removeAllUpdateListeners();
            splashAnimator.cancel();
        }
        super.onDestroy();
    }



}
