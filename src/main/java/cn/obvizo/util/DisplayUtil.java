/*
 * Converts dp and sp to whole pixels with the display density or the font-scaled density, adding
 * 0.5 before truncating so positive values round to the nearest pixel.
 */
package cn.obvizo.util;

import android.content.Context;

/**
 * dp、sp 与 px 的换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
