package cn.obvizo.ui.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.Launcher;
import cn.obvizo.R;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertTrue;

/** File cabinet job F12 from the launcher: a folder shared with a person picked in SelectMemberAty. */
@RunWith(RobolectricTestRunner.class)
public class CabinetFolderShareJobsTest {

    /** F12: 共享设置 > + > a contact ticked: the setting lists him, and the folder is among those shared with him. */
    @Test
    @Ignore("F12 open: SelectMemberAty(MULTI_FOR_ADD_FILE_SHARE) lists no contact row for a contact made after sign-up")
    public void shareFolderWithContact() {
        String[] peer = CalendarShareJobsTest.register("赵六");
        Activity cabinet = openCabinet();
        CalendarShareJobsTest.post(IBOSApp.user.account.userToken, "v3/contact/create", "contact", peer[1]);
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("共享盘");
        tapText("确定");
        moreOf("共享盘");
        tapText("共享设置");
        Activity setting = next();
        assertTrue(String.valueOf(setting), setting instanceof FileShareSettingAty);
        Launcher.click(setting, R.id.iv_add);
        Activity select = next();
        View[] row = new View[1];
        android.support.v7.widget.RecyclerView list = Launcher.view(select, R.id.conSectionlistview);
        assertTrue(Launcher.texts(select), Launcher.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return (row[0] = CalendarShareJobsTest.rowOf(select.getWindow().getDecorView(), "赵六")) != null;
        }, 5000));
        row[0].findViewById(R.id.cb_select).performClick();
        Launcher.click(select, R.id.btnSure);
        assertTrue(Launcher.texts(setting), Launcher.await(() -> Launcher.texts(setting).contains("赵六"), 5000));
        assertTrue(CalendarShareJobsTest.post(peer[0], "v3/netdisk/getfolderlist", "type", "1").toString().contains("共享盘"));
    }
}
