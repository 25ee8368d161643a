package cn.obvizo.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.fragment.CloudFileFgt;
import cn.obvizo.ui.mvp.BaseFileCabinetPresenter;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** File cabinet jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CabinetJobsTest {

    /** A new folder made from the empty cabinet is listed; opened, it is empty; back, the cabinet shows it again. */
    @Test
    public void createAndBrowseFolder() {
        Activity cabinet = openCabinet();
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("项目资料");
        tapText("确定");
        awaitText("1个文件夹，0个文件");
        tapText("项目资料");
        awaitText("新建文件夹");
        tapText("新建文件夹");
        typeInTop("图纸");
        tapText("确定");
        awaitText("图纸");
        cabinet.onBackPressed();
        assertTrue(Launcher.await(() -> findAnywhere("图纸") == null && findAnywhere("项目资料") != null, 5000));
        assertEquals("云端文件", Launcher.<TextView>view(cabinet, R.id.txtTitle).getText().toString());
    }

    /** After a visit to 传输列表, back in an open folder of 云端文件 goes up to the cabinet, not out of it. */
    @Test
    public void backInFolderAfterOtherTab() {
        Activity cabinet = openCabinet();
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("合同");
        tapText("确定");
        awaitText("1个文件夹，0个文件");
        tapText("合同");
        awaitText("新建文件夹");
        Launcher.click(cabinet, R.id.transfer_list);
        Launcher.click(cabinet, R.id.cloud_file);
        cabinet.onBackPressed();
        assertTrue(Launcher.await(() -> findAnywhere("1个文件夹，0个文件") != null, 5000));
        assertFalse(cabinet.isFinishing());
    }

    /** The title menu filters the files by kind: 图片 shows the picture only, 文档 the document only. */
    @Test
    public void filterByKind() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "合同.docx", new byte[]{1, 2, 3});
        awaitText("合同.docx");
        upload(cabinet, R.id.rl_file_upload, "现场.JPG", new byte[]{4, 5, 6});
        awaitText("现场.JPG");
        awaitKinds(cabinet, "现场.JPG");
        Launcher.click(cabinet, R.id.txtTitle);
        tapText("图片");
        awaitText("现场.JPG");
        assertNull(findAnywhere("合同.docx"));
        Launcher.click(cabinet, R.id.txtTitle);
        tapText("文档");
        awaitText("合同.docx");
        assertNull(findAnywhere("现场.JPG"));
    }

    /** A file renamed through its menu shows the new name; deleted, it leaves the list. */
    @Test
    public void renameThenDelete() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "草稿.txt", new byte[]{9});
        moreOf("草稿.txt");
        tapText("重命名");
        typeInTop("定稿.txt");
        tapText("确定");
        awaitText("定稿.txt");
        moreOf("定稿.txt");
        tapText("删除");
        tapText("删除");
        assertTrue(Launcher.await(() -> findAnywhere("定稿.txt") == null, 5000));
    }

    /** 按名称排序 orders by the names' pinyin, folders ahead of files; 按时间排序 puts the newest first. */
    @Test
    public void sortByNameAndTime() throws Exception {
        Activity cabinet = openCabinet();
        upload(cabinet, R.id.btn_upload_file, "甲方.txt", new byte[]{1});
        awaitText("甲方.txt");
        Thread.sleep(1100);
        upload(cabinet, R.id.rl_file_upload, "乙方.txt", new byte[]{2});
        awaitText("乙方.txt");
        Launcher.click(cabinet, R.id.rl_file_sort);
        tapText("按时间排序");
        assertTrue(above("乙方.txt", "甲方.txt"));
        Launcher.click(cabinet, R.id.rl_file_sort);
        tapText("按名称排序");
        assertTrue(above("甲方.txt", "乙方.txt"));
    }

    /** Waits for the files by kind, which the cabinet asks the server for only after the list is shown, to hold the file. */
    private static void awaitKinds(Activity cabinet, String name) throws Exception {
        Field presenter = CloudFileFgt.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        BaseFileCabinetPresenter<?> files = (BaseFileCabinetPresenter<?>) presenter.get(
                ((FragmentActivity) cabinet).getSupportFragmentManager().findFragmentById(R.id.tabContent));
        assertTrue("no kinds for " + name, Launcher.await(() -> files.mAllFilesIncludeSubsList.stream().anyMatch(f -> name.equals(f.getName())), 5000));
    }

    private static boolean above(String first, String second) {
        int[] a = new int[2];
        int[] b = new int[2];
        Launcher.await(() -> true, 200);
        findAnywhere(first).getLocationOnScreen(a);
        findAnywhere(second).getLocationOnScreen(b);
        return a[1] < b[1];
    }
}
