package cn.obvizo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.db.entities.FwLikelist;
import cn.obvizo.ui.face.FaceMap;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 外勤签到的工具: 数据解析、列表刷新广播、表情、图片
 */
public class FieldWorkTools {

    /**
     * Broadcast actions the fieldwork lists listen to, each with the record's "fwid" extra.
     */
    public static final String ACTION_NEW = "newFieldworkData";
    public static final String ACTION_REFRESH = "refreshFieldworkData";
    public static final String ACTION_DELETE = "deleteFieldworkData";

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * One fieldwork record with its pictures, voices, likes and comments; null when the text does
     * not parse.
     */
    public static FwListData getFiedlWorkData(String json) {
        return JsonTools.getObject(json, FwListData.class);
    }

    /**
     * A list of such records; empty when the text does not parse.
     */
    public static List<FwListData> getFiedlWorkList(String json) {
        return JsonTools.getListObject(json, FwListData.class);
    }

    /**
     * Tells the lists that a record was made, so they load it at the top.
     */
    public static void sendNewAction(Context context, String fwid) {
        send(context, ACTION_NEW, fwid);
    }

    /**
     * Tells the lists that the record changed, so they reload it.
     */
    public static void sendFreshAction(Context context, String fwid) {
        send(context, ACTION_REFRESH, fwid);
    }

    /**
     * Tells the lists that the record was deleted, so they drop it.
     */
    public static void sendDeleteAction(Context context, String fwid) {
        send(context, ACTION_DELETE, fwid);
    }

    private static void send(Context context, String action, String fwid) {
        Intent intent = new Intent(action);
        intent.putExtra("fwid", fwid);
        context.sendBroadcast(intent);
    }

    /**
     * The index of the record with this fwid in the list, -1 when it is not there.
     */
    public static int getFieldworkPosition(List<FwListData> list, String fwid) {
        if (list == null || fwid == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            FwListData data = list.get(i);
            if (data != null && data.getFieldwork() != null && fwid.equals(data.getFieldwork().getFwid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The names of the people who liked, joined by "、".
     */
    public static String likesGroup(List<FwLikelist> likes) {
        List<String> names = new ArrayList<String>();
        if (likes != null) {
            for (FwLikelist like : likes) {
                if (like != null && !TextUtils.isEmpty(like.getRealname())) {
                    names.add(like.getRealname());
                }
            }
        }
        return TextUtils.join("、", names);
    }

    /**
     * The day name for 0 (Sunday) to 6 (Saturday); "" for any other number.
     */
    public static String getWeek(int day) {
        return day >= 0 && day < WEEK.length ? WEEK[day] : "";
    }

    /**
     * The whole seconds of a voice description such as "12", "12''" or "00:12"; 0 when it holds
     * no number.
     */
    public static int getTime(String description) {
        if (TextUtils.isEmpty(description)) {
            return 0;
        }
        int seconds = 0;
        for (String part : description.split(":")) {
            String digits = part.replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                seconds = seconds * 60 + Integer.parseInt(digits);
            }
        }
        return seconds;
    }

    /**
     * The text with every known face token such as "[笑容]" drawn as its picture, 30dp square.
     */
    public static SpannableString showface(Context context, String content) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        if (TextUtils.isEmpty(content)) {
            return spannable;
        }
        Map<String, Integer> faces = FaceMap.initFaceMap();
        int size = DisplayUtil.dip2px(context, 30);
        Matcher matcher = FACE.matcher(content);
        while (matcher.find()) {
            Integer resId = faces.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * True when the path names an existing file.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * The picture at the path, read at a reduced size near width by height.
     */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        return compressBySize(path, width, height);
    }

    /**
     * The picture at the path, sampled down by powers of two while it is still larger than
     * width by height.
     */
    public static Bitmap compressBySize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to the path as JPEG, replacing the file.
     */
    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
