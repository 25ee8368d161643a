/*
 * Lists the cached discussion groups in one of two modes, chosen by the intent's "type" extra. In
 * "choose_group_name" mode a tap opens the group's chat and a swipe deletes the group through the
 * server. In "choose_share_group" mode a tap asks for confirmation and sends the shareData payload
 * to that group. getIntentData picks the mode and builds the toolbar, initData creates the adapter
 * and tap handler, and reflushData loads IBOSContext's discussion list and switches between the
 * list and the empty view. IBOSApp.isUpdate is cleared on start and checked in onResume to decide
 * whether to reload.
 */
package cn.obvizo.ui.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.MessageManager;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.ui.widget.adapter.GroupListAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DefaultIconFactory;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;

/**
 * 描述 ：讨论组列表界面
 */
public class GroupListAty extends SwipeBackAty {

    @Bind(R.id.lsvGroupList)
    SwipeMenuListView lsvGroupList;
    /**
     * Created only in initData, which runs only for the two recognised type values.
     */
    private GroupListAdp adp;
    private String type;
    /**
     * Payload for share mode; its type decides the confirmation wording, and it is passed
     * unchanged to MessageManager.
     */
    private IbosShare shareData;
    /**
     * Set on each tap in share mode before the dialog opens; the dialog's confirm handler reads it
     * as the share target.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_group_list);
        ButterKnife.bind(this);
        getIntentData();
    }

    /**
     * 获得意图信息
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Clears the flag so onResume does not reload until something else sets it again.
            IBOSApp.isUpdate = false;
            type = bundle.getString("type");
            shareData = (IbosShare) bundle.getSerializable("ibos_share_params");
            if (type != null && type.equals("choose_group_name")) {//来自于选择讨论组
                // Registering with SelectManager lets the "取消" button close this screen together
                // with the rest of the selection flow through finishAllActivity.
                if (bundle.getBoolean("isfromchatselect", false)) {//来自于聊天界面选择群成员
                    SelectManager.getInstance().pushOneActivity(this);
                    getToolbarBuilder().showLeft(false).showRight(true).withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {
                        @Override
                        public void onClickRight() {
                            SelectManager.getInstance().finishAllActivity();
                        }
                    }).withTitle("群聊").show();
                } else {
                    getToolbarBuilder().showLeft(false).showRight(false).withRightImg(R.drawable.ic_add).withRightClick(new ToolbarBuilder.OnClickRight() {
                        @Override
                        public void onClickRight() {
                            // Starts multi-member selection for a new group chat, sliding in from
                            // the bottom.
                            startActivity(SelectMemberAty.obtainSelectIntent(GroupListAty.this, SelectType.MULTI_FOR_CHAT));
                            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                        }
                    }).withTitle("群聊").show();
                }
                // initData must run first: both addDeleteMenu's handler and reflushData use adp,
                // which it creates.
                initData();
                addDeleteMenu();
                reflushData();
            } else if (type != null && type.equals("choose_share_group")){
                // Share mode gets no swipe-delete menu.
                getToolbarBuilder().showLeft(true).withLeft("取消").showRight(false).withTitle("选择群聊").show();
                initData();
                reflushData();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(type!=null&&type.equals("choose_group_name")){
            // Called right after super.finish() so the bottom_out exit animation applies to this
            // close.
            overridePendingTransition(-1,R.anim.bottom_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from IBOSContext only when another screen has set the flag.
        if (IBOSApp.isUpdate) {
            reflushData();
        }
    }

    private HashMap<String, Bitmap> getIcons() {
        return DefaultIconFactory.getInstance().getGroupListIconMap();
    }

    /**
     * 添加删除菜单
     */
    private void addDeleteMenu() {
        // Each row gets exactly one swipe item: a red (249, 63, 37) background, 90dp converted to
        // pixels, and a delete icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(GroupListAty.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DisplayUtil.dip2px(GroupListAty.this, 90f));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lsvGroupList.setMenuCreator(creator);
        lsvGroupList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                KuDiscussion item = (KuDiscussion) adp.getItem(position);
                deleteDiscussion(item, item.getDiscussionid());
            }
        });
    }

    private void initData() {
        adp = new GroupListAdp(getApplicationContext(), getIcons());
        lsvGroupList.setAdapter(adp);
        lsvGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KuDiscussion discussion = (KuDiscussion) adp.getItem(position);
                if(type!=null&&type.equals("choose_share_group")){
                    // targetId must be set before shareMsgToDiscussion, whose confirm handler
                    // reads the field.
                    targetId = discussion.getDiscussionid();
                    shareMsgToDiscussion(discussion);
                }else{
                    //启动聊天界面
                    Intent intent = new Intent(view.getContext(), ChatAty.class);
                    // Assigns the inherited bundle field, not the local from getIntentData.
                    bundle = new Bundle();
                    // The chat title is taken from the row's displayed txtMsgTitle text, not from
                    // the discussion object.
                    TextView txtName = (TextView) view.findViewById(R.id.txtMsgTitle);
                    bundle.putString("targetId", discussion.getDiscussionid());
                    bundle.putString("title", txtName.getText().toString());
                    bundle.putString("type", "discussion");
                    //数据传递
                    intent.putExtra("chatbundle", bundle);
                    // NEW_TASK flag is added to the chat intent before launch.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 删除讨论组
     *
     * @param item
     * @param targid
     */
    private void deleteDiscussion(final KuDiscussion item, final String targid) {
        // The server deletes the group by id; only errcode CODE_SUCCESS updates the cache and
        // list, and any other code only shows a failure toast.
        IBOSApi.discussionDelete(GroupListAty.this, targid, new RespListener<Integer>() {
            @Override
            public void onResponse(int errcode, Integer data) {
                if (errcode == IBOSConst.CODE_SUCCESS) {
                    // The cache entry is removed using a new KuDiscussion that carries the deleted
                    // id and ispublic 1.
                    KuDiscussion discussion = new KuDiscussion();
                    discussion.setDiscussionid(targid);
                    discussion.setIspublic(1);
                    IBOSContext.getInstance().removeDiscussion(discussion);
                    discussion.setAllowinvite(1);
                    discussion.setUid(IBOSApp.user.uid);
                    // Removes the tapped item from the adapter's list, then shows the empty view
                    // if it was the last one.
                    adp.getList().remove(item);
                    if (adp.getList().size() == 0) {
                        showViewByIds(R.id.ly_no_group);
                        hideViewByIds(R.id.lsvGroupList);
                    } else {
                        hideViewByIds(R.id.ly_no_group);
                        showViewByIds(R.id.lsvGroupList);
                    }
                    adp.notifyDataSetChanged();
                    Tools.openToastLong(GroupListAty.this, "群组删除成功");
                } else {
                    Tools.openToastLong(GroupListAty.this, "群组删除失败");
                }
            }
        });
    }

    /**
     * @Description 分享信息到讨论组
     */
    private void shareMsgToDiscussion(final KuDiscussion discussion) {
        AlertDialog builder = new AlertDialog(this).builder();
        // A shareData type of "forwarding" gives the "send to" title; any other type gives the
        // "share to" title.
        if ("forwarding".equals(shareData.getType())) {
            builder.setTitle("确定要发送给：");
        } else {
            builder.setTitle("确定要分享给：");
        }
        builder.setMsg(discussion.getName());
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is registered with CommonActivityManager before the share is
                // handed to MessageManager.
                CommonActivityManager.getInstance().pushOneActivity(GroupListAty.this);
                ShareChatInfo shareChatInfo = new ShareChatInfo();
                shareChatInfo.setTargetName(discussion.getName());
                shareChatInfo.setTargetId(targetId);
                // Sent as a DISCUSSION conversation to the id saved in targetId.
                shareChatInfo.setType(Conversation.ConversationType.DISCUSSION);
                MessageManager.getInstance().sendShareMessage(v.getContext(), shareChatInfo, shareData);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void reflushData() {
        List<KuDiscussion> listDiscussion = IBOSContext.getInstance().getDiscussionList();
        // Null and empty lists are treated alike: the list is hidden and ly_no_group shown, and
        // the adapter is not given the list, so any earlier rows stay in it while hidden.
        if (listDiscussion != null && !listDiscussion.isEmpty()) {
            hideViewByIds(R.id.ly_no_group);
            showViewByIds(R.id.lsvGroupList);
            adp.setList(listDiscussion);
        } else {
            showViewByIds(R.id.ly_no_group);
            hideViewByIds(R.id.lsvGroupList);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads on every restart, whatever IBOSApp.isUpdate holds, and before super.onRestart.
        reflushData();
        super.onRestart();
    }

}
