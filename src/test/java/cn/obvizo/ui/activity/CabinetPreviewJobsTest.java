/*
 * Drives the cabinet from sign-up through uploading a PDF, opening it on SeeFileAty, downloading
 * it and handing the local copy to an outside viewer, using the shared CabinetSteps helpers. A
 * viewer activity is registered with Robolectric's package manager first, so that a file VIEW
 * intent has an app to resolve to. The started intent is then read from the preview screen's
 * shadow rather than run.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.util.FileUtils;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File cabinet job from the launcher: preview a file, download it and open it in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class CabinetPreviewJobsTest {

    /** A tapped file shows its name; downloaded, 打开 hands the local file to the installed viewer. */
    @Test
    public void previewAndOpen() throws Exception {
        Activity cabinet = openCabinet();
        ShadowPackageManager pm = shadowOf(cabinet.getPackageManager());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // Any MIME type on the file scheme matches, so the viewer accepts the downloaded PDF
        // whatever type the app puts on the intent.
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(viewer, filter);
        upload(cabinet, R.id.btn_upload_file, "方案.pdf", new byte[]{7, 7, 7});
        tapText("方案.pdf");
        // next() also makes the preview screen the lowest window CabinetSteps searches, so the
        // taps below land on it or windows over it.
        Activity see = next();
        assertTrue(see instanceof SeeFileAty);
        assertTrue(Launcher.await(() -> "方案.pdf".equals(Launcher.<android.widget.TextView>view(see, R.id.tv_fileName).getText().toString()), 5000));
        tapText("下载");
        File saved = new File(FileUtils.getFileDir(see), "方案.pdf");
        // The download is done when the saved file's length reaches 3, the count of bytes
        // uploaded; it gets up to 10 seconds.
        assertTrue(Launcher.await(() -> saved.length() == 3, 10000));
        tapText("打开");
        tapText("用其他应用打开");
        // The intent is only recorded by the shadow, and its data path must equal the downloaded
        // file's path.
        Intent view = shadowOf(see).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved.getPath(), view.getData().getPath());
    }
}
