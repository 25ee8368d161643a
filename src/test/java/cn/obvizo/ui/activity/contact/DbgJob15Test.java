package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSContext;

@RunWith(RobolectricTestRunner.class)
public class DbgJob15Test {
    @Test
    public void dbg() {
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        View tab = ContactSteps.contactsTab(main);
        Launcher.await(() -> false, 3000);
        RecyclerView rv = tab.findViewById(R.id.conSectionlistview);
        System.out.println("DBG count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight()
                + " cache=" + IBOSContext.getInstance().getKuContactList() + " log=" + Launcher.server().logLines());
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("DBG child " + i + " " + rv.getChildAt(i).getHeight() + " " + rv.getChildAt(i));
        }
    }
}
