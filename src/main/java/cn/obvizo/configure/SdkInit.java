/*
 * Sets up app-wide libraries once at startup. It installs the crash handler, limits RongIM logging
 * to errors, initialises xUtils, and then starts Bugly. Before starting Bugly it builds a
 * crash-report strategy that carries the app version, the package name, the distribution channel
 * and whether this process uploads reports. The channel is kept in a static field, so getChannel
 * returns null until init has run.
 */
package cn.obvizo.configure;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.util.CrashHandler;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.common.RLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.xutils.x;

public class SdkInit {
    private static String channel;

    public static void init(Context context) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);

        /**
         * 初始化RongIMClient日志
         */
        RLog.setLevel(RLog.ERROR);

        // The cast means init must receive an Application instance; any other Context throws
        // ClassCastException here.
        x.Ext.init((Application) context);
        x.Ext.setDebug(false); // 关闭debug日志


        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // This must run before getChannel is used, since it is the only code that fills the static
        // channel.
        umengConfig(context, strategy);

        strategy.setAppVersion(packageInfo.versionName);
        strategy.setAppPackageName(packageInfo.packageName);

        String processName = getProcessName(android.os.Process.myPid());
        // Only the main process, whose name equals the package name, uploads reports; for example
        // "cn.obvizo:push" gives false. An unreadable name (null) also allows uploading.
        strategy.setUploadProcess(processName == null || processName.equals(packageInfo.packageName));

        // The false argument turns Bugly debug mode off.
        Bugly.init(context, context.getString(R.string.app_bugly_appid), false, strategy);
    }

    public static String getChannel() {
        return channel;
    }

    private static void umengConfig(Context appContext, CrashReport.UserStrategy strategy) {
        // Walle reads the channel that was written into the APK; a missing or empty value falls
        // back to "qatest".
        channel = WalleChannelReader.getChannel(appContext);
        if (TextUtils.isEmpty(channel))
            channel = "qatest";

        strategy.setAppChannel(channel);
    }

    // 读取 /proc/<pid>/cmdline 获取进程名
    private static String getProcessName(int pID) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pID + "/cmdline"));
            // cmdline is NUL-separated with no newline, so readLine returns the whole content.
            // trim then strips the trailing NUL characters because they are below space.
            processName = reader.readLine();

            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        return processName;
    }
}
