/*
 * Lets the user pick one person to mention in a chat. The conversation type and targetId extras
 * decide the candidates: for a discussion they are its member ids from the IM client minus the
 * current user, and otherwise they are the single target id. The ids are sent to the user-info
 * API, the returned members fill the list, and tapping one passes that user to the mention manager
 * and closes the screen.
 */
package cn.obvizo.ui.activity.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中输入 @ 后选择要提醒的人。extras：conversationType（会话类型的值）、targetId
 */
public class MyGroudListActivity extends SwipeBackAty {

    @Bind(R.id.lv_group_member)
    ListView mLvMember;

    /**
     * Filled only from a successful user-info response; list positions index into it.
     */
    private final List<UserInfoBase> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_groud_list);
        ButterKnife.bind(this);
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withTitle("选择提醒的人")
                .showRight(false)
                .show();

        mAdapter = new MemberAdapter();
        mLvMember.setAdapter(mAdapter);
        mLvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBase member = mMembers.get(position);
                // An empty avatar becomes a null portrait instead of an empty URI.
                Uri portrait = TextUtils.isEmpty(member.getAvatar()) ? null : Uri.parse(member.getAvatar());
                RongMentionManager.getInstance().mentionMember(new UserInfo(member.getUid(), member.getRealname(), portrait));
                // Closes right after one pick, so one member is mentioned per visit.
                finish();
            }
        });

        // The int extra is turned back into the enum, so the caller must pass the type's value as
        // an int.
        Conversation.ConversationType type = Conversation.ConversationType.setValue(getIntent().getIntExtra("conversationType", 0));
        String targetId = getIntent().getStringExtra("targetId");
        // A non-discussion type with an empty target id loads nothing and leaves the list empty.
        if (type == Conversation.ConversationType.DISCUSSION) {
            loadDiscussionMembers(targetId);
        } else if (!TextUtils.isEmpty(targetId)) {
            List<String> uids = new ArrayList<>();
            uids.add(targetId);
            loadMembers(uids);
        }
    }

    private void loadDiscussionMembers(String discussionId) {
        RongIMClient.getInstance().getDiscussion(discussionId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                // A null discussion or member list loads nothing and shows no error.
                if (discussion != null && discussion.getMemberIdList() != null) {
                    // Copied into a new list so that removing the current user does not touch the
                    // discussion's own list.
                    List<String> uids = new ArrayList<>(discussion.getMemberIdList());
                    // 不能提醒自己
                    uids.remove(IBOSApp.user.uid);
                    loadMembers(uids);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only a toast is shown; the list stays as it was.
                Tools.openToastShort(MyGroudListActivity.this, "获取成员失败");
            }
        });
    }

    private void loadMembers(List<String> uids) {
        // When no ids are left, such as a discussion whose only member is the current user,
        // nothing is requested.
        if (uids.isEmpty()) {
            return;
        }
        // The ids are sent as List.toString(), so ids u1 and u2 become the text [u1, u2], with
        // brackets and comma-space separators.
        IBOSApi.userBaseInfo(this, uids.toString(), new RespListener<List<UserInfoBase>>() {
            @Override
            public void onResponse(int responseCode, List<UserInfoBase> members) {
                // A failed or null response keeps the current list and shows a toast.
                if (responseCode == IBOSConst.CODE_SUCCESS && members != null) {
                    mMembers.clear();
                    mMembers.addAll(members);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Tools.openToastShort(MyGroudListActivity.this, "获取成员失败");
                }
            }
        });
    }

    /**
     * Rows are built in code on first use and reused afterwards. Child 0 is a 40dp avatar and
     * child 1 is the real name, and getView depends on that order.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMembers.size();
        }

        @Override
        public UserInfoBase getItem(int position) {
            return mMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int padding = DisplayUtil.dip2px(context, 10);
                int size = DisplayUtil.dip2px(context, 40);
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
                TextView tvName = new TextView(context);
                tvName.setPadding(padding, 0, padding, 0);
                tvName.setTextSize(16);
                row.addView(tvName);
            }
            UserInfoBase member = mMembers.get(position);
            // The default avatar drawable is passed along with the avatar URL for every row.
            LoadImageUtil.displayImage(member.getAvatar(), (ImageView) row.getChildAt(0), R.drawable.ic_avatar_default);
            ((TextView) row.getChildAt(1)).setText(member.getRealname());
            return row;
        }
    }
}
