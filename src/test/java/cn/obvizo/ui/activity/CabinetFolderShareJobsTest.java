/*
 * Exercises folder sharing in the file cabinet through the UI and checks each result against the
 * server with Launcher.postAs. shareSetting opens a folder's share screen through its more menu,
 * pickContact adds a viewer there through SelectMemberAty, cell finds a named entry in the
 * screen's grids, and role reads the folder's role from the peer's shared-with-me list. The tests
 * poll with Launcher.await because the grids and the server change only after each tap.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.util.FileUtils;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** File cabinet jobs from the launcher: a folder shared between two people. */
@RunWith(RobolectricTestRunner.class)
public class CabinetFolderShareJobsTest {

    /**
     * 共享设置 > + > a contact ticked may view the folder; 管理 > 添加 lets him manage it, 移除 takes
     * that back; 取消共享 ends the sharing.
     */
    @Test
    public void shareFolderToViewAndManage() {
        String[] peer = CalendarShareJobsTest.register("赵六");
        Activity cabinet = openCabinet(withContact(peer));
        // A new folder is created, its name typed and confirmed.
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("共享盘");
        tapText("确定");
        Activity setting = shareSetting("共享盘");
        pickContact(setting, "赵六");
        // Role 2 means the peer may view the folder.
        assertTrue(Launcher.await(() -> role(peer, "共享盘") == 2, 5000));

        RecyclerView managers = Launcher.view(setting, R.id.rv_managePeople);
        // The manager grid holds add and remove cells besides the people, found by their labels
        // like any person.
        cell(managers, "添加").performClick();
        Activity add = next();
        assertTrue(String.valueOf(add), add instanceof DeleteShareFileMemberAty);
        tapText("赵六");
        Launcher.click(add, R.id.txtRight);
        // Both conditions are awaited: the picker closed and the peer shown as a manager, after
        // which the server gives role 3.
        assertTrue(Launcher.await(() -> add.isFinishing() && cell(managers, "赵六") != null, 5000));
        assertEquals(3, role(peer, "共享盘"));

        cell(managers, "移除").performClick();
        Activity remove = next();
        tapText("赵六");
        Launcher.click(remove, R.id.txtRight);
        assertTrue(Launcher.await(() -> remove.isFinishing() && cell(managers, "赵六") == null, 5000));
        assertEquals(2, role(peer, "共享盘"));

        Launcher.click(setting, R.id.tv_cancelShare);
        // After the sharing ends the server drops the folder from the peer's list, and the screen
        // shows its not-shared panel.
        assertTrue(Launcher.await(() -> role(peer, "共享盘") == 0, 5000));
        assertTrue(Launcher.await(() -> setting.findViewById(R.id.ll_notSharePerson).isShown(), 5000));
    }

    /**
     * The person a folder is shared with finds it under 共享给我, opens it and downloads the file
     * in it; 退出共享 takes it off his list.
     */
    @Test
    public void sharedWithMeOpenDownloadQuit() throws Exception {
        String[] peer = CalendarShareJobsTest.register("钱七");
        Activity main = withContact(peer);
        Activity cabinet = openCabinet(main);
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("项目共享");
        tapText("确定");
        tapText("项目共享");
        // Waiting for the upload label makes sure the folder is open before its own upload button
        // is pressed.
        awaitText("上传文件");
        byte[] bytes = "方案第一稿".getBytes("UTF-8");
        upload(cabinet, R.id.rl_sub_upload, "方案.docx", bytes);
        awaitText("方案.docx");
        // Back to the root list, where the folder's more menu is reached.
        cabinet.onBackPressed();
        Activity setting = shareSetting("项目共享");
        pickContact(setting, "钱七");
        setting.finish();
        cabinet.finish();
        Launcher.await(() -> true, 0);
        Launcher.signOut(main);

        Activity mine = openCabinet(Launcher.logIn(peer[2], "123456"));
        Launcher.click(mine, R.id.shared_to_me);
        awaitText("项目共享");
        tapText("项目共享");
        awaitText("方案.docx");
        moreOf("方案.docx");
        tapText("下载");
        File saved = new File(FileUtils.getFileDir(mine), "方案.docx");
        // The download lands in FileUtils.getFileDir under the same name; the length is polled for
        // up to 10 s, then the bytes are compared.
        assertTrue("never saved: " + saved, Launcher.await(() -> saved.length() == bytes.length, 10000));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        // Back out of the folder, then quitting the share removes it from the list and from the
        // server's answer.
        mine.onBackPressed();
        moreOf("项目共享");
        tapText("退出共享");
        assertTrue(Launcher.await(() -> findAnywhere("项目共享") == null, 5000));
        assertEquals(0, role(peer, "项目共享"));
    }

    /** The folder's 更多 > 共享设置: the FileShareSettingAty reached. */
    private static Activity shareSetting(String folder) {
        moreOf(folder);
        tapText("共享设置");
        Activity setting = next();
        assertTrue(String.valueOf(setting), setting instanceof FileShareSettingAty);
        return setting;
    }

