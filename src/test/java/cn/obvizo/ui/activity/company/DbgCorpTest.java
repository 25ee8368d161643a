package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

@RunWith(RobolectricTestRunner.class)
public class DbgCorpTest {
    @Test
    public void dbg() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        View tab = Steps.contactsTab(main);
        Launcher.await(() -> false, 3000);
        RecyclerView rv = tab.findViewById(R.id.conSectionlistview);
        System.out.println("DBG count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " shown=" + rv.isShown() + " tabh=" + tab.getHeight());
        android.view.ViewGroup root = (android.view.ViewGroup) tab;
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            System.out.println("DBG root " + i + " " + c.getClass().getSimpleName() + " h=" + c.getHeight() + " vis=" + c.getVisibility());
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            System.out.println("DBG child " + i + " " + c.getClass().getSimpleName() + " h=" + c.getHeight() + " vis=" + c.getVisibility());
        }
    }
}
