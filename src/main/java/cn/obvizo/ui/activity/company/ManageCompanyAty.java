/*
 * Shows the management screen for one organization, which arrives as a serialized CorpInfo, and
 * hands data and decisions to a presenter created from that CorpInfo. The presenter talks back
 * through the view interface methods implemented here and also backs the admin grid's adapter.
 * Clicks either open another screen with the presenter's current CorpInfo or pass the
 * leave-organization request to the presenter. EventBus events and system broadcasts are
 * registered in onCreate and released in onDestroy, and they make the presenter refresh the
 * organization or edit the admin list.
 */
package cn.obvizo.ui.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpCertificationLicensingEvent;
import cn.obvizo.library.event.DepartMultiSelectAdmin;
import cn.obvizo.library.event.DepartRemoveAdminEvent;
import cn.obvizo.library.event.DepartSuperAdminChangeEvent;
import cn.obvizo.library.event.PushCorpJoinApplyEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.activity.BindManagerAty;
import cn.obvizo.ui.activity.CorpCertificationAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.mvp.BaseAdminCorpPresenter;
import cn.obvizo.ui.mvp.view.IManageCompanyView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.FitGridLayoutManager;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

/**
 * Description 管理组织界面
 */
public class ManageCompanyAty extends SwipeBackAty implements IManageCompanyView {


    @Bind(R.id.rl_corpinfo)
    RelativeLayout mRlCorpInfo;
    @Bind(R.id.rl_depart)
    RelativeLayout mRlDepartAndMember;
    @Bind(R.id.tv_transform_permission)
    TextView mTvChangePermission;//转让权限
    @Bind(R.id.cancelCorp)
    LinearLayout mLlCancelCorp;//退出组织
    @Bind(R.id.rv_admin)
    RecyclerView mRvAdmin;//管理员列表
    @Bind(R.id.ll_manageCorp)
    LinearLayout mLlManageCorp;
    @Bind(R.id.ll_new_apply)
    View mVNewApply;
    @Bind(R.id.tv_newapply_tips)
    TextView mTvApplyTips;
    @Bind(R.id.tv_apply_num)
    TextView mTvApplyNum;
    @Bind(R.id.s_thirdbindingspace)
    View mSpaceThirdBinding;
    @Bind(R.id.rl_connect_thirdbinding)
    View mVBindThirdApp;
    @Bind(R.id.txtExitCorp)
    TextView mTvExitCorp;
    @Bind(R.id.ll_transform)
    View mVTransorm;

    @Bind(R.id.tv_certification_flag)
    TextView tvCertificationFlag;

    private RecyclerProviderAdapter mAdminAdapter;
    private BaseAdminCorpPresenter mPresenter;
    /**
     * Extra key shared by getManageCompanyIntent and onCreate. The activity expects an intent
     * built by that factory, because onCreate reads the extras without a check.
     */
    private static final String KEY_CORP_INFO="key_corpinfo";
    public static Intent getManageCompanyIntent(Context context,CorpInfo corpInfo){
        Intent intent=new Intent(context,ManageCompanyAty.class);
        Bundle b=new Bundle();
        b.putSerializable(KEY_CORP_INFO,corpInfo);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_managercom);
        // ButterKnife.bind must follow setContentView, because the binder requires each bound view
        // to exist in the inflated layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        CorpInfo corpInfo= (CorpInfo) getIntent().getExtras().getSerializable(KEY_CORP_INFO);
        // The presenter must exist before initView, which builds the admin adapter around it.
        mPresenter= BaseAdminCorpPresenter.create(corpInfo);
        mPresenter.attach(this);
        initView();

