/*
 * Holds the process-wide application object, which starts the app's SDKs and keeps static session
 * state shared by all screens. onCreate first stores the singleton and creates fresh static lists,
 * user and flags. It then prepares the folders and the ACache, and initialises RongIM, which also
 * creates the IBOSContext singleton. After that come the channel, TCAgent analytics, a
 * connectivity receiver, speech, ImageLoader and the map SDK. Other code reaches this state
 * through getInstance and the public static fields, which are null until onCreate has run;
 * onTerminate unregisters the receiver and logs out of RongIM when isConnect is set.
 */
package cn.obvizo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.obvizo.R;
import cn.obvizo.configure.SdkInit;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.common.AESHelper;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.datastorage.ExternalStorage;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.NetChangeReceiver;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.service.User;
import cn.obvizo.ui.widget.provider.rong.FileMessage;
import cn.obvizo.ui.widget.provider.rong.FileMessageProvider;
import cn.obvizo.ui.widget.provider.rong.ImageMessageItemCusProvider;
import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage;
import cn.obvizo.ui.widget.provider.rong.PushMessageProvider;
import cn.obvizo.ui.widget.provider.rong.ShareMessageProvider;
import cn.obvizo.ui.widget.provider.rong.TextMessageItemCusProvider;
import cn.obvizo.ui.widget.provider.rong.VoiceMessageItemCusProvider;
import cn.obvizo.util.ACache;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xutils.DbManager;

public class IBOSApp extends Application {

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static IBOSApp instance;
    public static boolean isUpdate = false; // 标示是否通讯录有更新
    public static User user; //登录用户的基本信息
    public static List<String> departIds;
    public static List<String> departList; // 选择人员时要保存的选人结果
    public static List<String> choiceDepartList; // 选择部门时要保存的选部门结果
    public static List<String> receiverActionList;// 网络变化监听
    public static List<Member> memberList;// 联系人页面的联系人
    public static IbosShare ibosShare;  //微信登录 QQ登录 新浪微博登陆
    /**
     * Created in onCreate, so it is null until then; onTerminate reads it to decide whether to log
     * out of RongIM.
     */
    public static AtomicBoolean isConnect; //融云是否在线
    public static AtomicBoolean isVersionUpdate; //是否有新版本信息
    public static Appinfo appinfo; //新版本更新
    public static int actionType;
    /**
     * Created and registered in onCreate for connectivity changes, and unregistered in
     * onTerminate.
     */
    private NetChangeReceiver netReceiver;
    private RongIMClient imclient;
    /**
     * Filled lazily by getDisplayMetrics(Activity) or set directly through setDisplayMetrics; it
     * stays null until one of them runs.
     */
    private DisplayMetrics mDisplayMetrics = null; //!< 当前屏幕样式
    public static ACache mCache;
    /**
     * Both contact lists are final in practice: they are never reassigned, and their setters only
     * append to them.
     */
    private List<MobileContacts> mobileContactsList = new ArrayList<>();//要上传但未上传成功的联系人
    private List<MobileContacts> mbContactList = new ArrayList<>(); //所有要上传的联系人（已经上传成功的和未上传成功的都包括在内）

    //上传 获取所有要上传的联系人
    public List<MobileContacts> getMobileContactsList() {
        return mobileContactsList;
    }
    //上传 设值未上传成功的联系人
    public void setMobileContactsList(List<MobileContacts> mobileContactsList) {
        // Appends instead of replacing, so repeated calls pile up entries, duplicates included; a
        // null argument throws from addAll.
        this.mobileContactsList.addAll(mobileContactsList);
    }

    //删除 获取联系人列表
    public List<MobileContacts> getMbContactList() {
        return mbContactList;
    }
    //删除 设值联系人列表
    public void setMbContactList(List<MobileContacts> mbContactList) {
        // Same append behaviour as setMobileContactsList: earlier entries are kept, and a null
        // argument throws.
        this.mbContactList.addAll(mbContactList);
    }

