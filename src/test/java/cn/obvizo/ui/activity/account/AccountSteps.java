package cn.obvizo.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /** 我 > 账号管理 > 退出登录, confirmed: returns the LoginAty reached. */
    public static Activity logOut(Activity main) {
        Activity account = account(main);
        Launcher.click(account, R.id.relExit);
        Launcher.clickInDialog(R.id.btn_pos);
        Activity login = Launcher.next(5000);
        assertTrue(String.valueOf(login), login instanceof LoginAty);
        return login;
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

    /** Posts form fields to a path of the server replacement, as another device would, and gives its answer. */
    public static JsonObject post(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Launcher.server().baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Another person who registered on his own phone: his uid. */
    public static String peer(String realname) {
        return peer(realname, Launcher.newMobile());
    }

    /** Another person who registered the mobile on his own phone: his uid. */
    public static String peer(String realname, String mobile) {
        post("v3/users/sendcode", "mobile", mobile);
        post("v3/users/verify", "mobile", mobile, "code", Launcher.sms(mobile, 5000));
        return post("v3/users/register", "mobile", mobile, "realname", realname,
                "password", "e10adc3949ba59abbe56e057f20f883e").getAsJsonObject("data").get("uid").getAsString();
    }

    /** Types into the password field of the dialog that shows last and confirms it. */
    public static void confirmPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(password);
        Launcher.clickInDialog(R.id.btn_pos);
    }

    /** The window of the screen gains focus, as on a phone once the screen shows: its title bar is filled then. */
    public static void focus(Activity screen) {
        screen.onWindowFocusChanged(true);
        Launcher.await(() -> true, 0);
    }

    /** Clicks the view that shows the text on the dialog that shows last. */
    public static void clickInDialog(String text) {
        View[] hit = new View[1];
        Launcher.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (hit[0] = find(dialog.getWindow().getDecorView(), text)) != null;
        }, 5000);
        if (hit[0] == null) {
            throw new AssertionError("no \"" + text + "\" on a dialog");
        }
        View v = hit[0];
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick() || v instanceof android.widget.Checkable);
        Launcher.await(() -> true, 0);
    }

    /** Clicks the view that shows the text on the screen. */
    public static void clickText(Activity screen, String text) {
        View hit = find(screen.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        while (!hit.isClickable() && hit.getParent() instanceof View) {
            hit = (View) hit.getParent();
        }
        assertTrue(hit.performClick());
        Launcher.await(() -> true, 0);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
