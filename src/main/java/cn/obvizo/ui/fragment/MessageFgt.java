/*
 * Shows the message tab. It has a header with a title, an add menu and a search entry, notice bars
 * for a desktop login and a lost network, and a child conversation list limited to private,
 * discussion and system conversations. The fragment registers with the Rong EventBus when its view
 * is created and unregisters when the view is destroyed. In between, the onEventMainThread
 * handlers adjust the bars, the title or the list. Every refresh goes through
 * refreshConversationList, which hands the current conversations to the presenter, refreshes the
 * child list and asks a MainAty host to refresh its message count.
 */
package cn.obvizo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.LoginStatusEvent;
import cn.obvizo.library.event.MsgScrollToTopEvent;
import cn.obvizo.library.event.NetChangedEvent;
import cn.obvizo.library.event.RongConnectEvent;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.event.SendMessageMyselfEvent;
import cn.obvizo.ui.activity.LoginManagerActivity;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.mvp.MessagePresenter;
import cn.obvizo.ui.mvp.view.IMessageView;
import cn.obvizo.ui.widget.MsgMenuDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 消息：会话列表，电脑登录提示，网络提示，快捷菜单
 */
public class MessageFgt extends BaseFgt implements IMessageView {

    @Bind(R.id.rl_msg_head)
    View mRlHead;
    @Bind(R.id.tv_msg_title)
    TextView mTvTitle;
    @Bind(R.id.tv_msg_add)
    TextView mTvAdd;
    @Bind(R.id.tv_msg_search)
    TextView mTvSearch;
    @Bind(R.id.tv_net_tips)
    TextView mTvNetTips;
    @Bind(R.id.tv_pc_login)
    TextView mTvPcLogin;
    @Bind(R.id.noneMessage)
    TextView mTvNoneMessage;

