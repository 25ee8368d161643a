/*
 * Drives the corp onboarding screen, which swaps among three panels in one layout: a guide with
 * join, create and demo buttons, a search panel for joining an existing corp, and a settings form
 * that updates a corp's system URL, admin account and password. onCreate reads the intent extras,
 * picks the starting panel from source and type, builds the main-thread handler, then registers a
 * receiver for join broadcasts. STUTAS records the visible panel and steers both the back key and
 * that receiver. The shared isClick flag blocks a second settings update or search while one
 * request is pending, and each request callback clears it again.
 */
package cn.obvizo.ui.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.adapter.SearchCorpsAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.aty_enterprise)
public class EnterpriseAty extends BaseAty {

	/**
	 * Panel codes kept in STUTAS; changeView maps each to its show method, and any other value
	 * falls back to the guide panel.
	 */
	private final static int GuideEnterprise = 1;// 点击企业号
	private final static int CorpSetting = 3;// 创建东通号设置
	private final static int JoinCorp = 4;// 加入东通号（搜索）
	@ViewInject(R.id.view_guide_enterprise)
	private View viewGuideEnterprise;// 企业号
	@ViewInject(R.id.btnEnterpriseJoin)
	private Button btnEnterpriseJoin;// 加入东通号

	@ViewInject(R.id.btnEnterpriseCreate)
	private Button btnEnterpriseCreate;// 创建东通号

	@ViewInject(R.id.btnEnterpriseJoinDemo)
	private Button btnEnterpriseJoinDemo;// 体验案例

	@ViewInject(R.id.svMain)
	private ScrollView svMain;

	// 建立东通号
	@ViewInject(R.id.viewCreateTwo)
	private View viewCreateTwo;

	@ViewInject(R.id.linearCorp)
	private LinearLayout linearCorp;

	@ViewInject(R.id.relCorpIsnew)
	private RelativeLayout relCorpIsnew;
	@ViewInject(R.id.imgCorpIsnew)
	private ImageView imgCorpIsnew;
	@ViewInject(R.id.relCorpIsinstall)
	private RelativeLayout relCorpIsinstall;
	@ViewInject(R.id.imgCorpIsinstall)
	private ImageView imgCorpIsinstall;

	@ViewInject(R.id.btnCnCreateTwo)
	private Button btnCnCreateTwo;
	@ViewInject(R.id.edtCorpUrl)
	private EditText edtCorpUrl;
	@ViewInject(R.id.edtCorpAdmin)
	private EditText edtCorpAdmin;
	@ViewInject(R.id.edtCorpPwd)
	private EditText edtCorpPwd;

	// 加入东通号
	@ViewInject(R.id.viewJoinCn)
	private View viewJoinCn;

	@ViewInject(R.id.lyCnHead)
	private View lyCnHead;
	@ViewInject(R.id.edtPageSearch)
	private EditText edtPageSearch;
	@ViewInject(R.id.imgPageSearch)
	private ImageView imgPageSearch;

	@ViewInject(R.id.lsvCnList)
	private ListView lsvCnList;
	@ViewInject(R.id.txtEmptyView)
	private TextView txtEmptyView;

	/**
	 * Both come from intent extras: source "complete_info" opens the settings panel, type
	 * "corp_join" opens the search panel, and source "register" makes the leaving paths jump to
	 * MainAty instead of only closing.
	 */
	private String type;
	private String source;// complete_info 完善东通号信息

    /**
     * Token sent with the settings update; initData replaces it with the extra when extras exist,
     * and verifyCorpData returns at once unless ObjectUtil.isNotEmpty accepts it.
     */
    private String corpToken = "";// 东通号corpToken
	private SearchCorpsAdp adp;
	private List<CorpInfoBase> searchResult;// 搜索东通号结果

	/**
	 * True when the "new" option is picked; then btnCnCreateTwo leaves the screen without sending
	 * any update.
	 */
	private boolean isNew = false;
 	/**
 	 * Last trimmed values read from the settings form by verifyCorpData.
 	 */
 	private String systemUrl;
	private String systemAdmin;
	private String systemPwd;

