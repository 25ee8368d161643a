package cn.obvizo.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs S1, A1 and A5 from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** S1: a new mobile registers with the code the server sends and lands on MainAty with its four tabs. */
    @Test
    public void registerAndReachMain() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        List<String> tabs = new ArrayList<>();
        for (int id : new int[]{R.id.rdibMsg, R.id.rdibContacts, R.id.rdibApply, R.id.rdibMy}) {
            Launcher.click(main, id);
        }
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass().getSimpleName());
        }
        assertEquals("[MessageFgt, ContactsFgt, WorkBenchFgt, MyFgt]", tabs.toString());
    }
}
