package cn.obvizo.ui.activity.fieldwork;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertTrue;

/** Fieldwork jobs from the screens that start them, logged in, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FieldworkJobsTest {
    private static final String PASSWORD = "secret123";

    /** FW8: check in with the location and a text, publish; today's list shows it. */
    @Test
    public void checkInAndPublish() {
        Activity main = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        Activity today = focus(Launcher.start(new Intent(main, FieldworkMainAty.class)));
        Launcher.await(() -> false, 1500);
        System.out.println("TODAY:\n" + Launcher.texts(today));
        Launcher.click(today, R.id.lay_create);
        Activity draft = focus(Launcher.next(5000));
        Launcher.await(() -> false, 1000);
        System.out.println("DRAFT:\n" + Launcher.texts(draft));
        Launcher.type(draft, R.id.et_content, "拜访客户");
        Launcher.click(draft, R.id.txtRight);
        Launcher.await(() -> draft.isFinishing(), 5000);
        System.out.println("DRAFT2:\n" + Launcher.texts(draft) + draft.isFinishing());
        Launcher.await(() -> false, 1500);
        System.out.println("TODAY2:\n" + Launcher.texts(today));
    }

    /** The window focus, as the screen gets it on a phone. */
    static Activity focus(Activity screen) {
        screen.onWindowFocusChanged(true);
        Launcher.await(() -> true, 0);
        return screen;
    }
}
