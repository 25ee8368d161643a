package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        if (!shows(main, "名片夹", 5000)) {
            throw new AssertionError("no 名片夹 in Contacts:\n" + Launcher.texts(main));
        }
        clickText(main, "名片夹");
        Activity card = next(5000);
        if (!(card instanceof BusinessCardAty)) {
            throw new AssertionError("名片夹 opened " + card);
        }
        return card;
    }

    /** The screen that the app starts next, given the window focus as on a phone. */
    static Activity next(long millis) {
        Activity screen = Launcher.next(millis);
        if (screen != null) {
            focus(screen);
        }
        return screen;
    }

    /** The window gets the focus back, as when a progress dialog over it closes on a phone. */
    static void focus(Activity screen) {
        screen.onWindowFocusChanged(true);
        Launcher.await(() -> true, 0);
    }

    /** Waits until the progress dialog over the screen is gone, then gives it the focus back. */
    static void settled(Activity screen) {
        Launcher.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        }, 5000);
        focus(screen);
    }

    /** Waits until the screen shows the text, then gives it the focus back (its title follows). */
    static boolean loaded(Activity screen, String text, long millis) {
        boolean shown = shows(screen, text, millis);
        focus(screen);
        return shown;
    }

    /** Clicks the row or button that shows the text. */
    static void clickText(Activity screen, String text) {
        View hit = find(screen.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        tap(hit);
    }

    static void tap(View hit) {
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                Launcher.await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("\"" + hit + "\" does nothing when clicked");
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity screen, String text, long millis) {
        return Launcher.await(() -> find(screen.getWindow().getDecorView(), text) != null, millis);
    }

    /** Clicks the item of the last dialog shown that carries the text. */
    static void clickDialog(String text) {
        View[] hit = new View[1];
        Launcher.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (hit[0] = find(dialog.getWindow().getDecorView(), text)) != null;
        }, 5000);
        if (hit[0] == null || !hit[0].performClick()) {
            throw new AssertionError("no \"" + text + "\" on a dialog");
        }
        Launcher.await(() -> true, 0);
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

    /** Answers the screen's request for a result with what the screen it started gave back. */
    static void returnTo(Activity screen, Activity started) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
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
            post("v3/users/sendcode", "mobile", mobile);
            post("v3/users/verify", "mobile", mobile, "code", Launcher.sms(mobile, 5000));
            JsonObject data = post("v3/users/register", "mobile", mobile, "realname", realname,
                    "password", "e10adc3949ba59abbe56e057f20f883e").getAsJsonObject("data");
            return new Peer(mobile, data.get("accesstoken").getAsString(), data.get("uid").getAsString());
        }

        /** Makes his own card. */
        String card(String realname, String corpname, String position) {
            return call("app/card/create", "mobile", mobile, "realname", realname, "corpname", corpname,
                    "position", position).get("cardid").getAsString();
        }

        JsonObject call(String path, String... params) {
            String[] all = new String[params.length + 2];
            all[0] = "accesstoken";
            all[1] = token;
            System.arraycopy(params, 0, all, 2, params.length);
            JsonObject answer = post(path, all);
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

    /** Clicks the view with the id inside the list row that shows the text. */
    static void clickInRow(Activity screen, String text, int id) {
        View hit = find(screen.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        View row = hit;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        View target = row.findViewById(id);
        if (target == null || !target.isShown() || !target.performClick()) {
            throw new AssertionError("cannot click " + screen.getResources().getResourceEntryName(id) + " in the row of " + text);
        }
        Launcher.await(() -> true, 0);
    }

    /** Taps the list row that shows the text. */
    static void clickRow(android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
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
        View hit = find(popup.getContentView(), text);
        if (hit == null) {
            throw new AssertionError("no " + text + " on the pop-up");
        }
        tap(hit);
    }

    /** A server call with the signed-in user's token (what another of his devices would send). */
    static JsonObject asMe(String path, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "accesstoken";
        all[1] = IBOSApp.user.account.userToken;
        System.arraycopy(params, 0, all, 2, params.length);
        return post(path, all);
    }

    static JsonObject post(String path, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Launcher.server().baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
