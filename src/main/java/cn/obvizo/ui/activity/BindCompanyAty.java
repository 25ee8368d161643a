/*
 * A single activity switches one layout between four screens. The guide screen offers demo, join
 * and create buttons. The settings screen connects a third-party system or opens a hosted service.
 * The join screen shows a company search list, and the status screen covers an existing binding
 * with sync and unbind actions. STUTAS records the shown screen: each show* method sets it and
 * toggles the panel visibilities, and onBackPressed and the broadcast receiver branch on it.
 * onCreate reads the intent extras, picks the first screen from source, type and corp, then
 * installs the handler and registers the receiver that onDestroy unregisters. Network calls go
 * through IBOSApi callbacks, which hide the progress dialog and then finish with a result,
 * broadcast the changed company, or show a toast.
 */
package cn.obvizo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import cn.obvizo.ui.activity.company.CompanyMessage;
import cn.obvizo.ui.activity.company.CreateCorpAty;
import cn.obvizo.ui.fragment.ComApplyFgt;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.adapter.SearchCorpsAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定企业状态
 */
public class BindCompanyAty extends SwipeBackAty {
    /**
     * 创建企业引导状态
     */
    private final static int GuideEnterprise = 0x1;
    /**
     * 创建企业信息设置
     */
    private final static int CorpSetting = 0x3;
    /**
     * 加入企业状态
     */
    private final static int JoinCorp = 0x4;
    /**
     * 解绑企业状态
     */
    private final static int UnbundIBOS = 0x5;
    /**
     * These fields are filled by BindCompanyAty$$ViewBinder during ButterKnife.bind in onCreate
     * and nulled again on unbind. They have package access because the binder writes them
     * directly, and any method that touches them must run after bind.
     */
    @Bind(R.id.lyCnHead)
    View lyCnHead;
    @Bind(R.id.txtRight)
    TextView mTvRight;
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
    @Bind(R.id.tv_create_remind)
    TextView tv_create_remind;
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
    /**
     * The selected state of this row decides whether the settings confirm button opens the hosted
     * service. initCorpCreateView selects it, and a click on it toggles the selection.
     */
    @Bind(R.id.ll_open_ibos_cloud)
    LinearLayout mLlIbosCloud;
    @Bind(R.id.ll_open_ibos_saas)
    LinearLayout mLlSaasSite;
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
    View viewUnbund;
    @Bind(R.id.txtBindNet)
    TextView txtBindNet;
    @Bind(R.id.btnUnbund)
    Button btnUnbund;
    @Bind(R.id.btnSyncMember)
    Button btnSyncMember;
    @Bind(R.id.et_corp_code)
    EditText mEtCorpCode;
    @Bind(R.id.img_connect)
    ImageView imgConnect;
    @Bind(R.id.img_corp_logo)
    ImageView imgCorpLogo;
    @Bind(R.id.tv_corp_man_num)
    TextView tvCorpManNum;
    @Bind(R.id.img_company_appIcon)
    ImageView imgCompanyAppIcon;
    @Bind(R.id.tv_app_man_num)
    TextView tvAppManNum;
    @Bind(R.id.tv_connected)
    TextView tvConnected;
    /**
     * Set from the "source" extra: "complete_info", "corp_join" or "contacts" from the factory
     * methods below, or null when the intent has no extras. Several branches compare it with
     * "register".
     */
    private String source = null; // 上个activity
    /**
     * Read from the "type" extra. Only the value "corp_join" changes behaviour, in initView and
     * onBackPressed.
     */
    private String type;
    /**
     * The company being bound, from the "corp" extra. sendAction and unbundingOA change it in
     * place before putting it into a broadcast.
     */
    private CorpInfo corp;

