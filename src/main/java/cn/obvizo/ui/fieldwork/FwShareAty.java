/*
 * Edits the list of users that field-work records are shared with, shown in a grid that ends in an
 * add item and a remove item. onCreate loads the current list from the server, then fills
 * userList, which the adapter shows, and tempList, a snapshot of the last saved state. In delete
 * mode, taps remove entries from userList locally, Done asks for confirmation and saves through
 * delShareUser, and Back restores the snapshot. On resume, members left in IBOSApp.memberList
 * replace the list and are saved through addShareUser.
 */
package cn.obvizo.ui.fieldwork;

import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.adapter.FwShareUserAdp;
import cn.obvizo.ui.fieldwork.entity.FwUser;
import cn.obvizo.ui.fieldwork.widget.NoScrollGridView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤打卡共享人员
 */
@ContentView(R.layout.fw_set_share)
public class FwShareAty extends BaseAty {
    @ViewInject(R.id.share_to_who)
    private NoScrollGridView share;
    private FwShareUserAdp adp;
    /**
     * After setListView it is only refilled in place, because the adapter was given this instance.
     */
    private List<FwUser> userList = new ArrayList<FwUser>();
    /**
     * Snapshot of userList as last loaded or saved; Back in delete mode and a failed add copy it
     * back.
     */
    private List<FwUser> tempList = new ArrayList<FwUser>();
    /**
     * Rebuilt from userList before each save; its toString form is what the server receives.
     */
    public  ArrayList<String> setuserIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOpDialog(this, "加载中");
        initTitle();
        getData();
    }

    /**
     * 标题
     */
    private void initTitle() {
        setTitleCustomer(true, true, null, "共享设置", "完成", 0);
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                // In delete mode Done asks to confirm the removals; otherwise it opens the today
                // screen and closes this one.
                if (adp.getDelete()) {
                    deieteAdminDialog();
                } else {
                    Tools.changeActivity(FwShareAty.this, FieldworkMainAty.class, null);
                    finish();
                }

            }
        });
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                if (adp.getDelete()) {
                    // Discards unsaved removals by copying the snapshot back before leaving delete
                    // mode.
                    userList.clear();
                    userList.addAll(tempList);
                    cancelDelete();//退出删除模式
                } else {
                    finish();
                }
            }
        });

    }


    /**
     * 获取数据
     */
    private void getData() {
        IBOSApi.getShareUser(mContext, "fieldwork",  new RespListener<List<FwUser>>() {
            @Override
            public void onResponse(int responseCode, List<FwUser> list) {
                dismissOpDialog();
                if (responseCode == 0) {
                    // An empty or null reply keeps the initial empty list, so the grid still shows
                    // the add and remove items.
                    if (ObjectUtil.isNotEmpty(list)) {
                        userList = list;
                    }
                } else {
                    Tools.openToastLong(mContext, "获取信息失败，请重试");
                }
                // Called on failure too, so the grid is built whatever the response.
                setListData();
            }
        });
    }
    /**
     *设置listView
     */
    private void setListData() {
        userList.addAll(setAddDelete());
        tempList.addAll(userList);
        setListView();
    }
    /**
     * 添加加号和减号
     *
     * @return 添加和移除按钮项
     */
    private List<FwUser> setAddDelete() {
        // Entries marked only by type add or remove, with a display name and no uid set.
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

    /**
     * 设置gridView
     */
    private void setListView() {
        adp = new FwShareUserAdp(this);
        adp.setList(userList);
        setDelete();
        share.setAdapter(adp);
    }


    /**
     * 移除共享用户
     */
    private void setDelete() {
        adp.setDeleteOnClickListener(new FwShareUserAdp.DeleteOnClickListener() {
            @Override
            public void deleteOnclik(int id) {
                // id is a position in userList; only the local list changes until Done saves it.
                userList.remove(id);
                adp.notifyDataSetChanged();
            }
        });
    }

    /**
     * 确认移除共享用户
     */
    private void deieteAdminDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("移除共享用户");
        aDialog.setMsg("是否移除共享用户");
        aDialog.setCanceledOnTouchOutside(true);
        // Only the positive button saves; dismissing by touching outside leaves delete mode on.
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delShareUser();
            }
        });
        aDialog.show();
    }

    /**
     * 添加共享用户
     *
     */
    private void addShareUser() {
        showOpDialog(mContext, "添加中");
        setuserIds = null;
        setuserIds = new ArrayList<>();
        // Every entry currently in userList contributes its uid, in grid order.
        for (int i = 0; i < userList.size(); i++) {
            setuserIds.add(userList.get(i).getUid());
        }
        // ArrayList.toString sends the ids as text like [3, 8].
        IBOSApi.setShareUser(mContext,  setuserIds.toString(), "fieldwork", new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    // Once the selection is saved, the add and remove entries are appended and the
                    // result becomes the new snapshot.
                    userList.addAll(setAddDelete());
                    tempList.clear();
                    tempList.addAll(userList);
                    adp.setList(userList);

                    adp.notifyDataSetChanged();
                } else {
                    // On failure the grid data falls back to the snapshot taken before the
                    // selection replaced it.
                    userList.clear();
                    userList.addAll(tempList);
                    Tools.openToastLong(mContext, "移除失败，请重试");
                }
            }

        });
    }

    /**
     * 删除共享用户
     *
     */
    private void delShareUser() {
        showOpDialog(mContext, "移除中");
        setuserIds = null;
        setuserIds = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            setuserIds.add(userList.get(i).getUid());
        }
        IBOSApi.setShareUser(mContext,  setuserIds.toString(), "fieldwork", new RespListener<String>() {
            @Override
            public void onResponse(int responseCode,String t) {
                dismissOpDialog();
                if (responseCode==0) {
                    // After a saved removal the add and remove entries are appended again and the
                    // list becomes the new snapshot before delete mode ends.
                    userList.addAll(setAddDelete());
                    tempList.clear();
                    tempList.addAll(userList);
                    cancelDelete();//退出删除模式
                } else {
                    Tools.openToastLong(mContext, "移除失败，请重试");
                }
            }
        });
    }
    /**
     * 退出删除模式
     */
    private void cancelDelete() {
        adp.setDelete(false);
        adp.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        addMember();
        super.onResume();
    }

    /**
     * 添加共享用户
     */
    private void addMember() {
        // Runs only when the shared isUpdate flag is set; clearing it and resetting actionType to
        // -1 keeps a later resume from applying the same selection twice.
        if (IBOSApp.isUpdate) {
            IBOSApp.isUpdate = false;
            IBOSApp.actionType = -1;
            List<Member> memberList = IBOSApp.memberList;
            if (ObjectUtil.isNotEmpty(memberList) && memberList.size() > 0) {
                // The picked members replace the whole share list rather than being added to it.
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
