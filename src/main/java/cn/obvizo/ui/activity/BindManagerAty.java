/*
 * Shows whether one company's gateway app is bound, and lets the user bind or unbind it. The
 * activity acts as a passive view. A nested presenter holds the CorpInfo from the launch intent
 * and uses its opencloud value to choose the screen: 0 shows the bind button, and any other value
 * shows a single row list, labelled as bound for 1 and as waiting otherwise. Changes travel as
 * "action_corpinfo_modify" broadcasts that carry the updated CorpInfo. This screen sends them and
 * also listens for them, and it refreshes only when the corp id matches its own.
 */
package cn.obvizo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.fragment.ComApplyFgt;
import cn.obvizo.ui.mvp.view.IBindAppManagerView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class BindManagerAty extends BaseAty implements IBindAppManagerView {
    /**
     * Bundle key for the serializable CorpInfo. getBindManagerIntent writes it and onCreate reads
     * it.
     */
    private static final String SKEY_CORP_INFO = "corpinfo";
    /**
     * Request codes for startActivityForResult. onActivityResult reacts only to the bind code.
     */
    private static final int SREQUEST_BIND_APP = 0x01;
    private static final int SREQUEST_UNBIND_APP = 0x02;
    @Bind(R.id.rv_bind_app)
    RecyclerView mRvBind;
    @Bind(R.id.tv_bind_app)
    TextView mTvBindApp;
    private BindManagerPresenter mPresenter;
    private BindAppAdapter mAdapter;

    /**
     * Keeps the screen in step with CorpInfo changes broadcast anywhere in the app, including the
     * presenter's own broadcasts. Broadcasts for other companies are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_corpinfo_modify".equals(action)) {
                CorpInfo info = (CorpInfo) intent.getSerializableExtra("corp");
                // Precondition: the broadcast carries a non-null "corp" extra with a corp id.
                if (info.getCorpid().equals(mPresenter.getCorpinfo().getCorpid())) {
                    // The data is updated before the UI, so updateBindUI reads the new opencloud
                    // value.
                    mPresenter.updateData(info);
                    mPresenter.updateBindUI();
                }
            }
        }
    };

    /**
     * onCreate reads the extras of its intent without a null check, so this screen should be
     * started through this builder.
     */
    public static Intent getBindManagerIntent(Context context, CorpInfo corpInfo) {
        Intent intent = new Intent();
        intent.setClass(context, BindManagerAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SKEY_CORP_INFO, corpInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bind_manager);
        // The views must be bound before onCreate touches mRvBind or mTvBindApp below.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        mPresenter = new BindManagerPresenter((CorpInfo) bundle.get(SKEY_CORP_INFO));
        // attach must come before initHead, because initHead calls through mView.
        mPresenter.attach(this);
        mPresenter.initHead();
        mRvBind.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvBind.setLayoutManager(manager);
        // The adapter is created and set before updateBindUI, because the view callbacks call
        // mAdapter.updateList.
        mAdapter = new BindAppAdapter(mPresenter);
        mRvBind.setAdapter(mAdapter);
        mPresenter.updateBindUI();
        // The receiver is registered last and unregistered in onDestroy.
        registerBroadCast();
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_corpinfo_modify");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @OnClick(R.id.tv_bind_app)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_bind_app) {
            startActivityForResult(BindCompanyAty.getBindCompanyIntent(this, mPresenter.getCorpinfo()), SREQUEST_BIND_APP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored whatever the request code.
        if (resultCode == BaseAty.RESULT_CANCELED) {
            return;
        }
        if (requestCode == SREQUEST_BIND_APP) {
            // Marks the corp as pending (opencloud 2) and broadcasts it, then redraws. Because 2
            // is neither 0 nor 1, updateUnBindView(false) runs and the row shows the waiting
            // label.
            mPresenter.updateCorpOpeningStatus();
            mPresenter.updateBindUI();
            Tools.openToastShort(this, "绑定成功");
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first lets a late unbind response see a null mView and skip its UI work.
        mPresenter.detach();
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void showUnBindConfirmDialog() {
        // The negative button gets empty text and a null listener. Only the positive button starts
        // the unbind call.
        final AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(getString(R.string.corp_unconnect));
        aDialog.setMsg(getString(R.string.corp_unbund_confirm_tips));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("解除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.unBindApp();
            }
        });
        aDialog.show();
    }

    @Override
    public void navigateToUnBindPage(CorpInfo corpInfo) {
        // Opens the same company screen as binding, but under the unbind request code.
        startActivityForResult(BindCompanyAty.getBindCompanyIntent(this, corpInfo), SREQUEST_UNBIND_APP);
    }

    @Override
    public void updateUnBindView(boolean isBinded) {
        mRvBind.setVisibility(View.VISIBLE);
        List<ThirdApp> list = new ArrayList<ThirdApp>();
        ThirdApp ibosApp = new ThirdApp();
        ibosApp.isBinded = isBinded;
        ibosApp.name = getString(R.string.label_ibossgateway);
        list.add(ibosApp);
        mAdapter.updateList(list);
        mTvBindApp.setVisibility(View.GONE);
    }

    @Override
    public void updateBindView() {
        // Unbound state: the list is hidden and emptied, and the bind button is shown.
        mRvBind.setVisibility(View.GONE);
        mAdapter.updateList(new ArrayList<ThirdApp>());
        mTvBindApp.setVisibility(View.VISIBLE);
    }

    /**
     * Row model for the list: a display name and whether the app is fully bound.
     */
    private static final class ThirdApp {
        boolean isBinded;
        String name;
    }

    /**
     * Draws the rows and sends every tap to the presenter. The two label strings are picked by
     * ThirdApp.isBinded.
     */
    private static final class BindAppAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<ThirdApp> mList = new ArrayList<ThirdApp>();
        private BindManagerPresenter mPresenter;
        private static final String SBINDED = "解除";
        private static final String SWAITING = "等待中";

        public BindAppAdapter(BindManagerPresenter presenter) {
            mPresenter = presenter;
        }

        public void updateList(List<ThirdApp> list) {
            // Copies into its own list, so later changes to the caller's list do not reach the
            // adapter. A null list clears the rows.
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_bind_app, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            ThirdApp thirdApp = mList.get(position);
            holder.tvName.setText(thirdApp.name);
            // The last row hides its divider line. With one row, that row is the last.
            if (position == mList.size() - 1) {
                holder.vLine.setVisibility(View.GONE);
            }
            holder.tvUnBind.setText(thirdApp.isBinded ? SBINDED : SWAITING);
            // Tapping the label always asks the presenter to show the unbind confirmation,
            // whatever the label reads.
            holder.tvUnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.unBindConfirm();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index matches the current
                    // list and not the index captured when the row was bound.
                    mPresenter.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds one row's views, which ButterKnife binds when the holder is built.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_default)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_unbind)
        TextView tvUnBind;
        @Bind(R.id.item_line)
        View vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Owns the current CorpInfo and decides what the attached view shows. Its view calls need an
     * attached mView, except in the unbind response, which checks for one.
     */
    private static class BindManagerPresenter extends BasePresenter<IBindAppManagerView> {
        private CorpInfo mCorpInfo;

        public BindManagerPresenter(CorpInfo corpInfo) {
            mCorpInfo = corpInfo;
        }

        public void updateData(CorpInfo corpInfo) {
            // An incoming CorpInfo that has no token keeps the token of the current one, so a
            // later unbind still has a token to send.
            if (corpInfo.getCorptoken() == null && mCorpInfo != null) {
                corpInfo.setCorptoken(mCorpInfo.getCorptoken());
            }
            mCorpInfo = corpInfo;
        }

        public void initHead() {
            mView.setTitleCustomer(true, true, "", "管理", mCorpInfo.getShortname(), "", 0);
        }

        public CorpInfo getCorpinfo() {
            return mCorpInfo;
        }

        public int getOpenCloudStatus() {
            return mCorpInfo.getOpencloud();
        }

        /**
         * 根据CloudOpenStatus更新Aty
         */
        public void updateBindUI() {
            // 0 leads to the bind button. 1 leads to a bound row with the unbind label. Any other
            // value, such as 2, leads to a row with the waiting label.
            if (getOpenCloudStatus() == 0) {
                mView.updateBindView();
            } else {
                mView.updateUnBindView(getOpenCloudStatus() == 1 ? true : false);
            }
        }

        /**
         * 更新公司云连接未审核状态
         */
        public void updateCorpOpeningStatus() {
            Intent intent = new Intent("action_corpinfo_modify");
            // setPackage limits delivery to this app's own receivers, including this screen's.
            intent.setPackage(mView.getViewContext().getPackageName());
            // mCorpInfo is changed in place before it is sent, so this presenter already holds
            // opencloud 2 when the broadcast arrives.
            mCorpInfo.setOpencloud(2);
            intent.putExtra("corp", mCorpInfo);
            mView.getViewContext().sendBroadcast(intent);
        }

        public void unBindConfirm() {
            mView.showUnBindConfirmDialog();
        }

        public void onItemClick(int position) {
            // Row taps open the unbind page only when the corp is bound (opencloud 1).
            if (mCorpInfo.getOpencloud() == 1) {
                mView.navigateToUnBindPage(mCorpInfo);
            }
        }

        public void unBindApp() {
            mView.showWaitingDialog(mView.getViewContext());
            // The application context is captured now, so the broadcast can still be sent after
            // the activity is destroyed and mView is null.
            final Context context = mView.getViewContext().getApplicationContext();
            IBOSApi.unbundingOA(mView.getViewContext(), mCorpInfo.getCorptoken(), new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String s) {

                    // The view may have been detached before the response arrives.
                    if (mView != null) {
                        mView.dismissOpDialog();
                        mView.updateBindView();
                    }
                    Intent sentAction = new Intent("action_corpinfo_modify");
                    sentAction.setPackage(context.getPackageName());
                    // Resets the CorpInfo to the unbound state (opencloud 0, empty system url and
                    // aes key), then broadcasts it so other screens update too.
                    mCorpInfo.setOpencloud(0);
                    mCorpInfo.setSystemurl("");
                    mCorpInfo.setAeskey("");
                    sentAction.putExtra("corp", mCorpInfo);
                    ComApplyFgt.bindOAcode = 2;
                    context.sendBroadcast(sentAction);
                }
            });
        }
    }
}
