/*
 * Shows the message history of a system conversation for a service module, with up to three menu
 * buttons along the bottom whose entries can open web pages. getIntentData reads the extras and
 * then calls initView and initData; initData fetches the first page of ten messages on a worker
 * thread, and pulling the list down fetches older pages the same way. The worker threads touch no
 * views: they post results to mHandler, which fills CustomerChatAdp on the main thread.
 * oldestMessageId is the paging cursor shared by these loaders.
 */
package cn.obvizo.ui.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppModuleButton;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.adapter.CustomerChatAdp;
import cn.obvizo.ui.widget.CustomerPopWindow;
import cn.obvizo.ui.widget.DropDownListView;
import cn.obvizo.util.DisplayUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_custom)
public class CustomerChatAty extends BaseAty {
	@ViewInject(R.id.lsvCustomer)
	private DropDownListView listview;
	@ViewInject(R.id.txtLeft)
	private TextView txtLeft;
	@ViewInject(R.id.txtTitle)
	private TextView txtTitle;
	@ViewInject(R.id.txtTitleRight)
	private TextView txtTitleRight;
	
	private CustomerChatAdp chatAdp;
	private Module mModule;
	/**
	 * targetId is the conversation id; when a Module is passed it is replaced by the module's
	 * code.
	 */
	private String targetId,title,type;
	/**
	 * Paging cursor for history: it starts from the "oldestMessageId" extra or the cached value,
	 * and each drop-down lowers it by 10 before fetching.
	 */
	private int oldestMessageId = -1;
	@ViewInject(R.id.firstBtn)
	private Button firstBtn;
	@ViewInject(R.id.secondBtn)
	private Button secondBtn;
	@ViewInject(R.id.thirdBtn)
	private Button thirdBtn;
	@ViewInject(R.id.btnTitleRight)
	private Button btnTitleRight;
	
