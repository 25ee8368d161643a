/*
 * Wraps the InputMethodManager system service to toggle, query, show and hide the soft keyboard.
 * Each action fetches the service per call and does nothing when the service or view is null. The
 * status query prefers the window insets of an Activity on Android 11 and newer, and falls back to
 * the manager's isActive otherwise.
 */
package cn.obvizo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class InputWindowUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void changeInputWindow(Context context) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // With HIDE_NOT_ALWAYS as the hide flag, the toggle does not hide a keyboard that was
            // shown with SHOW_FORCED.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True while the keyboard is open.
     */
    public static boolean getInputWindowStatus(Context context) {
        // WindowInsets.Type.ime exists only from API 30, and insets are read only through an
        // Activity's decor view.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            // Insets are null while the decor view is not attached, so the method falls through to
            // the manager.
            if (insets != null) {
                return insets.isVisible(WindowInsets.Type.ime());
            }
        }
        InputMethodManager imm = imm(context);
        return imm != null && imm.isActive();
    }

    public static void forceHideInputWindow(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Hiding works by window token, so any view in the window will do; this is why
            // setInputMethodHide can pass the decor view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void forceShowInputWindow(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus is requested first so the view can take keyboard input when the keyboard
            // appears.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Closes the keyboard of the activity, whichever view has the focus.
     */
    public static void setInputMethodHide(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus, the decor view supplies the same window token.
        forceHideInputWindow(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
