package cn.obvizo.ui.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertTrue;

/** File cabinet job from the launcher: copy and move into a folder chosen on FileOperateAty. */
@RunWith(RobolectricTestRunner.class)
public class CabinetOperateJobsTest {

    /** A file moved into a chosen folder leaves the root and is listed inside the folder. */
    @Test
    public void moveIntoFolder() throws Exception {
        Activity cabinet = openCabinet();
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("归档");
        tapText("确定");
        awaitText("归档");
        upload(cabinet, R.id.rl_file_upload, "报表.txt", new byte[]{5});
        moreOf("报表.txt");
        tapText("移动");
        Activity operate = next();
        assertTrue(operate instanceof FileOperateAty);
        tapText("归档");
        Launcher.click(operate, R.id.btnStick);
        assertTrue(Launcher.await(operate::isFinishing, 5000));
        assertTrue(Launcher.await(() -> findInActivity(cabinet, "报表.txt") == null, 5000));
        Launcher.tap(Launcher.find(cabinet.getWindow().getDecorView(), "归档"));
        assertTrue(Launcher.await(() -> findInActivity(cabinet, "报表.txt") != null, 5000));
    }

    private static android.widget.TextView findInActivity(Activity activity, String text) {
        return (android.widget.TextView) Launcher.find(activity.getWindow().getDecorView(), text);
    }
}
