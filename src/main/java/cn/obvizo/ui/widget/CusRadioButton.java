/*
 * Resizes each compound drawable of this radio button to a 24dp square once, during construction,
 * so icons from images of different sizes line up; drawables set later keep their own bounds.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部导航用的 RadioButton：上方图标统一缩放到 24dp，图片大小不一也能对齐
 */
public class CusRadioButton extends RadioButton {
    private static final int ICON_SIZE_DP = 24;

    public CusRadioButton(Context context) {
        super(context);
        scaleDrawables();
    }

    public CusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDrawables();
    }

    public CusRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDrawables();
    }

    private void scaleDrawables() {
        // E.g. density 3 gives 72px. setCompoundDrawables draws with each drawable's own bounds,
        // which is why the bounds are set before the call.
        int size = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density);
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
