/*
 * Lists a department's admins for multi-selection and broadcasts the chosen ones for removal.
 * obtainRemoveAdminIntent stores the admin list in the extras. onCreate reads that list into a
 * RemoveAdminPresenter, attaches this view, and gives the presenter to the RecyclerView adapter.
 * The presenter then reports back through updateSelect and the two notify methods. Confirm posts a
 * DepartRemoveAdminEvent built from the shared SelectedMemberHelper's members, and both confirm
 * and cancel clear that helper before closing.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.event.DepartRemoveAdminEvent;
import cn.obvizo.ui.mvp.RemoveAdminPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.mvp.view.IRemoveAdminView;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门-移除管理员
 */
public class RemoveAdminAty extends BaseMultiSelectAty implements IRemoveAdminView {

    private static final String KEY_ADMINLIST = "key_adminlist";

    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.txtRight)
    TextView mTvRight;
    private RemoveAdminPresenter mPresenter;
    private RecyclerProviderAdapter mAdapter;

    /**
     * The list goes in as a Serializable, which is how onCreate reads it back.
     */
    public static Intent obtainRemoveAdminIntent(Context context, ArrayList<CorpAdmin> adminlist) {
        Intent intent = new Intent(context, RemoveAdminAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ADMINLIST, adminlist);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_remove_admin);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        ToolbarBuilder builder = getToolbarBuilder();
        builder.withTitle("移除管理员").showLeft(true).withLeft("取消")
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        // SelectedMemberHelper is a shared instance, so it is cleared on leaving
                        // so that its selection does not carry over.
                        SelectedMemberHelper.getInstance().clear();
                        onSelectCancel();
                    }
                }).withBack(false).showRight(true).withRight("确定")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // The selection is read into the event before the next line clears the
                        // helper; reversing the two would post an empty list.
                        EventBus.getDefault().post(new DepartRemoveAdminEvent(SelectedMemberHelper.getInstance().obtainSelectMemberList()));
                        SelectedMemberHelper.getInstance().clear();
                        onSelectCancel();
                    }
                }).show();
        Bundle bundle = getIntent().getExtras();
        // A missing extra makes bundle or the list null, so the intent has to come from
        // obtainRemoveAdminIntent.
        List<CorpAdmin> adminlist = (List<CorpAdmin>) bundle.getSerializable(KEY_ADMINLIST);
        mPresenter = new RemoveAdminPresenter(adminlist);
        mPresenter.attach(this);

        // The multi-select bottom bar is hidden, and the selection count appears on the toolbar's
        // confirm text instead.
        rlyBottom.setVisibility(View.GONE);

        mAdapter = new RecyclerProviderAdapter(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);

        // The presenter starts only after the adapter is attached, so its notify calls reach a
        // live adapter.
        mPresenter.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void updateSelect(int selectedQty) {
        // Shows the count in the confirm text, for example 2 gives "确定(2)", and disables confirm
        // when the count is 0.
        mTvRight.setText(String.format("确定(%s)", selectedQty));
        mTvRight.setEnabled(selectedQty > 0);
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown, so it stops calling back into this
        // view.
        mPresenter.detach();
        super.onDestroy();
    }
}
