/*
 * Shows the application grid for the user's selected company and sends taps on it to the matching
 * screen. On creation it picks a company from the shared context list. A message handler then
 * drives loading: a background database query for stored modules, with a network sync as fallback
 * whose parsed response is saved. A filter then hides modules listed in per-company preferences. A
 * broadcast receiver handles company switches, edits, creation, deletion and app-status changes by
 * updating the company fields and re-entering that handler flow. When there are no modules or no
 * company, the grid gives way to a text notice and an optional button.
 */
package cn.obvizo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.activity.AppSettingAty;
import cn.obvizo.ui.activity.BindManagerAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.chat.CustomerChatAty;
import cn.obvizo.ui.activity.company.EnterpriseAty;
import cn.obvizo.ui.activity.fieldwork.FieldworkMainAty;
import cn.obvizo.ui.activity.note.NoteAty;
import cn.obvizo.ui.widget.adapter.ApplyAdp;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ComApplyFgt extends BaseFgt {
	private static final String TAG = "ComApplyFgt";
	@Bind(R.id.gridApply)
	GridView gridView;
	@Bind(R.id.webView_company)
	WebView webBrowser;
	@Bind(R.id.txtNoApp)
	TextView txtNoApp;
	@Bind(R.id.linearUnjoin)
	LinearLayout linearUnjoin;
	@Bind(R.id.btnCreateCom)
	Button btnCreateCom;
	/**
	 * Role of the selected company; isNoApp offers the connect button only for values 1 or 2.
	 */
	private int role;

	/**
	 * Modules actually shown, which is mListTotal minus the hidden appids; grid positions index
	 * into this list.
	 */
	private List<Module> comList;
	private ApplyAdp comAdp = null;
	/**
	 * These codes share one switch in initHandler with the IBOSConst message codes.
	 */
	public static final int WHAT_NO_COMPANY = 10;
	public static final int WHAT_NO_COMPNAYAPP = 11;
	public static final int WHAT_HAS_COMPNAYAPP = 12;

	/**
	 * Every module known for the current company before hiding; isNoApp judges emptiness from this
	 * list, not from comList.
	 */
	private List<Module> mListTotal;
	private CorpInfo mCorpInfo;
	private String corpToken;
	private String corpId;
	private List<CorpInfo> corpList;
	/**
	 * Appids hidden for the current company, read from preferences in updateApp.
	 */
	private Set<String> setString;
	/**
	 * Set by isNoApp when the button becomes a connect button; the click handler then opens the
	 * bind manager instead of the company screen.
	 */
	private boolean noApp;
	/**
	 * Inflated once and reused when the view is recreated, so loaded state and bindings persist.
	 */
	private View root;

	/**
	 * Public and static; this class only reads it in onResume, where 1 reloads and 2 shows the
	 * empty state, and then resets it to -1.
	 */
	public static int bindOAcode = -1;
	private ComAppBroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		fgtManager = mActivity.getSupportFragmentManager();

		if (root == null) {
			root = inflater.inflate(R.layout.fgt_apply, container, false);
			ButterKnife.bind(this, root);
			// The handler must exist before initData, because choosing a default company can post
			// a loading message to it.
			initHandler();
			initData();
			bindEvent();
		} else {
			// A reused root is still attached to its old container, and Android rejects adding a
			// view that already has a parent, so it is detached first.
			ViewGroup viewGroup = (ViewGroup) root.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(root);
			}
		}
		return root;
	}

	public void initData() {
		comList = new ArrayList<Module>();
		corpList = new ArrayList<CorpInfo>();
		mListTotal = new ArrayList<Module>();
		comAdp = new ApplyAdp(mActivity);
		gridView.setAdapter(comAdp);
		// One button serves both the no-company notice and the no-app notice; noApp tells the two
		// cases apart.
		btnCreateCom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noApp) {
					startActivity(BindManagerAty.getBindManagerIntent(mActivity, mCorpInfo));
				} else {
					bundle = new Bundle();
					bundle.putSerializable("corp", mCorpInfo);
					Tools.changeActivity(mActivity, EnterpriseAty.class, bundle);
				}
			}
		});
		// With a null or empty list no company is chosen here and nothing is shown until a
		// broadcast or resume triggers loading.
		List<CorpInfo> list = IBOSContext.getInstance().getCorpList();
		if (list != null && list.size() > 0) {
			corpList.clear();
			corpList.addAll(list);
			defaultCompanyTitle();
		}
	}

	private void defaultCompanyTitle() {
		if (corpList != null && corpList.size() > 0) {
			// The saved corp id is kept per user uid under "comStatus"; "-1" means none was saved.
			String cid = (String) SharedPreferencesUtil.getParam(mActivity,
					"comStatus", IBOSApp.user.uid, "-1");
			CorpInfo info = null;
			// 没有保存过选中的企业时取第一个
			if (cid.equals("-1")) {
				info = corpList.get(0);
			} else {
				// The loop does not break, so with duplicate ids the last match wins; for a saved
				// id "7" and ids 3, 7, 9 the second entry is chosen.
				for (int i = 0; i < corpList.size(); i++) {
					String corpid = corpList.get(i).getCorpid();
					if (cid.equals(corpid)) {
						info = corpList.get(i);
					}
				}
			}
			// A saved id that matches no company falls back to the first entry.
			if (info == null) {
				info = corpList.get(0);
			}
			mCorpInfo = info;
			role = info.getRole();
			corpToken = info.getCorptoken();
			corpId = info.getCorpid();
			IBOSApp.user.currentCorpToken = info.getCorptoken();
			String key = info.getAeskey();
			String systemUrl = info.getSystemurl();
			// Unless both an AES key and a system URL are present, no loading starts; the list is
			// cleared and the empty state is shown.
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(systemUrl)) {
				comList.clear();
				isNoApp();
			} else {
				// 获取安装密匙成功，查看是否有应用未卸载，安装应用
				handler.sendEmptyMessage(IBOSConst.COMPANY_APP_FRIST_LOADING);
			}
		} else {
			unJoinCompany();
		}
	}

	/**
	 * 查看企业是否安装过应用
	 */
	private void findCompanyAppbyDb() {
		// The query runs on a TaskExecutor thread, and results come back through the handler so
		// views are only touched on the handler's thread.
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				List<Module> modules = null;
				try {
					modules = x.getDb(IBOSApp.getDaoConfig())
							.selector(Module.class)
							.where("range", "=", String.valueOf(1))
							.findAll();
				} catch (DbException e) {
					// A database error leaves modules null, which is treated like an empty result
					// and leads to the network sync.
					e.printStackTrace();
				}
				if (modules == null || modules.isEmpty()) {
					handler.sendEmptyMessage(WHAT_NO_COMPNAYAPP);
				} else {
					// The list travels as msg.obj and replaces mListTotal in the
					// WHAT_HAS_COMPNAYAPP case.
					handler.obtainMessage(WHAT_HAS_COMPNAYAPP, modules).sendToTarget();
				}
			}
		});

	}

	private void getCompanyAppInfo() {
		// The sync result comes back to this same handler under IBOSConst.SERVICE_CODE_SYNC_APP.
		IBOSApi.syncCompanyApp(handler, corpToken, IBOSApp.user.account.userToken);
	}

	public void bindEvent() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openPage(position, comList);
			}

		});

	}

	private void initHandler() {
		// Created without a Looper argument in onCreateView, so callbacks run on that thread;
		// returning false lets the Handler's own handleMessage run too.
		handler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case IBOSConst.SERVICE_CODE_SYNC_APP:

					// A reply carrying no data bundle shows the web page instead of the grid.
					Bundle bundle = msg.getData();
					if (bundle == null) {
						showWebView();
					} else {
						getCompanyDatas(msg);
					}
					break;

				case IBOSConst.COMPANY_APP_UPDATE:
					findCompanyAppbyDb(); // 切换选择的企业
					break;
				case IBOSConst.APP_STATUS_UPDATE:
					updateApp(); // 接收了广播安装删除了某个应用
					break;
				case WHAT_NO_COMPNAYAPP:
					// 网络请求拿到企业的应用icon信息
					getCompanyAppInfo();
					break;
				case WHAT_HAS_COMPNAYAPP:
					mListTotal.clear();
					mListTotal.addAll((List<Module>) msg.obj);
					updateApp(); // 数据库取到了企业的应用
					break;
				case WHAT_NO_COMPANY:
					unJoinCompany(); // 没有加入任何企业
					break;
				case IBOSConst.COMPANY_APP_FRIST_LOADING:
					findCompanyAppbyDb(); // 默认选择的企业
					break;
				}

				return false;
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView() {
		// The grid is hidden, and the web view gets JavaScript and DOM storage for the page it
		// loads.
		gridView.setVisibility(View.GONE);
		webBrowser.setVisibility(View.VISIBLE);
		WebSettings webSettings = webBrowser.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webBrowser.setWebViewClient(new WebViewClient() {

			// 为了使所有的链接不会打开系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 指定WebView加载特定的url
				return true;// 返回true，表示对所有的url都通过这个WebView来进行加载，返回false意味着通过系统中有匹配的浏览器来加载。
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});
		webBrowser.loadUrl("http://app.vendor.example/about/introduction.html");
	}

	/**
	 * 得到企业应用列表
	 * 
	 * @param msg
	 */
	private void getCompanyDatas(Message msg) {
		// Cleared first, so a null JSON result or an empty module list ends with an empty total
		// and the no-app notice.
		mListTotal.clear();
		JSONObject dataObject = Tools.getJsonData(msg, mActivity);
		if (dataObject != null) {
			List<Module> comModules = AppService.getCompanyApps(dataObject.toString());
			if (comModules != null && comModules.size() > 0) {
				mListTotal.addAll(comModules);
				// Fetched modules are persisted through DbCusUtils before the grid is filtered and
				// refreshed.
				DbCusUtils.saveAll(comModules);
				updateApp();
				return;
			}
		}
		comList.clear();
		isNoApp();
	}

	/**
	 * 跳转开启应用业务逻辑
	 * 
	 * @param mPosition
	 */
	public void openPage(int mPosition, List<Module> comList) {
		// A position equal to the list size opens company app settings, and larger positions are
		// ignored; with three modules, 0 to 2 open modules and 3 opens settings.
		if (comList == null || mPosition > comList.size()) {
			return;
		}
		if (mPosition == comList.size()) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_company_setting", 20);
			bundle.putString("corpToken", corpToken);
			bundle.putString("corpId", corpId);
			bundle.putString("corpName", IBOSApp.user.shortName);
			Tools.changeActivity(mActivity, AppSettingAty.class, bundle);
		} else {
			String title = comList.get(mPosition).getName();
			// Three fixed titles go to dedicated card, fieldwork and note screens before any type
			// check.
			if (title.equals("名片")) {
				bundle = new Bundle();
				bundle.putString("mobile", IBOSApp.user.userinfo.userMobile);
				Tools.changeActivity(mActivity, BusinessCardAty.class, bundle);
			} else if (title.equals("外勤")) {
				startActivity(new Intent(mActivity,FieldworkMainAty.class));
			} else if (title.equals("便签")) {
				startActivity(new Intent(mActivity,NoteAty.class));
			} else {
				Module module = comList.get(mPosition);
				if (module != null) {
					String type = module.getType();
					if (!TextUtils.isEmpty(type)) {
						// Web-type modules open WebViewAty with their url and name after setting
						// the global corp token; any other non-empty type opens CustomerChatAty
						// with the module; an empty type does nothing.
						if (Module.TYPE_WEBVIEW.equals(type)) {
							Intent intent = new Intent(mActivity, WebViewAty.class);
							intent.putExtra("url", module.getUrl());
							intent.putExtra("title", module.getName());
							IBOSApp.user.currentCorpToken = corpToken;
							mActivity.startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity, CustomerChatAty.class);
							intent.putExtra("module", module);
							mActivity.startActivity(intent);
						}
					}
				}
			}
		}
	}

	/**
	 * 更新应用中心
	 */
	private void updateApp() {
		comList.clear();
		if (mListTotal != null && mListTotal.size() > 0) {
			Set<String> defaultSet = new HashSet<String>();
			// The hidden set is read per corpId, defaulting to an empty set.
			setString = (Set<String>) SharedPreferencesUtil.getParam(mActivity, "comAppStatus", corpId, defaultSet);
			// With an empty set everything is shown; for appids 1, 2, 3 and a stored set {"2"},
			// the grid shows 1 and 3.
			if (setString != null && setString.size() == 0) {
				comList.addAll(mListTotal);
			} else {
				for (int i = 0; i < mListTotal.size(); i++) {
					String appid = String.valueOf(mListTotal.get(i).getAppid());
					if (!setString.contains(appid)) {
						comList.add(mListTotal.get(i));
					}
				}
			}
		}
		comAdp.setList(comList);
		comAdp.notifyDataSetChanged();
		// Because isNoApp tests mListTotal, hiding every module leaves an empty grid visible
		// rather than the notice.
		isNoApp();
	}

	public void isNoApp() {
		if (mListTotal.size() > 0) {
			txtNoApp.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			btnCreateCom.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			txtNoApp.setVisibility(View.VISIBLE);
			txtNoApp.setText("企业还没有应用哦！");
			if (role == 1 || role == 2) {
				btnCreateCom.setVisibility(View.VISIBLE);
				btnCreateCom.setText("连接第三方应用");
				noApp = true;
			} else {
				btnCreateCom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered on the activity before the view exists and unregistered in onDestroy, so
		// broadcasts arrive for the fragment's whole lifetime.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_app_status");
		filter.addAction("action_delete_corp");
		filter.addAction("action_create_corp");
		filter.addAction("action_corpinfo_modify");
		filter.addAction("action_quit_corp");
		receiver = new ComAppBroadcastReceiver();
		getActivity().registerReceiver(receiver, filter);
		super.onCreate(savedInstanceState);
	}

	private void unJoinCompany() {
		gridView.setVisibility(View.GONE);
		txtNoApp.setVisibility(View.VISIBLE);
		// setCompoundDrawables uses the drawable's current bounds, so the bounds are set to the
		// intrinsic size first.
		Drawable topDrawable = getResources().getDrawable(
				R.drawable.un_join_company);
		topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(),
				topDrawable.getIntrinsicHeight());
		txtNoApp.setCompoundDrawables(null, topDrawable, null, null);
		txtNoApp.setText("你还未加入或创建任何企业哦！");
		btnCreateCom.setVisibility(View.VISIBLE);
		linearUnjoin.setVisibility(View.VISIBLE);
	}

	private class ComAppBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Broadcasts with a "msg" extra are dispatched on its value; those without it are
				// handled by their action further down.
				String msg = intent.getStringExtra("msg");
				if (msg != null) {
					if (msg.equals("Company")) {
						handler.sendEmptyMessage(IBOSConst.APP_STATUS_UPDATE);
					} else if (msg.equals("choiceCompany")) {
						// Switching company also stores the short name, which openPage sends as
						// corpName to the settings screen; with no key or URL both lists are
						// cleared.
						CorpInfo company = (CorpInfo) intent
								.getSerializableExtra("obj");
						mCorpInfo = company;
						corpToken = company.getCorptoken();
						corpId = company.getCorpid();
						IBOSApp.user.shortName = company.getShortname();
						role = company.getRole();
						String key = company.getAeskey();
						String systemUrl = company.getSystemurl();
						if (TextUtils.isEmpty(key)
								|| TextUtils.isEmpty(systemUrl)) {
							comList.clear();
							mListTotal.clear();
							isNoApp();
						} else {
							// 获取安装密匙成功，查看是否有应用未卸载，安装应用
							handler.sendEmptyMessage(IBOSConst.COMPANY_APP_UPDATE);
						}

					} else if (msg.equals("corpinfo")) {
						// Unlike choiceCompany, this branch keeps mCorpInfo and mListTotal and
						// reloads through the first-loading path.
						CorpInfo info = (CorpInfo) intent
								.getSerializableExtra("obj");
						corpToken = info.getCorptoken();
						corpId = info.getCorpid();
						role = info.getRole();
						String key = info.getAeskey();
						String systemUrl = info.getSystemurl();
						if (TextUtils.isEmpty(key)
								|| TextUtils.isEmpty(systemUrl)) {
							comList.clear();
							isNoApp();
						} else {
							// 获取安装密匙成功，查看是否有应用未卸载，安装应用
							handler.sendEmptyMessage(IBOSConst.COMPANY_APP_FRIST_LOADING);
						}
					}else if(msg.equals("noCompany")){
						handler.sendEmptyMessage(WHAT_NO_COMPANY);
					}
				} else {
					String action = intent.getAction();
					if ("action_create_corp".equals(action)) {
						// Only the token is taken from a created company and the connect button is
						// hidden before the database is queried again.
						CorpCreateVo vo = (CorpCreateVo) intent.getSerializableExtra("corp");
						if (vo != null) {
							corpToken = vo.getCorptoken();
							btnCreateCom.setVisibility(View.GONE);
							findCompanyAppbyDb();
						}

					} else if ("action_delete_corp".equals(action)
							|| "action_corpinfo_modify"
									.equals(action)
							|| "action_quit_corp".equals(action)) {
						if ("action_corpinfo_modify".equals(action)) {
							CorpInfo info = (CorpInfo) intent
									.getSerializableExtra("corp");
							Log.e(TAG,
									"onReceive: ==="
											+ "currentcorpId==="
											+ mCorpInfo.getCorpid()
											+ "==received corpid:"
											+ info.getCorpid());
							// An edit to the current company refreshes all of its fields, and an
							// opencloud value of 0 clears both lists; edits to any other company
							// just query the database again.
							if (info.getCorpid().equals(mCorpInfo.getCorpid())) {
								mCorpInfo = info;
								role = info.getRole();
								corpToken = info.getCorptoken();
								corpId = info.getCorpid();
								IBOSApp.user.currentCorpToken = info
										.getCorptoken();
								if (mCorpInfo.getOpencloud() == 0) {
									comList.clear();
									mListTotal.clear();
									isNoApp();
								}
							} else {
								findCompanyAppbyDb();
							}
						} else {
							// Deleting or quitting a company queries the database again.
							findCompanyAppbyDb();
						}
					}
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		if (receiver != null)
			mActivity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// 根据绑定结果刷新界面
		if (bindOAcode == 1) {
			handler.sendEmptyMessage(IBOSConst.COMPANY_APP_FRIST_LOADING);
		} else if (bindOAcode == 2) {
			comList.clear();
			isNoApp();
		}
		bindOAcode = -1;
		super.onResume();
	}

}
