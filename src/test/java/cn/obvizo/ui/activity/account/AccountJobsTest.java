/*
 * Robolectric tests of the jobs under 我 > 账号管理 and of the main screen's forced logout, each on a
 * freshly signed-up mobile. AccountSteps does the shared steps: reaching the account screen,
 * typing a password into the last dialog, counting SMS in the server log and keying codes. Each
 * job ends by checking the app's state through the screen that follows: a login with the new
 * password or mobile, a label change, a list entry, or LoginAty on relaunch. The WeChat test sets
 * the system property obvizo.wxcode before sign-up, and the @After method clears it so no other
 * test meets it.
 */
package cn.obvizo.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.MainAty;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs from 我 > 账号管理 and the main screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void forgetWeChat() {
        // Clearing after every test keeps the WeChat value from reaching later tests in the same
        // JVM.
        System.clearProperty("obvizo.wxcode");
    }

    /** 修改密码 after the old password is confirmed (a wrong one is refused); the new one then logs in. */
    @Test
    public void changePassword() {
        String mobile = Launcher.newMobile();
        Activity account = AccountSteps.account(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(account, R.id.txtChangePwd);
        // 修改密码 first asks for the current password in a dialog; a wrong one gives 密码验证错误 and no
        // screen within 300 ms.
        AccountSteps.confirmPassword("wrong123");
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("密码验证错误", 5000));
        assertEquals(null, Launcher.next(300));

        Launcher.click(account, R.id.txtChangePwd);
        AccountSteps.confirmPassword(AccountSteps.PASSWORD);
        Activity pwd = Launcher.next(5000);
        assertTrue(String.valueOf(pwd), pwd instanceof MyPwdSettingAty);
        Launcher.type(pwd, R.id.edtPwdNew, "newpass456");
        Launcher.click(pwd, R.id.btnConfirm);
        // Waits for a showing dialog that has btn_pos, taken as the success dialog; the last toast
        // is the failure message.
        assertTrue(AccountSteps.toastText(), Launcher.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null, 5000));
        // Confirming that dialog leads to LoginAty, where only the new password is used.
        Launcher.clickInDialog(R.id.btn_pos);
        Activity login = Launcher.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginAty);
        Launcher.type(login, R.id.edtLoginNum, mobile);
        Launcher.type(login, R.id.edtLoginPsw, "newpass456");
        Launcher.click(login, R.id.btnLogin);
        assertTrue(Launcher.next(10000) instanceof MainAty);
    }

    /** 手机 > 更换手机号: password, a new mobile (the current one and a registered one refused) and its code; the new mobile then logs in. */
    @Test
    public void changeMobile() {
        String mobile = Launcher.newMobile();
        Activity account = AccountSteps.account(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        // The account screen shows the mobile as typed at sign-up.
        assertEquals(mobile, Launcher.<TextView>view(account, R.id.txtInfoMobile).getText().toString());
        Launcher.click(account, R.id.linearInfoMobile);
        Activity edit = Launcher.next(5000);
        Launcher.click(edit, R.id.tvChange);
        AccountSteps.confirmPassword(AccountSteps.PASSWORD);
        Activity phone = Launcher.next(5000);
        assertTrue(String.valueOf(phone), phone instanceof InputPhoneNumberAty);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        Launcher.click(phone, R.id.btnSendCode);
        // Entering the current mobile is refused with a toast before any code is sent.
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("您输入的手机号码与当前登录手机号码相同", 5000));
        String taken = Launcher.newMobile();
        // peer registers the mobile for another person, so the app must refuse it as already
        // registered.
        AccountSteps.peer("已注册乙", taken);
        Launcher.type(phone, R.id.etPhoneNum, taken);
        Launcher.click(phone, R.id.btnSendCode);
        assertTrue(AccountSteps.toastText(), AccountSteps.toast(phone.getString(R.string.register_been), 5000));
        assertEquals(null, Launcher.next(300));

        String fresh = Launcher.newMobile();
        Launcher.type(phone, R.id.etPhoneNum, fresh);
        // The SMS sent so far are counted before the click, so keyNewCode waits for one beyond
        // this count and never keys an older code.
        int sent = AccountSteps.smsCount(fresh);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        AccountSteps.keyNewCode(code, fresh, sent);
        // After the new code, the flow ends on LoginAty, so the change also ends the session.
        Activity login = Launcher.follow(code, 5000);
        assertTrue(String.valueOf(login), login instanceof LoginAty);
        Launcher.type(login, R.id.edtLoginNum, fresh);
        // The password is unchanged; only the mobile used to log in is new.
        Launcher.type(login, R.id.edtLoginPsw, AccountSteps.PASSWORD);
        Launcher.click(login, R.id.btnLogin);
        assertTrue(Launcher.next(10000) instanceof MainAty);
    }

    /** 微信 binds the WeChat identity (未绑定 -> 已绑定) and unbinds it again. */
    @Test
    public void bindAndUnbindWeChat() {
        String mobile = Launcher.newMobile();
        // The value has the form wx-<mobile>:account and is set before sign-up.
        System.setProperty("obvizo.wxcode", "wx-" + mobile + ":account");
        Activity account = AccountSteps.account(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        TextView wx = Launcher.view(account, R.id.txtInfoWX);
        assertEquals("未绑定", wx.getText().toString());
        Launcher.click(account, R.id.linearInfoWx);
        // Confirming the dialog starts the bind; follow is then given 3 s from the account screen
        // before the label is polled.
        Launcher.clickInDialog(R.id.btn_pos);
        Launcher.follow(account, 3000);
        // The bound label only has to start with 已绑定, so text after it does not matter.
        assertTrue(wx.getText().toString(), Launcher.await(() -> wx.getText().toString().startsWith("已绑定"), 5000));

        Launcher.click(account, R.id.linearInfoWx);
        // On a bound account, the same row and confirm unbind it, and the label returns to 未绑定.
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(wx.getText().toString(), Launcher.await(() -> "未绑定".equals(wx.getText().toString()), 5000));
    }

    /** 退出登录 ends the session: the next start of the app shows the login screen. */
    @Test
    public void logOutClearsSession() {
        String mobile = Launcher.newMobile();
        // The login screen reached by signing out is closed too, so the following launch starts
        // with no screen open.
        Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD)).finish();
        // Landing on LoginAty after relaunch shows that the saved session was cleared.
        Activity next = Launcher.follow(Launcher.launch(), 3000);
        assertTrue(String.valueOf(next), next instanceof LoginAty);
    }

    /** 黑名单 lists the person the user blocked in chat; 移除 takes him off. */
    @Test
    public void blacklistListAndRemove() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        String uid = AccountSteps.peer("黑名单甲");
        // A one-element array lets the anonymous callback set the flag, since it can only capture
        // effectively final locals.
        boolean[] added = new boolean[1];
        // The block is made directly through the RongIM client, as a chat would do, not through
        // the app's screens.
        RongIM.getInstance().getRongIMClient().addToBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertTrue(Launcher.await(() -> added[0], 5000));
        Activity account = AccountSteps.account(main);
        Launcher.click(account, R.id.txtBackList);
        Activity black = Launcher.next(5000);
        assertTrue(Launcher.texts(black), Launcher.await(() -> Launcher.texts(black).contains("黑名单甲"), 5000));
        ListView list = Launcher.view(black, R.id.listView_blackList);
        // The first row's txt_appStatus is the remove control; only one person is on the list.
        list.getChildAt(0).findViewById(R.id.txt_appStatus).performClick();
        // txt_hintNoMsg appears once the list is empty, and the blocked name must be gone from the
        // screen.
        assertTrue(Launcher.await(() -> Launcher.view(black, R.id.txt_hintNoMsg).isShown(), 5000));
        assertTrue(!Launcher.texts(black).contains("黑名单甲"));
    }

    /** When the account logs in on another device, the main screen says so and 确定 returns to login. */
    @Test
    public void forcedLogoutWhenLoggedInElsewhere() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        // The IM connection must be up first, or the second connect would not replace a live
        // session.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // Connecting again with the same IM token plays the other device.
        Launcher.post("im/connect", "token", IBOSApp.user.account.userImToken);
        assertTrue(Launcher.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog's txt_msg must mention 另外一台设备.
            return d != null && d.isShowing() && ((TextView) d.findViewById(R.id.txt_msg)).getText().toString().contains("另外一台设备");
        }, 5000));
        Launcher.clickInDialog(R.id.btn_pos);
        Activity login = Launcher.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginAty);
        login.finish();
        // Closing the login screen and launching again lands on LoginAty, so the forced logout
        // also cleared the saved session.
        assertTrue(Launcher.follow(Launcher.launch(), 3000) instanceof LoginAty);
    }

    /** 修改密码: the password field of 账号安全认证 gets the focus and the keyboard by itself. */
    @Test
    public void changePasswordFieldGetsKeyboard() {
        Activity account = AccountSteps.account(Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD));
        Launcher.click(account, R.id.txtChangePwd);
        // et_pwd is looked up in the 账号安全认证 dialog that the click just opened.
        View field = ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd);
        InputMethodManager ime = (InputMethodManager) account.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focus and the shadow input method's visible keyboard must appear within 3 s
        // without any tap on the field.
        assertTrue(Launcher.await(() -> field.isFocused() && shadowOf(ime).isSoftInputVisible(), 3000));
    }
}
