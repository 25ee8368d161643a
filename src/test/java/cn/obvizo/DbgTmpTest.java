package cn.obvizo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DbgTmpTest {
    @Test
    public void dbg0() {}
    public void dbg() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearAccount);
        Activity account = Launcher.next(5000);
        walk(account.getWindow().getDecorView(), "A");
        try { Launcher.click(account, R.id.relExit); } catch (Throwable t) { System.out.println("DBG " + t); }
        for (String n : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) walk(android.view.WindowManagerGlobal.getInstance().getRootView(n), "W " + n);
        walk(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "D");
    }
    @Test
    public void dbg2() {
        dbg();
    }
    static void walk(View v, String p) {
        if (v instanceof LinearLayout) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View c = ((ViewGroup) v).getChildAt(i); if (!(c.getLayoutParams() instanceof LinearLayout.LayoutParams)) System.out.println("DBG " + p + " bad " + c + " lp " + c.getLayoutParams() + " in " + v + " parent " + v.getParent()); }
        if (v.getParent() instanceof LinearLayout && v.getLayoutParams() instanceof FrameLayout.LayoutParams && !(v.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            System.out.println("DBG " + p + " bad: " + v + " in " + v.getParent());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), p);
    }
}
