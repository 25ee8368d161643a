/*
 * Shows the details of a company that invited the user and lets the user join it. Callers build
 * the launching Intent with one of the static factories, which carry the company and an optional
 * list position. onCreate reads these back, hands them to the presenter and asks it to render. A
 * join event from the EventBus marks the presenter's company as joined and renders again, which
 * hides the join button. The bus registration and the presenter attachment both last from onCreate
 * to onDestroy.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpJoinInviteMeEvent;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.InviteMeCorpPresenter;
import cn.obvizo.ui.mvp.view.IInviteMeCorpView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.LoadImageUtil;

import io.rong.eventbus.EventBus;

/**
 * 被邀请我的企业信息界面
 */
public class InviteMeCorpAty extends SwipeBackAty implements IInviteMeCorpView {
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.tv_groupid)
    TextView mTvGroupId;
    @Bind(R.id.tv_domain)
    TextView mTvDomain;
    @Bind(R.id.tv_simplename)
    TextView mTvSimgpleName;
    @Bind(R.id.tv_allname)
    TextView mTvAllName;
    @Bind(R.id.tv_region)
    TextView mTvRegion;
    @Bind(R.id.tv_join)
    TextView mTvJoin;
    /**
     * 邀请企业的参数Key
     */
    private static final String KEY_INVITE_CORP = "invite_corp";
    /**
     * Key for the position extra; only the three-argument factory writes it.
     */
    private static final String KEY_INVITE_CORP_POSITION = "invite_corp_position";
    private InviteMeCorpPresenter mPresenter;

    /**
     * 获取一个 {@link InviteMeCorpAty} 的Intent
     *
     * @param context 上下文
     * @param info    需要查看的企业信息
     */
    public static Intent getInviteMeCorpIntent(Context context, CorpInfo info) {
        Intent intent = new Intent(context, InviteMeCorpAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INVITE_CORP, info);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取一个 {@link InviteMeCorpAty} 的Intent
     *
     * @param context  上下文
     * @param info     需要查看的企业信息
     * @param position 需要查看的企业的位置
     */
    public static Intent getInviteMeCorpIntent(Context context, CorpInfo info, int position) {
        Intent intent = new Intent(context, InviteMeCorpAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INVITE_CORP, info);
        bundle.putInt(KEY_INVITE_CORP_POSITION, position);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 触发加入企业Event
     */
    public void onEventMainThread(CorpJoinInviteMeEvent event) {
        // Status 1 is non-zero, so the re-render through the presenter hides the join button.
        mPresenter.mInfo.setStatus(1);
        mPresenter.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_inviteme_corp);
        ButterKnife.bind(this);
        //注册EventBus监听
        EventBus.getDefault().register(this);
        CorpInfo info = (CorpInfo) getIntent().getSerializableExtra(KEY_INVITE_CORP);
        // The two-argument factory sets no position, so those launches get -1 here.
        int position = getIntent().getIntExtra(KEY_INVITE_CORP_POSITION, -1);
        //初始化Presenter
        mPresenter = new InviteMeCorpPresenter(info, position);
        mPresenter.attach(this);
        //初始化需要显示的内容
        mPresenter.initView();
    }

    @OnClick(R.id.tv_join)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_join) {
            //点击关联加入该企业
            mPresenter.getJoinCorpListener();
        }
    }


    /**
     * Unregistering balances the registration in onCreate; without it the bus would keep
     * delivering join events to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        //注销监听
        EventBus.getDefault().unregister(this);
        //解除Presenter
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void joinCorpSuccess(CorpInfo info) {
        // Confirms a successful join with a dialog whose message is filled in with the company's
        // short name; the confirm button gets a null listener.
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.invite_join_title));
        aDialog.setMsg(getString(R.string.invite_join_msg_pattern, info.getShortname()));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setPositiveButton("确定", null);
        aDialog.show();
    }

    @Override
    public void initView(CorpInfo info, String valueDefault) {
        LoadImageUtil.displayImage(info.getLogo(), mIvLogo, R.drawable.ic_company_default);
        mTvGroupId.setText(getValue(info.getCorpid(), valueDefault));
        mTvDomain.setText(getValue(info.getSystemurl(), valueDefault));
        mTvSimgpleName.setText(getValue(info.getShortname(), valueDefault));
        mTvAllName.setText(getValue(info.getName(), valueDefault));
        mTvRegion.setText(getValue(info.getArea(), valueDefault));
        // Only status 0 shows the join button; any other value, such as the 1 set by the join
        // event, removes it from the layout with GONE.
        if (info.getStatus() == 0) {
            mTvJoin.setVisibility(View.VISIBLE);
            // This replaces the debounced listener attached at bind time, so taps then go straight
            // to the presenter's listener instead of onClick.
            mTvJoin.setOnClickListener(mPresenter.getJoinCorpListener());
        } else {
            mTvJoin.setVisibility(View.GONE);
        }
    }

    /**
     * Returns value unless TextUtils finds it null or empty; for example, an area of "" with a
     * default of "-" gives "-".
     */
    private String getValue(String value, String valueDefault) {
        String result = valueDefault;
        if (!TextUtils.isEmpty(value)) {
            result = value;
        }
        return result;
    }
}
