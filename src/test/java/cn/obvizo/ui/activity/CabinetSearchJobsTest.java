package cn.obvizo.ui.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** File cabinet job from the launcher: the search screen filters the cabinet's names. */
@RunWith(RobolectricTestRunner.class)
public class CabinetSearchJobsTest {

    /** Typing part of a name, in other letter case, shows the matching file only. */
    @Test
    public void searchByName() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "Budget2026.xlsx", new byte[]{1});
        awaitText("Budget2026.xlsx");
        upload(cabinet, R.id.rl_file_upload, "会议.txt", new byte[]{2});
        awaitText("会议.txt");
        Launcher.click(cabinet, R.id.rl_file_search);
        Activity search = next();
        assertTrue(search instanceof FileSearchAty);
        typeInTop("budget");
        awaitText("Budget2026.xlsx");
        assertNull(findAnywhere("会议.txt"));
    }
}
