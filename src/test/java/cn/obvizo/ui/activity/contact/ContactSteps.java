package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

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

/** Steps of the contact and roster jobs as a person takes them on the screens, and other people's phones. */
final class ContactSteps {
    static final String PASSWORD = "secret123";

    private ContactSteps() {
    }

    /** Signs in from the launcher with a mobile and password (the password of Peer accounts is 123456). */
    static Activity logIn(String mobile, String password) {
        Launcher.launch();
        Activity login = Launcher.next(5000);
        Launcher.type(login, R.id.edtLoginNum, mobile);
        Launcher.type(login, R.id.edtLoginPsw, password);
        Launcher.click(login, R.id.btnLogin);
        Activity main = Launcher.follow(login, 5000);
        if (!(main instanceof cn.obvizo.ui.activity.MainAty)) {
            throw new AssertionError("login ended on " + main.getClass().getSimpleName() + ":\n" + Launcher.texts(main));
        }
        return main;
    }

    /** The Contacts tab of MainAty, its root view. */
    static View contactsTab(Activity main) {
        Launcher.click(main, R.id.rdibContacts);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("ContactsFgt") && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /** The screen that the app starts next, given the window focus as on a phone. */
    static Activity next(long millis) {
        Activity screen = Launcher.next(millis);
        if (screen != null) {
            screen.onWindowFocusChanged(true);
            Launcher.await(() -> true, 0);
        }
        return screen;
    }

    /**
     * Types into a field of the screen as {@link Launcher#type} does, and has the screen answer
     * getCurrentFocus() with the field, as a phone does (Robolectric answers it only when told).
     */
    static void type(Activity screen, int id, String text) {
        Launcher.type(screen, id, text);
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());
    }

    /** Clicks the row or button that shows the text. */
    static void clickText(Activity screen, String text) {
        if (!shows(screen, text, 5000)) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        tap(reveal(screen.getWindow().getDecorView(), text));
    }

