/*
 * Runs a single screen that switches among four panels: a guide with demo, join and create
 * buttons; a form for binding an external system by URL, admin name and password; a company search
 * list; and a bound-state panel with an unbind button. It switches panels by toggling visibility
 * and records the current mode in STUTAS. onCreate reads the launch extras, chooses the first
 * panel in initView, installs a main-looper handler and registers a receiver for join broadcasts.
 * Server calls go through IBOSApi callbacks that dismiss the progress dialog, update the shared
 * corp object, broadcast the change and set result code 1003 before the callback switches panels
 * or finishes.
 */
package cn.obvizo.ui.activity.company;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.InviteMeCollectionsAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.fragment.ComApplyFgt;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.adapter.SearchCorpsAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @className：EnterpriseAty.java
 * @description：入驻企业Activity
 */
public class EnterpriseAty extends SwipeBackAty {
    /**
     * Mode codes kept in STUTAS; changeView and onBackPressed both switch on these values.
     */
    private static final int GuideEnterprise = 1;//入驻企业引导页
    private static final int CorpSetting = 3;//创建/修改页
    private static final int JoinCorp = 4;//加入企业搜索界面
    private static final int UnbundIBOS = 5;//解绑IBOS界面
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @Bind(R.id.lyCnHead)
    View lyCnHead;
    @Bind(R.id.svMain)
    ScrollView svMain;
    @Bind(R.id.view_guide_enterprise)
    View viewGuideEnterprise;
    @Bind(R.id.btnEnterpriseJoinDemo)
    Button btnEnterpriseJoinDemo;
    @Bind(R.id.btnEnterpriseJoin)
    Button btnEnterpriseJoin;
    @Bind(R.id.btnEnterpriseCreate)
    Button btnEnterpriseCreate;
    @Bind(R.id.viewCreateTwo)
    View viewCreateTwo;
    @Bind(R.id.relCorpIsinstall)
    RelativeLayout relCorpIsinstall;
    @Bind(R.id.imgCorpIsinstall)
    ImageView imgCorpIsinstall;
    @Bind(R.id.relCorpIsnew)
    RelativeLayout relCorpIsnew;
    @Bind(R.id.imgCorpIsnew)
    ImageView imgCorpIsnew;
    @Bind(R.id.edtCorpUrl)
    EditText edtCorpUrl;
    @Bind(R.id.edtCorpAdmin)
    EditText edtCorpAdmin;
    @Bind(R.id.edtCorpPwd)
    EditText edtCorpPwd;
    @Bind(R.id.linearPrompt)
    LinearLayout linearPrompt;
    @Bind(R.id.linearCorp)
    LinearLayout linearCorp;
    @Bind(R.id.viewJoinCn)
    View viewJoinCn;
    @Bind(R.id.lsvCnList)
    ListView lsvCnList;
    @Bind(R.id.txtEmptyView)
    TextView txtEmptyView;
    @Bind(R.id.imgPageSearch)
    ImageView imgPageSearch;
    @Bind(R.id.edtPageSearch)
    EditText edtPageSearch;
    @Bind(R.id.viewUnbund)
    View viewUnbund; // 解除绑定OA
    @Bind(R.id.txtBindNet)
    TextView txtBindNet; // 绑定的oa官网
    @Bind(R.id.btnUnbund)
    Button btnUnbund; // 解除绑定

    /**
     * Company passed in the launch extras. sendAction writes the new system URL and key into this
     * same object and then broadcasts it.
     */
    private CorpInfo corp;
    private String source = null;
    /**
     * When this is "corp_join", initView opens the search panel, and the back key closes the
     * screen instead of returning to the guide.
     */
    private String type;
    /**
     * Set to true by initCorpCreateView and by the relCorpIsnew row, and to false by the
     * relCorpIsinstall row.
     */
    private boolean isNew;
    private SearchCorpsAdp adp;
    /**
     * Backing list for the search adapter. doSearch clears and refills it, and the item-click
     * listener and refreshSearchResult read it by position or id.
     */
    private List<CorpInfoBase> searchResult;
    private int STUTAS = GuideEnterprise;//当前状态
    /**
     * Stays empty unless the launch extras carry one. bindingOA, unbundingOA and verifyCorpData
     * send no request while it is empty.
     */
    private String corpToken = ""; // 当前corp 的corptoken

