/*
 * Adds two plain views to the activity's decor view, one pinned to the top at status bar height
 * and one to the bottom at navigation bar height, both hidden at first. SystemBarConfig reads
 * those heights once from the platform's dimension resources, and the navigation height is 0 when
 * the device reports no navigation bar. After construction, the enable calls show or hide each
 * view and the resource, drawable and colour calls set their backgrounds, in any order.
 */
package cn.obvizo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏: 在透明的状态栏、导航栏下面各放一块着色的视图
 * <p>
 * The activity's window should have the translucent status (and navigation) flags set; this class
 * only adds and colours the views behind the bars.
 */
public class SystemBarTintManager {

    /**
     * Built first in the constructor because both views take their heights from it.
     */
    private final SystemBarConfig mConfig;
    private final View mStatusBarTintView;
    private final View mNavBarTintView;
    private boolean mStatusBarTintEnabled;
    /**
     * Stays false on a device without a navigation bar, whatever the caller asked for.
     */
    private boolean mNavBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        // Detection here uses the platform's config_showNavigationBar flag, not the key check of
        // checkDeviceHasNavigationBar2.
        mConfig = new SystemBarConfig(activity, checkDeviceHasNavigationBar(activity));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        statusParams.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(statusParams);
        // Stays hidden until setStatusBarTintEnabled(true).
        mStatusBarTintView.setVisibility(View.GONE);
        // The decor view is a FrameLayout, so the gravity in these params places the views at top
        // and bottom; being added after the content, they draw over it.
        decorView.addView(mStatusBarTintView);

        mNavBarTintView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mConfig.getNavigationBarHeight());
        navParams.gravity = Gravity.BOTTOM;
        mNavBarTintView.setLayoutParams(navParams);
        mNavBarTintView.setVisibility(View.GONE);
        decorView.addView(mNavBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // On a device without a navigation bar the view stays gone; its height would be 0 anyway.
        mNavBarTintEnabled = enabled && mConfig.hasNavigtionBar();
        mNavBarTintView.setVisibility(mNavBarTintEnabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }

    public void setNavigationBarTintResource(int res) {
        mNavBarTintView.setBackgroundResource(res);
    }

    /**
     * A null drawable leaves the status bar untinted.
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarTintDrawable(Drawable drawable) {
        mStatusBarTintView.setBackgroundDrawable(drawable);
    }

    /**
     * Tints both bars with the colour resource.
     */
    public void setTintColor(int colorRes) {
        // colorRes is a resource id handed to setBackgroundResource, not a colour value.
        setStatusBarTintResource(colorRes);
        setNavigationBarTintResource(colorRes);
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * True when the system says the device shows an on-screen navigation bar.
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looked up by name in the platform's own resources; an id of 0 means the platform lacks
        // the flag, and the answer is then false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * True when the device has neither a menu key nor a back key, so it needs an on-screen
     * navigation bar.
     */
    public boolean checkDeviceHasNavigationBar2(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Sizes of the system bars of the device.
     */
    public static class SystemBarConfig {
        private final int mStatusBarHeight;
        private final int mNavigationBarHeight;
        private final boolean mHasNavigationBar;

        /**
         * Only SystemBarTintManager creates a config, once per manager.
         */
        private SystemBarConfig(Activity activity, boolean hasNavigationBar) {
            Resources res = activity.getResources();
            mStatusBarHeight = dimen(res, "status_bar_height");
            mHasNavigationBar = hasNavigationBar;
            // With no navigation bar the height is 0, so the bottom view has no size even when
            // shown.
            mNavigationBarHeight = hasNavigationBar ? dimen(res, "navigation_bar_height") : 0;
        }

        private static int dimen(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            // A dimension the platform lacks gives 0, which makes the matching view zero-height.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        public int getNavigationBarHeight() {
            return mNavigationBarHeight;
        }

        public boolean hasNavigtionBar() {
            return mHasNavigationBar;
        }
    }
}