    static void tap(View hit) {
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                Launcher.await(() -> true, 0);
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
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

    /** Waits until the screen shows the text, scrolling its lists through as a finger does. */
    static boolean shows(Activity screen, String text, long millis) {
        return Launcher.await(() -> reveal(screen.getWindow().getDecorView(), text) != null, millis);
    }

    static View reveal(View root, String text) {
        View hit = find(root, text);
        if (hit != null) {
            return hit;
        }
        java.util.List<View> lists = new java.util.ArrayList<>();
        lists(root, lists);
        for (View list : lists) {
            int count = list instanceof android.support.v7.widget.RecyclerView
                    ? ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount()
                    : ((android.widget.AbsListView) list).getCount();
            for (int i = 0; i < count; i++) {
                if (list instanceof android.support.v7.widget.RecyclerView) {
                    ((android.support.v7.widget.RecyclerView) list).scrollToPosition(i);
                } else {
                    ((android.widget.AbsListView) list).setSelection(i);
                }
                Launcher.await(() -> true, 0);
                if ((hit = find(root, text)) != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void lists(View view, java.util.List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if ((view instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null)
                || (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the item of the last dialog shown that carries the text. */
    static void clickDialog(String text) {
        View[] hit = new View[1];
        Launcher.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (hit[0] = find(dialog.getWindow().getDecorView(), text)) != null;
        }, 5000);
        if (hit[0] == null) {
            throw new AssertionError("no \"" + text + "\" on a dialog");
        }
        tap(hit[0]);
    }

    /** The list row that shows the text. */
    static View row(Activity screen, String text) {
        View hit = reveal(screen.getWindow().getDecorView(), text);
        if (hit == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        View row = hit;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)
                && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The view with the id inside the list row that shows the text. */
    static View rowView(Activity screen, String text, int id) {
        View row = row(screen, text);
        View target = row.findViewById(id);
        if (target == null) {
            throw new AssertionError("no " + screen.getResources().getResourceEntryName(id) + " in the row of " + text);
        }
        return target;
    }

    /**
     * A finger put on the middle of the view, moved sideways by dx pixels (0 for a tap) and lifted,
     * as the screen's touch events.
     */
    static void drag(Activity screen, View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 10,
                    android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 120, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        Launcher.await(() -> true, 0);
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    static void clickInRow(Activity screen, String text, int id) {
        View target = rowView(screen, text, id);
        if (!target.isShown() || !target.performClick()) {
            throw new AssertionError("cannot click " + screen.getResources().getResourceEntryName(id) + " in the row of " + text);
        }
        Launcher.await(() -> true, 0);
    }

    /** Contacts + > 添加好友: the AddNewFriendAty reached. */
    static Activity addNewFriend(Activity main) {
        View tab = contactsTab(main);
        tab.findViewById(R.id.txtRight).performClick();
        Launcher.await(() -> true, 0);
        View item = tab.findViewById(R.id.ll_invite_me);
        if (!item.isShown() || !item.performClick()) {
            throw new AssertionError("no 添加好友 in the Contacts menu");
        }
        Activity add = next(5000);
        if (!(add instanceof cn.obvizo.ui.activity.AddNewFriendAty)) {
            throw new AssertionError("添加好友 opened " + add);
        }
        return add;
    }

    /** Contacts > the followed person's row: his profile, once loaded. */
    static Activity profile(Activity main, String name) {
        contactsTab(main);
        clickText(main, name);
        Activity info = next(5000);
        if (!(info instanceof ContactInfoAty)) {
            throw new AssertionError(name + " opened " + info);
        }
        if (!shows(info, name, 5000)) {
            throw new AssertionError(Launcher.texts(info));
        }
        return info;
    }

    /** The drawable resource that the profile's follow button shows, 0 when hidden. */
    static int followShown(Activity info) {
        android.widget.ImageView focus = Launcher.view(info, R.id.imgFocus);
        if (!focus.isShown() || focus.getDrawable() == null) {
            return 0;
        }
        return org.robolectric.Shadows.shadowOf(focus.getDrawable()).getCreatedFromResId();
    }

    /** The chat kit's blacklist of the signed-in user. */
    static java.util.List<String> blacklist() {
        java.util.List<String> out = new java.util.ArrayList<>();
        boolean[] done = new boolean[1];
        io.rong.imlib.RongIMClient.getInstance().getBlacklist(new io.rong.imlib.RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] result) {
                if (result != null) {
                    out.addAll(java.util.Arrays.asList(result));
                }
                done[0] = true;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                done[0] = true;
            }
        });
        Launcher.await(() -> done[0], 5000);
        return out;
    }

    /** The first view of the type inside the root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = first(((ViewGroup) root).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Another person with an account, on his own phone. */
    static final class Peer {
        final String mobile;
        final String token;
        final String uid;
        final String realname;

        Peer(String mobile, String token, String uid, String realname) {
            this.mobile = mobile;
            this.token = token;
            this.uid = uid;
            this.realname = realname;
        }

        /** Registers a new mobile with the code that the server sends. */
        static Peer register(String realname) {
            String mobile = Launcher.newMobile();
            post("v3/users/sendcode", "mobile", mobile);
            post("v3/users/verify", "mobile", mobile, "code", Launcher.sms(mobile, 5000));
            JsonObject data = post("v3/users/register", "mobile", mobile, "realname", realname,
                    "password", "e10adc3949ba59abbe56e057f20f883e").getAsJsonObject("data");
            return new Peer(mobile, data.get("accesstoken").getAsString(), data.get("uid").getAsString(), realname);
        }

        /** The signed-in user, as his other devices would send. */
        static Peer me() {
            return new Peer(IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken, IBOSApp.user.uid,
                    IBOSApp.user.userinfo.userName);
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
            return answer;
        }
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
}