    /** + on the setting, the contact ticked in SelectMemberAty and confirmed; the setting then lists him. */
    private static void pickContact(Activity setting, String name) {
        Launcher.click(setting, R.id.iv_add);
        Activity select = next();
        assertTrue(String.valueOf(select), select instanceof SelectMemberAty);
        RecyclerView list = Launcher.view(select, R.id.conSectionlistview);
        // A one-element array lets the lambda hand the found row back to the method.
        View[] row = new View[1];
        assertTrue(Launcher.texts(select), Launcher.await(() -> {
            // Each poll scrolls to the last row so more rows are bound, finds the name, then
            // climbs to the ancestor holding the checkbox; a name with no such ancestor counts as
            // not found yet.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            row[0] = Launcher.find(select.getWindow().getDecorView(), name);
            while (row[0] != null && row[0].findViewById(R.id.cb_select) == null) {
                row[0] = row[0].getParent() instanceof View ? (View) row[0].getParent() : null;
            }
            return row[0] != null;
        }, 5000));
        row[0].findViewById(R.id.cb_select).performClick();
        Launcher.click(select, R.id.btnSure);
        RecyclerView viewers = Launcher.view(setting, R.id.rv_sharePerson);
        assertTrue(Launcher.texts(setting), Launcher.await(() -> cell(viewers, name) != null, 5000));
    }

    /** The icon of the grid cell named so, or null. */
    private static View cell(RecyclerView grid, String name) {
        // Only attached children are searched, so a cell scrolled out of view is not found; labels
        // must match exactly.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (label != null && name.equals(label.getText().toString())) {
                return grid.getChildAt(i).findViewById(R.id.iv_icon);
            }
        }
        return null;
    }

    /** The role the person has in the folder as his 共享给我 list gives it (2 view, 3 manage), 0 when not listed. */
    private static int role(String[] peer, String folder) {
        // Asked as the peer with type 1; the first folder with the name decides the role.
        for (com.google.gson.JsonElement f : Launcher.postAs(peer[0], "v3/netdisk/getfolderlist", "type", "1")
                .getAsJsonArray("data")) {
            if (folder.equals(f.getAsJsonObject().get("foldername").getAsString())) {
                return f.getAsJsonObject().get("role").getAsInt();
            }
        }
        return 0;
    }

    /**
     * A folder shared with an organisation too (from another client) lists it in 管理 > 添加 and in
     * 移除 beside the person: ticked alone it becomes a manager, then is taken off, and the person
     * stays.
     */
    @Test
    public void removeSharedCorp() {
        String[] peer = CalendarShareJobsTest.register("周九");
        // The organisation is created as the peer, and its id is read from the response.
        String corpid = Launcher.postAs(peer[0], "v3/corp/create", "name", "青松物流有限公司", "shortname", "青松物流")
                .getAsJsonObject("data").get("corpid").getAsString();
        Activity cabinet = openCabinet(withContact(peer));
        Launcher.click(cabinet, R.id.btn_create_file);
        typeInTop("合作盘");
        tapText("确定");
        Activity first = shareSetting("合作盘");
        pickContact(first, "周九");
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        // The folder id comes from the first entry of the owner's type 0 folder list.
        String folderid = Launcher.postAs(token, "v3/netdisk/getfolderlist", "type", "0").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("folderid").getAsString();
        // The organisation is added to the share straight through the server, outside the UI.
        Launcher.postAs(token, "v3/netdisk/setshare", "folderid", folderid, "type", "share", "range_corp", corpid);
        first.finish();

        // The share setting is opened again so it lists the organisation now in the share.
        Activity setting = shareSetting("合作盘");
        RecyclerView viewers = Launcher.view(setting, R.id.rv_sharePerson);
        assertTrue(Launcher.texts(setting), Launcher.await(() -> cell(viewers, "青松物流") != null, 5000));
        RecyclerView managers = Launcher.view(setting, R.id.rv_managePeople);
        cell(managers, "添加").performClick();
        Activity add = next();
        tapText("青松物流");
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.await(() -> add.isFinishing() && cell(managers, "青松物流") != null, 5000));
        // This time the remove cell of the viewer grid is used.
        cell(viewers, "移除").performClick();
        Activity remove = next();
        tapText("青松物流");
        // The confirm label counts the ticked entries, here one.
        assertEquals("确定(1)", Launcher.<TextView>view(remove, R.id.txtRight).getText().toString());
        Launcher.click(remove, R.id.txtRight);
        assertTrue(Launcher.await(() -> remove.isFinishing() && cell(viewers, "青松物流") == null, 5000));
        // Removing the organisation leaves the person's viewer cell in place.
        assertTrue(Launcher.texts(setting), cell(viewers, "周九") != null);
    }
}
