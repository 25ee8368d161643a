package cn.obvizo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.Member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用工具: 提示、跳转、等待框、服务器回复的解析、选人结果
 */
public class Tools {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One progress dialog for the whole app, shared by showWaitingDialog and showOpDialog and
     * closed by dismissOpDialog.
     */
    private static ProgressDialog opDialog;
    private static Context opDialogContext;

    private static final String TAG_NO_DATA = "tools_no_data";

    // ---------------------------------------------------------------- 提示

    public static void openToastShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void openToastShort(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void openToastLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void openToastLong(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showSuccessToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showFailToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A short toast with the icon above the text.
     */
    public static void showWithOtherIconToast(final Context context, final String msg, final int iconResId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                TextView text = new TextView(context);
                text.setText(msg);
                text.setGravity(Gravity.CENTER);
                text.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
                int padding = DisplayUtil.dip2px(context, 16);
                text.setPadding(padding, padding, padding, padding);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(text);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Toasts may be asked for from worker threads; they are always shown on the main thread. A
     * null context or an empty text shows nothing.
     */
    private static void showToast(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, duration).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    // ---------------------------------------------------------------- 跳转

    public static void changeActivity(Context context, Class<?> cls) {
        changeActivity(context, cls, null);
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void changeActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void changeActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------------------------------------------------------------- 等待框

    public static void showWaitingDialog(Context context) {
        showOpDialog(context, "请稍候...", true);
    }

    /**
     * Shows the shared dialog with the message. A dialog made for another context is replaced.
     */
    public static void showOpDialog(Context context, String message, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (opDialog == null || opDialogContext != context) {
                dismissOpDialog();
                opDialog = new ProgressDialog(context);
                opDialogContext = context;
                opDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                opDialog.setCanceledOnTouchOutside(false);
            }
            opDialog.setCancelable(cancelable);
            opDialog.setMessage(message);
            if (!opDialog.isShowing()) {
                opDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call any number of times, from any screen.
     */
    public static void dismissOpDialog() {
        if (opDialog != null) {
            try {
                if (opDialog.isShowing()) {
                    opDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            opDialog = null;
            opDialogContext = null;
        }
    }

    // ---------------------------------------------------------------- 服务器回复 {code, message, data}

    /**
     * The reply text travels in the message's data under "response".
     */
    private static JSONObject getJson(Message msg) {
        String response = msg == null ? null : msg.getData().getString("response");
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The reply's code; a reply that is not a JSON envelope counts as -1.
     */
    public static int getJsonCode(Message msg) {
        JSONObject json = getJson(msg);
        if (json == null || json.get("code") == null) {
            return IBOSConst.CODE_FAILURE;
        }
        return json.getIntValue("code");
    }

    public static String getJsonMsg(Message msg) {
        JSONObject json = getJson(msg);
        if (json == null) {
            return "";
        }
        String message = json.getString("message");
        return message == null ? "" : message;
    }

    /**
     * The reply's data as text: an object or array as its JSON text, "" when absent.
     */
    public static String getJsonData(Message msg) {
        JSONObject json = getJson(msg);
        if (json == null) {
            return "";
        }
        String data = json.getString("data");
        return data == null ? "" : data;
    }

    /**
     * The reply's data object, or null when it is absent or not an object.
     */
    public static org.json.JSONObject getJsonData(Message msg, Context context) {
        String data = getJsonData(msg);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new org.json.JSONObject(data);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- 选人结果 (IBOSApp.memberList)

    /**
     * Converts a chosen person of any kind (contact, phone contact, group member, search result)
     * into a Member through its getters: getUid or getOid, getRealname, getName or
     * getContactName, getMobile or getPhoneNumber, getAvatar or getAvatarUrl.
     */
    public static Member objToMember(Object obj) {
        Member member = new Member();
        if (obj == null) {
            return member;
        }
        member.setUid(read(obj, "getUid", "getOid"));
        member.setRealname(read(obj, "getRealname", "getName", "getContactName"));
        member.setMobile(read(obj, "getMobile", "getPhoneNumber"));
        member.setAvatar(read(obj, "getAvatar", "getAvatarUrl"));
        return member;
    }

    /**
     * The first non-empty text returned by one of the named getters, or null.
     */
    private static String read(Object obj, String... getters) {
        for (String getter : getters) {
            try {
                Object value = obj.getClass().getMethod(getter).invoke(obj);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            } catch (Exception ignored) {
                // no such getter on this kind of person
            }
        }
        return null;
    }

    /**
     * Removes every chosen member with this uid.
     */
    public static void removeMember(String uid) {
        if (IBOSApp.memberList == null || uid == null) {
            return;
        }
        Iterator<Member> it = IBOSApp.memberList.iterator();
        while (it.hasNext()) {
            if (uid.equals(it.next().getUid())) {
                it.remove();
            }
        }
    }

    /**
     * A list read off the chosen members, in their order: "uidList" (every uid, including the
     * "-" + phone ones of unregistered contacts), "imgList" (one avatar per member, "" when
     * missing), "userNameList" (one name per member), "phoneList" (every mobile) and "noUidUser"
     * (the mobiles of members without a real uid). Never null.
     */
    public static List<String> getList(String type) {
        List<String> list = new ArrayList<String>();
        if (IBOSApp.memberList == null) {
            return list;
        }
        for (Member member : IBOSApp.memberList) {
            String uid = member.getUid();
            boolean noUid = TextUtils.isEmpty(uid) || uid.startsWith("-");
            if ("uidList".equals(type)) {
                if (!TextUtils.isEmpty(uid)) list.add(uid);
            } else if ("imgList".equals(type)) {
                list.add(member.getAvatar() == null ? "" : member.getAvatar());
            } else if ("userNameList".equals(type)) {
                list.add(member.getRealname());
            } else if ("phoneList".equals(type)) {
                if (!TextUtils.isEmpty(member.getMobile())) list.add(member.getMobile());
            } else if ("noUidUser".equals(type)) {
                if (noUid && !TextUtils.isEmpty(member.getMobile())) list.add(member.getMobile());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- 其他

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getSceenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    /**
     * True for a non-empty run of digits, e.g. "13800" but not "138a" or "".
     */
    public static boolean isInteger(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /**
     * Keeps the first length characters and marks the cut with "...".
     */
    public static String cut(String str, int length) {
        if (str == null || str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }

    /**
     * The index letter of a name: "A" to "Z" from its first character's pinyin, else "#".
     */
    public static String getHearder(String name) {
        return PinyinHelper.getFirstLetter(name);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when none of this app's screens is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Puts a centred "暂无数据" over the screen's content, once.
     */
    public static void addNoDataView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(TAG_NO_DATA) != null) {
            return;
        }
        TextView text = new TextView(activity);
        text.setTag(TAG_NO_DATA);
        text.setText("暂无数据");
        text.setGravity(Gravity.CENTER);
        content.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
