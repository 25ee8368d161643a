/*
 * Robolectric tests of the update offer shown when the app starts. Launcher.server().release sets
 * the release the test server reports: 9.1.0 with 2.0.0 as the second value is taken as a
 * recommended update, and 9.1.0 twice as a forced one. updateDialog waits for the shown alert and
 * checks its title and version. assertDownloadOpened checks that a VIEW intent for the server's
 * /download/ path was started from the application. The @After method puts the server back to
 * 2.3.8/2.0.0, so a following test is not met by the 9.1.0 offer.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.account.AccountSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version on the server is offered at the start, as recommended or forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @After
    public void backToCurrentRelease() {
        Launcher.server().release("2.3.8", "2.0.0");
    }

    /**
     * Waits up to 10 s for an alert dialog that is showing; an earlier dismissed one does not
     * count.
     */
    private static AlertDialog updateDialog() {
        assertTrue(Launcher.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("9.1.0"));
        return dialog;
    }

    /**
     * The result is ignored; the zero-time call only lets the click's pending work run before the
     * started intent is read.
     */
    private static void assertDownloadOpened() {
        Launcher.await(() -> true, 0);
        Intent view = shadowOf(IBOSApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download must be a VIEW intent whose data address starts with the server base
        // followed by /download/.
        assertTrue(view.getDataString(), view.getDataString().startsWith(Launcher.server().baseUrl() + "/download/"));
    }

    /** Recommended: 以后再说 goes on to the main screen; 关于 marks the new version and offers it again. */
    @Test
    public void recommendedUpdateCanWait() {
        // Signing up and then finishing leaves a saved user, so the next launch reaches the update
        // check.
        Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD).finish();
        Launcher.server().release("9.1.0", "2.0.0");
        Launcher.launch();
        AlertDialog dialog = updateDialog();
        // The negative button is 以后再说; choosing it must still lead to MainAty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity main = Launcher.next(10000);
        assertTrue(String.valueOf(main), main instanceof MainAty);

        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearAboutWe);
        Activity about = Launcher.next(5000);
        // imgVersionNew marks that a newer version exists; clicking the version row offers the
        // update again.
        assertTrue(Launcher.view(about, R.id.imgVersionNew).isShown());
        Launcher.click(about, R.id.relAboutVersion);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDownloadOpened();
    }

    /** Forced: only 立即更新 is offered; it opens the download and the app goes no further. */
    @Test
    public void forcedUpdateOnlyDownloads() {
        Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD).finish();
        Launcher.server().release("9.1.0", "9.1.0");
        Launcher.launch();
        AlertDialog dialog = updateDialog();
        // A forced offer may lack the negative button or hide it; either way it must not be
        // visible.
        Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(later != null && later.isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDownloadOpened();
        // After the download is opened, no further screen starts within 2 s.
        assertNull(Launcher.next(2000));
    }
}
