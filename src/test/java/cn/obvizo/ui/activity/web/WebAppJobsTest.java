/*
 * Drives the app end to end under Robolectric: a user signs up, opens a chat with a newly
 * signed-up colleague and sends a text, then either taps a link in that message to reach
 * JsWebViewAty or saves the message as a note. On the web screen a Page built on the bridge web
 * view plays the page script: loaded() finishes the load, call() queues a handler call, and
 * answer() or calledByApp() read back the scripts the app ran. PageWebView, installed as the
 * WebView shadow by the class Config, records the first POST and every script. chatWithColleague
 * sets the static main field, and notesOpenAsWebApp reads it afterwards.
 */
package cn.obvizo.ui.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.chat.ChatJobsTest;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.js.BaseJsBridgeHandler;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.InteriewMapLocationAty;
import cn.obvizo.ui.activity.JsWebViewAty;
import cn.obvizo.ui.activity.MapLocationAty;
import cn.obvizo.ui.activity.PreviewJsPictureAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.mvp.SelectedMemberHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An office web app in JsWebViewAty, opened from a link in a chat, the page's calls through the bridge; notes as a web app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebAppJobsTest {
    /**
     * The link text sent in the chat; the first test expects the post to go to the obvizo.server
     * host with this fragment path, not to this host.
     */
    private static final String PORTAL = "http://app.office.example/#/approval/index";
    /** The user's MainAty under the chat. */
    private static Activity main;

    /** The link opens JsWebViewAty, which posts the token to the page under its own user agent; the nav bar follows the page. */
    @Test
    public void webAppLoadsAndPageSetsTheBar() throws Exception {
        // openFromChat signs up both users, sends the link and taps it, and it fails unless the
        // next screen is JsWebViewAty.
        Activity web = openFromChat();
        // Page reads the recorded POST and the list of run scripts from the PageWebView shadow of
        // this bridge web view.
        Page page = new Page(((JsWebViewAty) web).getBridgeWebView());
        // The obvizo.server property is read here but set elsewhere; the posted URL must be that
        // host plus the link's fragment.
        String server = System.getProperty("obvizo.server");
        assertEquals(server + "/#/approval/index", page.shadow().postedUrl);
        // The POST body is form text with the signed-in user's token and platform=android, decoded
        // here as UTF-8.
        assertEquals("accesstoken=" + IBOSApp.user.account.userToken + "&platform=android",
                new String(page.shadow().postedData, StandardCharsets.UTF_8));
        // The user agent must end with a space, Coapp/ and the package's versionName; the posted
        // URL serves as the message if it fails.
        String version = web.getPackageManager().getPackageInfo(web.getPackageName(), 0).versionName;
        assertTrue(page.shadow().postedUrl, ((JsWebViewAty) web).getBridgeWebView().getSettings()
                .getUserAgentString().endsWith(" Coapp/" + version));
        // Finishes the load before the first call, so the web view client has seen the page finish
        // and progress reach 100 before any message is queued.
        page.loaded();

        // This JSON goes in and must come back unchanged as the answer; answer() matches it by the
        // id that call() returned, cb_1 for this first call.
        String title = "{\"title\":\"审批\",\"showMenu\":true,\"control\":true}";
        assertEquals(title, page.answer(page.call("biz.navigation.setTitle", title)));
        // The title sent by the page shows in the native title bar.
        assertEquals("审批", text(web, R.id.txtTitle));
        // The tap should send biz.navigation.titleClick to the page, which calledByApp checks
        // below.
        Launcher.click(web, R.id.txtTitle);

        String right = "{\"show\":true,\"text\":\"提交\",\"control\":true}";
        // setRight answers with its own data and puts the text into txtRight; the tap below sends
        // rightClick.
        assertEquals(right, page.answer(page.call("biz.navigation.setRight", right)));
        assertEquals("提交", text(web, R.id.txtRight));
        Launcher.click(web, R.id.txtRight);

        // This setLeft data has no control key and the call gets no answer, so answer() gives
        // null, yet the text still shows.
        assertNull(page.answer(page.call("biz.navigation.setLeft", "{\"text\":\"关闭\"}")));
        assertEquals("关闭", text(web, R.id.txtLeft));
        Launcher.click(web, R.id.txtLeft);
        // the back key on a page that has history goes to the page too
        page.shadow().setCanGoBack(true);
        // With history set, onKeyDown must return true and leave the screen open, and the key
        // sends leftClick to the page a second time.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.isFinishing());
        // The handlers the app called, in the order of the scripts: one per tap, then the
        // leftClick from the back key.
        assertEquals("[biz.navigation.titleClick, biz.navigation.rightClick, biz.navigation.leftClick, biz.navigation.leftClick]",
                page.calledByApp().toString());

        String close = "{}";
        // close answers with its data and finishes the activity.
        assertEquals(close, page.answer(page.call("biz.navigation.close", close)));
        assertTrue(web.isFinishing());
    }

    /** The page asks for the position and gets it as GPS in the answer format; the runtime and open.* calls are only logged. */
    @Test
    public void pageGetsPositionAndLoggedCallsStayUnanswered() throws Exception {
        // Code outside this class reads these properties; the answer is later compared with the
        // same numbers, and finally clears them so later tests in the JVM start without them.
        System.setProperty("obvizo.lat", "31.2304");
        System.setProperty("obvizo.lng", "121.4737");
        try {
            Activity web = openFromChat();
            Page page = new Page(((JsWebViewAty) web).getBridgeWebView());
            page.loaded();
            // answered() polls for up to 5000 ms, because this answer need not exist when call()
            // returns; the answer is itself a JSON text.
            JSONObject answer = new JSONObject(answered(page, page.call("device.geolocation.get", "{}")));
            // responsecode 0 is a success, and callhandler echoes the handler name.
            assertEquals(0, answer.getInt("responsecode"));
            assertEquals("device.geolocation.get", answer.getString("callhandler"));
            JSONObject result = answer.getJSONObject("result");
            // back from Baidu's coordinates to GPS within some tens of metres
            assertEquals(31.2304, result.getDouble("latitude"), 0.0005);
            assertEquals(121.4737, result.getDouble("longitude"), 0.0005);
            // accuracy must be 10 within 0.01.
            assertEquals(10, result.getDouble("accuracy"), 0.01);

            // None of these handlers may answer, and, by the check after the loop, none may open a
            // screen.
            for (String name : new String[]{"runtime.info", "biz.util.open.profile", "biz.util.open.chat",
                    "biz.util.open.namecard.index", "biz.util.open.namecard.list", "biz.util.open.namecard.detail",
                    "biz.util.open.fieldwork.index", "biz.util.open.fieldwork.detail", "biz.util.open.fieldwork.create"}) {
                // Each call gets its own id, cb_2 to cb_10 here, so an answer to one call can
                // never be read as the answer to another.
                assertNull(name, page.answer(page.call(name, "{\"id\":\"1\"}")));
            }
            // A null from next(300) means no new screen came within 300 ms, and the web screen
            // must still be open.
            assertNull(Launcher.next(300));
            assertFalse(web.isFinishing());
        } finally {
            System.clearProperty("obvizo.lat");
            System.clearProperty("obvizo.lng");
        }
    }

    /** On a device that finds no position the page gets an answer it can read, with code -1. */
    @Test
    @Config(shadows = {PageWebView.class, WebAppJobsTest.NoFix.class})
    public void pageGetsFailureWithoutPosition() throws Exception {
        // NoFix, added to the shadows for this test only, makes the location client report no
        // position.
        Activity web = openFromChat();
        Page page = new Page(((JsWebViewAty) web).getBridgeWebView());
        page.loaded();
        // Even with no position an answer must arrive as readable JSON, with responsecode -1 and
        // the handler name.
        JSONObject answer = new JSONObject(answered(page, page.call("device.geolocation.get", "{}")));
        assertEquals(-1, answer.getInt("responsecode"));
        assertEquals("device.geolocation.get", answer.getString("callhandler"));
    }

    /** A device whose location client finds no position. */
    @Implements(LocationClient.class)
    public static class NoFix {
        /**
         * Replaces LocationClient.currentLocation in this test's shadows, so every position query
         * through it yields null.
         */
        @Implementation
        protected BDLocation currentLocation() {
            return null;
        }
    }

    /** The page's picture preview, map and share calls open their screens. */
    @Test
    public void pageOpensPreviewMapsAndShare() throws Exception {
        Activity web = openFromChat();
        Page page = new Page(((JsWebViewAty) web).getBridgeWebView());
        page.loaded();

        // current is the second of the two URLs, so the preview must open at index 1.
        String preview = "{\"current\":\"http://img.example/b.jpg\",\"urls\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]}";
        assertEquals(preview, page.answer(page.call("biz.util.previewImage", preview)));
        // The preview must open as the next screen within 5000 ms.
        Activity pictures = Launcher.next(5000);
        assertTrue(String.valueOf(pictures), pictures instanceof PreviewJsPictureAty);
        assertEquals(1, ((ViewPager) Launcher.view(pictures, R.id.rc_pager)).getCurrentItem());
        // turned, the preview still holds both pictures
        pictures.recreate();
        // recreate destroys this instance and builds a new one; waiting for isDestroyed makes sure
        // the new one is in place before the search.
        assertTrue(Launcher.await(pictures::isDestroyed, 5000));
        Activity again = null;
        // Finds the recreated preview among the resumed activities; if there are several, the last
        // one in the list is kept.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof PreviewJsPictureAty) again = a;
        }
        // It must be a new instance whose adapter still holds both URLs.
        assertTrue(String.valueOf(again), again != null && again != pictures);
        assertEquals(2, ((ViewPager) Launcher.view(again, R.id.rc_pager)).getAdapter().getCount());
        again.finish();

        // The answer to biz.map.view is not checked, only the screen it opens.
        page.call("biz.map.view", "{\"latitude\":31.2304,\"longitude\":121.4737}");
        Activity map = Launcher.next(5000);
        assertTrue(String.valueOf(map), map instanceof InteriewMapLocationAty);
        // The location extra is a chat Message whose content is a LocationMessage.
        Message message = map.getIntent().getParcelableExtra("location");
        LocationMessage location = (LocationMessage) message.getContent();
        // the page gives GPS; the map takes Baidu's coordinates, some hundred metres off, which map back
        assertTrue(location.getLat() - 31.2304 > 0.002 && location.getLng() - 121.4737 > 0.005);
        // convertBaiduToGPS must bring the map's values back within 0.0005 degrees of what the
        // page sent.
        LatLng gps = BaseJsBridgeHandler.convertBaiduToGPS(new LatLng(location.getLat(), location.getLng()));
        assertEquals(31.2304, gps.latitude, 0.0005);
        assertEquals(121.4737, gps.longitude, 0.0005);
        map.finish();

        // biz.map.locate with empty data opens MapLocationAty, which is closed before the next
        // call.
        page.call("biz.map.locate", "{}");
        Activity locate = Launcher.next(5000);
        assertTrue(String.valueOf(locate), locate instanceof MapLocationAty);
        locate.finish();
        Launcher.await(() -> true, 0);

        String share = "{\"title\":\"周报\",\"content\":\"本周完成\",\"url\":\"http://app.office.example/#/report/1\"}";
        // share answers with its data and shows a dialog; tapping img_ibos in it must open a
        // screen whose class is named MainShareAty.
        assertEquals(share, page.answer(page.call("biz.util.share", share)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Launcher.clickInDialog(R.id.img_ibos);
        Activity pick = Launcher.next(5000);
        assertNotNull(pick);
        assertEquals("MainShareAty", pick.getClass().getSimpleName());
    }

    /** A message is saved as a note, and a new note is started from the message tab's menu and the workbench. */
    @Test
    public void notesOpenAsWebApp() throws Exception {
        // The bubble showing this text is where the long press starts.
        Activity chat = chatWithColleague("明天十点开会");
        View bubble = Launcher.withText(chat.getWindow().getDecorView(), "明天十点开会");
        // Climbs from the view showing the text through its parents to the first long-clickable
        // one, which gets the long press.
        while (!bubble.isLongClickable()) {
            bubble = (View) bubble.getParent();
        }
        assertTrue(bubble.performLongClick());
        // The long press shows an AlertDialog menu; the save-as-note item is found by its label
        // and clicked.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        int item = Arrays.asList(Shadows.shadowOf(menu).getItems()).indexOf("存为笔记");
        Shadows.shadowOf(menu).clickOnItem(item);
        // A note opens in WebViewAty, not JsWebViewAty, with the note title in its bar.
        Activity note = Launcher.next(5000);
        assertTrue(String.valueOf(note), note instanceof WebViewAty);
        assertEquals("笔记", text(note, R.id.txtTitle));
        PageWebView page = Shadow.extract(Launcher.first(note.getWindow().getDecorView(), WebView.class));
        // The message text is put as content at the end of the URL's fragment, on the note host.
        assertEquals("http://app.teamsuite.example/?td_channelid=co#/note/create?content=明天十点开会", page.postedUrl);
        // Both screens close before the test turns to main, which chatWithColleague stored.
        note.finish();
        chat.finish();
        Launcher.await(() -> true, 0);

        assertFalse(main.isFinishing());
        Launcher.click(main, R.id.rdibMsg);
        // The add button of the message tab shows a popup; getLatestPopupWindow gives the last
        // popup the application showed.
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow quick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must show and its create-note row must take the click; performClick is true
        // only when a click listener ran.
        assertTrue(quick.isShowing() && quick.getContentView().findViewById(R.id.ll_create_note).performClick());
        Activity create = Launcher.next(5000);
        assertTrue(String.valueOf(create), create instanceof WebViewAty);
        page = Shadow.extract(Launcher.first(create.getWindow().getDecorView(), WebView.class));
        // A new note has no content and another host than the saved note, and its POST carries the
        // user and corp tokens instead of platform.
        assertEquals("http://app.example/?td_channelid=co#/note/create", page.postedUrl);
        assertEquals("accesstoken=" + IBOSApp.user.account.userToken + "&corptoken=" + IBOSApp.user.currentCorpToken,
                new String(page.postedData, StandardCharsets.UTF_8));
    }

    /** Signs a colleague up, then a user who writes him the link to the web app and taps it in his own message. */
    static Activity openFromChat() {
        // The message is text, a space and PORTAL, so the chat renders a link span in it.
        Activity chat = chatWithColleague("审批在这里 " + PORTAL);
        // A one-slot array lets the polling lambda store the view it found, since a lambda may
        // only capture effectively final locals.
        TextView[] bubble = new TextView[1];
        // Waits up to 5000 ms for a shown text view with a ClickableSpan; on failure the chat's
        // texts are the message.
        assertTrue(Launcher.texts(chat), Launcher.await(() -> (bubble[0] = link(chat.getWindow().getDecorView())) != null, 5000));
        ((Spanned) bubble[0].getText()).getSpans(0, bubble[0].length(), ClickableSpan.class)[0].onClick(bubble[0]);
        Activity web = Launcher.next(5000);
        assertTrue(String.valueOf(web), web instanceof JsWebViewAty);
        return web;
    }

    /** Signs a colleague up, then a user who opens a chat with him and writes the text; returns the chat. */
    static Activity chatWithColleague(String text) {
        // The colleague signs up first, then main becomes a new user's screen, so each call makes
        // two accounts and main holds the user from the latest call.
        Member member = ChatJobsTest.signUp(Launcher.newMobile());
        main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // The connection flag must turn true within 5000 ms before the chat is started.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // Adds the colleague to the selection; sendChat from main then opens the chat as the next
        // screen.
        SelectedMemberHelper.getInstance().addMember(member);
        SelectedMemberHelper.getInstance().sendChat(main, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        // The conversation fragment sits in R.id.conversation; its first EditText is used as the
        // input and its first Button is clicked as send.
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        EditText input = Launcher.first(fragment.getView(), EditText.class);
        input.requestFocus();
        input.setText(text);
        assertTrue(Launcher.first(fragment.getView(), Button.class).performClick());
        // Returns only after the sent text shows on the chat screen.
        assertTrue(Launcher.texts(chat), Launcher.await(() -> Launcher.withText(chat.getWindow().getDecorView(), text) != null, 5000));
        return chat;
    }

    /** The answer to the call, once it came. */
    private static String answered(Page page, String id) throws JSONException {
        // Polls answer() for up to 5000 ms; the checked JSONException is turned into an
        // AssertionError inside the condition.
        assertTrue(Launcher.await(() -> {
            try {
                return page.answer(id) != null;
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }, 5000));
        // Read again after the wait, so the value returned is the stored answer and not null.
        return page.answer(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) Launcher.view(screen, id)).getText().toString();
    }

    /** The shown text view whose text carries a link that can be tapped. */
    private static TextView link(View view) {
        // A hidden view and everything under it are skipped, so a link in a hidden bubble is never
        // returned.
        if (!view.isShown()) {
            return null;
        }
        // EditText is left out, so text being typed is never taken; any other TextView counts when
        // its text holds at least one ClickableSpan.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        // Searches depth-first, children in index order, and the first hit ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = link(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

}