    //单例获取IBOSApp
    public static IBOSApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load during startup.
        MultiDex.install(this);//分布加载多个dex文件
    }

    /**
     * Only setDaoConfig assigns this field, so getDaoConfig returns null until a caller sets it.
     */
    private static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static void setDaoConfig(DbManager.DaoConfig config) {
        daoConfig = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because initImageLoader later in onCreate reads
        // instance.getApplicationContext().
        instance = this;

        // Every process start replaces these statics with empty objects, so nothing carries over
        // from an earlier run.
        departList = new ArrayList<>();
        choiceDepartList = new ArrayList<>();
        departIds = new ArrayList<>();
        receiverActionList = new ArrayList<>();
        memberList = new ArrayList<>();
        ibosShare = new IbosShare();
        user = new User();
        isConnect = new AtomicBoolean(false);
        isVersionUpdate = new AtomicBoolean(false);
        appinfo = null;
        netReceiver = new NetChangeReceiver();
        FileUtils.initFloderBaseOnIBOS(getApplicationContext());
        mCache = ACache.get(getApplicationContext());
        try {
            // A missing-annotation failure during chat setup is only printed, so the rest of
            // startup still runs.
            initRongYun();
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
        //设置渠道
        SdkInit.init(getApplicationContext());
        //talking data init
        TCAgent.setPushDisabled();
        TCAgent.LOG_ON = false;
        // The channel comes from SdkInit, so SdkInit.init has to run before this call.
        TCAgent.init(this, getString(R.string.app_talkingdata_key), SdkInit.getChannel());
        TCAgent.setReportUncaughtExceptions(true);
        // 注册一个监听连接状态的BroadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for CONNECTIVITY_ACTION only; the matching unregister is in onTerminate.
        registerReceiver(netReceiver, filter);
        // 设置你申请的应用appid
        SpeechUtility.createUtility(IBOSApp.this, String.format("%s=YOUR_IFLYTEK_APPID", "appid"));

        initImageLoader();
        SDKInitializer.initialize(this);
    }

    /**
     * 删除一条同步工程 , 先删除对应的annotation 数据文件，在删除对应的annotation 图片
     *
     * @param projectNameDelete 明文同步工程名
     */
    public void deleteProject(String projectNameDelete) {
        // Any exception in the steps below is printed and the deletion stops there; there is no
        // return value to report failure.
        try {
             /* 1. 清空缓存的手写上次下载同步的时间 */
            PreferenceConnector.writeLong(getInstance(), user.uid + "FLAG_SYSNC_ANNOTATION_TIME", 0);

            //2  . 清空记录手写上传时间戳的SharedPreferences
            PreferenceConnector.writeLong(getInstance(), user.uid + "FLAG_SYSNC_UPLOAD_ANNOTATION_TIME", 0);

            // Stored data files and the external folder are named by the encrypted project name,
            // so the plain name is encrypted first and then matched against file names.
            String storeprojectNameDelete = AESHelper.encrypt("ENCRYPT_KEY", projectNameDelete);
            // 1 先删除 内部存储 工程手写上传数据文件
            File[] fs = Utilities.filterDataFiles(getFilesDir().listFiles());
            // 删除文件名与加密工程名相同的数据文件
            for (File f : fs) {
                // Each file has its own try, so a failure on one file does not stop the others
                // from being deleted.
                try {
                    String projectName = Utilities.getFileName(f.getAbsoluteFile().getAbsolutePath());
                    if (storeprojectNameDelete.equals(projectName)) {
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 清空 ibos_iAnnotation 目录
            ExternalStorage.getObj().isDeleteForder("ibos_iAnnotation/" + storeprojectNameDelete);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取渠道
    public String getChannel() {
        return SdkInit.getChannel();
    }

    /**
     * RongIM.init must run before IBOSContext.init, which registers a location provider with
     * RongIM, and before any message types are registered.
     */
    private void initRongYun() throws AnnotationNotFoundException {
        RongIM.init(this);
        IBOSContext.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
        // Registration is one block, so an exception skips the remaining registrations but does
        // not abort startup.
        try {
            RongIM.registerMessageType(LoginStatusMessage.class);
            RongIM.registerMessageType(TextMessage.class);
            RongIM.registerMessageTemplate(new TextMessageItemCusProvider());
            RongIM.registerMessageTemplate(new ImageMessageItemCusProvider()); //注册图片消息
            RongIM.registerMessageType(VoiceMessage.class);
            RongIM.registerMessageTemplate(new VoiceMessageItemCusProvider(this));
            RongIM.registerMessageType(PushMessage.class); //注册消息类型
            RongIM.registerMessageTemplate(new PushMessageProvider());
            RongIM.registerMessageType(ShareMessage.class);
            RongIM.registerMessageTemplate(new ShareMessageProvider());
            RongIM.registerMessageType(FileMessage.class);
            RongIM.registerMessageTemplate(new FileMessageProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caches the client so that later getIMClient calls return the same instance.
        if (RongIM.getInstance() != null) {
            imclient = getIMClient();
        }
    }

    public RongIMClient getIMClient() {
        // Returns the cached client and fetches RongIMClient.getInstance() only while the cache is
        // empty.
        if (ObjectUtil.isNotEmpty(imclient)) {
            return imclient;

        } else {
            return imclient = RongIMClient.getInstance();
        }
    }

    /**
     * Returns null until the metrics have been computed or set.
     */
    public DisplayMetrics getDispalyMetrics() {
        return mDisplayMetrics;
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        // Computed from the first activity that asks; later calls return that cached value, even
        // for a different activity.
        if (mDisplayMetrics == null) {
            initDisplayMetric(activity);
        }
        return mDisplayMetrics;
    }

    /*初始化屏幕样式*/
    public void initDisplayMetric(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        IBOSApp.getInstance().setDisplayMetrics(displayMetrics);
    }

    /**
     * 设置当前屏幕样式
     *
     * @param displayMetrics
     */
    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.mDisplayMetrics = displayMetrics;
    }

    /**
     * 加载ImageLoader的配置文件
     */
    public static void initImageLoader() {
        // The isInited check makes repeated calls no-ops, so the configuration is applied only
        // once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(LoadImageUtil.config(instance.getApplicationContext(), FileUtils.getImageCacheDir(instance.getApplicationContext()), R.drawable.ic_avatar_default));
        }
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(netReceiver);
        // Logout and disconnect happen only when the connection flag is set.
        if (isConnect.get()) {
            RongIM.getInstance().logout();
            RongIM.getInstance().disconnect();
        }
        super.onTerminate();
    }
}