    private SearchCorpsAdp adp;
    /**
     * 当前状态
     */
    private int STUTAS = GuideEnterprise;
    /**
     * Overwritten in initData by the "corpToken" extra, which getBindCompanyIntent copies from
     * corp.getCorptoken(). bindingOA, unbundingOA and verifyCorpData skip their request unless
     * ObjectUtil.isNotEmpty accepts this token.
     */
    private String corpToken = "";
    /**
     * Created in initData only when the intent has extras. The search callback, the list click
     * handler, the text watcher and the broadcast receiver all share this one list with the
     * adapter.
     */
    private List<CorpInfoBase> searchResult;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Acts only while the join screen is shown. On "action_join_corp" with a "corpid" extra,
        // it marks the matching entries in the current search result through refreshSearchResult.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (STUTAS == JoinCorp) {
                bundle = intent.getExtras();
                if ("action_join_corp".equals(action) && bundle.containsKey("corpid")) {
                    String corpId = intent.getExtras().getString("corpid");
                    if (!TextUtils.isEmpty(corpId)) {
                        refreshSearchResult(corpId);
                    }
                }
            }
        }
    };
    /**
     * Blocks overlapping requests in doSearch and verifyCorpData. It is set true before a request
     * and reset in the response callback.
     */
    private AtomicBoolean isClick = new AtomicBoolean(false); // 是否点击过

    /**
     * 显示绑定企业界面 saas
     */
    public static Intent getBindCompanyIntent(Context context, CorpInfo corp) {
        // The corp argument must be non-null because its token is read below. The source
        // "complete_info" makes initView open either the status screen or the settings screen,
        // depending on corp.getOpencloud().
        Intent intent = new Intent();
        intent.setClass(context, BindCompanyAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("corp", corp);
        bundle.putString("source", "complete_info");
        bundle.putString("corpToken", corp.getCorptoken());
        intent.putExtras(bundle);
        return intent;
    }

    // 显示加入企业界面
    public static Intent getJoinCompanyIntent(Context context) {
        // Puts only the "source" extra, with no corp, so corp, corpToken and type are null in the
        // started activity.
        Intent intent = new Intent();
        intent.setClass(context, BindCompanyAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("source", "corp_join");
        intent.putExtras(bundle);
        return intent;
    }

    // 显示创建企业界面
    public static Intent getCreateCompanyIntent(Context context) {
        // Puts only the source "contacts", which matches neither branch in initView, so the
        // activity opens on the guide screen.
        Intent intent = new Intent();
        intent.setClass(context, BindCompanyAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("source", "contacts");
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bindcomany);
        // Binding must come before initView, because every show* method writes bound views.
        // initData must also run before initView, because the screen choice reads source, type and
        // corp.
        ButterKnife.bind(this);
        initData();
        initView();
        initHandler();
        registerBroadCast();
    }

    /**
     * mContext and bundle are inherited fields. Without extras, corp, type, source, corpToken and
     * searchResult all stay at their initial values, and searchResult stays null.
     */
    private void initData() {
        mContext = this;
        bundle = getIntent().getExtras();
        if (bundle != null) {
            corp = (CorpInfo) bundle.getSerializable("corp");
            type = bundle.getString("type");
            source = bundle.getString("source");
            corpToken = bundle.getString("corpToken");
            searchResult = new ArrayList<>();
        }

    }

    /**
     * Example: source "complete_info" with a corp whose opencloud is 1 opens the status screen.
     * Opencloud 0, or no corp, opens the settings screen. Any other source opens the join screen
     * only when type is "corp_join", and otherwise the guide screen.
     */
    private void initView() {
        if ("complete_info".equals(source))
        {
            if (ObjectUtil.isNotEmpty(corp)) {
                if (corp.getOpencloud() == 1) {// 已经绑定云平台
                    showUnbundEnterprise();
                } else {// 绑定界面
                    showCreateSetting();
                }
            } else
                showCreateSetting();
        } else if ("corp_join".equals(type)) {
            showJoinCorp();
        } else
            showGuideEnterprise();
    }

    private void initHandler() {
        // The handler is tied to the main looper, so handleMessage may touch views. Its only case
        // is the message verifyCorpData posts after a successful update: it returns result code
        // 1003 with result=done and finishes. resultMessage also uses result code 1003.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case IBOSConst.CODE_UPDATA_COMPANY_SUCCESS:
                        Tools.openToastLong(mContext, R.string.organization_update_success);
                        Intent intent = new Intent();
                        intent.putExtra("result", "done");
                        setResult(1003, intent);
                        finish();
                        break;
                }
            }
        };
    }

    // 创建企业引导
    private void showGuideEnterprise() {
        // The guide screen keeps the scroll view, shows the guide panel and hides the other three
        // panels. The create button and its hint are forced visible each time.
        STUTAS = GuideEnterprise;
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg_blue));
        setTitleCustomer(true, false, "", getString(R.string.organization), "", 0);
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.VISIBLE);
        viewCreateTwo.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.GONE);
        viewJoinCn.setVisibility(View.GONE);

        btnEnterpriseCreate.setVisibility(View.VISIBLE);
        tv_create_remind.setVisibility(View.VISIBLE);
    }

    // 解绑企业
    private void showUnbundEnterprise() {
        // The waiting dialog shown here is followed by the setIbosUserNum request, whose callback
        // calls dismissOpDialog. corp must be non-null, since its short name, URL, logo and
        // employee count are read directly.
        STUTAS = UnbundIBOS;
        showWaitingDialog(mContext);
        setTitleCustomer(true, true, "", getString(R.string.bind_type_ibos), corp.getShortname(), "", R.drawable.setting);
        // A bind from the settings state leaves 确定 on the right button; BaseAty puts the image beside this word.
        mTvRight.setText(R.string.setting);
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.GONE);

        viewJoinCn.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.VISIBLE);
        txtBindNet.setText(corp.getSystemurl());
        LoadImageUtil.displayImage(corp.getLogo(), imgCorpLogo, R.drawable.ic_ku);
        // The employee count is shown with the suffix 人; for example, 25 becomes "25人".
        tvCorpManNum.setText(corp.getEmployees() + "人");
        setIbosUserNum();
        judgeIsSycn();
        // The right toolbar button opens the sync-member settings with the company token and
        // mStatus as judgeIsSycn last set it.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                if (source.equals("register")) {
                    startJump(MainAty.class);
                    finish();
                }
                startActivity(SyncMemberSettingAty.getSyncMemberSettingIntent(mContext, corp.getCorptoken(), mStatus));
            }
        });
    }


    /**
     * Holds the auto-sync state as text: "-1" means not yet fetched, "1" means on and "0" means
     * off. It is cached in shared preferences under "ibosIsSync".
     */
    private String mStatus;

    /**
     * 判断是否同步
     */
    private void judgeIsSycn() {
        // The cached value decides the path. "-1" (the default when nothing is stored) asks the
        // server and stores the answer. "1" sends a sync request at once. "0" does nothing.
        mStatus = (String) SharedPreferencesUtil.getParam(mContext, "ibosIsSync", "ibosIsSync", "-1");
        if (mStatus.equals("-1")) {
            IBOSApi.getIbosAutoSync(mContext, corp.getCorptoken(), new RespListener<Boolean>() {
                @Override
                public void onResponse(int responseCode, Boolean aBoolean) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        mStatus = aBoolean ? "1" : "0";
                        SharedPreferencesUtil.setParam(mContext, "ibosIsSync", "ibosIsSync", mStatus);
                        if (mStatus == "1") {
                            setSyncMember();
                        }

                    } else {
                        Tools.showFailToast(mContext, "获取同步状态失败");
                    }
                }
            });
        } else if (mStatus.equals("1")) {
            setSyncMember();
        }
    }

    /**
     * 点击同步
     */
    private void setSyncMember() {
        // On success the connection image switches to the connected drawable and tvConnected
        // appears. On failure only a toast is shown. Both paths close the operation dialog first.
        showOpDialog(mContext, "正在同步请求", false);
        IBOSApi.setSyncMember(mContext, corp.getCorptoken(), new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer integer) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    Tools.showSuccessToast(mContext, "同步请求已发送");
                    imgConnect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yilianjie));
                    tvConnected.setVisibility(View.VISIBLE);
                } else {
                    Tools.showFailToast(mContext, "同步失败");
                }
            }
        });
    }

    /**
     * 绑定人数
     */
    private void setIbosUserNum() {
        // Shows the synced user count with the 人 suffix. Any non-success code shows "没有同步" (not
        // synced) instead of an error, and the callback also closes the dialog opened by
        // showUnbundEnterprise.
        IBOSApi.getIbosUserNum(mContext, corp.getCorptoken(), new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer integer) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    tvAppManNum.setText(integer + "人");
                } else {
                    tvAppManNum.setText("没有同步");
                }
            }
        });
    }

    // 创建企业设置
    private void showCreateSetting() {
        // With a corp, the title includes its short name, and the domain-code panel shows only
        // when the corp has no code. Without a corp, a shorter title overload is used.
        STUTAS = CorpSetting;
        if (ObjectUtil.isNotEmpty(corp)) {
            setTitleCustomer(true, true, "返回", "连接第三方应用", corp.getShortname(), "确定", 0);
            if (TextUtils.isEmpty(corp.getCode())) {
                mLlSaasSite.setVisibility(View.VISIBLE);
            } else {
                mLlSaasSite.setVisibility(View.GONE);
            }
        } else {
            setTitleCustomer(true, true, "返回", "连接第三方应用", "确定", 0);
        }

        // initCorpCreateView resets the choice to the "new" option with the cloud row selected.
        // Through toogleIbosCouldVisible it applies the same code rule to mLlSaasSite again.
        initCorpCreateView();// 初始化页面

        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        svMain.setVisibility(View.VISIBLE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.VISIBLE);
        viewJoinCn.setVisibility(View.GONE);
        viewUnbund.setVisibility(View.GONE);

        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // A visible cloud row means the user is on the "new" option, and only a selected
                // row leads to the hosted-service request. When the row is hidden (the "installed"
                // option), confirm binds an existing system, or jumps to MainAty when source is
                // "register".
                if (mLlIbosCloud.getVisibility() == View.VISIBLE) {
                    InputWindowUtil.setInputMethodHide(BindCompanyAty.this);
                    //若ibos云平台选框被选中 并且输入信息无误 则用corptoken和输入code调saas服务开通接口
                    if (mLlIbosCloud.isSelected()) {
                        //开通IBOS云
                        if (TextUtils.isEmpty(corp.getCode())) {// code为空
                            if (TextUtils.isEmpty(mEtCorpCode.getText())) {
                                Tools.openToastShort(BindCompanyAty.this, "专属域名不能为空");
                            } else {
                                String inputCode = mEtCorpCode.getText().toString();
                                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                                Matcher matcher = pattern.matcher(inputCode);
                                if (inputCode.length() > 16 || inputCode.length() < 4 || matcher.find()) {
                                    showErrorDialog("提示", "专属域名只允许长度在4-16位内的字母和数字，请检查");
                                } else {
                                    createSaasService(mEtCorpCode.getText().toString());
                                }
                            }
                        } else {
                            // When the corp already has a code, that code is sent and whatever is
                            // typed in mEtCorpCode is ignored.
                            createSaasService(corp.getCode());
                        }
                    }
                } else{
                    if (source.equals("register")) {
                        startJump(MainAty.class);
                        finish();
                    } else {
                        bindingOA();
                    }
                }
            }
        });
    }

    /**
     * 展示创建第三方应用时的出错提示
     */
    private void showErrorDialog(String title, String message) {
        // The error dialog has only a positive button with no action, and it also closes on an
        // outside touch.
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(title).hideNegButton().setMsg(message)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("确定", null).show();
    }

    /**
     * 开通saas服务，返回ibos云应用地址
     */
    private void createSaasService(String code) {
        showWaitingDialog(this);
        IBOSApi.createSaasService(this, code, corp.getCorptoken(), new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String s) {
                dismissOpDialog();
                // Success returns RESULT_OK and finishes. The codes -2009, -2010 and -2031 each
                // show their own error dialog. Any other code only closes the waiting dialog.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    setResult(RESULT_OK);
                    finish();
                } else if (responseCode == -2009) {
                    showErrorDialog("提示", "专属域名只允许长度在4-16位内的字母和数字，请检查");
                } else if (responseCode == -2010) {
                    showErrorDialog("提示", "专属域名不能是系统保留关键字，请更换");
                } else if (responseCode == -2031) {
                    showErrorDialog("专属域名", String.format("%s.saas.example域名已被其他企业使用，请重新输入专属域名", mEtCorpCode.getText().toString()));
                }
            }
        });
    }

    // 初始化企业设置
    private void initCorpCreateView() {
        // Marks the "new" option, selects the cloud row and hides linearCorp, the panel with the
        // URL, admin and password inputs.
        imgCorpIsinstall.setVisibility(View.GONE);
        imgCorpIsnew.setVisibility(View.VISIBLE);

        toogleIbosCouldVisible(true);

        mLlIbosCloud.setSelected(true);
        linearCorp.setVisibility(View.GONE);
    }

    /**
     * 是否显示ibos云选择
     */
    private void toogleIbosCouldVisible(boolean visible) {
        // With true, the cloud row shows, and the domain-code panel shows only when corp is null
        // or has no code. With false, both are hidden.
        if (visible) {
            mLlIbosCloud.setVisibility(View.VISIBLE);

            if (corp != null && !TextUtils.isEmpty(corp.getCode())) {
                mLlSaasSite.setVisibility(View.GONE);
            } else {
                mLlSaasSite.setVisibility(View.VISIBLE);

            }
        } else {
            mLlIbosCloud.setVisibility(View.GONE);
            mLlSaasSite.setVisibility(View.GONE);
        }
    }

    // 显示加入企业
    private void showJoinCorp() {
        // The join screen hides the scroll view, so only viewJoinCn remains from these panels.
        // initSearchView builds a new adapter each time the screen is entered.
        STUTAS = JoinCorp;
        lyCnHead.setBackgroundColor(getResources().getColor(R.color.title_bg));
        setTitleCustomer(true, false, "", getString(R.string.organization_join), "", 0);
        svMain.setVisibility(View.GONE);
        viewGuideEnterprise.setVisibility(View.GONE);
        viewCreateTwo.setVisibility(View.GONE);
        viewJoinCn.setVisibility(View.VISIBLE);
        initSearchView();// 初始化搜索视图
    }

    /**
     * 不同状态的切换
     */
    private void changeView(int want) {
        // Maps a state constant to its show method. Any unknown value falls back to the guide
        // screen.
        switch (want) {
            case GuideEnterprise:
                showGuideEnterprise();
                break;
            case CorpSetting:
                showCreateSetting();
                break;
            case JoinCorp:
                showJoinCorp();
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
     * 验证企业信息 并修改
     */
    private void verifyCorpData() {
        // Returns early when the token is empty or a request is already running. The three inputs
        // are trimmed, and all must be non-empty or a toast is shown. On success the handler
        // finishes the activity with result code 1003.
        if (!ObjectUtil.isNotEmpty(corpToken) || isClick.get()) {
            return;
        }
        isClick.set(true);
        final Map<String, String> params = new HashMap<>();
        systemUrl = edtCorpUrl.getText().toString().trim();
        systemAdmin = edtCorpAdmin.getText().toString().trim();
        systemPwd = edtCorpPwd.getText().toString().trim();

        if (TextUtils.isEmpty(systemUrl) || TextUtils.isEmpty(systemAdmin) || TextUtils.isEmpty(systemPwd)) {
            Tools.openToastShort(mContext, R.string.corp_update_tip);
        } else {
            params.put("systemurl", systemUrl);
            params.put("sysuser", systemAdmin);
            params.put("syspassword", systemPwd);
            showOpDialog(mContext, getString(R.string.doing), false);
            IBOSApi.corpUpdate(mContext, corpToken, params, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String t) {
                    dismissOpDialog();
                    isClick.set(false);
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        handler.sendEmptyMessage(IBOSConst.CODE_UPDATA_COMPANY_SUCCESS);
                    } else
                        Tools.openToastShort(mContext, "修改信息失败");
                }
            });
        }
    }

    // 企业搜索模块
    private void initSearchView() {
        // Starts with the empty-text view visible and the list hidden, until a search returns
        // entries.
        txtEmptyView.setVisibility(View.VISIBLE);
        lsvCnList.setVisibility(View.GONE);
        adp = new SearchCorpsAdp(this);
        lsvCnList.setAdapter(adp);
        lsvCnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index check guards against positions outside the current results. The tapped
                // entry is copied into a CorpInfo and opened in CompanyMessage with type
                // "corp_look"; the local corp hides the field of the same name.
                if (searchResult != null && position < searchResult.size()) {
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
                if (hasFocus) {
                    edtPageSearch.setCursorVisible(true);
                    InputWindowUtil.forceShowInputWindow(mContext, edtPageSearch);
                } else {
                    edtPageSearch.setCursorVisible(false);
                    InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
                }
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action, or an Enter key-down, runs the search. Returning true
                // consumes every editor action, including ones that start no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                }
                return true;
            }
        });
        edtPageSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text empties the shared result list and refreshes the adapter. It
                // does not switch the list and empty-text visibility.
                if (TextUtils.isEmpty(s.toString())) {
                    searchResult.clear();
                    adp.notifyDataSetChanged();
                }
            }
        });
        // After 300 ms the field is made focusable and the input window toggled. TimerTask.run
        // executes on the Timer's own thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                edtPageSearch.setFocusable(true);
                InputWindowUtil.changeInputWindow(mContext);
            }
        }, 300);
    }

    // 搜索
    protected void doSearch() {
        // The keyboard is hidden and the result list cleared before any check, so an empty query
        // still leaves no results. A request starts only for non-empty text with no search already
        // running.
        InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
        final String searchContent = edtPageSearch.getText().toString();
        searchResult.clear();
        if (!TextUtils.isEmpty(searchContent) && !isClick.get()) {
            isClick.set(true);
            showOpDialog(mContext, getString(R.string.search_tip), false);
            IBOSApi.corpSearch(this, searchContent, "0", "0", "20", new RespListener<List<CorpInfoBase>>() {
                @Override
                public void onResponse(int responseCode, List<CorpInfoBase> t) {
                    dismissOpDialog();
                    // Non-empty results go to the adapter and replace the empty-text view. An
                    // empty or null list shows the no-data text instead. isClick is reset in both
                    // branches.
                    if (ObjectUtil.isNotEmpty(t)) {
                        searchResult.addAll(t);
                        txtEmptyView.setVisibility(View.GONE);
                        lsvCnList.setVisibility(View.VISIBLE);
                        adp.setList(searchResult);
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
     * Registered in onCreate and unregistered in onDestroy. It listens only for
     * "action_join_corp".
     */
    private void registerBroadCast() {
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("action_join_corp");
        registerReceiver(broadcastReceiver, receiverFilter);
    }

    // 更新搜索结果
    private void refreshSearchResult(final String corpId) {
        // Every entry whose corpid equals corpId gets joinstatus 0, and the adapter is refreshed
        // for each match. No match changes nothing.
        for (CorpInfoBase corp : searchResult) {
            if (corpId.equals(corp.getCorpid())) {
                corp.setJoinstatus(0);
                adp.notifyDataSetChanged();// 更新数据
            }
        }
    }

    // 体验创建企业
    private void experience() {
        // On success the demo company is stored for the current user, sent in an
        // "action_create_corp" broadcast limited to this package, and the activity finishes. On
        // failure only the dialog closes.
        showOpDialog(mContext, getString(R.string.doing), false);
        IBOSApi.corpJoinDemo(mContext, IBOSApp.user.account.userToken,
                getString(R.string.corp_join_or_create), new RespListener<CorpCreateVo>() {
                    @Override
                    public void onResponse(int responseCode, CorpCreateVo tokenCorp) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            CorpService.saveJoinDemoCorp(tokenCorp, IBOSApp.user.uid);
                            Intent sentAction = new Intent("action_create_corp");
                            sentAction.setPackage(getPackageName());
                            sentAction.putExtra("corp", tokenCorp);
                            sendBroadcast(sentAction);
                            finish();
                        }
                    }
                });
    }

    /**
     * One click handler serves all nine annotated ids and branches on the clicked view's id.
     */
    @OnClick({R.id.imgPageSearch, R.id.relCorpIsnew, R.id.relCorpIsinstall,
            R.id.btnEnterpriseJoinDemo, R.id.btnEnterpriseJoin, R.id.btnEnterpriseCreate,
            R.id.btnSyncMember, R.id.btnUnbund, R.id.ll_open_ibos_cloud})
    public void submitCreateCnAndSearch(View v) {
        switch (v.getId()) {
            // 是新建的企业
            case R.id.relCorpIsnew:
                // The "new" option: shows its mark, hides the credential panel and shows the cloud
                // row again.
                closeKeyboard();
                setTitleCustomer(true, true, "返回", "连接应用", "确定", 0);
                imgCorpIsinstall.setVisibility(View.GONE);
                imgCorpIsnew.setVisibility(View.VISIBLE);
                linearCorp.setVisibility(View.GONE);
                toogleIbosCouldVisible(true);
                break;
            // 是安装认证过的企业
            case R.id.relCorpIsinstall:
                // The "installed" option reads corp.getShortname(), so corp must be non-null. It
                // shows the credential panel and hides the cloud and domain-code rows, which makes
                // confirm take the bindingOA path.
                setTitleCustomer(true, true, "返回", "连接应用", corp.getShortname(),
                        getString(R.string.confirm), 0);
                imgCorpIsinstall.setVisibility(View.VISIBLE);
                imgCorpIsnew.setVisibility(View.GONE);
                linearCorp.setVisibility(View.VISIBLE);
                toogleIbosCouldVisible(false);
                break;
            case R.id.btnEnterpriseJoinDemo:
                experience();// 体验
                break;
            case R.id.btnEnterpriseJoin:
                startActivity(InviteMeCollectionsAty.getInviteMeCollectionsIntent(this)); // 邀请我的集合
                break;
            case R.id.btnEnterpriseCreate:
                startJump(CreateCorpAty.class);
                break;
            // 企业搜索
            case R.id.imgPageSearch:
                doSearch();
                break;
            // 同步
            case R.id.btnSyncMember:
                setSyncMember();
                break;
            // 解绑
            case R.id.btnUnbund:
                showUnbundDialog();
                break;
            case R.id.ll_open_ibos_cloud://ibos云平台
                // Toggles the row's selection. Selected: the right button turns white, becomes
                // clickable, and the domain-code panel follows the corp-code rule. Deselected: the
                // button gets the hint colour, stops taking clicks, and the panel hides.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mTvRight.setTextColor(getResources().getColor(R.color.white));
                    mTvRight.setClickable(true);

                    if (TextUtils.isEmpty(corp.getCode())) {
                        mLlSaasSite.setVisibility(View.VISIBLE);
                    } else {
                        mLlSaasSite.setVisibility(View.GONE);
                    }
                } else {
                    mTvRight.setTextColor(getResources().getColor(R.color.text_hint_color));
                    mTvRight.setClickable(false);
                    mLlSaasSite.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // 解绑ibos
    private void showUnbundDialog() {
        // Only the positive button "解除" (unbind) calls unbundingOA. The negative button has empty
        // text and no listener.
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.corp_unconnect));
        aDialog.setMsg(getString(R.string.corp_unbund_confirm_tips));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("解除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbundingOA();
            }
        });
        aDialog.show();
    }

    /* 绑定接口 */
    private void bindingOA() {
        // The URL, user name and password are checked in that order, and the first empty one gets
        // its own toast. On success the returned data is parsed into a map, and its systemurl and
        // aeskey are applied to corp and broadcast. The result code is set to 1003,
        // ComApplyFgt.bindOAcode is set to 1, and the same activity switches to the status screen.
        if (ObjectUtil.isNotEmpty(corpToken)) {
            if (!ObjectUtil.isNotEmpty(edtCorpUrl.getText().toString())) {
                Tools.openToastShort(mContext, "IBOS网址不能为空");
            } else if (!ObjectUtil.isNotEmpty(edtCorpAdmin.getText().toString())) {
                Tools.openToastShort(mContext, "用户名不能为空");
            } else if (!ObjectUtil.isNotEmpty(edtCorpPwd.getText().toString())) {
                Tools.openToastShort(mContext, "密码不能为空");
            } else {
                closeKeyboard();
                showOpDialog(mContext, "绑定中", false);
                IBOSApi.bindingOA(mContext, corpToken, edtCorpUrl.getText().toString(),
                        edtCorpAdmin.getText().toString(), edtCorpPwd.getText().toString(),
                        new RespListener<String>() {
                            @Override
                            public void onResponse(int responseCode, String data) {
                                if (responseCode == IBOSConst.CODE_SUCCESS) {
                                    Tools.openToastShort(mContext, "绑定成功");
                                    Map<String, String> msg = JsonTools.getMapStr(data);
                                    sendAction(msg.get("systemurl"), msg.get("aeskey"));
                                    resultMessage(msg.get("systemurl"), msg.get("aeskey"));
                                    ComApplyFgt.bindOAcode = 1;
                                    showUnbundEnterprise();
                                } else {
                                    dismissOpDialog();
                                    Tools.openToastShort(mContext, "绑定失败，请检查输入信息无误后重试");
                                }
                            }
                        });
            }
        }
    }

    /* 解绑ibos */
    private void unbundingOA() {
        // On success corp is cleared of its binding (opencloud 0, empty URL and key) and broadcast
        // to this package. ComApplyFgt.bindOAcode is set to 2 and the activity finishes; failure
        // closes the dialog and shows a toast.
        showOpDialog(mContext, "解绑中", false);
        if (ObjectUtil.isNotEmpty(corpToken)) {
            IBOSApi.unbundingOA(mContext, corpToken, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String t) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        Intent sentAction = new Intent("action_corpinfo_modify");
                        sentAction.setPackage(getPackageName());
                        corp.setOpencloud(0);
                        corp.setSystemurl("");
                        corp.setAeskey("");
                        sentAction.putExtra("corp", corp);
                        ComApplyFgt.bindOAcode = 2;
                        sendBroadcast(sentAction);
                        finish();
                    } else {
                        dismissOpDialog();
                        Tools.openToastShort(mContext, "解除绑定失败，请重试");
                    }
                }
            });
        }
    }

    /* 修改企业信息 */
    private String systemUrl;
    /**
     * These fields hold the trimmed inputs from verifyCorpData's last run.
     */
    private String systemAdmin;
    private String systemPwd;

    private void closeKeyboard() {
        // The keyboard is hidden only when the input window is reported as shown. edtCorpUrl
        // serves as the view for the hide call, whichever field has focus.
        if (InputWindowUtil.getInputWindowStatus(mContext)) {
            InputWindowUtil.forceHideInputWindow(mContext, edtCorpUrl);
        }
    }

    private void sendAction(String systemurl, String aeskey) {
        Intent sentAction = new Intent("action_corpinfo_modify");
        sentAction.setPackage(getPackageName());
        // corp is changed in place before it goes into the extra, so both this activity and the
        // receivers see the new URL and key.
        corp.setSystemurl(systemurl);
        corp.setAeskey(aeskey);
        sentAction.putExtra("corp", corp);
        sendBroadcast(sentAction);
    }

    // 传值
    private void resultMessage(String systemurl, String aeskey) {
        // The intent names CompanyMessage but is only handed to setResult as result data, with
        // result code 1003. It also closes the operation dialog opened by bindingOA.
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
        // Guide and settings screens finish, first opening MainAty when source is "register". The
        // join screen finishes only when type is "corp_join" and otherwise returns to the guide
        // screen. The status screen uses the default back action.
        switch (STUTAS) {
            // 创建企业引导时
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
            // 加入企业时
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
        // The dialog is closed before super.onDestroy. The receiver registered in onCreate is
        // unregistered afterwards.
        dismissOpDialog();
        super.onDestroy();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }
}
