package cn.obvizo.ui.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.event.CloseChatWindowEvent;
import cn.obvizo.library.event.RenameDiscussionEvent;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.eventbus.EventBus;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAty extends SwipeBackAty {
    private ConversationFragment fragment;
    private String targetId;
    private String type;
    private String title;
    private Bundle bundle;
    /**
     * Shared static list, replaced with a fresh empty list every time a chat screen sets up its
     * toolbar handlers.
     */
    public static List<Message> messageList;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_quit_group".equals(action)) {
                finish();
            } else if ("action_motify_group_name".equals(action)) {
                String name = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    // An empty or missing name leaves the current title untouched.
                    setTitleCustomer(true, true, "", name, null, R.drawable.group_info);
                }
            } else if ("add_private_member_action".equals(action)) {
                // Reloads the screen for the target carried by the broadcast. The broadcast intent
                // becomes the activity's intent so that getIntentData reads its "chatbundle", then
                // initChat points the fragment at the new URI.
                bundle = intent.getBundleExtra("chatbundle");
                ChatAty.this.setIntent(intent);
                getIntentData();
                initChat();
            } else if (getString(R.string.msg_update_downloadfile_success).equals(action)) {
                // Missing extras, a bad path or a failed launch throw into the empty catch below,
                // so the screen simply stays as it is.
                try {
                    bundle = intent.getExtras();
                    String path = bundle.getString("filepath");
                    String type = bundle.getString("mimetype");
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    in.setDataAndType(Uri.fromFile(new File(path)), type);
                    // The viewer is started only when some installed app can handle the data and
                    // MIME type, which avoids ActivityNotFoundException.
                    if (in.resolveActivity(getPackageManager()) != null) {
                        ChatAty.this.startActivity(in);
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * 跳转到{@link ChatAty}
     *
     * @param context
     * @param targetId  目标id（群组，部门，用户id）
     * @param title     聊天界面标题
     * @param chatCause 跳转到聊天类型{@link Conversation.ConversationType}
     * @return intent
     */
    public static Intent getChatIntent(Context context, String targetId, String title, String chatCause) {
        Intent in = new Intent(context, ChatAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("title", title);
        // The type is compared against Rong conversation type names in this class and is
        // lowercased into the URI path by initChat.
        bundle.putString("type", chatCause);
        in.putExtra("chatbundle", bundle);
        // CLEAR_TOP removes the activities above an existing ChatAty in the task instead of
        // stacking another chat screen on top of them.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_conversation);
        ButterKnife.bind(this);
        initBoardCast();
        // getIntentData must run before initChat, because initChat reads the type, target id and
        // title that getIntentData fills.
        getIntentData();
        initChat();
        initRightClickEvent();
        // This lets the onEventMainThread methods below receive rename and close events; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);   //注册事件
    }

    /**
     * 重命名讨论组
     */
    public void onEventMainThread(RenameDiscussionEvent event) {
        Conversation conversation = event.getConversation();
        // Only a discussion with the same target id reacts. The stored title is updated too, so
        // the group details screen opened from the toolbar shows the new name.
        if (conversation.getTargetId().equals(targetId) && Conversation.ConversationType.DISCUSSION.getName().equals(type)) {
            setTitleCustomer(true, true, "", conversation.getConversationTitle(), null, R.drawable.group_info);
            title = conversation.getConversationTitle();
        }
    }

    /**
     * 关闭当前聊天窗口
     */
    public void onEventMainThread(CloseChatWindowEvent event) {
        finish();
    }

    private void initRightClickEvent() {
        messageList = new ArrayList<Message>();
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // With no type no conversation was loaded, so the details screen is not opened.
                if (type != null) {
                    startActivity(GroupDetailsAty.getGroupDetailIntent(ChatAty.this, type, targetId, title));
                }
            }
        });

        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                // The flag is cleared so this route is taken once. "selectMsgFgt" is written under
                // "fromChat" in the "commData" preferences before the jump to MainAty.
                if (fromNotification) {
                    fromNotification = false;
                    SharedPreferencesUtil.setParam(ChatAty.this, "commData", "fromChat", "selectMsgFgt");
                    startJump(MainAty.class);
                } else {
                    InputWindowUtil.setInputMethodHide(ChatAty.this);
                    finish();
                }
            }
        });
    }

    private void getIntentData() {
        bundle = getIntent().getBundleExtra("chatbundle");
        if (bundle != null) {
            type = bundle.getString("type");
            targetId = bundle.getString("targetId");
            title = bundle.getString("title");
            // System conversations get a title with no right-hand button and no icon.
            if (Conversation.ConversationType.SYSTEM.getName().equals(type)) {
                setTitleCustomer(true, false, "", title, "", 0);
            } else if ("discussion".equals(type)) {
                // The name is cached under "discussionName" plus the target id, the same key
                // getDiscussionName writes; target 42 uses "discussionName42". On a miss the title
                // is set later by the async lookup.
                String disName = IBOSApp.mCache.getAsString(String.format("discussionName%s", targetId));
                if (TextUtils.isEmpty(disName)) {
                    getDiscussionName();
                } else {
                    setTitleCustomer(true, true, "", disName, null, R.drawable.group_info);
                }
            } else {
                // Other types show the passed title with the person icon; an empty title leaves
                // the toolbar as it was.
                if (!TextUtils.isEmpty(title)) {
                    setTitleCustomer(true, true, "", title, null, R.drawable.people_info);
                }
            }
            // Only the presence of the key matters, not its value.
            fromNotification = bundle.containsKey("from");      // 新信息通知入口标记
        }
    }

    private void initChat() {
        if (type != null) {
            fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
            Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation").appendPath(type.toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
            fragment.setUri(uri);
        }
    }

    private void initBoardCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_quit_group");
        filter.addAction("action_motify_group_name");
        filter.addAction("add_private_member_action");
        filter.addAction(getString(R.string.msg_update_downloadfile_success));
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 获取讨论组名称
     */
    private void getDiscussionName() {
        RongIMClient.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
            }

            @Override
            public void onSuccess(Discussion discussion) {
                IBOSApp.mCache.put("discussionName" + targetId, discussion.getName());
                setTitleCustomer(true, true, "", discussion.getName(), null, R.drawable.group_info);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate are released before super.onDestroy, so no broadcast or
        // event reaches a destroyed activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each time the chat leaves the foreground it broadcasts "action_read_message".
        Intent in = new Intent();
        in.setAction("action_read_message");
        sendBroadcast(in);
    }

    /**
     * Set from the "from" key in getIntentData; cleared once the back route to MainAty has been
     * taken.
     */
    private boolean fromNotification;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back while fromNotification is set mirrors the toolbar's left button and returns true to
        // consume the key. Any other key, or back without the flag, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromNotification) {
            fromNotification = false;
            SharedPreferencesUtil.setParam(ChatAty.this, "commData", "fromChat", "selectMsgFgt");
            startJump(MainAty.class);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
