/*
 * Lists the companies that have invited the user. The list comes either from an intent extra or
 * from a server request, and init builds a presenter over it and an adapter that reads from that
 * presenter. An empty list shows the empty-state layout instead of the recycler. The presenter
 * calls back through the view interface to report a join or to open one invitation. A join event
 * from EventBus marks the matching entry and redraws the list. The search row opens the
 * join-by-search screen.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpJoinInviteMeEvent;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.InviteMeListPresenter;
import cn.obvizo.ui.mvp.view.IInviteMeCollectionsView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.adapter.InviteMeListAdapter;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应被邀请公司集合界面
 */
public class InviteMeCollectionsAty extends SwipeBackAty implements IInviteMeCollectionsView {
    @Bind(R.id.rv_recycler)
    RecyclerView mRv;
    @Bind(R.id.ly_have_invite)
    LinearLayout mLyHaveInvite;
    @Bind(R.id.ly_no_invite)
    LinearLayout mLyNoInvite;
    @Bind(R.id.rlSearchCorpID)
    View rlSearchCorpID;


    private static final String KEY_INVITELIST = "invite_list";
    private InviteMeListPresenter mPresenter;
    private InviteMeListAdapter mAdapter;

    /**
     * With the list in the extras, onCreate uses it directly and makes no network request.
     */
    public static Intent getInviteMeCollectionsIntent(Context context, ArrayList<CorpInfo> inviteList) {
        Intent intent = new Intent(context, InviteMeCollectionsAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INVITELIST, inviteList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Without the extra, onCreate fetches the list from the server.
     */
    public static Intent getInviteMeCollectionsIntent(Context context) {
        return new Intent(context, InviteMeCollectionsAty.class);
    }

    /**
     * Runs on the main thread for each join event and sets the status of the entry at the event's
     * position in the presenter's list to 1. The whole list is then redrawn.
     */
    public void onEventMainThread(CorpJoinInviteMeEvent event) {
        int position = event.getPosition();
        mPresenter.mInviteMeList.get(position).setStatus(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_inviteme_collections);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so join events only arrive while the
        // activity exists.
        EventBus.getDefault().register(this);
        getToolbarBuilder().withTitle("加入组织").show();
        // The presence of the extra, not its content, decides between the passed list and the
        // server request.
        if (getIntent().hasExtra(KEY_INVITELIST))
            init((List<CorpInfo>) getIntent().getSerializableExtra(KEY_INVITELIST));
        else
            requestInviteSelfCorpList();
        rlSearchCorpID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteMeCollectionsAty.this,JoinCompanyActivity.class));
                overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
            }
        });
    }

    /**
     * 加载邀请加入的公司列表
     */
    private void requestInviteSelfCorpList() {
        // The waiting dialog is dismissed on every response before the code is checked, so it
        // never stays up after a reply.
        showWaitingDialog(this);
        IBOSApi.getCorpInviteSelfList(this, new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int responseCode, List<CorpInfo> corpInfos) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    init(corpInfos);
                } else {
                    Tools.showFailToast(IBOSApp.getInstance(), "加载失败");
                }
            }

        });
    }

    /**
     * 初始化presenter,adpter
     *
     * @param corpInfos 应邀加入的公司列表
     */
    private void init(List<CorpInfo> corpInfos) {
        // The presenter owns the list, and attaching lets it call joinCorpSuccess and
        // navigateToInviteMeCorp on this activity.
        mPresenter = new InviteMeListPresenter(corpInfos);
        mPresenter.attach(this);
        // An empty list shows only the empty-state layout, and no adapter is created.
        if (mPresenter.getInviteMeList().size() == 0) {
            mLyHaveInvite.setVisibility(View.GONE);
            mLyNoInvite.setVisibility(View.VISIBLE);
        } else {
            mLyHaveInvite.setVisibility(View.VISIBLE);
            mLyNoInvite.setVisibility(View.GONE);
            mRv.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRv.setLayoutManager(layoutManager);
            mAdapter = new InviteMeListAdapter(mPresenter);
            mRv.setAdapter(mAdapter);
        }


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // mPresenter is still null if init never ran, for example after a failed request.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void joinCorpSuccess(CorpInfo info) {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.invite_join_title));
        aDialog.setMsg(getString(R.string.invite_join_msg_pattern, info.getShortname()));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setPositiveButton("确定", null);
        aDialog.show();
        // Redraws the list so the joined company's new state shows behind the dialog.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToInviteMeCorp(CorpInfo info, int position) {
        // Opens the chosen invitation, passing its position in the list along with the company.
        startActivity(InviteMeCorpAty.getInviteMeCorpIntent(this, info, position));
    }

}