    /**
     * Reacts to join broadcasts only while the search panel is active, then marks the matching
     * search result as joined by the corpid extra.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (STUTAS == EnterpriseAty.JoinCorp)//加入
            {
                // Overwrites the inherited bundle field that initData filled from the launch
                // intent.
                bundle = intent.getExtras();
                if ("action_join_corp".equals(action)) {
                    if (bundle.containsKey("corpid")) {
                        String corpId = intent.getExtras().getString("corpid");
                        if (!TextUtils.isEmpty(corpId)) {
                            refreshSearchResult(corpId);
                        }
                    }
                }
            }
        }
    };
    /**
     * Set before a search or update request and reset in its callback, so a second tap while a
     * request is pending sends nothing.
     */
    private AtomicBoolean isClick=new AtomicBoolean(false);
    private String systemUrl;
    private String systemAdmin;
    private String systemPwd;

    /**
     * 根据企业信息获取Intent
     * @param context
     * @param corp
     * @return
     */
    public static Intent getBindCompanyIntent(Context context,CorpInfo corp) {
        Intent intent = new Intent();
        intent.setClass(context, EnterpriseAty.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("corp", corp);
        bundle.putString("source", "complete_info");
        bundle.putString("corpToken", corp.getCorptoken());
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * The order matters: bind comes first because initView touches views, and initData comes
     * before initView because initView branches on source, type and corp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enterprise);
        ButterKnife.bind(this);

        initData();
        initView();
        initHandler();
        registerBroadCast();
    }

