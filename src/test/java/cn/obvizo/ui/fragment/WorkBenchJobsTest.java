package cn.obvizo.ui.fragment;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchJobsTest {

    @Test
    public void explore() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibApply);
        Launcher.await(() -> false, 1500);
        System.out.println("TEXTS:\n" + Launcher.texts(main));
    }
}
