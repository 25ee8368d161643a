/*
 * Presents the workbench as a list of modules whose adapter takes its rows from a
 * WorkBenchPresenter, and routes the presenter's navigation callbacks to the card, file cabinet,
 * settings, gateway, company and binding screens. A broadcast receiver registered in onCreate
 * refetches the company list when a company is created, deleted, modified or left, and
 * onActivityResult does the same after binding screens return. Settings come back with a new
 * company list, which the presenter applies before the modules and gateway visibility are parsed
 * again and the whole list redraws.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.activity.BindCompanyAty;
import cn.obvizo.ui.activity.BindManagerAty;
import cn.obvizo.ui.activity.FileCabinetMainAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.activity.WorkBenchSettingAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.mvp.WorkBenchPresenter;
import cn.obvizo.ui.mvp.view.IWorkBenchView;
import cn.obvizo.ui.widget.WrapContentLinearLayoutManager;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.List;

/**
 * 工作台主页面Fragment
 */
public class WorkBenchFgt extends BaseFgt implements IWorkBenchView {

    /**
     * Request code for the settings screen; binding screens use the list position as their request
     * code instead.
     */
    private static final int SREQUEST_SETTING = 100;
    @Bind(R.id.rv_recycler)
    RecyclerView mRvRecycler;
    private RecyclerAdapter mAdapter;
    private WorkBenchPresenter mPresenter;
    private ComAppBroadcastReceiver mReceiver;

    /**
     * Adds space above every row except the first, so gaps appear only between rows: with space
     * 48, row 0 gets top 0 and rows 1, 2 and onward get top 48.
     */
    private static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vRoot = inflater.inflate(R.layout.fgt_work_bench, container, false);
        ButterKnife.bind(this, vRoot);
        return vRoot;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered against the host activity in onCreate, before any view exists; onDestroy
        // unregisters it from the same activity.
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("action_app_status");
        statusFilter.addAction("action_delete_corp");
        statusFilter.addAction("action_create_corp");
        statusFilter.addAction("action_corpinfo_modify");
        statusFilter.addAction("action_quit_corp");
        mReceiver = new ComAppBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, statusFilter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        mPresenter.detach();
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init Presenter.
        mPresenter = new WorkBenchPresenter();
        mPresenter.attach(this);
        // The presenter is attached and initHead runs before the adapter is created from it.
        mPresenter.initHead();

        mAdapter = new RecyclerAdapter(mPresenter);

        mRvRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // The d_16 dimension is read in pixels and given to SpaceItemDecoration as the gap between
        // rows.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.d_16);
        mRvRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRvRecycler.setAdapter(mAdapter);

        // Both parse calls run after the adapter is set, the same pair onActivityResult repeats
        // after settings return.
        mPresenter.parserBenchModules();
        // 解析公司模块是否可见。
        mPresenter.parserGatewayVisible();
    }

    /**
     * 进入名片
     */
    @Override
    public void navigateToCard() {
        startActivity(BusinessCardAty.getUserBusinessCardIntent(getActivity()));
    }

    /**
     * 进入个人文件柜
     */
    @Override
    public void navigateToFile() {
        Intent intent = new Intent(getActivity(), FileCabinetMainAty.class);
        startActivity(intent);
    }

    /**
     * 编辑模块
     */
    @Override
    public void navigateToSetting() {
        startActivityForResult(WorkBenchSettingAty.getWorkBenchSettingIntent(getActivity(),
                mPresenter.getSettingData()), SREQUEST_SETTING);

    }

    /**
     * 进入门户
     */
    @Override
    public void navigateToGateway() {
        startActivity(WebViewRoutingFactory.getWebIntent(getActivity(), "酷办公", null, "http://app.office.example/"));
    }

    /**
     * 进入加入或者创建公司
     */
    @Override
    public void navigateToJoinOrCreateCorp() {
        startActivity(BindCompanyAty.getJoinCompanyIntent(getActivity()));
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataChange(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void navigateToConnectBinding(CorpInfo corpInfo, int position) {
        // The list position doubles as the request code, so onActivityResult sees a code other
        // than SREQUEST_SETTING and refetches the company list.
        startActivityForResult(BindManagerAty.getBindManagerIntent(getActivity(),corpInfo),position);
    }

    @Override
    public void navigateToBinding(CorpInfo corpInfo, int position) {
        startActivityForResult(BindCompanyAty.getBindCompanyIntent(getActivity(), corpInfo),position);
    }

    /**
     * 进入第三方绑定页面
     */
    @Override
    public void navigateToThirdBindingPage(CorpInfo corpInfo) {
        // The corp token is percent-encoded with Uri.encode before it is placed in the query, and
        // the company's short name becomes the page title.
        startActivity(WebViewAty.obtainWebViewWithTitle(getActivity(),
                String.format("http://api.office.example/v3/oauth/redirecttoibos?corptoken=%s", Uri.encode(corpInfo.getCorptoken())),
                corpInfo.getShortname()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing and returns before data is read.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == SREQUEST_SETTING) {
            // The settings screen's result carries the company list as a Serializable under
            // EXTRA_RETURN_RESULT; the unchecked cast needs it to hold CorpInfo items.
            mPresenter.updateCorpList((List<CorpInfo>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT));
            mPresenter.parserBenchModules();
            mPresenter.parserGatewayVisible();
            notifyDataChange();
        } else {
            mPresenter.fetchCorpListFromNet();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onDestroy() {
        // The null check skips detach and unregister if no receiver was created.
        if (mReceiver != null) {
            mPresenter.detach();
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private class ComAppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four company actions trigger a refetch; any other action registered in
            // onCreate falls through without effect.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if ("action_create_corp".equals(action)
                    || "action_delete_corp".equals(action)
                    || "action_corpinfo_modify".equals(action)
                    || "action_quit_corp".equals(action)) {
                mPresenter.fetchCorpListFromNet();
            }
        }
    }
}
