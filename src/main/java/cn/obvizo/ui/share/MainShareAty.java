/*
 * Lets the user pick a conversation to send an IbosShare to; the share arrives under the
 * "ibos_share_params" extra. onCreate finishes every activity tracked by CommonActivityManager,
 * reads the extras, adds a two-entry header, wires list taps and then loads conversations on a
 * background task. That task drops deleted conversations with no new messages and conversations
 * with no messages at all. It then posts to the main-thread handler, which hides the loading
 * dialog, strips system and customer-service conversations and gives the list to the adapter. A
 * tapped row sets targetId, name and type, and a confirm dialog then calls
 * RongMessageUtils.sendShareMessage. The header entries open a group picker or a member picker
 * seeded with the current user.
 */
package cn.obvizo.ui.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.ChoiceMemberAty;
import cn.obvizo.ui.adapter.MainShareAdp;
import cn.obvizo.ui.chat.GroupListAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentView(R.layout.aty_mainshare)
public class MainShareAty extends BaseAty implements View.OnClickListener {

    @ViewInject(R.id.listView_shareTo)
    private ListView listViewShareTo;//分享对象
    private MainShareAdp adp;//适配器
    private IbosShare shareData;//分享数据
    /**
     * targetId, name and type are written by the list click handler and read later by the dialog
     * button in shareMsgToIbos, so they hold the values of the last tapped row.
     */
    private String targetId;//分享目标的id
    private Conversation.ConversationType type;//会话类型
    private String name;//分享目标的名字
    private List<Conversation> conversationData;//会话列表
    private CommonActivityManager manager;

    private static final int GET_CONVERSATION_CODE = 1;


