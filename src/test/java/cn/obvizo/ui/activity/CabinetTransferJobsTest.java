package cn.obvizo.ui.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.util.FileUtils;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** File cabinet jobs F3, F4 and F15 from the launcher, against the server replacement and its object store. */
@RunWith(RobolectricTestRunner.class)
public class CabinetTransferJobsTest {

    /** F3, F4: a file picked in the chooser is uploaded and listed; downloaded again, its bytes are the same. */
    @Test
    public void uploadThenDownload() throws Exception {
        Activity cabinet = openCabinet();
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        upload(cabinet, R.id.btn_upload_file, "季度报告.docx", bytes);
        awaitText("季度报告.docx");
        moreOf("季度报告.docx");
        tapText("下载");
        File saved = new File(FileUtils.getFileDir(cabinet), "季度报告.docx");
        assertTrue("never saved: " + saved, Launcher.await(() -> saved.length() == bytes.length, 10000));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    /** F15: the upload shows under 传输列表 as finished; 清空 empties the list. */
    @Test
    public void transferList() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "会议纪要.txt", "纪要".getBytes("UTF-8"));
        awaitText("会议纪要.txt");
        Launcher.click(cabinet, R.id.transfer_list);
        awaitText("已完成 (1)");
        awaitText("会议纪要.txt");
        tapText("清空");
        assertTrue(Launcher.await(() -> findAnywhere("会议纪要.txt") == null, 3000));
    }
}
