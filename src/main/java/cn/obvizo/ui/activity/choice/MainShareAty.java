/*
 * Shows recent IM conversations as share targets and hands the one the user picks to a share
 * presenter built from the launching intent's extras. onCreate finishes the activities
 * CommonActivityManager tracks, registers this one, and attaches the presenter. It then adds a
 * header row whose two entries call the presenter, wires the adapter and item clicks, and starts
 * an asynchronous conversation load. Loaded conversations are filtered twice into
 * conversationData, first for having a latest message and then to drop system-type entries, before
 * the adapter shows them. An item click turns a group, discussion or private conversation into a
 * ShareChatInfo and passes it to shareMsgToIbos.
 */
package cn.obvizo.ui.activity.choice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.BaseSharePresenter;
import cn.obvizo.ui.mvp.view.IShareView;
import cn.obvizo.ui.widget.adapter.MainShareAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainShareAty extends SwipeBackAty implements IShareView{
    private final static String TAG = MainShareAty.class.getSimpleName();

    @Bind(R.id.listView_shareTo)
    ListView listViewShareTo;

    private MainShareAdp mAdapter;
    /**
     * Conversations shown below the header; initData replaces this list, and the load callbacks
     * then refill that instance in place.
     */
    private List<Conversation> conversationData = new ArrayList<>();
    private BaseSharePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mainshare);
        ButterKnife.bind(this);
        CommonActivityManager manager = CommonActivityManager.getInstance();
        // finishAllActivity runs before this screen is pushed, so that call cannot act on this
        // screen.
        manager.finishAllActivity();
        manager.pushOneActivity(this);
        // The presenter gets the raw intent extras, so BaseSharePresenter.create decides the kind
        // of share; it is attached before any header or item click can call it.
        mPresenter=BaseSharePresenter.create(getIntent().getExtras());
        mPresenter.attach(this);
        // initHead comes before initData because older ListView versions need headers added before
        // setAdapter, and initData must precede getConversation because the load callbacks call
        // mAdapter.setList.
        initHead();
        initData();
        initClickEvent();
        getConversation();

    }

    private void initHead() {
        // The header takes list position 0, which is why item clicks skip position 0 and subtract
        // one to get the adapter index.
        View head = getLayoutInflater().inflate(R.layout.view_mainshare_head, null);
        head.findViewById(R.id.linearChoice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.onSelectGroup();
            }
        });
        head.findViewById(R.id.linearSendChat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.onSendNewChat();
            }
        });
        listViewShareTo.addHeaderView(head);
    }

    /**
     * 移除系统消息
     */
    private void removeSystemMsg() {
        // Filters in place, so the list instance stays the same; for example [private A, SYSTEM S,
        // group G] becomes [A, G], and a target id of pchelper is dropped whatever its type.
        if (conversationData != null) {
            List<Conversation> tmpList = new ArrayList<Conversation>();
            String messagePchelperId = "pchelper";
            for (Conversation conversation : conversationData) {
                if (!messagePchelperId.equals(conversation.getTargetId()) &&
                        Conversation.ConversationType.SYSTEM != conversation.getConversationType() &&
                        Conversation.ConversationType.CUSTOMER_SERVICE != conversation.getConversationType()
                        ) {

                    tmpList.add(conversation);
                }
            }
            conversationData.clear();
            conversationData.addAll(tmpList);
        }
        // This call is outside the null check, so the adapter is refreshed after both successful
        // and failed loads.
        mAdapter.setList(conversationData);
    }

    private void initData() {
        conversationData = new ArrayList<>();
        mAdapter = new MainShareAdp(this);
        listViewShareTo.setAdapter(mAdapter);
        // The toolbar's left button pops this screen from the manager before finishing, the same
        // order onBackPressed uses.
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                CommonActivityManager.getInstance().popOneActivity(MainShareAty.this);
                finish();
            }
        });
    }

    /**
     * 获取最近对话列表
     */
    private void getConversation() {
        showWaitingDialog(this);
        app.getIMClient().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {

                // Clearing first means a repeated load replaces the earlier results instead of
                // appending to them.
                conversationData.clear();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        // Only conversations with a latest message whose id is not -1 are kept, so
                        // conversations without messages never become share targets.
                        if (conversation.getLatestMessage() != null && conversation.getLatestMessageId() != -1) {
                            conversationData.add(conversation);
                        }
                    }

                }
                dismissOpDialog();
                removeSystemMsg();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the list is not cleared, so whatever was loaded before is filtered and
                // shown again; on a first failure that list is empty.
                dismissOpDialog();
                removeSystemMsg();
            }
        });

    }


    private void initClickEvent() {
        listViewShareTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, which has its own click listeners; for example a click
                // at position 3 reads adapter item 2.
                if(position!=0){
                    Conversation conversation= (Conversation) mAdapter.getItem(position-1);
                    final ShareChatInfo shareChatInfo = new ShareChatInfo();
                    switch (conversation.getConversationType()) {
                        case GROUP:
                            // Group id and name come from IBOSContext's group map, not from the
                            // conversation itself.
                            Group group = IBOSContext.getInstance().getGroupMap().get(conversation.getTargetId());
                            shareChatInfo.setTargetId(group.getId());
                            shareChatInfo.setTargetName(group.getName());
                            shareChatInfo.setType(Conversation.ConversationType.GROUP);
                            mPresenter.shareMsgToIbos(shareChatInfo);
                            break;
                        case DISCUSSION:
                            shareChatInfo.setTargetId(conversation.getTargetId());
                            shareChatInfo.setType(Conversation.ConversationType.DISCUSSION);
                            shareChatInfo.setTargetName(conversation.getConversationTitle());
                            mPresenter.shareMsgToIbos(shareChatInfo);
                            break;
                        case PRIVATE:
                            UserInfoBase user=null;
                            try {
                                // A cached JSON copy of the user, keyed by UserInfoBase plus the
                                // target id, is tried first; a parse error is caught and printed,
                                // which leaves user null so the lookup below runs.
                                String uStr = IBOSApp.mCache.getAsString("UserInfoBase" + conversation.getTargetId());
                                if (!TextUtils.isEmpty(uStr)) {
                                    user = JSON.parseObject(uStr, UserInfoBase.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (user!=null){
                                shareChatInfo.setTargetId(user.getUid());
                                shareChatInfo.setType(Conversation.ConversationType.PRIVATE);
                                // The filehelper uid gets a fixed label instead of the stored real
                                // name.
                                if ("filehelper".equals(user.getUid())) {
                                    shareChatInfo.setTargetName("文件助手");
                                } else {
                                    shareChatInfo.setTargetName(user.getRealname());
                                }
                                mPresenter.shareMsgToIbos(shareChatInfo);
                            }else {
                                // With no usable cached entry, the user is fetched through
                                // IBOSContext; shareChatInfo is final, so this callback can fill
                                // it in and send it later.
                                IBOSContext.getInstance().getUserInfoById(conversation.getTargetId(), new IBOSContext.OnResultUserInfo() {
                                    @Override
                                    public void onResult(String id, UserInfo userInfo) {
                                        if (userInfo != null) {
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);

                                            shareChatInfo.setTargetId(userInfo.getUserId());
                                            shareChatInfo.setType(Conversation.ConversationType.PRIVATE);
                                            if ("filehelper".equals(userInfo.getUserId())) {
                                                shareChatInfo.setTargetName("文件助手");
                                            } else {
                                                shareChatInfo.setTargetName(userInfo.getName());
                                            }
                                            mPresenter.shareMsgToIbos(shareChatInfo);
                                        } else {
                                            // A null result only shows a toast, so nothing is
                                            // shared.
                                            Tools.openToastShort(mContext, "获取用户信息失败");
                                        }

                                    }
                                });
                            }




                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops this screen from the manager before the default back handling finishes it.
        CommonActivityManager.getInstance().popOneActivity(this);
        super.onBackPressed();
    }


}
