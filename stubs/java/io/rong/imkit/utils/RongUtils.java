// Part of the chat kit replacement (io.rong.imkit.utils), written for this project: small view helpers.
package io.rong.imkit.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;

public class RongUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A rounded bubble of the given colour. */
    public static GradientDrawable bubble(Context context, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dip2px(context, 6));
        return d;
    }

    /** "HH:mm" today, "MM-dd HH:mm" before. */
    public static String time(long millis) {
        long day = 24L * 3600 * 1000;
        boolean today = System.currentTimeMillis() / day == millis / day;
        return DateFormat.format(today ? "HH:mm" : "MM-dd HH:mm", millis).toString();
    }
}