	@ViewInject(R.id.customerLayout)
	private LinearLayout customerBottomLayout;
	/**
	 * Menu entries of the module, from getButtons or else parsed from its setting string; null
	 * when no module was passed, which keeps the bottom bar hidden.
	 */
	private List<AppModuleButton> buttons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup, including initView and initData, runs from getIntentData.
		getIntentData();
	}
	
	/**
	 *	获取传递数据
	 *
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// A launch without extras is treated as an empty bundle, so every key below reads as
		// missing, and oldestMessageId reads as 0.
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (bundle == null || !bundle.containsKey("module")){
			// No module extra means no menu, so the bottom bar is hidden.
			customerBottomLayout.setVisibility(View.GONE);
		}
		String type = bundle.getString("fromtype");
		targetId = bundle.getString("targetId");
		oldestMessageId = bundle.getInt("oldestMessageId");
		title = bundle.getString("title");
		if (!TextUtils.isEmpty(type)) {
			// Opened from a chat screen: the action_read_message broadcast that ChatAty sends on
			// pause goes out at once.
			if ("chat".equals(type)) {
				Intent in = new Intent();
				in.setAction("action_read_message");
				sendBroadcast(in);
			}
		}
		mModule = (Module) bundle.getSerializable("module");
		Log.i("mMoudle", ""+mModule);
		if (mModule != null) {
			targetId = mModule.getCode();
			// The cursor cached under "<code>moduleMsgId" is used only when the extra gave 0; for
			// example code ABC with cached "57" starts paging at 57. parseInt throws on a
			// non-numeric cached string.
			if (mModule.getCode().equals(targetId)
					&& oldestMessageId == 0) {					
				String mesgOlderCound = IBOSApp.mCache.getAsString(targetId+"moduleMsgId");
				if (!TextUtils.isEmpty(mesgOlderCound)) {
					oldestMessageId = Integer
							.parseInt(mesgOlderCound);
				}
			}
			buttons = mModule.getButtons();
			if (buttons == null) {					
				// Modules without a prepared button list have their menu parsed from the setting
				// string.
				buttons = AppService.changeSettingToButtons(mModule.getSetting());
			}
		}
		// initView must run before initData: it creates chatAdp, which the handler later fills
		// with the result of initData's fetch.
		initView();
		initData();
		
	
	};
	
	/**
	 *	初始化视图
	 *
	 */
	private void initView() {
		if (buttons == null) {
			customerBottomLayout.setVisibility(View.GONE);
		}


			txtLeft.setOnClickListener(new View.OnClickListener() {
	


				@Override
				public void onClick(View v) {
					finish();
	
				}
			});
			if (mModule !=null) {						
			txtTitle.setText(mModule.getName()+"");
			}else {
				txtTitle.setText(title+"");	

			}
		
		// The detail link in the title bar is shown only for a module conversation.
		if (mModule == null) {
			txtTitleRight.setVisibility(View.GONE);
		}else {
			txtTitleRight.setVisibility(View.VISIBLE);

		}
			txtTitleRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mModule !=null) {
					// Reuses the bundle field inherited from BaseAty to pass the module to the
					// detail screen.
					bundle = new Bundle();
					bundle.putSerializable("module", mModule);
					startJump(CustomerChatDetailAty.class, bundle);
					}				
				}
			});
		
			listview.setDropDownStyle(true);
	//		聊天
			chatAdp = new CustomerChatAdp(getApplicationContext(), targetId);
			listview.setAdapter(chatAdp);
	//		滚动监听
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
				
				@Override
				public void onDropDown() {
					if (!TextUtils.isEmpty(targetId)) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Older pages load only while the cursor is above 10: from 35 it
								// moves to 25 and ten messages are requested starting at id 26; at
								// 10 or below nothing is fetched and what -1 only ends the
								// drop-down.
								if (oldestMessageId > 10) {
									oldestMessageId = oldestMessageId - 10;
									List<io.rong.imlib.model.Message> msgs =  RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.SYSTEM,targetId,oldestMessageId+1, 10);
									if (msgs!=null && !msgs.isEmpty()) {
										List<io.rong.imlib.model.Message> myMsgs  = new ArrayList<io.rong.imlib.model.Message>();
										// The list is reversed before posting, so the adapter gets
										// the messages in the opposite order to how the client
										// returned them.
										for (int i = msgs.size()-1;i>=0;i--) {
											myMsgs.add(msgs.get(i));
										}
										// what 2 tells the handler this is an older page to add in
										// front of the current rows.
										mHandler.obtainMessage(2,myMsgs).sendToTarget();
									}else {
										mHandler.obtainMessage(-1).sendToTarget();
									}
								}else {
									mHandler.obtainMessage(-1).sendToTarget();
								}
							}
						}).start();
					}
				}
			});
		}


	
	@OnClick({R.id.firstBtn,R.id.secondBtn,R.id.thirdBtn})
	public void btnOnClick(View view){
		// initData makes each button visible only when the list has that many entries, so the
		// get(0), get(1) and get(2) calls below stay in range for visible buttons.
		if (buttons == null || buttons.isEmpty()) {
			return;
		}
		switch (view.getId()) {
		case R.id.firstBtn:
			AppModuleButton moduleBtn1 = buttons.get(0);
			showSubView(moduleBtn1,firstBtn);
			break;
		case R.id.secondBtn:
			AppModuleButton moduleBtn2 = buttons.get(1);
			showSubView(moduleBtn2,secondBtn);
			break;
		case R.id.thirdBtn:
			AppModuleButton moduleBtn3 = buttons.get(2);
			showSubView(moduleBtn3,thirdBtn);
			break;
		}
	}
	
	/**
	 *	初始化数据
	 *
	 */
	private void initData() {
//		根据菜单个数显示btn，最多显示3个菜单
		if (buttons != null && !buttons.isEmpty()) {
			// The cases cover one to three entries; each shows that many buttons, labelled with
			// the entry names in order.
			customerBottomLayout.setVisibility(View.VISIBLE);
			int size = buttons.size();
			switch (size) {
			case 1:
				firstBtn.setVisibility(View.VISIBLE);
				firstBtn.setText(buttons.get(0).name);
				break;
			case 2:
				firstBtn.setVisibility(View.VISIBLE);
				secondBtn.setVisibility(View.VISIBLE);
				firstBtn.setText(buttons.get(0).name);
				secondBtn.setText(buttons.get(1).name);
				break;
			case 3:
				firstBtn.setVisibility(View.VISIBLE);
				secondBtn.setVisibility(View.VISIBLE);
				thirdBtn.setVisibility(View.VISIBLE);
				
				firstBtn.setText(buttons.get(0).name);
				secondBtn.setText(buttons.get(1).name);
				thirdBtn.setText(buttons.get(2).name);
				break;
			}
		}
	
		
		if (!TextUtils.isEmpty(targetId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// First page: ten messages starting at oldestMessageId+1; with the default
					// cursor of -1 that start is 0.
					List<io.rong.imlib.model.Message> msgs =  RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.SYSTEM,targetId,oldestMessageId+1, 10);

					
					if (msgs!=null && !msgs.isEmpty()) {
						List<io.rong.imlib.model.Message> myMsgs  = new ArrayList<io.rong.imlib.model.Message>();
						for (int i = msgs.size()-1;i>=0;i--) {
							myMsgs.add(msgs.get(i));
						}
							// what 0 replaces the adapter's whole list with this first page.
							mHandler.obtainMessage(0,myMsgs).sendToTarget();
					}else {
						mHandler.obtainMessage(-1).sendToTarget();

					}
					
				}				
	
			}).start();
		}
		

	}