        // The failed-certification dialog appears at most once per user and organization. The
        // preference key combines the user's uid and the corp id, defaults to true when unset, and
        // is set to false before the dialog shows. For example, uid 7 in corp 12 uses
        // "7-cid12-certify_dialog"; later launches read false and skip the dialog.
        if (corpInfo.isCertificationedFail()
                &&(Boolean) SharedPreferencesUtil.getParam(IBOSApp.getInstance(), "commData",
                String.format("%s-cid%s-certify_dialog", IBOSApp.user.uid, corpInfo.getCorpid()), true)){

            SharedPreferencesUtil.setParam(IBOSApp.getInstance(), "commData",
                    String.format("%s-cid%s-certify_dialog", IBOSApp.user.uid, corpInfo.getCorpid()), false);
                showCertificationFailDialog();
        }

        // Runs after the local initView, so the grid and adapter are in place before the
        // presenter's own setup.
        mPresenter.initView();
        registerBroadCast();
    }

    private void showCertificationFailDialog() {

        final AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("认证未通过");
        aDialog.setMsg(getString(R.string.un_certification_tips));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        // The positive button closes the dialog and opens certification for the presenter's
        // current organization.
        aDialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                startActivity(CorpCertificationAty.Companion.obtainCorpCertificationIntent(ManageCompanyAty.this,mPresenter.getCorpInfo()));
            }
        });
        aDialog.show();

    }
    @Override
    public void swithPresenter(CorpInfo corpInfo){
        mPresenter= BaseAdminCorpPresenter.create(corpInfo);
        mPresenter.attach(this);
        initView();
        mPresenter.initView();
        notifyDataChanged();
    }

    private void initView(){
        getToolbarBuilder().showLeft(true).withBack(true).showRight(false).withTitle("管理组织").show();
        mAdminAdapter=new RecyclerProviderAdapter<>(mPresenter);
        IBOSApp.getInstance().getDisplayMetrics(this);
        // Column count is the screen width in pixels divided by the pixel size of R.dimen.d_60,
        // truncated by integer division. For example, 1080 px with the dimension at 180 px gives 6
        // columns, and 1000 px gives 5.
        FitGridLayoutManager layoutManager = new FitGridLayoutManager(this,
                IBOSApp.getInstance().getDispalyMetrics().widthPixels / getResources().getDimensionPixelOffset(R.dimen.d_60));
        mRvAdmin.setHasFixedSize(true);
        mRvAdmin.setLayoutManager(layoutManager);
        mRvAdmin.setAdapter(mAdminAdapter);

    }

    @Override
    public void showExitText(String text) {
        mTvExitCorp.setText(text);
    }

    @Override
    public void notifyDataChanged() {
        mAdminAdapter.notifyDataSetChanged();
    }


    @Override
    public void initCommonView(CorpInfo corpInfo ) {
        // A count of zero hides the badge and shows the no-new-members hint; any other count is
        // shown beside the has-members hint.
        if (corpInfo.getNewapply() == 0) {
            mTvApplyNum.setVisibility(View.GONE);
            mTvApplyTips.setText(getString(R.string.label_hint_nomember));
        }else{
            mTvApplyNum.setVisibility(View.VISIBLE);
            mTvApplyNum.setText(String.valueOf(corpInfo.getNewapply()));
            mTvApplyTips.setText(getString(R.string.label_hint_hasmember));
        }
        // The checks run in order and the first match wins; if none of these states holds, the
        // label keeps its previous text.
        if (corpInfo.isCertificationed()){
            tvCertificationFlag.setText(R.string.already_certification);
        }else if (corpInfo.isCertificationedFail() || corpInfo.isUnCertificationed()){
            tvCertificationFlag.setText(R.string.to_certification);
        }else if (corpInfo.isLicensing()){
            tvCertificationFlag.setText(R.string.licensing);
        }



    }

    @OnClick({R.id.rl_corpinfo,R.id.ll_new_apply,R.id.rl_depart,R.id.rl_connect_thirdbinding,R.id.tv_transform_permission,R.id.cancelCorp,R.id.rl_corp_certification})
    public void clickEvent(View view){
        switch (view.getId()) {
            case R.id.rl_corp_certification:
                startActivity(CorpCertificationAty.Companion.obtainCorpCertificationIntent(this,mPresenter.getCorpInfo()));
                break;
            case R.id.rl_corpinfo:
                startActivity(CompanyMessage.getCompanyMessageIntent(this,mPresenter.getCorpInfo()));
                break;
            case R.id.ll_new_apply:
                startActivity(CompanyApply.getCompanyApplyIntent(mContext,mPresenter.getCorpInfo()));
                break;
            case R.id.rl_depart:
                startActivity(ManageDepartAndMemberAty.getManageDepartAndMemberIntent(this, mPresenter.getCorpInfo(), null));
                break;
            case R.id.rl_connect_thirdbinding:
                startActivity(BindManagerAty.getBindManagerIntent(this,mPresenter.getCorpInfo()));
                break;
            case R.id.tv_transform_permission:
                // Opens the member picker in single-select mode for handing over super admin
                // permission.
                startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(this,mPresenter.getCorpInfo(),null, SelectType.SINGLE_TRANSFORM_SUPER_PERMISSION));
                break;
            case R.id.cancelCorp:
                mPresenter.showExitCorpDialog();
                break;
        }
    }

    @Override
    public void showExitDialog(String title,String msg) {
        final AlertDialog aDialog=new AlertDialog(this).builder();
        aDialog.setTitle(title);
        aDialog.setMsg(msg);
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("",null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hands the actual exit to the presenter.
                mPresenter.exitCorp();
            }
        });
        aDialog.show();
    }

    @Override
    public void onExitCorpSuccess(CorpInfo corpInfo) {
        Tools.openToastLong(ManageCompanyAty.this, String.format("你退出了%s", corpInfo.getShortname()));
        // The "action_quit_corp" broadcast carries the organization in the "corp" extra, so any
        // registered receiver learns which organization was left.
        Intent sentAction = new Intent("action_quit_corp");
        sentAction.putExtra("corp", corpInfo);
        sendBroadcast(sentAction);
        Intent intent = new Intent();
        intent.setClass(ManageCompanyAty.this, MainAty.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainAty in the task,
        // including this screen, instead of stacking a new MainAty on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);//跳转到主页面

    }




    /**
     * Only "action_corpinfo_modify" triggers a refresh; the other two actions in the filter reach
     * onReceive and are ignored.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_corpinfo_modify".equals(action)){
                mPresenter.updateCorp();
            }

        }
    };
    private void registerBroadCast(){
        IntentFilter boardCaseIntent=new IntentFilter();
        boardCaseIntent.addAction("action_corpinfo_modify");//组织信息修改
        boardCaseIntent.addAction("action_corp_add_admins");//添加管理员
        boardCaseIntent.addAction("action_transfer_admin");//转让超级管理员
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the presenter calls they
     * make can update views.
     */
    public void onEventMainThread(PushCorpJoinApplyEvent event) {
        mPresenter.getReviewApplyNum(event.getCorpId());
    }

    public void onEventMainThread(CorpCertificationLicensingEvent event){
        // Comparing corp ids makes this ignore certification events for other organizations.
        if (mPresenter.getCorpInfo().getCorpid().equals(event.getCorp().getCorpid())){
            mPresenter.updateCorp();
        }
    }
    public void onEventMainThread(DepartRemoveAdminEvent event) {
        mPresenter.deleteAdmins(event.getRemoveAdminList());
    }

    public void onEventMainThread(DepartMultiSelectAdmin event) {
        mPresenter.addMember(event.getMemberList());
    }
    public void onEventMainThread(DepartSuperAdminChangeEvent event) {
        mPresenter.updateCorp();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate before super.onDestroy, so neither EventBus
        // nor the system keeps delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
        if (broadcastReceiver!=null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The presenter is told about the resume before super.onResume runs.
        mPresenter.onResume();
        super.onResume();
    }
}
