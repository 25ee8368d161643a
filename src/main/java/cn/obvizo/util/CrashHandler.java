/*
 * One instance, built lazily on the first getInstance, is installed by init as the process-wide
 * default handler. For each uncaught throwable it logs the error, writes the device model, SDK
 * level and stack trace to a timestamped file, and then passes the throwable to whichever default
 * handler init replaced. No file is written before init has stored a context.
 */
package cn.obvizo.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理: 把崩溃信息写入应用缓存目录下的 crash 文件夹, 再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * The handler that init replaced; when it is null, handling stops after the crash file is
     * written.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return Holder.sInstance;
    }

    /**
     * The nested class is loaded only on the first getInstance call, so the instance is created
     * once, and class loading makes that thread safe.
     */
    private static class Holder {
        private static final CrashHandler sInstance = new CrashHandler();
    }

    public void init(Context context) {
        // The application context is kept because this singleton lives as long as the process and
        // should not hold on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as its own predecessor, and
        // uncaughtException would call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            // Forwarding comes last so the previous handler runs only after the file is written.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getCacheDir(), "crash");
        // If the folder cannot be created, the file is skipped but the crash is still forwarded.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution. Two crashes in the same second share a name, and the
        // later one replaces the earlier because FileWriter opens without append.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("model: " + Build.MODEL + ", sdk: " + Build.VERSION.SDK_INT);
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "saveCrashInfo", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
