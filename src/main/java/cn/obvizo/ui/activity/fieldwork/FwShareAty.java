/*
 * Shows and edits the users a fieldwork record is shared with, in a grid whose last two tiles are
 * placeholder add and remove entries. onCreate loads the current users from the server, then
 * setListData appends the tiles and copies everything into tempList, the backup that cancels and
 * failed saves restore from. Tapping the remove tile enters delete mode, which strips the two
 * tiles. Members picked on another screen arrive through static IBOSApp fields read in onResume
 * and replace the whole list before it is saved.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.FwUser;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.NoScrollGridView;
import cn.obvizo.ui.widget.adapter.FwShareUserAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤共享
 */
public class FwShareAty extends BaseAty {

    @Bind(R.id.share_to_who)
    NoScrollGridView share;
    private FwShareUserAdp adp;//列表适配器
    /**
     * Refilled from userList just before each save; its toString form, such as "[3, 8]", is the
     * value sent to the server.
     */
    public ArrayList<String> setuserIds;
    private List<FwUser> userList = new ArrayList<>();
    private List<FwUser> tempList = new ArrayList<>();//取消删除时用于恢复的备份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fw_set_share);
        ButterKnife.bind(this);
        showWaitingDialog(mContext);
        initTitle();
        getData();
    }

    private void initTitle() {
        setTitleCustomer(true, false, null, "共享设置", null, 0);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // If userList is exactly two shorter than the backup, only the add and remove
                // tiles are gone and no user was deleted. With a backup of 5 (3 users plus 2
                // tiles), 3 left restores the list without asking; 2 left opens the confirm
                // dialog.
                if (userList.size() + 2 == tempList.size()) {
                    userList.clear();
                    userList.addAll(tempList);
                    cancelDelete();
                } else {
                    deieteAdminDialog();
                }
            }
        });
    }

    private void getData() {
        IBOSApi.getShareUser(mContext, "fieldwork", new RespListener<List<FwUser>>() {
            @Override
            public void onResponse(int responseCode, List<FwUser> list) {
                dismissOpDialog();
                // A non-empty answer becomes userList; on failure or an empty answer the initial
                // empty list stays, so the grid then shows only the two tiles. setListData runs in
                // every case.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (ObjectUtil.isNotEmpty(list)) {
                        userList = list;
                    }
                } else {
                    Tools.openToastLong(mContext, "获取信息失败，请重试");
                }
                setListData();
            }
        });
    }

    private void setListData() {
        // The tiles are appended before the backup copy, so tempList includes them and any restore
        // brings them back.
        userList.addAll(setAddDelete());
        tempList.addAll(userList);
        setListView();
    }

    /**
     * Builds the two placeholder entries, told apart by type "add" and "remove"; no uid is set on
     * them.
     */
    private List<FwUser> setAddDelete() {
        List<FwUser> putList = new ArrayList<>();
        FwUser add = new FwUser();
        add.setType("add");
        add.setRealname("成员");
        FwUser remove = new FwUser();
        remove.setType("remove");
        remove.setRealname("移除");
        putList.add(add);
        putList.add(remove);
        return putList;
    }

    private void setListView() {
        adp = new FwShareUserAdp(FwShareAty.this);
        adp.setList(userList);
        setDelete();
        share.setAdapter(adp);
        share.setVisibility(View.VISIBLE);
    }

    private void setDelete() {
        adp.setDeleteModeOnClickListener(new FwShareUserAdp.DeleteModeOnClickListener() {
            @Override
            public void DeleteModeOnclik() {
                // Entering delete mode drops the last two entries of the adapter's list, which are
                // the add and remove tiles appended by setListData or by a successful save.
                adp.setDelete(true);
                adp.getList().remove(adp.getList().size() - 1);
                adp.getList().remove(adp.getList().size() - 1);
                adp.notifyDataSetChanged();
                setTitleCustomer(true, true, "", "共享设置", "完成", 0);
            }
        });
        adp.setDeleteOnClickListener(new FwShareUserAdp.DeleteOnClickListener() {
            @Override
            public void deleteOnclik(int id) {
                // Removes by the position the adapter reports, so positions in userList must match
                // the adapter's rows.
                userList.remove(id);
                adp.notifyDataSetChanged();
            }
        });
    }

    private void deieteAdminDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("移除共享用户");
        aDialog.setMsg("是否移除共享用户");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel puts back the backup, tiles included, and leaves delete mode.
                userList.clear();
                userList.addAll(tempList);
                cancelDelete();
            }
        });
        aDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delShareUser();
            }
        });
        aDialog.show();
    }

    private void addShareUser() {
        showOpDialog(mContext, "添加中", false);
        setuserIds = null;
        setuserIds = new ArrayList<>();
        // Every entry in userList is sent; addMember has just replaced the list with the picked
        // members only, so no tiles are among them.
        for (int i = 0; i < userList.size(); i++) {
            setuserIds.add(userList.get(i).getUid());
        }
        IBOSApi.setShareUser(mContext, setuserIds.toString(), "fieldwork", new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // After a successful save the tiles are appended again and the backup is reset
                    // to the saved list.
                    userList.addAll(setAddDelete());
                    tempList.clear();
                    tempList.addAll(userList);
                    adp.setList(userList);
                    adp.notifyDataSetChanged();
                } else {
                    // On failure the previous list, tiles included, comes back from the backup.
                    userList.clear();
                    userList.addAll(tempList);
                    adp.notifyDataSetChanged();
                    Tools.openToastLong(mContext, "移除失败，请重试");
                }
            }
        });
    }

    private void delShareUser() {
        showOpDialog(mContext, "移除中", false);
        setuserIds = null;
        setuserIds = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            // Every entry in userList is sent, so the tiles must already be gone from it, as they
            // are after entering delete mode.
            setuserIds.add(userList.get(i).getUid());
        }
        IBOSApi.setShareUser(mContext, setuserIds.toString(), "fieldwork", new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    userList.addAll(setAddDelete());
                    tempList.clear();
                    tempList.addAll(userList);
                    cancelDelete();
                } else {
                    Tools.openToastLong(mContext, "移除失败，请重试");
                }
            }
        });
    }

    private void cancelDelete() {
        adp.setDelete(false);
        adp.notifyDataSetChanged();
        setTitleCustomer(true, false, "", "共享设置", "", 0);
    }

    @Override
    public void onResume() {
        // Applies members chosen on another screen before the activity resumes.
        addMember();
        super.onResume();
    }

    private void addMember() {
        // isUpdate, actionType and memberList are shared static state; the flag is cleared first
        // so the picked members are applied only once. They replace userList entirely, and
        // memberList is emptied after copying.
        if (IBOSApp.isUpdate) {
            IBOSApp.isUpdate = false;
            IBOSApp.actionType = -1;
            List<Member> memberList = IBOSApp.memberList;
            if (ObjectUtil.isNotEmpty(memberList) && memberList.size() > 0) {
                userList.clear();
                for (int i = 0; i < memberList.size(); i++) {
                    FwUser user = new FwUser();
                    user.setRealname(memberList.get(i).getRealname());
                    user.setAvatar(memberList.get(i).getAvatar());
                    user.setUid(memberList.get(i).getUid());
                    userList.add(user);
                }
                IBOSApp.memberList.clear();
                addShareUser();
            } else {
                Tools.openToastShort(mContext, "添加用户失败");
            }
        }
    }

}
