package cn.obvizo.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registration and login jobs and the login screen's rules, from the launcher against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** A new mobile registers with the code the server sends and lands on MainAty with its four tabs. */
    @Test
    public void registerReachesMainWithFourTabs() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        for (int id : new int[]{R.id.rdibMsg, R.id.rdibContacts, R.id.rdibApply, R.id.rdibMy}) {
            Launcher.click(main, id);
        }
        List<String> tabs = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass().getSimpleName());
        }
        assertEquals("[MessageFgt, ContactsFgt, WorkBenchFgt, MyFgt]", tabs.toString());
    }

    /** Log out from 我 > 账号管理 and log in again with the password. */
    @Test
    public void logOutAndLogInWithPassword() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, "secret123"));
        EditText account = Launcher.view(login, R.id.edtLoginNum);
        assertEquals(mobile, account.getText().toString().replaceAll("\\D", ""));
        Launcher.type(login, R.id.edtLoginPsw, "secret123");
        Launcher.click(login, R.id.btnLogin);
        assertTrue(Launcher.next(10000) instanceof MainAty);
    }

    /** After the app's screens closed, a new launch finds the saved user and goes straight to MainAty. */
    @Test
    public void startAgainIsLoggedIn() {
        Launcher.signUp(Launcher.newMobile(), "secret123").finish();
        Activity splash = Launcher.launch();
        assertTrue(splash instanceof SplashAty);
        assertTrue(Launcher.next(10000) instanceof MainAty);
    }

    /** The login screen refuses an empty mobile, a short password, a bad mobile, an unknown one and a wrong password. */
    @Test
    public void loginScreenRefusesBadInput() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, "secret123"));

        Launcher.type(login, R.id.edtLoginNum, "");
        Launcher.type(login, R.id.edtLoginPsw, "secret123");
        assertFalse(Launcher.view(login, R.id.btnLogin).isEnabled());

        Launcher.type(login, R.id.edtLoginNum, mobile);
        Launcher.type(login, R.id.edtLoginPsw, "12345");
        assertFalse(Launcher.view(login, R.id.btnLogin).isEnabled());

        assertRefused(login, "12345678901", "secret123", login.getString(R.string.register_verifyphone_error));
        assertRefused(login, Launcher.newMobile(), "secret123", "该账号未注册");
        assertRefused(login, mobile, "wrong123", "密码错误");
    }

    private static void assertRefused(Activity login, String mobile, String password, String toast) {
        ShadowToast.reset();
        Launcher.type(login, R.id.edtLoginNum, mobile);
        Launcher.type(login, R.id.edtLoginPsw, password);
        Launcher.click(login, R.id.btnLogin);
        Launcher.await(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(Launcher.next(500));
        assertFalse(login.isFinishing());
    }

}
