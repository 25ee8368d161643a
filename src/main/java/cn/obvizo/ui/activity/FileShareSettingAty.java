/*
 * Shows and edits the share settings of one folder, whose id comes in the intent extras under
 * FOLDERID. onCreate builds a FileShareSettingPresenter from that id and hands it to two
 * five-column grid adapters, one for shared people and one for managers. It then loads the folder
 * with viewFolder, and the presenter calls upDateUI to refresh both grids. Members picked in the
 * member selector come back as a FileAddShareMemberEvent on the EventBus. That is why the activity
 * registers with the bus in onCreate and unregisters in onDestroy.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.FileShareLaterEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.FileShareSettingPresenter;
import cn.obvizo.ui.mvp.view.IFileShareSettingView;
import cn.obvizo.ui.widget.adapter.ManagePersonAdapter;
import cn.obvizo.ui.widget.adapter.SharedPersonAdapter;

import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import java.util.List;

public class FileShareSettingAty extends SwipeBackAty implements IFileShareSettingView {
    // intent
    public static final String FOLDERID = "folderid";
    private FileShareSettingPresenter mPresenter;
    private RecyclerAdapter mManageAdapter;
    private RecyclerAdapter mShareAdapter;
    @Bind(R.id.rv_managePeople)
    RecyclerView mRvManagePeople;
    @Bind(R.id.rv_sharePerson)
    RecyclerView mRvSharePerson;
    @Bind(R.id.ll_notSharePerson)
    LinearLayout mllNotSharePerson;
    /**
     * A null member list means no members were chosen, so the folder is just reloaded; otherwise
     * the chosen members and departments go to the presenter to be added.
     */
    public void onEventMainThread(IbosEvent.FileAddShareMemberEvent event) {
        List<Member> selectMembers = event.getmAddMeberList();
        if (selectMembers == null) {
            mPresenter.viewFolder();
        } else {
            List<Department> selectDepartments = event.getmAddDepartmentList();
            mPresenter.addShareMembers(selectMembers, selectDepartments);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_file_share_setting);
        ButterKnife.bind(this);
        // Registration must come before the picker can answer, and is paired with unregister in
        // onDestroy so the bus stops holding this activity.
        EventBus.getDefault().register(this);
        String folderId = getIntent().getExtras().getString(FOLDERID);
        mPresenter = new FileShareSettingPresenter(folderId);
        mPresenter.attach(this);
        // Both grids show five people per row and scroll vertically.
        GridLayoutManager shareLayoutManager = new GridLayoutManager(this, 5);
        shareLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSharePerson.setHasFixedSize(true);
        mRvSharePerson.setLayoutManager(shareLayoutManager);
        mShareAdapter = new SharedPersonAdapter(mPresenter);
        mRvSharePerson.setAdapter(mShareAdapter);
        GridLayoutManager managerLayoutManager = new GridLayoutManager(this, 5);
        managerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvManagePeople.setHasFixedSize(true);
        mRvManagePeople.setLayoutManager(managerLayoutManager);
        mManageAdapter = new ManagePersonAdapter(mPresenter);
        mRvManagePeople.setAdapter(mManageAdapter);
        initView();
        // Runs last, so the adapters and title are ready when the presenter's data arrives.
        mPresenter.viewFolder();
    }

    public static Intent getFileShareSettingIntent(Context context, String folderid) {

        Intent intent = new Intent(context, FileShareSettingAty.class);
        Bundle bundle = new Bundle();
        bundle.putString(FOLDERID, folderid);
        intent.putExtras(bundle);
        return intent;
    }

    private void initView() {
        setTitleCustomer(true, false, "", "共享设置", null, 0);
    }

    @OnClick({R.id.iv_add, R.id.tv_cancelShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                addShareMember();
                break;
            case R.id.tv_cancelShare:
                // Cancel-share is left entirely to the presenter, which is expected to update the
                // view.
                mPresenter.removeShare();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Tells other subscribers the settings screen is closing; this class does not subscribe to
        // that event, so posting before unregister has no effect on it.
        EventBus.getDefault().post(new FileShareLaterEvent());
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void addShareMember() {
        // Started without a request code; the selection returns through FileAddShareMemberEvent
        // rather than onActivityResult.
        startActivity(SelectMemberAty.obtainSelectIntent(this, SelectType.MULTI_FOR_ADD_FILE_SHARE));
    }

    @Override
    public void upDateUI() {
        // Both adapters read from the same presenter, so both are refreshed on every update.
        mShareAdapter.notifyDataSetChanged();
        mManageAdapter.notifyDataSetChanged();
    }

}
