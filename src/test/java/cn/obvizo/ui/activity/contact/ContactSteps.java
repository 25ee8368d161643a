package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

/** Steps of the contact and roster jobs as a person takes them on the screens, and other people's phones. */
public final class ContactSteps {
    static final String PASSWORD = "secret123";

    private ContactSteps() {
    }

    /** The signed-in user adds the person to his contacts on another device; Contacts shows him once refreshed. */
    public static void follow(Activity main, String uid, String name) {
        Launcher.postAs(IBOSApp.user.account.userToken, "v3/contact/create", "contact", uid);
        Launcher.click(main, R.id.rdibContacts);
        Launcher.await(() -> true, 0);
        main.sendBroadcast(new android.content.Intent("action_save_linkman"));
        Launcher.waitForText(main, name);
    }

    /** The row of a contact picker's list that shows the name. */
    public static View rowOf(View view, String name) {
        if (view.getParent() instanceof android.support.v7.widget.RecyclerView && view.findViewById(R.id.cb_select) != null) {
            android.widget.TextView t = view.findViewById(R.id.tv_contactName);
            if (t != null && name.equals(t.getText().toString())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The Contacts tab of MainAty, its root view. */
    public static View contactsTab(Activity main) {
        Launcher.click(main, R.id.rdibContacts);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("ContactsFgt") && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no contacts tab");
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
        Launcher.tap(reveal(screen.getWindow().getDecorView(), text));
    }

    /** Waits until the screen shows the text, scrolling its lists through as a finger does. */
    static boolean shows(Activity screen, String text, long millis) {
        return Launcher.await(() -> reveal(screen.getWindow().getDecorView(), text) != null, millis);
    }

    static View reveal(View root, String text) {
        View hit = Launcher.find(root, text);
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
                if ((hit = Launcher.find(root, text)) != null) {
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
        Activity add = Launcher.next(5000);
        if (!(add instanceof cn.obvizo.ui.activity.AddNewFriendAty)) {
            throw new AssertionError("添加好友 opened " + add);
        }
        return add;
    }

    /** Contacts > the followed person's row: his profile, once loaded. */
    static Activity profile(Activity main, String name) {
        contactsTab(main);
        clickText(main, name);
        Activity info = Launcher.next(5000);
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
            JsonObject data = Launcher.register(mobile, realname);
            return new Peer(mobile, data.get("accesstoken").getAsString(), data.get("uid").getAsString(), realname);
        }

        /** The signed-in user, as his other devices would send. */
        static Peer me() {
            return new Peer(IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken, IBOSApp.user.uid,
                    IBOSApp.user.userinfo.userName);
        }

        JsonObject call(String path, String... params) {
            JsonObject answer = Launcher.postAs(token, path, params);
            if (answer.get("code").getAsInt() != 0) {
                throw new AssertionError(path + " answered " + answer);
            }
            return answer;
        }
    }

}
