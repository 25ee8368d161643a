package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the card jobs as a person takes them on the screens, and a second person's phone. */
final class CardSteps {
    static final String PASSWORD = "secret123";

    private CardSteps() {
    }

    /** Contacts > 名片夹: the signed-in user's own card screen. */
    static Activity myCard(Activity main) {
        Launcher.click(main, R.id.rdibContacts);
        if (!Launcher.shows(main, "名片夹", 5000)) {
            throw new AssertionError("no 名片夹 in Contacts:\n" + Launcher.texts(main));
        }
        Launcher.clickText(main, "名片夹");
        Activity card = Launcher.next(5000);
        if (!(card instanceof BusinessCardAty)) {
            throw new AssertionError("名片夹 opened " + card);
        }
        return card;
    }

    /** Waits until the progress dialog over the screen is gone, then gives it the focus back. */
    static void settled(Activity screen) {
        Launcher.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        }, 5000);
        Launcher.focus(screen);
    }

    /** Waits until the screen shows the text, then gives it the focus back (its title follows). */
    static boolean loaded(Activity screen, String text, long millis) {
        boolean shown = Launcher.shows(screen, text, millis);
        Launcher.focus(screen);
        return shown;
    }

    /** Answers the picker that the screen started last with the file, as the gallery app does. */
    static void pickFile(Activity screen, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (picker == null) {
            throw new AssertionError("no picker was started");
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Gallery.add(file)));
        Launcher.await(() -> true, 0);
    }

    /** A small picture as the phone's camera leaves it. */
    static byte[] png(int color) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(32, 20, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File file(String name, byte[] bytes) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + "-" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.deleteOnExit();
        return file;
    }

    /** Another person with an account, on his own phone. */
    static final class Peer {
        final String mobile;
        final String token;
        final String uid;

        Peer(String mobile, String token, String uid) {
            this.mobile = mobile;
            this.token = token;
            this.uid = uid;
        }

        /** Registers a new mobile with the code that the server sends. */
        static Peer register(String realname) {
            String mobile = Launcher.newMobile();
            JsonObject data = Launcher.register(mobile, realname);
            return new Peer(mobile, data.get("accesstoken").getAsString(), data.get("uid").getAsString());
        }

        /** Makes his own card. */
        String card(String realname, String corpname, String position) {
            return call("app/card/create", "mobile", mobile, "realname", realname, "corpname", corpname,
                    "position", position).get("cardid").getAsString();
        }

        JsonObject call(String path, String... params) {
            JsonObject answer = Launcher.postAs(token, path, params);
            if (answer.get("code").getAsInt() != 0) {
                throw new AssertionError(path + " answered " + answer);
            }
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
        }
    }

    /** The signed-in user as a Peer: what his other devices would send. */
    static Peer me() {
        return new Peer(IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken, IBOSApp.user.uid);
    }

    /** The rows of the list on the screen, the texts of each, top to bottom. */
    static java.util.List<String> rows(android.widget.AbsListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(adapter.getView(i, null, list), texts);
            out.add(texts.toString());
        }
        return out;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the list row that shows the text. */
    static void clickRow(android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Launcher.find(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                Launcher.await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The item of the pop-up shown last that carries the text. */
    static void clickInPopup(String text) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no pop-up shows");
        }
        View hit = Launcher.find(popup.getContentView(), text);
        if (hit == null) {
            throw new AssertionError("no " + text + " on the pop-up");
        }
        Launcher.tap(hit);
    }

    /** A server call with the signed-in user's token (what another of his devices would send). */
    static JsonObject asMe(String path, String... params) {
        return Launcher.postAs(IBOSApp.user.account.userToken, path, params);
    }

    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
