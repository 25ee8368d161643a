/*
 * Checks the ordering and index rules of the Contacts list, and that a follow survives signing
 * out. withContacts registers me and each named peer, follows them through the server and signs
 * in. names walks the RecyclerView position by position to collect every row's name, since only
 * rows laid out have views. touch turns an index letter into a y position on the side bar using
 * LETTERS, which must list the bar's letters in the bar's order.
 */
package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.AddSearchContactAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the contact jobs rest on: pinyin order, the letter index, the follow state kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    /**
     * The side index's letters top to bottom; touch divides the bar's height evenly among these 29
     * entries.
     */
    private static final String LETTERS = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Each call registers new accounts, so no two tests share contacts.
     */
    private static Activity withContacts(String... names) {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        for (String name : names) {
            me.call("v3/contact/create", "contact", ContactSteps.Peer.register(name).uid);
        }
        return Launcher.logIn(me.mobile, "123456");
    }

    /** The names of the contact rows, top to bottom, as the list is scrolled through. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and letting the looper run lays that row out before its
            // children are read.
            list.scrollToPosition(i);
            Launcher.await(() -> true, 0);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.tv_contactName);
                // Hidden views are skipped, and a name already collected is not added twice, so
                // one name shown twice is listed once.
                if (name != null && name.isShown() && !out.contains(name.getText().toString())) {
                    out.add(name.getText().toString());
                }
            }
        }
        return out;
    }

    /** Contacts sort by the pinyin of their names, letter first, then the whole name; other names go last under #. */
    @Test
    public void pinyinOrder() {
        // 007特工 starts with a digit, so it goes last under #; 文件助手 sorts among the W names
        // although nobody followed it.
        Activity main = withContacts("张伟", "安娜", "王芳", "007特工", "陈静");
        View tab = ContactSteps.contactsTab(main);
        RecyclerView list = tab.findViewById(R.id.conSectionlistview);
        // Five contacts plus the file helper make six.
        assertTrue(Launcher.await(() -> names(list).size() == 6, 5000));
        assertEquals(Arrays.asList("安娜", "陈静", "王芳", "文件助手", "张伟", "007特工"), names(list));
        List<String> letters = new ArrayList<>();
        for (String name : new String[]{"安娜", "王芳", "文件助手", "007特工"}) {
            // A letter header is shown only on the first row of its letter: 文件助手 comes after 王芳
            // under W, so its header is hidden and reads as "".
            TextView letter = (TextView) ContactSteps.rowView(main, name, R.id.tv_letter);
            letters.add(letter.isShown() ? letter.getText().toString() : "");
        }
        assertEquals(Arrays.asList("A", "W", "", "#"), letters);
    }

    /** Touching a letter of the side index brings that letter's contacts into view. */
    @Test
    public void letterIndex() {
        Activity main = withContacts("张伟", "安娜", "王芳", "陈静");
        View tab = ContactSteps.contactsTab(main);
        assertTrue(ContactSteps.shows(main, "张伟", 5000));
        RecyclerView list = tab.findViewById(R.id.conSectionlistview);
        View side = tab.findViewById(R.id.quickSideBar);
        touch(side, "↑");
        // ↑ must bring the list back to the top, where 群聊 is laid out and 王芳 is not.
        assertTrue(Launcher.find(list, "群聊") != null && Launcher.find(list, "王芳") == null);
        touch(side, "W");
        assertTrue(Launcher.find(list, "王芳") != null);
        // Each jump starts from the top again, so the next letter's result does not depend on the
        // earlier jump.
        touch(side, "↑");
        touch(side, "A");
        assertTrue(Launcher.find(list, "安娜") != null);
        touch(side, "↑");
        // No contact here starts with K.
        touch(side, "K");
        assertTrue("a letter with no contact leaves the list where it is", Launcher.find(list, "群聊") != null);
    }

    private static void touch(View side, String letter) {
        // Example: a 290-pixel bar gives rows of 10 by integer division, and W at index 24 is
        // touched at y = 24 × 10 + 5 = 245, the middle of its row.
        int row = side.getHeight() / LETTERS.length();
        float y = LETTERS.indexOf(letter) * row + row / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make one tap on the bar.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, y, 0));
        side.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, side.getWidth() / 2f, y, 0));
        Launcher.await(() -> true, 0);
    }

    /** A person followed on his profile is still followed after signing out and in again: in Contacts and on the profile. */
    @Test
    public void followShownAfterRestart() {
        ContactSteps.Peer han = ContactSteps.Peer.register("韩梅梅");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        Activity main = Launcher.logIn(me.mobile, "123456");
        Activity add = ContactSteps.addNewFriend(main);
        Launcher.click(add, R.id.ll_search);
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof AddSearchContactAty);
        Launcher.type(search, R.id.et_search, han.mobile);
        ContactSteps.clickText(search, "韩梅梅");
        Activity info = Launcher.next(5000);
        // han is found by mobile but not yet followed, so the profile starts at no_focus.
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.no_focus, 5000));
        Launcher.click(info, R.id.imgFocus);
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.focus, 5000));
        info.finish();
        search.finish();
        add.finish();
        // Contacts loads again with her before I sign out
        assertTrue(Launcher.texts(main), ContactSteps.shows(main, "韩梅梅", 5000));
        // After signing out and in again the profile is reached from Contacts, so both the list
        // and the icon come from what the new session loads.
        Launcher.signOut(main);
        Activity again = Launcher.logIn(me.mobile, "123456");
        Activity profile = ContactSteps.profile(again, "韩梅梅");
        assertTrue(Launcher.await(() -> ContactSteps.followShown(profile) == R.drawable.focus, 5000));
    }
}