	private int STUTAS = GuideEnterprise;// 页面状态
    /**
     * Acts only while the search panel is showing: an action_join_corp broadcast with a nonempty
     * corpid, such as the one JoinCorpApplyAty sends after a successful apply, marks the matching
     * search results as joined.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (STUTAS == JoinCorp) {
                // Overwrites the shared bundle field inherited from BaseAty.
                bundle = intent.getExtras();
                if ("action_join_corp".equals(action)
                        && bundle.containsKey("corpid")) {
                    String corpId = intent.getExtras().getString("corpid");
                    if (!TextUtils.isEmpty(corpId)) {
                        refreshSearchResult(corpId);
                    }
                }
            }
        }
    };

    /**
     * Guard shared by verifyCorpData and doSearch so only one request runs at a time; every path
     * that sets it also clears it on reply or on invalid input.
     */
    private AtomicBoolean isClick = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because initView reads source and type; the handler exists
		// before any request can post message 995.
		initData();
		initView();
		initHandler();
		registerBroadCast();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mContext = this;
		bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			source = bundle.getString("source");
            corpToken = bundle.getString("corpToken");
		}
		// Created here so later clear and addAll calls always have a list, even before the search
		// panel is opened.
		searchResult = new ArrayList<>();

	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		// source is checked before type, so complete_info wins even when type is also corp_join.
		if ("complete_info".equals(source)) {
			showCreateSetting();
		} else if ("corp_join".equals(type)) {
			showJoinCorp();
		} else {
			showGuideEnterprise();
		}

		setOnClickLeft(new OnClickLeft() {

			@Override
			public void onClickLeft() {
				InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
				finish();
			}
		});
	}

	private void initHandler() {
		// Bound to the main looper; message 995 is posted by the successful update callback in
		// verifyCorpData, and result code 1003 with result "done" tells the caller the update went
		// through before the screen closes.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 995://完善东通号信息
					Tools.openToastLong(mContext, R.string.corp_update_success);
					Intent intent = new Intent();
					intent.putExtra("result", "done");
					setResult(1003, intent);
					finish();
					break;
				}
			}
		};
	}

	/**
	 * 页面显示状态1 ：加入或创建
	 */
	private void showGuideEnterprise() {
		STUTAS = GuideEnterprise;
		lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg_blue));
		setTitleCustomer(true, false, "", getString(R.string.enterprise_join), "", 0);
		// 操作页面布局的显示
		svMain.setVisibility(View.VISIBLE);
		viewGuideEnterprise.setVisibility(View.VISIBLE);
		viewCreateTwo.setVisibility(View.GONE);
		viewJoinCn.setVisibility(View.GONE);

	}

	/**
	 * 页面状态3：完善信息
	 */
	private void showCreateSetting() {
		STUTAS = CorpSetting;
		setTitleCustomer(true, false, "", getString(R.string.enterprise_complete), "", 0);
		// Resets the form to the "new" option every time the settings panel is shown.
		initCorpCreateView();
		lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
		// 操作页面布局的显示
		svMain.setVisibility(View.VISIBLE);
		viewGuideEnterprise.setVisibility(View.GONE);
		viewCreateTwo.setVisibility(View.VISIBLE);
		viewJoinCn.setVisibility(View.GONE);
		// The right title button leaves for MainAty only when source is "register"; for other
		// sources it does nothing.
		setOnClickRight(new OnClickRight() {
			@Override
			public void onClickRight() {
				if (source.equals("register")) {
					startJump(MainAty.class);
					finish();
				}
			}
		});
	}

	/**
	 * 初始化
	 * 
	 */
	private void initCorpCreateView() {
		// Same view state as the relCorpIsnew click: the credential fields in linearCorp stay
		// hidden while "new" is chosen.
		imgCorpIsinstall.setVisibility(View.GONE);
		imgCorpIsnew.setVisibility(View.VISIBLE);
		linearCorp.setVisibility(View.GONE);
		isNew = true;
	}

	/**
	 * 页面状态4：加入东通号
	 */
	private void showJoinCorp() {
		STUTAS = JoinCorp;
		lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
		setTitleCustomer(true, true, "", getString(R.string.enterprise_join), "", 0);
		// The search panel lies outside svMain, so the scroll view is hidden here but shown by the
		// other two panels.
		svMain.setVisibility(View.GONE);
		viewGuideEnterprise.setVisibility(View.GONE);
		viewCreateTwo.setVisibility(View.GONE);
		viewJoinCn.setVisibility(View.VISIBLE);
		// Runs on every switch to this panel, building a new adapter and new listeners each time.
		initSearchView();
	}

	/**
	 * 修改b变显示
	 * 
	 * @param wantStatus
	 */
	private void changeView(int wantStatus) {
		switch (wantStatus) {
		case GuideEnterprise:
			showGuideEnterprise();
			break;
		case CorpSetting:// 创建东通号设置
			showCreateSetting();
			break;
		case JoinCorp:// 加入东通号（搜索）
			showJoinCorp();
			break;
		default:
			showGuideEnterprise();
			break;
		}
	}

	/**
	 * 验证东通号网址、管理员账号、密码
	 * 
	 */
	private void verifyCorpData() {
		// The token check comes before the isClick check, so a missing token returns without
		// setting the flag.
		if(!ObjectUtil.isNotEmpty(corpToken))
            return;

		if (isClick.get())
			return;

		isClick.set(true);

		Map<String, String> params = new HashMap<String, String>();

		systemUrl = edtCorpUrl.getText().toString().trim();
		systemAdmin = edtCorpAdmin.getText().toString().trim();
		systemPwd = edtCorpPwd.getText().toString().trim();

		// All three fields must be nonempty after trimming; for example a URL of "   " trims to ""
		// and only shows the corp_update_tip toast.
		if (!TextUtils.isEmpty(systemUrl) && !TextUtils.isEmpty(systemAdmin)
				&& !TextUtils.isEmpty(systemPwd)) {
			params.put("systemurl", systemUrl);
			params.put("sysuser", systemAdmin);
			params.put("syspassword", systemPwd);

			showOpDialog(mContext,getString(R.string.doing));
			IBOSApi.corpUpdate(mContext, corpToken, params, new RespListener<String>() {
				@Override
				public void onResponse(int responseCode, String t) {
					dismissOpDialog();
                    isClick.set(false);
					// Response code 0 counts as success and hands off to the handler; any other
					// code leaves the form open with a toast.
					if(responseCode == 0){
						handler.sendEmptyMessage(995);
					}else{
						Tools.openToastShort(mContext,"修改信息失败");
					}
				}
			});

		} else {
			// Cleared here because no request was sent.
			isClick.set(false);
			Tools.openToastShort(mContext, R.string.corp_update_tip);
		}

	}

	private void initSearchView() {
		// The empty view shows until a search returns items.
		txtEmptyView.setVisibility(View.VISIBLE);
		lsvCnList.setVisibility(View.GONE);

		adp = new SearchCorpsAdp(this);
		lsvCnList.setAdapter(adp);
		lsvCnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is checked against searchResult, the list the adapter shows; the picked
				// item is wrapped in a Corpinfo and opened in CompanyMessage with type corp_look.
				if(searchResult!=null && position<searchResult.size()){
					final Corpinfo corp = new Corpinfo(searchResult.get(position));
					bundle = new Bundle();
					bundle.putSerializable("corp", corp);
					bundle.putString("type", "corp_look");
					Tools.changeActivity(mContext, CompanyMessage.class, bundle);
				}
			}
		});
		// 获得焦点时呼起输入键盘
		edtPageSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edtPageSearch.setCursorVisible(true);
					InputWindowUtil.changeInputWindow(mContext);
				} else {
					edtPageSearch.setCursorVisible(false);
					InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
				}
			}
		});
		// 当enter或者输入完成（输入法）被响应时开始搜索
		edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the IME search action or on an Enter key-down; returning true
				// consumes every editor action, including ones that start no search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					doSearch();
				}
				return true;
			}
		});
		// 输入框为空时清空列表数据
		edtPageSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field empties the results but leaves the list and empty view
				// visibility as they were.
				if (TextUtils.isEmpty(s.toString())) {
					searchResult.clear();
					adp.notifyDataSetChanged();
				}
			}
		});

		// One-shot timer: after 300 ms it makes the field focusable and calls changeInputWindow,
		// then cancels itself after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				edtPageSearch.setFocusable(true);
				InputWindowUtil.changeInputWindow(mContext);
				timer.cancel();
			}
		}, 300);
	}

	/**
	 * 执行搜索
	 */
	protected void doSearch() {
		InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
		String searchContent = edtPageSearch.getText().toString();
		// Old results are dropped before the query is checked. An empty query therefore leaves the
		// list data empty.
		searchResult.clear();
		adp.notifyDataSetChanged();

		// An empty query sends no request and leaves the flag untouched.
		if (!TextUtils.isEmpty(searchContent)) {
			if (isClick.get())
				return;
			isClick.set(true);
			showOpDialog(mContext,getString(R.string.search_tip));
			IBOSApi.corpSearch(this, searchContent, "0", "0", "20", new RespListener<List<CorpInfoBase>>() {
				@Override
				public void onResponse(int responseCode, List<CorpInfoBase> t) {
					dismissOpDialog();
					InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
					// A reply that ObjectUtil.isNotEmpty accepts is appended to the just-cleared
					// list and handed to the adapter; anything else swaps the list for the no-data
					// text.
					if (ObjectUtil.isNotEmpty(t)) {
						searchResult.addAll(t);
						txtEmptyView.setVisibility(View.GONE);
						lsvCnList.setVisibility(View.VISIBLE);

						adp.setList(searchResult);
						isClick.set(false);
					} else {
						lsvCnList.setVisibility(View.GONE);
						txtEmptyView.setText(R.string.cnlist_nodata_desc);
						txtEmptyView.setVisibility(View.VISIBLE);
						isClick.set(false);
					}
				}
			});
		}
	}

	/**
	 * One click handler serves the guide buttons, the settings form and the search icon.
	 */
	@OnClick({ R.id.relCorpIsnew, R.id.relCorpIsinstall, R.id.btnCnCreateTwo, R.id.btnEnterpriseJoinDemo,R.id.btnEnterpriseJoin, R.id.btnEnterpriseCreate, R.id.imgPageSearch })
	public void submitCreateCnAndSearch(View v) {
		switch (v.getId()) {
		case R.id.imgPageSearch:
			doSearch();
			break;
		case R.id.relCorpIsnew:
			isNew = true;
			imgCorpIsinstall.setVisibility(View.GONE);
			imgCorpIsnew.setVisibility(View.VISIBLE);
			linearCorp.setVisibility(View.GONE);
			break;
		case R.id.relCorpIsinstall:
			isNew = false;
			imgCorpIsinstall.setVisibility(View.VISIBLE);
			imgCorpIsnew.setVisibility(View.GONE);
			linearCorp.setVisibility(View.VISIBLE);
			break;
		case R.id.btnCnCreateTwo:
			// With "new" chosen no request is made: a "register" source jumps to MainAty, any
			// other source just closes.
			if (isNew) {
				if ("register".equals(source)) {
					startJump(MainAty.class);// 跳转到主Activity
				}else{
					finish();
				}
			} else {
				verifyCorpData();
			}
			break;
		case R.id.btnEnterpriseJoinDemo:
				experience();
			break;
		case R.id.btnEnterpriseJoin:
			changeView(JoinCorp);// 搜索加入
			break;
		case R.id.btnEnterpriseCreate:
			// Corp creation itself happens in CreateCorpAty.
			startJump(CreateCorpAty.class);// 建立东通号验证
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back depends on the panel: guide and settings leave, jumping to MainAty for a "register"
		// source, while search returns to the guide unless the screen was opened straight into
		// search with type corp_join, in which case it closes.
		switch (STUTAS) {
		case GuideEnterprise:
			if ("register".equals(source))
				startJump(MainAty.class);// 跳转到主Activity
			else
				finish();
			break;
		case CorpSetting:
			if ("register".equals(source))
				startJump(MainAty.class);// 跳转到主Activity
			else
				finish();
			break;
		case JoinCorp:// 加入东通号（搜索）
			if ("corp_join".equals(type)) {
				finish();
			} else {
				showGuideEnterprise();
			}
			break;
		default:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast() {
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("action_join_corp");

		registerReceiver(broadcastReceiver, receiverFilter);
	}

    /**
     * Does not stop at the first match: each result whose corpid equals the broadcast id gets
     * joinstatus 0, and the adapter is refreshed for each.
     */
    private void refreshSearchResult(String corpId) {
        for (CorpInfoBase corp : searchResult)
            if (corpId.equals(corp.getCorpid())) {
                corp.setJoinstatus(0);
                adp.notifyDataSetChanged();
            }
    }

	/**
	 * 体验案例
	 */
	private void experience() {
		// Joins the demo corp with the current user's token; on code 0 it saves the returned corp
		// through CorpService, broadcasts action_create_corp carrying it, and closes, while other
		// codes only dismiss the dialog.
		showOpDialog(mContext,getString(R.string.doing));
		IBOSApi.corpJoinDemo(mContext, IBOSApp.user.account.userToken,
                getString(R.string.corp_join_or_create), new RespListener<CorpCreateVo>() {
            @Override
            public void onResponse(int responseCode, CorpCreateVo tokenCorp) {
                dismissOpDialog();
                if (responseCode == 0) {
                    CorpService.saveJoinDemoCorp(tokenCorp, IBOSApp.user.uid);

                    Intent sentAction = new Intent("action_create_corp");
                    sentAction.putExtra("corp", tokenCorp);
                    sendBroadcast(sentAction);
                    finish();
                }
            }
        });

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(broadcastReceiver!=null)
            unregisterReceiver(broadcastReceiver);
	}
}
