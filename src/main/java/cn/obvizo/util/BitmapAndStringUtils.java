package cn.obvizo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与 Base64 文本互转 (批注的图片以此存入 JSON)
 */
public class BitmapAndStringUtils {

    /**
     * The bitmap as PNG, in Base64 text. A null bitmap gives "".
     */
    public static String convertIconToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Decodes text made by convertIconToString; empty or broken text gives null.
     */
    public static Bitmap convertStringToIcon(String st) {
        if (TextUtils.isEmpty(st)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(st, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
