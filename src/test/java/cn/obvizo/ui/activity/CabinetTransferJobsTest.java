/*
 * Runs upload, single and batch download, and the transfer list's clearing and deletion through
 * the cabinet. It checks the files saved under FileUtils.getFileDir and the records held by the
 * FileDownloadManager singleton. Each test signs up a new user through openCabinet and uploads
 * through CabinetSteps' chooser step; downloads finish off the UI thread, so they are awaited by
 * file length before contents are compared.
 */
package cn.obvizo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.util.FileUtils;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File cabinet jobs from the launcher, against the server replacement and its object store. */
@RunWith(RobolectricTestRunner.class)
public class CabinetTransferJobsTest {

    /** A file picked in the chooser is uploaded and listed; downloaded again, its bytes are the same. */
    @Test
    public void uploadThenDownload() throws Exception {
        Activity cabinet = openCabinet();
        // Seed 7 gives the same 300 KB of content each run, so the byte-for-byte comparison below
        // is repeatable.
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        upload(cabinet, R.id.btn_upload_file, "季度报告.docx", bytes);
        awaitText("季度报告.docx");
        moreOf("季度报告.docx");
        tapText("下载");
        File saved = new File(FileUtils.getFileDir(cabinet), "季度报告.docx");
        // Length is awaited first because the file grows while it is written; only a full-length
        // file is read back.
        assertTrue("never saved: " + saved, Launcher.await(() -> saved.length() == bytes.length, 10000));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    /** In edit mode, 全选 then 下载 saves every file of the folder with the bytes uploaded. */
    @Test
    public void batchDownload() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "一月.txt", new byte[]{1, 1});
        awaitText("一月.txt");
        upload(cabinet, R.id.rl_file_upload, "二月.txt", new byte[]{2, 2, 2});
        awaitText("二月.txt");
        tapText("编辑");
        // Edit mode must leave the list a height above zero, or 全选 would have no rows shown to
        // select.
        assertTrue("the list has no room for its rows", cabinet.findViewById(R.id.rvCouldFile).getHeight() > 0);
        tapText("全选");
        assertFalse(cabinet.findViewById(R.id.no_download_file).isShown());
        Launcher.tap(cabinet.findViewById(R.id.ll_file_download));
        File one = new File(FileUtils.getFileDir(cabinet), "一月.txt");
        File two = new File(FileUtils.getFileDir(cabinet), "二月.txt");
        // 2 and 3 are the byte counts of the two uploads, so both files must be complete.
        assertTrue(Launcher.await(() -> one.length() == 2 && two.length() == 3, 10000));
        assertArrayEquals(new byte[]{2, 2, 2}, Files.readAllBytes(two.toPath()));
    }

    /** The upload shows under 传输列表 as finished; 清空 empties the list. */
    @Test
    public void transferList() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "会议纪要.txt", "纪要".getBytes("UTF-8"));
        awaitText("会议纪要.txt");
        Launcher.click(cabinet, R.id.transfer_list);
        // 已完成 (1) is the finished-uploads count after exactly one upload.
        awaitText("已完成 (1)");
        awaitText("会议纪要.txt");
        tapText("清空");
        assertTrue(Launcher.await(() -> findAnywhere("会议纪要.txt") == null, 3000));
    }

    /** The last finished upload, deleted under 传输列表, is still gone at the next start. */
    @Test
    public void deletedLastUploadStaysGone() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "周报.txt", "周报".getBytes("UTF-8"));
        awaitText("周报.txt");
        Launcher.click(cabinet, R.id.transfer_list);
        awaitText("已完成 (1)");
        // The row's ivRight is found from the parent of the name's text view, which is the row
        // holding both.
        Launcher.tap(((View) findAnywhere("周报.txt").getParent()).findViewById(R.id.ivRight));
        shadowOf(cabinet.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapText("删除");
        assertTrue(Launcher.await(() -> findAnywhere("周报.txt") == null, 3000));
        // Starting MainAty again stands for the next start; the upload record list it holds must
        // be empty, so the deletion is not undone.
        Launcher.start(new Intent(cabinet, MainAty.class));
        assertTrue(FileDownloadManager.getInstance().getUploadRecordList().isEmpty());
    }

    /** A finished download, deleted under 传输列表 > 下载列表, leaves no file on the phone. */
    @Test
    public void deletedDownloadLeavesNoFile() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "月报.txt", "月报".getBytes("UTF-8"));
        awaitText("月报.txt");
        moreOf("月报.txt");
        tapText("下载");
        File saved = new File(FileUtils.getFileDir(cabinet), "月报.txt");
        // Waiting also for no running download makes sure the download entry is finished before it
        // is deleted.
        assertTrue(Launcher.await(() -> saved.exists() && FileDownloadManager.getInstance().getDownloadingCount() == 0, 10000));
        Launcher.click(cabinet, R.id.transfer_list);
        // 清空 clears the upload list shown first, so the file name below can only come from 下载列表.
        tapText("清空");
        Launcher.touch(findAnywhere("下载列表"));
        awaitText("月报.txt");
        Launcher.tap(((View) findAnywhere("月报.txt").getParent()).findViewById(R.id.ivRight));
        shadowOf(cabinet.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapText("删除");
        assertTrue(Launcher.await(() -> findAnywhere("月报.txt") == null, 3000));
        // Deleting the entry must also remove the saved file from disk.
        assertFalse("still on disk: " + saved, saved.exists());
    }
}
