/*
 * Robolectric tests that drive the login screen's flows from start to finish through Launcher and
 * AccountSteps. Most tests sign up a fresh mobile and sign out to reach the login screen, then
 * follow code login, WeChat login or forgotten password screen by screen. Launcher.next waits for
 * the next screen started and gives null if none starts in time. An SMS code is read only after
 * the message count for the mobile rises past the count taken before the send. The WeChat tests
 * set a JVM-wide system property, which the @After method clears.
 */
package cn.obvizo.ui.activity.account;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.MainAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs from the login screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs after every test, including those that never set the property, so the setting is always
     * removed.
     */
    @After
    public void forgetWeChat() {
        // System properties last for the whole JVM, so without this a WeChat identity would leak
        // into the tests that run later.
        System.clearProperty("obvizo.wxcode");
    }

    /** 验证码登录 with the mobile and the SMS code; a wrong code is refused and the boxes emptied first. */
    @Test
    public void logInWithSmsCode() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(login, R.id.btnLoginByCode);
        Activity phone = Launcher.next(5000);
        assertTrue(phone instanceof InputPhoneNumberAty);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        // Taken before the send so that the wait below passes only on a message sent after this
        // point, not on any earlier one for this mobile.
        int sent = AccountSteps.smsCount(mobile);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        assertTrue(Launcher.await(() -> AccountSteps.smsCount(mobile) > sent, 5000));
        String sms = Launcher.sms(mobile, 1000);

        // A wrong code has to be refused in three ways: the toast is shown, the first box is
        // emptied, and the screen stays open so the right code can be keyed next.
        AccountSteps.key(code, AccountSteps.wrong(sms));
        assertTrue(AccountSteps.toast(code.getString(R.string.verify_error), 5000));
        assertEquals("", Launcher.<android.widget.TextView>view(code, R.id.txt_boxOne).getText().toString());
        assertFalse(code.isFinishing());

        // The same screen takes the right code after the refusal, which shows the boxes really
        // were reset.
        AccountSteps.key(code, sms);
        Activity main = Launcher.next(10000);
        // String.valueOf as the message prints the class of whatever screen came instead, or
        // "null" if none came.
        assertTrue(String.valueOf(main), main instanceof MainAty);
    }

    /** A slip in the SMS code, taken back with the delete key, still logs in. */
    @Test
    public void logInWithSmsCodeAfterDelete() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(login, R.id.btnLoginByCode);
        Activity phone = Launcher.next(5000);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        int sent = AccountSteps.smsCount(mobile);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        assertTrue(Launcher.await(() -> AccountSteps.smsCount(mobile) > sent, 5000));
        String sms = Launcher.sms(mobile, 1000);
        // For code 1234 with a wrong first digit 9, this keys 1, 9, 1; the two deletes leave 1,
        // and substring(1) then keys 234 to complete 1234.
        AccountSteps.key(code, sms.charAt(0) + AccountSteps.wrong(sms).substring(0, 1) + sms.charAt(0));
        Launcher.click(code, R.id.pay_keyboard_del);
        Launcher.click(code, R.id.pay_keyboard_del);
        AccountSteps.key(code, sms.substring(1));
        Activity main = Launcher.next(10000);
        assertTrue(String.valueOf(main), main instanceof MainAty);
    }

    /** The new session ends on the server before the code login fetches the user: the wait ends with a notice. */
    @Test
    public void logInWithSmsCodeUserRefused() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(login, R.id.btnLoginByCode);
        Activity phone = Launcher.next(5000);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        int sent = AccountSteps.smsCount(mobile);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        // The token from sign-up, kept so the wait accepts only the token this code login sets.
        String old = IBOSApp.user.account.userToken;
        AccountSteps.keyNewCode(code, mobile, sent);
        // Once the new token appears, it is logged out on the server; code 0 means the logout took
        // effect, so the user fetch that follows finds the session ended.
        assertTrue(Launcher.await(() -> {
            String token = IBOSApp.user.account.userToken;
            return token != null && !token.isEmpty() && !token.equals(old)
                    && Launcher.postAs(token, "v3/users/logout").get("code").getAsInt() == 0;
        }, 10000));
        assertTrue(AccountSteps.toast("获取用户信息失败", 5000));
        // The waiting dialog must be closed once the fetch fails, not left hanging.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(code.isFinishing());
    }

    /** 微信登录 with a WeChat identity that no account holds opens 绑定手机号. */
    @Test
    public void weChatNotBoundAsksForMobile() {
        // A fresh mobile in the value makes an identity that no account holds. No account is
        // signed up in this test.
        System.setProperty("obvizo.wxcode", "wx-" + Launcher.newMobile() + ":first");
        Activity login = Launcher.follow(Launcher.launch(), 3000);
        assertTrue(login instanceof LoginAty);
        Launcher.click(login, R.id.btnLoginByWeixin);
        Activity phone = Launcher.follow(login, 5000);
        assertTrue(String.valueOf(phone), phone instanceof InputPhoneNumberAty);
        assertTrue(Launcher.texts(phone), Launcher.texts(phone).contains(phone.getString(R.string.weixin_bind_phone)));
    }

    /** The WeChat identity is bound to an account by its mobile and code; the next WeChat login goes straight in. */
    @Test
    public void bindWeChatToMobileThenLogInWithWeChat() {
        String mobile = Launcher.newMobile();
        // The identity carries the mobile of the account that is about to be signed up, so the
        // binding can join the two.
        System.setProperty("obvizo.wxcode", "wx-" + mobile + ":first");
        Activity login = Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(login, R.id.btnLoginByWeixin);
        Activity phone = Launcher.follow(login, 5000);
        assertTrue(String.valueOf(phone), phone instanceof InputPhoneNumberAty);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        int sent = AccountSteps.smsCount(mobile);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        // keyNewCode gets the code sent after the count in sent and keys it; binding then lands on
        // the main screen.
        AccountSteps.keyNewCode(code, mobile, sent);
        Activity main = Launcher.next(10000);
        assertTrue(String.valueOf(main), main instanceof MainAty);

        // The same mobile part with a new suffix; the test expects this second WeChat login to
        // skip binding.
        System.setProperty("obvizo.wxcode", "wx-" + mobile + ":second");
        login = Launcher.signOut(main);
        Launcher.click(login, R.id.btnLoginByWeixin);
        main = Launcher.follow(login, 10000);
        assertTrue(String.valueOf(main), main instanceof MainAty);
    }

    /** 忘记密码: the mobile, its code and a new password; the new password then logs in. */
    @Test
    public void resetForgottenPassword() {
        String mobile = Launcher.newMobile();
        Activity login = Launcher.signOut(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        Launcher.click(login, R.id.txtForgetPwd);
        Activity phone = Launcher.next(5000);
        Launcher.type(phone, R.id.etPhoneNum, mobile);
        int sent = AccountSteps.smsCount(mobile);
        Launcher.click(phone, R.id.btnSendCode);
        Activity code = Launcher.next(5000);
        AccountSteps.keyNewCode(code, mobile, sent);
        Activity reset = Launcher.next(5000);
        assertTrue(String.valueOf(reset), reset instanceof InputNewPasswordAty);
        // A 5-character password must leave the done button disabled; the 10-character one below
        // enables it.
        Launcher.type(reset, R.id.etNewPassword, "12345");
        assertFalse(Launcher.view(reset, R.id.btnDoneNewPassword).isEnabled());
        Launcher.type(reset, R.id.etNewPassword, "newpass456");
        Launcher.click(reset, R.id.btnDoneNewPassword);
        // Waits for the dialog that has a positive button. The latest toast text is the failure
        // message, since any error from the server shows up there.
        assertTrue(AccountSteps.toastText(), Launcher.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null, 5000));
        Launcher.clickInDialog(R.id.btn_pos);
        Activity again = Launcher.next(5000);
        assertTrue(String.valueOf(again), again instanceof LoginAty);
        Launcher.type(again, R.id.edtLoginNum, mobile);
        Launcher.type(again, R.id.edtLoginPsw, "newpass456");
        Launcher.click(again, R.id.btnLogin);
        assertTrue(Launcher.next(10000) instanceof MainAty);
    }

    /** 忘记密码 with a mobile that no one registered stops on the phone screen with its notice. */
    @Test
    public void forgottenPasswordOfUnknownMobileRefused() {
        Activity login = Launcher.follow(Launcher.launch(), 3000);
        Launcher.click(login, R.id.txtForgetPwd);
        Activity phone = Launcher.next(5000);
        Launcher.type(phone, R.id.etPhoneNum, Launcher.newMobile());
        Launcher.click(phone, R.id.btnSendCode);
        assertTrue(AccountSteps.toast(phone.getString(R.string.register_check_unregister), 5000));
        // A 300 ms wait gives null, which means no screen followed the refused send.
        assertEquals(null, Launcher.next(300));
    }
}
