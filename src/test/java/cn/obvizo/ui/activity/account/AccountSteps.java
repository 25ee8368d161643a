package cn.obvizo.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertTrue;

/** Steps of the account jobs that several tests take, done on the screens as a person does. */
public final class AccountSteps {
    public static final String PASSWORD = "secret123";
    private static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    private AccountSteps() {
    }

    /** 我 > 账号管理: the account screen reached from MainAty. */
    public static Activity account(Activity main) {
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearAccount);
        Activity account = Launcher.next(5000);
        assertTrue(String.valueOf(account), account instanceof AccountManageAty);
        return account;
    }

    /** The number of SMS the server has sent to the mobile so far. */
    public static int smsCount(String mobile) {
        int n = 0;
        for (String line : Launcher.server().logLines()) {
            if (line.contains("SMS to " + mobile + ":")) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the SMS after the given count and keys its code into the code screen. */
    public static void keyNewCode(Activity code, String mobile, int before) {
        assertTrue(String.valueOf(code), code instanceof InputVerificationCodeAty);
        assertTrue("no new SMS to " + mobile, Launcher.await(() -> smsCount(mobile) > before, 5000));
        key(code, Launcher.sms(mobile, 1000));
    }

    /** Keys digits into the code screen's keypad. */
    public static void key(Activity code, String digits) {
        for (char c : digits.toCharArray()) {
            Launcher.click(code, KEYS[c - '0']);
        }
    }

    /** A code that differs from the right one in every digit. */
    public static String wrong(String code) {
        StringBuilder out = new StringBuilder();
        for (char c : code.toCharArray()) {
            out.append((char) ('0' + (c - '0' + 5) % 10));
        }
        return out.toString();
    }

    /** Waits for the toast and says whether it is the text. */
    public static boolean toast(String text, long millis) {
        return Launcher.await(() -> text.equals(toastText()), millis);
    }

    /** The text of the last toast, whether plain or a view of its own. */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Another person who registered on his own phone: his uid. */
    public static String peer(String realname) {
        return peer(realname, Launcher.newMobile());
    }

    /** Another person who registered the mobile on his own phone: his uid. */
    public static String peer(String realname, String mobile) {
        return Launcher.register(mobile, realname).get("uid").getAsString();
    }

    /** Types into the password field of the dialog that shows last and confirms it. */
    public static void confirmPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(password);
        Launcher.clickInDialog(R.id.btn_pos);
    }

}