/**
 * Created during construction on the main thread, so handleMessage runs there. The codes are -1
 * for nothing loaded (close the drop-down), 0 for the first page and 2 for an older page.
 */
private Handler mHandler = new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case -1:
			listview.onDropDownComplete();
			break;
		case 0:
			@SuppressWarnings("unchecked")			
			final List<io.rong.imlib.model.Message> msgs = (List<io.rong.imlib.model.Message>) msg.obj;			
			chatAdp.setList(msgs);
			// The selection past the last row is set 500 ms later, once the list has taken the new
			// rows, which scrolls to the bottom.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listview.setSelection(msgs.size());
				}
			}, 500);
			break;
		case 2:
			@SuppressWarnings("unchecked")		
			final List<io.rong.imlib.model.Message> reflushmsgs = (List<io.rong.imlib.model.Message>) msg.obj;	
			// The older page goes into the adapter, and the selection moves to the first row that
			// was shown before it, so the view does not jump.
			chatAdp.addFlushData(reflushmsgs);
			listview.setSelection(reflushmsgs.size());
			chatAdp.notifyDataSetChanged();
			listview.onDropDownComplete();
			break;
		}
	}
} ;

	private void showSubView(AppModuleButton appModuleButton, Button v) {
		
		if (appModuleButton != null) {
			// A button with no sub-entries acts directly; otherwise its sub-entries are listed in
			// a popup.
			final List<AppModuleButton> sub_button = appModuleButton.sub_button;
			if (sub_button == null || sub_button.isEmpty()) {
				showViewData(v, appModuleButton);
			}else {
				// Popup height grows with the number of sub-entries: one gives 48dp, two 100dp,
				// three 150dp, four 200dp, five or more 250dp. For three entries msg1 to msg3 are
				// filled and height ends at 150dp, and only the first five names are ever used.
				int height = DisplayUtil.dip2px(this, 48);
				String msg1 = null,msg2 = null,msg3 = null,msg4 = null,msg5 = null;
				int i = 0;
				int size = sub_button.size();
				msg1 = sub_button.get(i).name;
				// i counts the entries taken so far, and each block below takes the next one only
				// if it exists.
				if (++i < size) {
					height = DisplayUtil.dip2px(this, 100);
					msg2 = sub_button.get(i).name;
					++i;
				}
				if (i < size) {
					msg3 = sub_button.get(i).name;
					height = DisplayUtil.dip2px(this, 150);
					++i;
					
				}
				if (i < size) {
					msg4 = sub_button.get(i).name;
					height = DisplayUtil.dip2px(this, 200);
					++i;
					
				}
				if (i < size) {
					msg5 = sub_button.get(i).name;
					height = DisplayUtil.dip2px(this, 250);
					
				}
				
				CustomerPopWindow customerPopWindow =new CustomerPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
						height);
				customerPopWindow.setViewData(msg1, msg2,  msg3,  msg4,  msg5);
				// Each callback maps popup row n to sub_button.get(n-1).
				customerPopWindow.setOnBtnItemClickListener(new CustomerPopWindow.onBtnClickListener() {


					public void onBtn5Click(TextView btn) {
						showViewData(btn,sub_button.get(4));							
					}
					
					@Override
					public void onBtn4Click(TextView btn) {
						showViewData(btn,sub_button.get(3));						
					}
					
					@Override
					public void onBtn3Click(TextView btn) {
						showViewData(btn,sub_button.get(2));
					}
					
					@Override
					public void onBtn2Click(TextView btn) {
						showViewData(btn,sub_button.get(1));
					}
					
					@Override
					public void onBtn1Click(TextView btn) {
						showViewData(btn,sub_button.get(0));						
					}
				});
				
				// The popup's left edge sits 10px right of the button, and its top sits one popup
				// height above the button's top, so it opens just above the button.
				Rect viewRect=new Rect();
				((Button)v).getGlobalVisibleRect(viewRect);
				customerPopWindow.showAtLocation(v,
					Gravity.NO_GRAVITY, viewRect.left+10, viewRect.top-customerPopWindow.getHeight());

			}
		}
		
	}
	
	/**
	 *	根据菜单类型显示对应的界面
	 *
	 * @param view
	 * @param module 模型
	 */
	private void showViewData(View view,AppModuleButton module){
		if (view == null || module ==null) {
			return;
		}
		String type = module.type;
		Log.i("type", type+"");
		if (!TextUtils.isEmpty(type)) {
			// Entries of TYPE_CLICK, and entries with no type, open nothing; any other type opens
			// its url in WebViewAty with the entry name as title.
			if (!AppModuleButton.TYPE_CLICK.equals(type)) {
				bundle = new Bundle();
				bundle.putString("url", module.url+"");
				bundle.putString("title", module.name+"");
				Log.i("url", module.url + module.name);
				startJump(WebViewAty.class, bundle);
			}
		}
	
	}
	
}
