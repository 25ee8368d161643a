/*
 * Exercises the workbench tab of MainAty end to end: each test signs up a new user, switches to
 * the workbench, and then opens modules, drags rows in the workbench settings, expands and binds
 * organisation cards, joins the demo organisation or toggles personal apps. Rows are located by
 * the text they show, climbing to the RecyclerView child that holds it, and order checks compare
 * positions in Launcher.texts. returnResult hands a finished child screen's result to the screen
 * that started it before the parent is checked. Every test runs with a screen height of 1600dp,
 * and PageWebView records what web screens post.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AppSettingAty;
import cn.obvizo.ui.activity.BindCompanyAty;
import cn.obvizo.ui.activity.FileCabinetMainAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.ScheduleAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.activity.WorkBenchSettingAty;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.ui.activity.web.PageWebView;
import cn.obvizo.ui.widget.SwitchButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Workbench jobs (with a module's plain web page and the demo organisation), from the launcher against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class, qualifiers = "h1600dp")
public class WorkBenchJobsTest {

    /** The file, schedule and annotation modules open their screens; a web module opens its page as a plain web page. */
    @Test
    public void modulesOpenTheirScreens() {
        // bench signs up a new user and opens the workbench, where each module is found by its
        // label.
        Activity main = bench();
        // Each assertOpens taps the module's label, checks the class of the new screen and closes
        // it.
        assertOpens(main, "文件", FileCabinetMainAty.class);
        assertOpens(main, "日程", ScheduleAty.class);
        assertOpens(main, "批注", AnnotationPicturesActivity.class);
        // A web module opens WebViewAty titled with the module name and posts the user and corp
        // tokens to the module's page.
        Activity task = assertOpens(main, "任务", WebViewAty.class);
        assertEquals("任务", ((TextView) Launcher.view(task, R.id.txtTitle)).getText().toString());
        PageWebView page = Shadow.extract(Launcher.first(task.getWindow().getDecorView(), WebView.class));
        assertEquals("http://app.vendor.example/#/task/index", page.postedUrl);
        assertEquals("accesstoken=" + IBOSApp.user.account.userToken + "&corptoken=" + IBOSApp.user.currentCorpToken,
                new String(page.postedData, StandardCharsets.UTF_8));
    }

    /** Modules and organisations are dragged into a new order and one organisation is expanded; a new start shows the same. */
    @Test
    public void arrangementStaysAfterRestart() {
        // Two organisations are created first, so their order can be swapped.
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        createCorp(main, "甲组织");
        createCorp(main, "乙组织");
        bench(main);
        // The default order is 文件 above 外勤 and 甲组织 above 乙组织, waited for up to 5000 ms.
        assertTrue(Launcher.texts(main), Launcher.await(() -> order(main, "文件", "外勤") && order(main, "甲组织", "乙组织"), 5000));

        // The settings icon is the txtRight inside the WorkBenchFgt view, not in the activity's
        // own bar.
        View settingIcon = tab(main, "WorkBenchFgt").findViewById(R.id.txtRight);
        assertTrue(settingIcon.isShown() && settingIcon.performClick());
        Activity setting = Launcher.next(5000);
        assertTrue(String.valueOf(setting), setting instanceof WorkBenchSettingAty);
        assertTrue(Launcher.await(() -> row(setting, "外勤") != null, 5000));
        // Each drag moves the first row onto the second and asserts that they have swapped.
        drag(setting, "文件", "外勤");
        drag(setting, "甲组织", "乙组织");
        // Back from settings, then its result goes to main, after which main must already show
        // both new orders.
        setting.onBackPressed();
        returnResult(main, setting);
        assertTrue(Launcher.texts(main), order(main, "外勤", "文件") && order(main, "乙组织", "甲组织"));

        // Opens the workbench again and expands 甲组织 by tapping its card.
        Launcher.click(main, R.id.rdibApply);
        clickRow(main, "甲组织", R.id.ll_corp);
        assertTrue(expanded(main, "甲组织"));

        // main is finished and the app is started afresh; follow must arrive at MainAty within
        // 10000 ms.
        main.finish();
        Launcher.await(() -> true, 0);
        Activity again = Launcher.follow(Launcher.launch(), 10000);
        assertTrue(String.valueOf(again), again instanceof MainAty);
        Activity restarted = bench(again);
        // The swapped orders and the expanded card must come back after the new start, and the
        // other card stays collapsed.
        assertTrue(Launcher.texts(restarted), Launcher.await(() -> order(restarted, "乙组织", "甲组织"), 5000));
        assertTrue(Launcher.texts(restarted), order(restarted, "外勤", "文件"));
        assertTrue(expanded(restarted, "甲组织"));
        assertFalse(expanded(restarted, "乙组织"));
    }

    /** An organisation's card expands, its admin opens the cloud service from it, then it opens the organisation's page. */
    @Test
    public void corpCardBindsAndOpensPage() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        createCorp(main, "丙组织");
        bench(main);
        assertTrue(Launcher.texts(main), Launcher.await(() -> Launcher.texts(main).contains("丙组织"), 5000));
        // A new card starts collapsed, and tapping ll_corp expands it.
        assertFalse(expanded(main, "丙组织"));
        clickRow(main, "丙组织", R.id.ll_corp);
        assertTrue(expanded(main, "丙组织"));

        // ll_nobind in the expanded card opens BindCompanyAty.
        clickRow(main, "丙组织", R.id.ll_nobind);
        Activity bind = Launcher.next(5000);
        assertTrue(String.valueOf(bind), bind instanceof BindCompanyAty);
        // The corp code is bing plus the new mobile number from its sixth character on, so each
        // run types a fresh code.
        Launcher.type(bind, R.id.et_corp_code, "bing" + Launcher.newMobile().substring(5));
        Launcher.click(bind, R.id.txtRight);
        // Saving must finish the bind screen within 5000 ms before its result is handed back.
        assertTrue(Launcher.texts(bind), Launcher.await(bind::isFinishing, 5000));
        returnResult(main, bind);
        // Once the result is back, the card shows ll_bindcontainer and hides ll_nobind.
        assertTrue(Launcher.texts(main), Launcher.await(() -> row(main, "丙组织").findViewById(R.id.ll_bindcontainer).isShown(), 5000));
        assertFalse(row(main, "丙组织").findViewById(R.id.ll_nobind).isShown());

        // A bound card opens the organisation's page in WebViewAty, titled with its name.
        clickRow(main, "丙组织", R.id.ll_bindcontainer);
        Activity page = Launcher.next(5000);
        assertTrue(String.valueOf(page), page instanceof WebViewAty);
        assertEquals("丙组织", ((TextView) Launcher.view(page, R.id.txtTitle)).getText().toString());
        PageWebView web = Shadow.extract(Launcher.first(page.getWindow().getDecorView(), WebView.class));
        String token = IBOSApp.user.account.userToken;
        // The page posts to the oauth redirect with the corp token in the URL, and the body starts
        // with the user's token followed by the corp token.
        assertTrue(web.postedUrl, web.postedUrl.startsWith("http://api.office.example/v3/oauth/redirecttoibos?corptoken="));
        assertTrue(new String(web.postedData, StandardCharsets.UTF_8).startsWith("accesstoken=" + token + "&corptoken="));
    }

    /** With no organisation the workbench offers to join or create one; trying the demo puts it on the workbench and in Contacts. */
    @Test
    public void emptyRowJoinsDemo() {
        Activity main = bench();
        // With no organisation the workbench shows the join-or-create text, which opens
        // BindCompanyAty.
        Launcher.clickText(main, main.getString(R.string.organization_join_or_create));
        Activity join = Launcher.next(5000);
        assertTrue(String.valueOf(join), join instanceof BindCompanyAty);
        // Joining the demo finishes the join screen, and the demo row then replaces the
        // join-or-create text.
        Launcher.click(join, R.id.btnEnterpriseJoinDemo);
        assertTrue(Launcher.await(join::isFinishing, 5000));
        assertTrue(Launcher.texts(main), Launcher.await(() -> row(main, "体验组织") != null, 5000));
        assertFalse(Launcher.texts(main).contains(main.getString(R.string.organization_join_or_create)));
        // The demo organisation must also show on the Contacts tab.
        ContactSteps.contactsTab(main);
        assertTrue(Launcher.texts(main), Launcher.shows(main, "体验组织", 5000));
    }

    /** 应用设置 (personal) lists the personal apps; a switch turned off by a finger stays off when the screen opens again. */
    @Test
    public void personalAppHiddenInSettings() {
        Activity main = bench();
        // Starts AppSettingAty directly with key_personal_setting 10; 外勤 must be listed and 名片
        // must not.
        Intent intent = new Intent(main, AppSettingAty.class).putExtra("key_personal_setting", 10);
        Activity setting = Launcher.start(intent);
        assertTrue(Launcher.texts(setting), Launcher.await(() -> Launcher.texts(setting).contains("外勤"), 5000));
        assertFalse(Launcher.texts(setting), Launcher.texts(setting).contains("名片"));
        SwitchButton fieldwork = switchIn(setting, "外勤");
        assertTrue(fieldwork.isChecked());
        // A touch as a finger gives it, not setChecked, so the switch's own touch handling has to
        // turn it off.
        Launcher.touch(fieldwork);
        assertFalse(fieldwork.isChecked());
        setting.finish();
        // The same intent opens a new screen, where 外勤 must still be off and 任务 on.
        Activity again = Launcher.start(intent);
        assertTrue(Launcher.await(() -> Launcher.texts(again).contains("外勤"), 5000));
        assertFalse(switchIn(again, "外勤").isChecked());
        assertTrue(switchIn(again, "任务").isChecked());
    }

    private static SwitchButton switchIn(Activity setting, String app) {
        // The switch is looked up in the parent of the view showing the app name, so it must sit
        // in that same row layout.
        View title = Launcher.find(setting.getWindow().getDecorView(), app);
        return ((View) title.getParent()).findViewById(R.id.switchBtnStatus);
    }

    /** A new user's MainAty on the workbench tab. */
    private static Activity bench() {
        return bench(Launcher.signUp(Launcher.newMobile(), "secret123"));
    }

    private static Activity bench(Activity main) {
        // The await result is not asserted; callers check what they need on their own.
        Launcher.click(main, R.id.rdibApply);
        Launcher.await(() -> Launcher.texts(main).contains("日程"), 5000);
        return main;
    }

    private static Activity assertOpens(Activity main, String module, Class<? extends Activity> screen) {
        Launcher.clickText(main, module);
        Activity opened = Launcher.next(5000);
        assertTrue(module + " opened " + opened, screen.isInstance(opened));
        // A condition that never holds makes this a plain 600 ms pause before the screen is
        // finished.
        Launcher.await(() -> false, 600);
        opened.finish();
        Launcher.await(() -> true, 0);
        // The finished activity is returned so callers can still read its views.
        return opened;
    }

    /** Creates the organisation from Contacts "+" and leaves the screens it opened. */
    private static void createCorp(Activity main, String name) {
        // The txtRight of the ContactsFgt view shows a menu whose ll_create_company row opens the
        // form.
        Launcher.click(main, R.id.rdibContacts);
        View tab = tab(main, "ContactsFgt");
        tab.findViewById(R.id.txtRight).performClick();
        Launcher.await(() -> true, 0);
        View create = tab.findViewById(R.id.ll_create_company);
        assertTrue(create.isShown() && create.performClick());
        Activity form = Launcher.next(5000);
        Launcher.type(form, R.id.edtCnLongName, name);
        Launcher.click(form, R.id.txtRight);
        Activity created = Launcher.next(5000);
        // A null from next means saving opened no screen; the form's texts are the failure
        // message.
        assertTrue(Launcher.texts(form), created != null);
        // The screen that followed and the form are both finished, leaving main on top.
        created.finish();
        form.finish();
        // the workbench takes its organisations from the list that Contacts loads again
        assertTrue(Launcher.texts(main), Launcher.await(() -> Launcher.texts(main).contains(name), 5000));
    }

    private static View tab(Activity main, String fragment) {
        // Returns the view of the first fragment with that simple class name that has one, and
        // fails rather than returning null.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        // The child's own intent, result code and result intent are delivered to the parent.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Launcher.await(() -> true, 0);
    }

    /** Drags the row showing the text by its handle onto the row showing the other text, as a finger does. */
    private static void drag(Activity setting, String text, String onto) {
        RecyclerView list = Launcher.view(setting, R.id.rv_recycler);
        View from = row(setting, text);
        View to = row(setting, onto);
        assertTrue(Launcher.texts(setting), from != null && to != null);
        View handle = from.findViewById(R.id.tv_sort);
        // x and y are the centre of the tv_sort handle in list coordinates, the row's offset plus
        // the handle's offset within the row.
        float x = from.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // end lies 2 px past the target row's offset; rows at 100 and 200 with y = 150 give end =
        // 252.
        float end = y + (to.getTop() - from.getTop()) + 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal steps 20 ms apart, with a pause after each; in that example step 5 reaches 150
        // + 102 × 5 / 10 = 201.
        for (int i = 1; i <= 10; i++) {
            float at = y + (end - y) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, at, 0));
            Launcher.await(() -> true, 0);
        }
        // The finger lifts at end 400 ms after going down, and the list must now show the target
        // text above the dragged one.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, end, 0));
        Launcher.await(() -> true, 0);
        assertTrue(Launcher.texts(setting), order(setting, onto, text));
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, or null. */
    private static View row(Activity screen, String text) {
        // Climbs parents until one's parent is a RecyclerView; gives null if the text is not found
        // or no ancestor is a list row.
        View hit = Launcher.find(screen.getWindow().getDecorView(), text);
        while (hit != null && !(hit.getParent() instanceof RecyclerView)) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        return hit;
    }

    private static boolean expanded(Activity main, String corp) {
        // A shown ll_notbinded marks an expanded card; a name that no row shows raises a
        // NullPointerException here.
        return row(main, corp).findViewById(R.id.ll_notbinded).isShown();
    }

    private static void clickRow(Activity screen, String text, int id) {
        View row = row(screen, text);
        View target = row == null ? null : row.findViewById(id);
        // Fails with the resource name and all texts when the row or target is missing, the target
        // is hidden, or no click listener ran.
        if (target == null || !target.isShown() || !target.performClick()) {
            throw new AssertionError("cannot click " + screen.getResources().getResourceEntryName(id) + " of " + text
                    + ":\n" + Launcher.texts(screen));
        }
        Launcher.await(() -> true, 0);
    }

    /** True when the screen shows the first text above the second. */
    private static boolean order(Activity screen, String first, String second) {
        // A newline goes before the texts and around each name, so a name matches only a whole
        // line, never part of a longer one.
        String texts = "\n" + Launcher.texts(screen);
        int a = texts.indexOf("\n" + first + "\n");
        int b = texts.indexOf("\n" + second + "\n");
        // The first name must be found and the second found after it; a missing second name gives
        // -1 and so false.
        return a >= 0 && b > a;
    }

}
