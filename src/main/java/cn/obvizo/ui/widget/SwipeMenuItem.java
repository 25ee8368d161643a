/*
 * Settings for one swipe menu button; the list copies them into views once, when it builds the
 * row, so later changes do not reach rows already built.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单里的一个按钮：背景、宽度（px）、图标和/或文字
 */
public class SwipeMenuItem {
    private Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * Stays 0 if never set, and the list applies it as given; Android reads 0 as fully
     * transparent.
     */
    private int titleColor;
    /**
     * 0 by default; the list applies only a size above 0, otherwise the TextView keeps its own
     * size.
     */
    private float titleSize;
    /**
     * Button width in pixels, used directly as the layout width; 0 by default.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolves the resource through the stored context at call time.
        this.icon = ContextCompat.getDrawable(mContext, resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * 文字大小，单位 px
     */
    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
