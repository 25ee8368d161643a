package cn.obvizo.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.ui.activity.BaseAty;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 聊天窗口
 */
@ContentView(R.layout.aty_conversation)
public class ChatAty extends BaseAty {
	
	@ViewInject(R.id.txtTitle)
	private TextView txtTitle;
	
	/**
	 * Conversation kind from the chatbundle: "group", "custom_service", "discussion", "private" or
	 * "system"; any other value, including null, is opened as a private chat.
	 */
	private String type;
	private String targetId;
	private String title;
	private Bundle bundle;
	/**
	 * Conversation view declared in the layout under R.id.conversation; getChatData looks it up
	 * again on each call and hands it the conversation URI.
	 */
	private ConversationFragment fragment;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: getIntentData fills type, targetId and title, and getChatData then uses
        // them to build the URI.
        getIntentData();
        initBoardCast();
        getChatData();
        
        setOnClickRight(new OnClickRight() {
			
			@Override
			public void onClickRight() {
				
				// type stays null when the intent carried no chatbundle, so in that case the
				// right-hand tap does nothing.
				if (type != null) {
					Bundle bundle = new Bundle();
					bundle.putString("type", type);
					bundle.putString("tagerId", targetId);
					bundle.putString("groupName", title);
					startJump(GroupDetailsAty.class, bundle);
				}
			}
		});
	}
	

	
	/**
	 *	获取聊天内容
	 */
	private void getChatData() {
		fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if ("group".equals(type)) {
            Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId).build();
            fragment.setUri(uri);
        }else if ("custom_service".equals(type)) {
        	Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
		}else if ("discussion".equals(type)) {
			Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.DISCUSSION.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
		}else if ("private".equals(type)) {
			Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
		}else if ("system".equals(type)) {
			// System conversations drop the first child of relMessage before the fragment is
			// pointed at them.
			RelativeLayout relTitle = (RelativeLayout) findViewById(R.id.relMessage);
			relTitle.removeViewAt(0);
			Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.SYSTEM.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
		}else {
			Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.getDefault()))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).build();
            fragment.setUri(uri);
		}
	}
	
	/**
	 *	注册广播
	 *
	 */
	private void initBoardCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_quit_group");
		filter.addAction("action_motify_group_name");
		filter.addAction("add_private_member_action");
		// From API 33 the registration passes RECEIVER_NOT_EXPORTED, so broadcasts sent by other
		// apps are not delivered to this receiver; older versions use the overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 *	获取传递数据
	 *
	 */
	private void getIntentData() {
		// Data arrives as a Bundle nested under "chatbundle", not as top-level extras; when it is
		// absent the fields keep their current values, which are null on first launch.
		bundle = getIntent().getBundleExtra("chatbundle");
		if (bundle != null) {
		type = bundle.getString("type");
		targetId = bundle.getString("targetId");
		title = bundle.getString("title");
				// System conversations get no "更多" right-hand button, so the click handler set in
				// onCreate cannot be reached for them.
				if ("system".equals(type)) {
					setTitleCustomer(true, false, "返回", title, null, null);
				}else {
					setTitleCustomer(true, true, "返回", title, "更多", null);
				}					
			}
			
	}
	
	/**
	 * Handles the three actions registered in initBoardCast; it is registered without a handler,
	 * so onReceive runs on the main thread and can update the title and fragment directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
//			退群操作 直接结束界面直接返回聊天界面
			if (intent.getAction().equals("action_quit_group")) {
				finish();	
				//			修改标题
			}else if (intent.getAction().equals("action_motify_group_name")) {
				// A rename with an empty or missing name leaves the current title unchanged.
				String name = intent.getStringExtra("name");
				if (!TextUtils.isEmpty(name)) {
					setTitleCustomer(true, true, "返回", name, "更多", null);
				}
			}else if (intent.getAction().equals("add_private_member_action")) {
//				添加私聊
				getIntent().putExtra("chatbundle", intent.getBundleExtra("chatbundle"));
				getIntentData();
				getChatData();
			}
		};
	};
	

	
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			// Pairs with the registration made in onCreate.
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground broadcasts action_read_message; CustomerChatAty sends the same
		// action when it is opened from a chat.
		Intent in = new Intent();
		in.setAction("action_read_message");
		sendBroadcast(in);
	}
	
	@Override
	public void onResume() {
		super.onResume();

}
	
}
