/*
 * Shows the user's discussion groups taken from IBOSContext and decides what a tap does from the
 * "type" extra. With "choose_group_name", a tap opens a chat, each row has a swipe-to-delete menu,
 * and the title's right button starts member selection for a new group. With "choose_share_group",
 * a tap asks for confirmation and then sends the IbosShare payload to that discussion. initData
 * must run before addDeleteMenu, setShareType or reflushData, because each of them uses the
 * adapter it creates. onResume reloads the list only when the shared IBOSApp.isUpdate flag has
 * been raised, and then clears it.
 */
package cn.obvizo.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.ChoiceMemberAty;
import cn.obvizo.ui.adapter.GroupListAdp;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DefaultIconFactory;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;

/**
 * 群组列表
 */
@ContentView(R.layout.aty_group_list)
public class GroupListAty extends BaseAty {

    @ViewInject(R.id.lsvGroupList)
    private SwipeMenuListView lsvGroupList;

    @ViewInject(R.id.txtEmptyView)
    private TextView emptyView;

    private GroupListAdp adp;
    private String type;
    private List<KuDiscussion> listDiscussion;
    private IbosShare shareData;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * The flag is cleared before the first load, so the onResume that follows onCreate does not
     * reload the list a second time. Without extras, or with any other type, nothing is set up.
     */
    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            IBOSApp.isUpdate = false;
            type = bundle.getString("type");
            shareData = (IbosShare) bundle.getSerializable("ibos_share_params");
            if (type != null && type.equals("choose_group_name")) {
                initGroupInfo();
                initData();
                addDeleteMenu();
                reflushData();
            } else if (type != null && type.equals("choose_share_group")) {
                initShareGroup();
                initData();
                // The adapter exists only after initData, so share mode is switched on between
                // building it and filling it.
                adp.setShareType("share");
                reflushData();
            }
        }
    }

    private void initGroupInfo() {
        setTitleCustomer(true, true, "联系人", "群聊", "", R.drawable.ic_add);
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                Tools.addMyself();
                IBOSApp.actionType=-1;
                // This reuses the inherited bundle field rather than a local one, and the same
                // field is reassigned when a row opens a chat.
                bundle = new Bundle();
                bundle.putString("typeChoiceMemberkey",
                        "typeChoicemanyMember");
                Tools.changeActivity(GroupListAty.this,
                        ChoiceMemberAty.class, bundle);
            }

        });

    }

    private void initShareGroup() {
        setTitleCustomer(true, false, "取消", "选择群聊", null, null);
    }

    private HashMap<String, Bitmap> getIcons() {

        DefaultIconFactory factory = DefaultIconFactory.getInstance(this);
        return factory.getGroupListIconMap();
    }

    private void addDeleteMenu() {


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                //create delete buton
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        GroupListAty.this);

                // A fixed red background, with a width of 90 dp converted to pixels so the button
                // is the same physical size at every screen density.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set width
                deleteItem.setWidth(DisplayUtil.dip2px(GroupListAty.this, 90));

                deleteItem.setIcon(R.drawable.ic_delete);

                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        lsvGroupList.setMenuCreator(creator);

        // The menu holds a single item, so index is not checked and any click on it deletes the
        // row at position.
        lsvGroupList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                KuDiscussion item = (KuDiscussion) adp.getItem(position);
                // The item is passed alongside its id because the adapter row is removed by the
                // object reference once the server confirms.
                deleteDiscussion(item, item.getDiscussionid());
            }
        });

    }


    private void initData() {
        // The adapter gets the application context and the group icon map from DefaultIconFactory.
        adp = new GroupListAdp(getApplicationContext(), getIcons());
        lsvGroupList.setAdapter(adp);

        lsvGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KuDiscussion discussion = (KuDiscussion) adp.getItem(position);
                if (type != null && type.equals("choose_share_group")) {
                    // Stored in a field because the confirm button of the dialog reads targetId
                    // later, after this callback has returned.
                    targetId = discussion.getDiscussionid();
                    shareMsgToDiscussion(discussion);
                } else {

                    Intent intent = new Intent(
                            view.getContext(), ChatAty.class);
                    bundle = new Bundle();
                    TextView txtName = (TextView) view.findViewById(R.id.txtMsgTitle);
                    bundle.putString("targetId", discussion.getDiscussionid());
                    // The chat title is read from the row's displayed text, not from the
                    // KuDiscussion object.
                    bundle.putString("title", txtName.getText().toString());
                    bundle.putString("type", "discussion");
                    intent.putExtra("chatbundle", bundle);
                    // NEW_TASK is added because the intent is started with the row view's context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only responseCode 0 counts as success; any other code leaves both the cache and the list
     * unchanged and shows a failure toast.
     */
    private void deleteDiscussion(final KuDiscussion item, final String targid) {
        IBOSApi.discussionDelete(GroupListAty.this, targid, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer t) {
                if (responseCode == 0) {
                    // IBOSContext.removeDiscussion is given a new object that carries only the id
                    // and the ispublic value; the fields set after that call are not part of the
                    // removal.
                    KuDiscussion dis=new KuDiscussion();
                    dis.setDiscussionid(targid);
                    dis.setIspublic("yes");
                    IBOSContext.getInstance().removeDiscussion(dis);
                    dis.setAllow_invite("yes");
                    dis.setUid(IBOSApp.user.uid);
                    adp.getList().remove(item);
                    adp.notifyDataSetChanged();

                    Tools.openToastLong(GroupListAty.this,"群组删除成功");
                }else{
                    Tools.openToastLong(GroupListAty.this,"群组删除失败");
                }
            }
        });
    }

    private void shareMsgToDiscussion(final KuDiscussion discussion) {
        AlertDialog dialog = new AlertDialog(GroupListAty.this).builder();
        dialog.setTitle("确定要分享给：");
        dialog.setMsg(discussion.getName());
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's positive button registers this activity with CommonActivityManager
                // and sends the share message to the chosen discussion.
                CommonActivityManager.getInstance().pushOneActivity(GroupListAty.this);
                RongMessageUtils.sendShareMessage(GroupListAty.this, Conversation.ConversationType.DISCUSSION
                        , discussion.getName(), targetId, RongMessageUtils.getMsgInstance(shareData));
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * A null or empty cache shows the empty view and hides the list; the adapter keeps its
     * previous contents in that case.
     */
    private void reflushData() {
        listDiscussion = IBOSContext.getInstance().getDiscussionList();
        if (listDiscussion == null || listDiscussion.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            lsvGroupList.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            lsvGroupList.setVisibility(View.VISIBLE);
            adp.setList(listDiscussion);
        }

    }

    @Override
    public void onResume() {
        if (IBOSApp.isUpdate) {
            reflushData();
            IBOSApp.isUpdate = false;
        }
        super.onResume();
    }
}