    /**
     * Created and attached in onViewCreated and null before that, which refreshConversationList
     * checks for.
     */
    private MessagePresenter mPresenter;
    private MsgMenuDialog mMenuDialog;
    private ConversationListFgt mConversationListFragment;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fgt_message, container, false);
        ButterKnife.bind(this, mRootView);
        // Because it registers here, events can arrive as soon as the view exists, before
        // onViewCreated has created the presenter.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new MessagePresenter();
        mPresenter.attach(this);

        mTvTitle.setText("消息");
        mTvSearch.setHint("搜索");
        mTvPcLogin.setText("电脑已登录");
        mTvNetTips.setText("当前网络不可用，请检查网络设置");
        mTvNoneMessage.setText("暂无消息");
        mTvAdd.setBackgroundResource(R.drawable.ic_contact_add);
        // 电脑登录和断网提示收到事件后才显示
        mTvPcLogin.setVisibility(View.GONE);
        mTvNetTips.setVisibility(View.GONE);

        // The dialog is built with the add button and the header; its schedule list is filled
        // later through updateScheduleLabelList.
        mMenuDialog = new MsgMenuDialog(mActivity, mTvAdd, mRlHead).builder();
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.show();
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        mTvPcLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, LoginManagerActivity.class));
            }
        });

        // 会话列表放在 lsvMessage 里，只列单聊、讨论组和系统消息
        mConversationListFragment = (ConversationListFgt) getChildFragmentManager().findFragmentById(R.id.lsvMessage);
        // After recreation, the child fragment manager restores the list fragment itself, so a new
        // one is created only when none is found.
        if (mConversationListFragment == null) {
            mConversationListFragment = new ConversationListFgt();
            getChildFragmentManager().beginTransaction().replace(R.id.lsvMessage, mConversationListFragment).commit();
        }
        // The URI is built from the app's package name, with one query parameter per conversation
        // type, each set to "false". It is applied on every view creation, including to a restored
        // fragment.
        Uri uri = Uri.parse("rong://" + mActivity.getPackageName()).buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        mConversationListFragment.setUri(uri);

        mPresenter.loadScheduleLabelList();
        refreshConversationList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshConversationList();
    }

    /**
     * Hiding and showing a fragment does not pause or resume it, so this handler covers the
     * refresh that onResume would miss.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshConversationList();
        }
    }

    /**
     * 重新读取会话，决定显示列表还是“暂无消息”，并更新未读数
     */
    private void refreshConversationList() {
        // Events and lifecycle calls can arrive before onViewCreated or before Rong IM is
        // initialised; in both cases the whole refresh is skipped.
        if (mPresenter == null || RongIM.getInstance() == null) {
            return;
        }
        // Without a client the presenter gets no new data, but the preference view, the list and
        // the host's count are still refreshed.
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (client != null) {
            mPresenter.updateData(client.getConversationList(Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.SYSTEM));
        }
        mPresenter.initPreferenceView();
        if (mConversationListFragment != null) {
            mConversationListFragment.refresh();
        }
        // Only a MainAty host is told to refresh its message count; any other host skips this
        // step.
        if (mActivity instanceof MainAty) {
            ((MainAty) mActivity).refreshMsgCount();
        }
    }

    @Override
    public void updateScheduleLabelList(ArrayList<ScheduleLabel> resultList) {
        mMenuDialog.updateScheduleList(resultList);
    }

    @Override
    public void onSearchClick() {
        startActivity(MixSearchAty.getChatMixSearchIntent(mActivity));
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onEventMainThread(MsgScrollToTopEvent event) {
        // The list is found by walking the child fragment's views, so this works whatever layout
        // that fragment inflates. With no fragment or no view, it does nothing.
        View listView = mConversationListFragment == null ? null : findListView(mConversationListFragment.getView());
        if (listView != null) {
            ((AbsListView) listView).setSelection(0);
        }
    }

    /**
     * 电脑端上线时显示提示条，下线后隐藏
     */
    @Override
    public void onEventMainThread(LoginStatusEvent event) {
        // The literal is compared first, so a null content hides the bar instead of throwing.
        if ("pc:online".equals(event.getMessage().getContent())) {
            mTvPcLogin.setVisibility(View.VISIBLE);
        } else {
            mTvPcLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(NetChangedEvent event) {
        mTvNetTips.setVisibility(event.isNetAvailable() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEventMainThread(RongConnectEvent event) {
        // Only CONNECTED and CONNECTING have titles of their own; every other status shows the
        // not-connected title.
        switch (event.getConnectStatus()) {
            case CONNECTED:
                mTvTitle.setText("消息");
                break;
            case CONNECTING:
                mTvTitle.setText("消息(连接中...)");
                break;
            default:
                mTvTitle.setText("消息(未连接)");
                break;
        }
    }

    /**
     * Incoming messages and self-sent messages both trigger a full refresh.
     */
    @Override
    public void onEventMainThread(RongReceiveMessageEvent event) {
        refreshConversationList();
    }

    @Override
    public void onEventMainThread(SendMessageMyselfEvent event) {
        refreshConversationList();
    }

    /**
     * Depth-first search: it returns the view itself if it is an AbsListView, otherwise the first
     * one among its descendants in child order. A null view or a leaf view gives null.
     */
    private static View findListView(View view) {
        if (view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = findListView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // 与 onCreateView 的注册成对，视图解绑后不再收事件
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }

    /**
     * 会话列表：点击会话打开聊天页（会话监听未处理时）
     */
    public static class ConversationListFgt extends ConversationListFragment {

        /**
         * Extends the IMKit list fragment only to replace the item click listener on its list,
         * after the parent has built the view.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            AbsListView listView = (AbsListView) findListView(view);
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The item is cast to UIConversation, which relies on the list's adapter
                        // holding those.
                        UIConversation conversation = (UIConversation) parent.getItemAtPosition(position);
                        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                        // A listener that returns true has handled the click, so the chat page is
                        // not opened.
                        if (listener != null && listener.onConversationClick(itemView.getContext(), itemView, conversation)) {
                            return;
                        }
                        // The chat intent carries the target id, the displayed title and the name
                        // of the conversation type.
                        startActivity(ChatAty.getChatIntent(itemView.getContext(), conversation.getConversationTargetId(),
                                conversation.getUIConversationTitle(), conversation.getConversationType().getName()));
                    }
                });
            }
            return view;
        }
    }
}