    /**
     * Bound to the main looper, so the background task in getConversation can hand its result back
     * to code that touches the adapter and dialogs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CONVERSATION_CODE:
                    dismissOpDialog();
                    // This second filter runs on the main thread, after the background filtering
                    // in getConversation.
                    removeSystemMsg();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleCustomer(true, false, "取消", "分享到", null, null);
        app = IBOSApp.getInstance();

        manager = CommonActivityManager.getInstance();
        // Finishing all tracked activities before pushing this one leaves it as the only tracked
        // activity. Both the back key and the left title button pop it again.
        manager.finishAllActivity();
        manager.pushOneActivity(this);

        // getBundle must run before any share is attempted. initData must create adp before the
        // handler's removeSystemMsg uses it, and the header is added before setAdapter, which
        // older ListView versions require.
        getBundle();
        initHead();
        initData();
        initClickEvent();
        getConversation();
    }


    //对添加listView头布局
    private void initHead() {
        View headView = getLayoutInflater().inflate(R.layout.view_mainshare_head, null);
        LinearLayout linearChoice = (LinearLayout) headView.findViewById(R.id.linearChoice);
        LinearLayout linearSendChat = (LinearLayout) headView.findViewById(R.id.linearSendChat);
        linearChoice.setOnClickListener(this);
        linearSendChat.setOnClickListener(this);
        listViewShareTo.addHeaderView(headView);
    }

    private void removeSystemMsg() {
        if (conversationData != null && conversationData.size() > 0) {
            //for (Conversation conversationData : conversationData) 在循环中移除不了list中的数据，要用for循环移除list中的数据
            for (int i = 0; i < conversationData.size(); i++) {
                Conversation con = conversationData.get(i);
                if (Conversation.ConversationType.SYSTEM == con.getConversationType()
                        || Conversation.ConversationType.CUSTOMER_SERVICE == con.getConversationType()) {
                    conversationData.remove(i);
                    i--;
                }
            }
        }
        // Called even when the list is null or empty, so the adapter always receives the latest
        // result.
        adp.setList(conversationData);
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        // When the key is absent, shareData stays null, and shareMsgToIbos later shows an error
        // toast instead of sending.
        if (bundle.containsKey("ibos_share_params")) {
            shareData = (IbosShare) bundle.getSerializable("ibos_share_params");

        } else {
            Tools.openToastShort(mContext, "无法获取分享数据，请重试");

        }
    }

    private void initData() {
        conversationData = new ArrayList<>();
        adp = new MainShareAdp(this);
        listViewShareTo.setAdapter(adp);

        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                manager.popOneActivity(MainShareAty.this);
                finish();
            }
        });
    }

    private void getConversation() {
        showOpDialog(mContext, "加载中...");
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                //获得会话列表
                conversationData = app.getIMClient().getConversationList();
                String[] items = deleteItems();
                if (items != null && items.length > 0 && conversationData != null) {
                    //已删除会话的列表
                    for (String item : items) {
                        for (int i = 0; i < conversationData.size(); i++) {
                            Conversation c = conversationData.get(i);
                            if (c.getTargetId().equals(item)) {
                                //删除后没有新消息的会话不再显示
                                String sendTime = IBOSApp.mCache.getAsString(c.getTargetId());
                                long time = Long.valueOf(sendTime);
                                if (time == c.getSentTime()) {
                                    conversationData.remove(c);
                                }
                            }
                        }
                    }
                }

                if (conversationData != null) {
                    //去掉没有任何消息的会话
                    Iterator<Conversation> iter = conversationData.iterator();
                    while (iter.hasNext()) {
                        Conversation conversation = iter.next();
                        // A conversation is dropped only when it has no latest-message object and
                        // its latest message id is -1.
                        if (conversation.getLatestMessage() == null && -1 == conversation.getLatestMessageId()) {
                            iter.remove();
                        }
                    }
                }
                handler.sendEmptyMessage(GET_CONVERSATION_CODE);
            }
        });
    }

    private String[] deleteItems() {
        //解析出删除会话产生的待删除数组
        String deleteItems = IBOSApp.mCache.getAsString("deleteStr");
        String[] items = null;
        if (!TextUtils.isEmpty(deleteItems)) {
            // "u1,g2" gives ["u1", "g2"]; split drops trailing empty strings, so "u1," gives
            // ["u1"].
            items = deleteItems.split(",");
        }
        return items;
    }

    private void initClickEvent() {
        listViewShareTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //-1 因为点击了头布局
                if (position != 0) {
                    final Conversation conversation = (Conversation) adp.getItem(position - 1);
                    switch (conversation.getConversationType()) {
                        case PRIVATE:
                            type = Conversation.ConversationType.PRIVATE;
                            // User info is resolved asynchronously and shareMsgToIbos is called
                            // from the callback. The return below stops the call after the switch
                            // from running first with the previous row's values.
                            IBOSContext.getInstance().getUserInfoById(conversation.getTargetId(), new IBOSContext.OnResultUserInfo() {
                                @Override
                                public void onResult(String targetUserId, UserInfo info) {
                                    if (info != null) {
                                        targetId = info.getUserId();
                                        name = info.getName();
                                        shareMsgToIbos();
                                    } else {
                                        Tools.openToastShort(mContext, "获取用户信息失败");
                                    }
                                }
                            });
                            return;
                        case GROUP:
                            // Group name and id come from the group map cached in IBOSContext,
                            // looked up by the conversation's target id.
                            Group group = IBOSContext.getInstance().getGroupMap().get(conversation.getTargetId());
                            targetId = group.getId();
                            name = group.getName();
                            type = Conversation.ConversationType.GROUP;
                            break;
                        case DISCUSSION:
                            name = conversation.getConversationTitle();
                            targetId = conversation.getTargetId();
                            type = Conversation.ConversationType.DISCUSSION;
                            break;
                    }
                    shareMsgToIbos();
                }
            }
        });
    }

    private void shareMsgToIbos() {
        if (shareData == null) {
            Tools.openToastShort(mContext, "分享出错");
        } else {
            AlertDialog dialog = new AlertDialog(this).builder();
            dialog.setTitle("确定要分享给：");
            dialog.setMsg(name);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sending happens only from the positive button; the negative button
                            // has no listener of its own.
                            RongMessageUtils.sendShareMessage(MainShareAty.this, type, name, targetId, RongMessageUtils.getMsgInstance(shareData));
                        }
                    }).setNegativeButton("取消", null)
                    .show();
        }

    }

    @Override
    public void onBackPressed() {
        // Popping before super.onBackPressed keeps the manager from tracking a finishing activity.
        manager.popOneActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearChoice:
                // The bundle field is replaced here, so the extras read in getBundle are no longer
                // held in it.
                bundle = new Bundle();
                bundle.putString("type", "choose_share_group");
                Tools.changeActivity(this, GroupListAty.class, bundle);
                break;
            case R.id.linearSendChat:
                // 标记
                IBOSApp.actionType = 1;
                IBOSApp.ibosShare = shareData;
                // 只存当前用户
                List<Member> memberList = IBOSApp.memberList;
                IBOSApp.isUpdate = false;
                // The shared static member list is cleared and then seeded with only the signed-in
                // user's uid, avatar, name and mobile, so the member picker starts from that
                // single entry.
                memberList.clear();
                Member member = new Member();
                member.setUid(IBOSApp.user.uid);
                member.setAvatar(IBOSApp.user.userinfo.userAvatar);
                member.setRealname(IBOSApp.user.userinfo.userName);
                member.setMobile(IBOSApp.user.userinfo.userMobile);
                memberList.add(member);

                bundle = new Bundle();
                bundle.putString("typeChoiceMemberkey", "typeChoicemanyMember");
                Tools.changeActivity(this, ChoiceMemberAty.class, bundle);
                break;

        }
    }
}