    private void initData() {
        mContext = this;
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // These fields are only filled when the launch intent has extras. Without extras,
            // corp, source and corpToken keep their defaults.
            corp = (CorpInfo) bundle.getSerializable("corp");
            type = bundle.getString("type");
            source = bundle.getString("source");
            corpToken = bundle.getString("corpToken");
        }
        searchResult = new ArrayList<CorpInfoBase>();
    }

    /**
     * Example: source "complete_info" with a corp whose aeskey and systemurl are both non-empty
     * shows the unbind panel. If either value is empty, or corp is missing, the bind form is
     * shown. Without that source, type "corp_join" shows search, and any other case shows the
     * guide.
     */
    private void initView() {
        if ("complete_info".equals(source)) {// 显示绑定或创建修改页面
            if (ObjectUtil.isNotEmpty(corp)) { // 已绑定显示解绑页面，未绑定显示创建修改页面
                if (ObjectUtil.isNotEmpty(corp.getAeskey()) && ObjectUtil.isNotEmpty(corp.getSystemurl())){
                    showUnbundEnterprise();
                }else {
                    showCreateSetting();
                }
            }else {
                showCreateSetting();
            }
        } else if ("corp_join".equals(type)) {// 加入企业
            showJoinCorp();
        } else {// 显示入驻企业引导页
            showGuideEnterprise();
        }
    }

    private void initHandler() {
        // The handler is tied to the main looper, so the toast, setResult and finish in
        // handleMessage run on the UI thread whichever thread posts the message.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IBOSConst.CODE_UPDATA_COMPANY_SUCCESS:
                        Tools.openToastLong(mContext, R.string.organization_update_success);
                        Intent intent = new Intent();
                        intent.putExtra("result", "done");
                        // Result code 1003 with extra result="done" tells the caller that the
                        // update succeeded.
                        setResult(1003, intent);
                        finish();

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 显示入驻企业引导页
     */
    private void showGuideEnterprise() {
        // Each show method sets STUTAS first and then shows its own panel while hiding the others,
        // so only one panel is visible at a time.
        STUTAS = GuideEnterprise;
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg_blue));
        setTitleCustomer(true, false, "", getString(R.string.organization), "", 0);
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.VISIBLE);
        viewCreateTwo.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.GONE);
        viewJoinCn.setVisibility(View.GONE);
    }

    /**
     * 邦定企业界面 显示
     */
    private void showUnbundEnterprise(){
        // Reads corp's short name and system URL, so corp must already be set before this panel is
        // shown.
        STUTAS=UnbundIBOS;
        setTitleCustomer(true, false, "", getString(R.string.enterprise_more), corp.getShortname(), "", 0);
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.GONE);
        viewJoinCn.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.VISIBLE);

        // In the bind flow this URL comes from the server reply, because sendAction stores it in
        // corp before this method runs.
        txtBindNet.setText(corp.getSystemurl());

        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The toolbar's right action does something here only when the screen was opened
                // from registration.
                if(source.equals("register"))
                {
                    startJump(MainAty.class);
                    finish();
                }
            }
        });
    }

    /**
     * 完善企业信息界面
     */
    private void showCreateSetting() {
        // Every entry into this panel calls initCorpCreateView, which resets the option back to
        // "new" even if "installed" was selected before.
        STUTAS = CorpSetting;
        // 设置标题
        if (ObjectUtil.isNotEmpty(corp)) {
            setTitleCustomer(true, false, "", getString(R.string.enterprise_more), corp.getShortname(), "", 0);
        } else {
            setTitleCustomer(true, false, "", getString(R.string.enterprise_more),"", 0);
        }
        initCorpCreateView();
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.VISIBLE);
        viewJoinCn.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.GONE);

        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The right toolbar action leads to the main screen during registration; otherwise
                // it submits the bind form.
                if (source.equals("register")) {
                    startJump(MainAty.class);
                    finish();
                } else {
                    bindingOA();
                }
            }
        });

    }

    /**
     * Shows the check on the "new" row and the prompt text, hides the credential inputs and sets
     * isNew to match.
     */
    private void initCorpCreateView() {
        imgCorpIsinstall.setVisibility(View.GONE);
        imgCorpIsnew.setVisibility(View.VISIBLE);
        linearPrompt.setVisibility(View.VISIBLE);
        linearCorp.setVisibility(View.GONE);
        isNew = true;
    }

    /**
     * 显示加入企业界面
     */
    private void showJoinCorp() {
        // Unlike the other panels, search hides the scroll container, because the list is laid out
        // outside it.
        STUTAS = JoinCorp;
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        setTitleCustomer(true, false, "", getString(R.string.organization), "", 0);
        svMain.setVisibility(View.GONE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.GONE);
        viewJoinCn.setVisibility(View.VISIBLE);
        initSearchView();
    }

    /**
     * 状态改变
     * @param want
     */
    private void changeView(int want) {
        switch (want) {
            case GuideEnterprise:
                showGuideEnterprise();
                break;
            case CorpSetting:
                showCreateSetting();
                break;
            case JoinCorp:
                startActivity(InviteMeCollectionsAty.getInviteMeCollectionsIntent(this));
                break;
            case UnbundIBOS:
                showUnbundEnterprise();
                break;
            default:
                showGuideEnterprise();
                break;
        }
    }


    /**
     * 点击保存进行提交数据
     */
    private void verifyCorpData() {
        // Needs a non-empty corpToken and no request in flight. The three inputs are trimmed and
        // sent under the keys systemurl, sysuser and syspassword. On success the callback posts
        // CODE_UPDATA_COMPANY_SUCCESS to the handler, which shows a toast and finishes.
        if (ObjectUtil.isNotEmpty(corpToken)&&!isClick.get()) { /// 验证corptoekn时候非空，不为空才能提交数据

            isClick.set(true);
            Map<String, String> params = new HashMap<>();

            systemUrl = edtCorpUrl.getText().toString().trim();
            systemAdmin = edtCorpAdmin.getText().toString().trim();
            systemPwd = edtCorpPwd.getText().toString().trim();

            if (!TextUtils.isEmpty(systemUrl) && !TextUtils.isEmpty(systemAdmin) && !TextUtils.isEmpty(systemPwd)) {

                params.put("systemurl", systemUrl);
                params.put("sysuser", systemAdmin);
                params.put("syspassword", systemPwd);

                //想服务器请求数据
                showOpDialog(mContext, getString(R.string.doing), false);

                IBOSApi.corpUpdate(mContext, corpToken, params, new RespListener<String>() {

                    @Override
                    public void onResponse(int responseCode, String t) {
                        dismissOpDialog();
                        isClick.set(false);
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            handler.sendEmptyMessage(IBOSConst.CODE_UPDATA_COMPANY_SUCCESS);
                        }else {
                            Tools.openToastShort(mContext,"修改信息失败");
                        }
                    }
                });

            }else {

                Tools.openToastShort(mContext, R.string.corp_update_tip);
            }

        }
    }


    /**
     * The list starts hidden behind the empty view until a search returns rows.
     */
    private void initSearchView() {
        txtEmptyView.setVisibility(View.VISIBLE);
        lsvCnList.setVisibility(View.GONE);

        adp = new SearchCorpsAdp(this);
        lsvCnList.setAdapter(adp);
        lsvCnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against searchResult before indexing, which guards
                // against a click on a row that is no longer in the list.
                if (searchResult != null && position < searchResult.size()) {
                    // A CorpInfo is built from the tapped result and opened in CompanyMessage with
                    // type "corp_look".
                    CorpInfo corp = new CorpInfo(searchResult.get(position));
                    bundle = new Bundle();
                    bundle.putSerializable("corp", corp);
                    bundle.putString("type", "corp_look");
                    Tools.changeActivity(mContext, CompanyMessage.class, bundle);
                }
            }
        });

        edtPageSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the cursor and forces the keyboard open; losing focus hides
                // both.
                if (hasFocus) {
                    edtPageSearch.setCursorVisible(true);
                    InputWindowUtil.forceShowInputWindow(mContext, edtPageSearch);
                } else {
                    edtPageSearch.setCursorVisible(false);
                    InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
                }
            }
        });

        // 为edittext添加快捷键监听。
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key-down starts a search. Returning
                // true consumes every editor action, including ones that start no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                }
                return true;
            }
        });
        edtPageSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                // Clearing the query also clears the shown results without a request.
                if (TextUtils.isEmpty(s.toString())) {
                    searchResult.clear();
                    adp.notifyDataSetChanged();
                }
            }
        });

        // The task runs once after 300 ms on the Timer's own thread and then cancels the timer, so
        // its thread does not stay alive.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                edtPageSearch.setFocusable(true);
                InputWindowUtil.changeInputWindow(mContext);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Old results are cleared and the adapter is refreshed before the request, so a new search
     * never shows stale rows.
     */
    protected void doSearch() {
        InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);

        String searchContent = edtPageSearch.getText().toString();
        searchResult.clear();
        adp.notifyDataSetChanged();
        // An empty query or a pending request stops here, leaving the list cleared.
        if (!TextUtils.isEmpty(searchContent)&&!isClick.get()) {
            isClick.set(true);
            showOpDialog(mContext, getString(R.string.search_tip), false);
            // The query and three fixed numeric arguments are passed as strings.
            IBOSApi.corpSearch(this, searchContent, "0", "0", "20", new RespListener<List<CorpInfoBase>>() {
                @Override
                public void onResponse(int responseCode, List<CorpInfoBase> t) {
                    dismissOpDialog();
                    if (ObjectUtil.isNotEmpty(t)) {
                        // The results are appended to the list that was just cleared, and the same
                        // list is handed to the adapter.
                        searchResult.addAll(t);
                        txtEmptyView.setVisibility(View.GONE);
                        lsvCnList.setVisibility(View.VISIBLE);
                        adp.setList(searchResult);
                        // isClick is reset in both branches, so the next search is allowed whether
                        // or not rows came back.
                        isClick.set(false);
                    } else {
                        lsvCnList.setVisibility(View.GONE);
                        txtEmptyView.setText(R.string.cnlist_nodata_organization);
                        txtEmptyView.setVisibility(View.VISIBLE);
                        isClick.set(false);
                    }
                }
            });
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // The receiver registered here is the one unregistered in onDestroy.
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("action_join_corp");

        registerReceiver(broadcastReceiver, receiverFilter);
    }

    /**
     * 刷新搜索界面
     * @param corpId 加入企业的id
     */
    private void refreshSearchResult(String corpId) {
        // Every result whose corpid matches gets join status 0 and an adapter refresh. With no
        // match nothing changes.
        for (CorpInfoBase corp : searchResult) {
            if (corpId.equals(corp.getCorpid())) {
                corp.setJoinstatus(0);
                adp.notifyDataSetChanged();
            }
        }
    }

    /**
     * 体验Demo、
     */
    private void experience() {
        // Uses the logged-in user's token. On success the returned company is saved for the
        // current uid, broadcast as action_create_corp and the screen closes. On failure only the
        // dialog is dismissed.
        showOpDialog(mContext, getString(R.string.doing), false);
        IBOSApi.corpJoinDemo(mContext, IBOSApp.user.account.userToken, getString(R.string.corp_join_or_create),
                new RespListener<CorpCreateVo>() {

                    @Override
                    public void onResponse(int responseCode, CorpCreateVo tokenCorp) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            CorpService.saveJoinDemoCorp(tokenCorp, IBOSApp.user.uid);
                            Intent sentAction = new Intent("action_create_corp");
                            // setPackage limits delivery of the broadcast to receivers inside this
                            // app.
                            sentAction.setPackage(getPackageName());
                            sentAction.putExtra("corp", tokenCorp);
                            sendBroadcast(sentAction);
                            finish();
                        }
                    }
                });
    }

    /**
     * One handler serves all seven bound click sources and dispatches on the view id.
     */
    @OnClick({R.id.imgPageSearch, R.id.relCorpIsnew, R.id.relCorpIsinstall, R.id.btnEnterpriseJoinDemo, R.id.btnEnterpriseJoin, R.id.btnEnterpriseCreate, R.id.btnUnbund})
    public void submitCreateCnAndSearch(View v) {
        switch (v.getId()) {
            case R.id.imgPageSearch://搜索入驻企业
                doSearch();
                break;
            case R.id.relCorpIsnew:
                closeKeyboard();
                isNew = true;
                setTitleCustomer(true, false, "", getString(R.string.enterprise_more), "", 0);
                imgCorpIsinstall.setVisibility(View.GONE);
                imgCorpIsnew.setVisibility(View.VISIBLE);
                linearCorp.setVisibility(View.GONE);
                linearPrompt.setVisibility(View.VISIBLE);
                break;
            case R.id.relCorpIsinstall:
                isNew = false;
                // Reads corp's short name, so corp must be set when this row is tapped. Passing
                // the confirm label shows the right toolbar action that submits the form.
                setTitleCustomer(true, true, "", getString(R.string.enterprise_more), corp.getShortname(),
                        getString(R.string.confirm), 0);
                imgCorpIsinstall.setVisibility(View.VISIBLE);
                imgCorpIsnew.setVisibility(View.GONE);
                linearCorp.setVisibility(View.VISIBLE);
                linearPrompt.setVisibility(View.GONE);
                break;
            case R.id.btnEnterpriseJoinDemo:// 体验demo。
                experience();
                break;
            case R.id.btnEnterpriseJoin://加入
                startActivity(InviteMeCollectionsAty.getInviteMeCollectionsIntent(this));
                break;
            case R.id.btnEnterpriseCreate://创建
                startJump(CreateCorpAty.class);//创建企业
                break;
            case R.id.btnUnbund://解除绑定
                showUnbundDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示解除绑定dialog
     */
    private void showUnbundDialog() {
        // The negative button gets no listener and only closes the dialog; the positive button
        // starts the unbind request.
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.corp_unbund));
        aDialog.setMsg(getString(R.string.corp_unbund_select_text));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            public void onClick(View v) {
                unbundingOA();
            }
        });

        aDialog.show();
    }

    /**
     * 绑定OA
     */
    private void bindingOA() {
        // The fields are checked in order URL, admin, then password, and only the first empty one
        // is reported.
        if (ObjectUtil.isNotEmpty(corpToken)) {

            if (!ObjectUtil.isNotEmpty(edtCorpUrl.getText().toString())) {
                Tools.openToastShort(mContext, "IBOS网址不能为空");
            }else if (!ObjectUtil.isNotEmpty(edtCorpAdmin.getText().toString())) {
                Tools.openToastShort(mContext, "用户名不能为空");
            }else if (!ObjectUtil.isNotEmpty(edtCorpPwd.getText().toString())) {
                Tools.openToastShort(mContext, "密码不能为空");
            }else {

                closeKeyboard();
                //想服务器请求数据
                showOpDialog(mContext, "绑定中", false);
                IBOSApi.bindingOA(mContext, corpToken, edtCorpUrl.getText().toString(), edtCorpAdmin.getText().toString(), edtCorpPwd.getText().toString(), new RespListener<String>() {

                    @Override
                    public void onResponse(int responseCode, String data) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            Tools.openToastShort(mContext, "绑定成功");
                            // The reply is parsed into a map. sendAction must run before
                            // showUnbundEnterprise, because that method displays the systemurl
                            // that sendAction has just stored in corp.
                            Map<String, String> msg = JsonTools.getMapStr(data);
                            sendAction(msg.get("systemurl"), msg.get("aeskey"));
                            resultMessage(msg.get("systemurl"), msg.get("aeskey"));
                            // Static flag on ComApplyFgt: 1 is set after a bind and 2 after an
                            // unbind.
                            ComApplyFgt.bindOAcode = 1;
                            // No dismissOpDialog is called on this path because resultMessage
                            // already dismisses the dialog.
                            showUnbundEnterprise();
                        }else {
                            dismissOpDialog();
                            Tools.openToastShort(mContext, "绑定失败，请检查输入信息无误后重试");
                        }
                    }
                });

            }

        }
    }

    /**
     * 解除绑定OA
     */
    private void unbundingOA() {
        //想服务器请求数据
        showOpDialog(mContext, "解绑中", false);

        // The progress dialog is already showing at this point. With an empty corpToken no request
        // is sent and the dialog stays open.
        if (ObjectUtil.isNotEmpty(corpToken)) {
            IBOSApi.unbundingOA(mContext, corpToken, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String t) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        Tools.openToastShort(mContext, "解除绑定成功");
                        // Empty strings clear the system URL and key on corp and in the result,
                        // marking the company as unbound.
                        sendAction("","");
                        resultMessage("","");
                        ComApplyFgt.bindOAcode=2;
                        finish();
                    }else {
                        dismissOpDialog();
                        Tools.openToastShort(mContext,"解除绑定失败，请重试");
                    }
                }
            });
        }
    }

    private void closeKeyboard() {
        // The keyboard is hidden only when it is open, using the URL field as the view to hide it
        // from.
        if (InputWindowUtil.getInputWindowStatus(mContext)) {
            InputWindowUtil.forceHideInputWindow(mContext, edtCorpUrl);
        }
    }

    /**
     * 广播刷新
     * @param systemurl
     * @param aeskey
     */
    private void sendAction(String systemurl, String aeskey) {
        //创建自定义动作，并设置当前动作
        Intent sentAction = new Intent("action_corpinfo_modify");
        // Changes the shared corp in place and broadcasts it as action_corpinfo_modify inside this
        // app. corp must be non-null.
        sentAction.setPackage(getPackageName());
        corp.setSystemurl(systemurl);
        corp.setAeskey(aeskey);
        sentAction.putExtra("corp", corp);
        sendBroadcast(sentAction);
    }

    private void resultMessage(String systemurl, String aeskey) {
        // Result code 1003 carries systemurl and aeskey back to the caller. This method also
        // dismisses the progress dialog for the success paths of bind and unbind.
        Intent intent = new Intent(mContext, CompanyMessage.class);
        Bundle change = new Bundle();
        change.putString("systemurl", systemurl);
        change.putString("aeskey", aeskey);
        intent.putExtras(change);
        setResult(1003, intent);
        dismissOpDialog();
    }

    @Override
    public void onBackPressed() {
        // Guide and bind form lead to the main screen when opened from registration and otherwise
        // just close. Search closes only when it was opened as "corp_join", otherwise it returns
        // to the guide. The unbind panel falls to the default handling.
        switch (STUTAS) {
            case GuideEnterprise:
                if ("register".equals(source)) {
                    startJump(MainAty.class);
                    finish();
                } else {
                    finish();
                }
                break;
            case CorpSetting:
                if ("register".equals(source)) {
                    startJump(MainAty.class);
                    finish();
                } else {
                    finish();
                }
                break;
            case JoinCorp:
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
