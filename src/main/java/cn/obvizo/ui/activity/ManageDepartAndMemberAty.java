/*
 * Shows one department of a corp as a RecyclerView list and drives its management from buttons,
 * drag gestures and EventBus events. Static factories pack the corp, the department and a mode int
 * into intent extras. onCreate hands those extras to BaseDepartMemeberPresenter.create, then wires
 * the adapter and drag helper, shows a loading dialog and calls initView. From then on the
 * presenter calls back through the IManageDepartMemberView methods here to refresh rows, swap
 * bottom bars and open other screens. Edit events reload the list, and onDestroy unregisters from
 * EventBus and detaches the presenter.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.BatchMoveToDepartEvent;
import cn.obvizo.library.event.DepartCreatedEvent;
import cn.obvizo.library.event.DepartDeletedEvent;
import cn.obvizo.library.event.DepartMemberAddEvent;
import cn.obvizo.library.event.DepartMemberDeleteEvent;
import cn.obvizo.library.event.DepartMemberUpdateEvent;
import cn.obvizo.library.event.DepartUpdatedEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.BaseDepartMemberSelectPresenter;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.mvp.view.IManageDepartMemberView;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

/**
 * 部门管理主要界面控制器
 */
public class ManageDepartAndMemberAty extends BaseMultiSelectAty implements IManageDepartMemberView {

    /**
     * Extras key for the CorpInfo in the bundle that both the presenter factory and initView
     * receive.
     */
    private static final String KEY_CORP = "crop";

    private static final String KEY_DEPARTMENT = "department";

    @Bind(R.id.listView_department)
    RecyclerView mRv;

    @Bind(R.id.txtTitle)
    TextView mTvTitle;

    @Bind(R.id.txtLeft)
    TextView mTvLeft;

    @Bind(R.id.txtRight)
    TextView mTvRight;

    // ==========底部操作==========
    @Bind(R.id.txtAddMember)
    TextView mTvtAddMember;

    @Bind(R.id.txtAddDepart)
    TextView mTvAddDepart;

    @Bind(R.id.txtUpdateDepart)
    TextView mTvUpdateDepart;

    @Bind(R.id.lastLine)
    View mVlastLine;

    @Bind(R.id.relAddDepartAndMember)
    View mManageView;

    @Bind(R.id.rl_batch_operation)
    View mBatchBottomView;

    @Bind(R.id.tv_batch_delete)
    View tvBatchDelete;

    @Bind(R.id.tv_batch_move)
    View tvBatchMove;

    private static final String KEY_SELECT_MODE = "key_select_mode";

    /**
     * Mode values are stored under KEY_SELECT_MODE, the same key obtainDepartAndMemberSelectIntent
     * fills with a SelectType value, so both share one int space.
     */
    private static final int FLAG_MANAGE_MODE = 0;

    private static final int FLAG_VIEW_MODE = 8;

    /**
     * Request code passed to startActivityForResult by navigateToEditDepartment.
     */
    private static final int REQEUST_EDIT = 1;

    private RecyclerProviderAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Its concrete type comes from create. The batch delete and move paths cast it to
     * DepartMemberManagePresenter, so on any other presenter type those casts throw
     * ClassCastException.
     */
    private BaseDepartMemeberPresenter mPresenter;

    /**
     * 以管理方式进入部门和员工操作界面
     *
     * @param context    上下文
     * @param corp       当前的corp
     * @param department 当前的部门
     * @return 经过配置的组织架构浏览或管理界面
     */
    public static Intent getManageDepartAndMemberIntent(Context context, CorpInfo corp, Department department) {
        return obtainDepartAndMemberIntent(context, corp, department, FLAG_MANAGE_MODE);
    }

    /**
     * 以浏览角色进入的组织架构界面
     *
     * @param context     上下文
     * @param corpInfo    当前的corp
     * @param currentDept 当前部门
     * @return 经过配置的组织架构浏览或管理界面
     */
    public static Intent obtainViewModeDepartAndMemberIntent(Context context, CorpInfo corpInfo, Department currentDept) {
        return obtainDepartAndMemberIntent(context, corpInfo, currentDept, FLAG_VIEW_MODE);
    }

    /**
     * 按指定的选择模式进入部门和员工操作界面
     *
     * @param context     上下文
     * @param corpInfo    当前的corp
     * @param currentDept 当前部门
     * @param selectMode  选择模式，管理或浏览或其它
     * @return 经过配置的组织架构浏览或管理界面
     */
    public static Intent obtainDepartAndMemberIntent(Context context, CorpInfo corpInfo, Department currentDept, int selectMode) {
        Intent intent = new Intent(context, ManageDepartAndMemberAty.class);
        Bundle bundle = new Bundle();
        // The shared IBOSApp lists are cleared whenever an intent is built, not when the activity
        // starts. Building an intent therefore resets them even if it is never launched.
        IBOSApp.departList.clear();
        IBOSApp.departIds.clear();
        bundle.putSerializable(KEY_CORP, corpInfo);
        bundle.putSerializable(KEY_DEPARTMENT, currentDept);
        bundle.putInt(KEY_SELECT_MODE, selectMode);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param context    上下文
     * @param corpInfo   企业
     * @param dcpt       当前的部门
     * @param selectType 选择类型
     * @return 配置好的经过SelectType选择后的intent
     */
    public static Intent obtainDepartAndMemberSelectIntent(Context context, CorpInfo corpInfo, Department dcpt, SelectType selectType) {
        // Reuses the general factory with the SelectType's int value as the mode.
        return obtainDepartAndMemberIntent(context, corpInfo, dcpt, selectType.getValue());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.aty_manage_department);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered before the presenter is created and unregistered in onDestroy. The
        // onEventMainThread handlers below receive events only between those two calls.
        EventBus.getDefault().register(this);
        mPresenter = BaseDepartMemeberPresenter.create(getIntent().getExtras());
        mPresenter.attach(this);

        //暂时不支持编辑部门
        mTvUpdateDepart.setVisibility(View.GONE);
        // The divider is hidden together with the update button.
        mVlastLine.setVisibility(View.GONE);

        // 通过intent传递过来的对象
        Bundle bundle = getIntent().getExtras();

        // The adapter reads its rows from the presenter. resetAdapter later replaces it with a new
        // instance built the same way.
        mAdapter = new RecyclerProviderAdapter(mPresenter);
        // Tells RecyclerView that item changes do not resize the list itself, so it can skip a
        // full relayout on each change.
        mRv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
        //处理拖拽功能
        ItemTouchHelper.Callback callback = new ItemTouchCallback();
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper lets startDrag pick up rows, and its callback forwards moves to the
        // presenter.
        mItemTouchHelper.attachToRecyclerView(mRv);
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                finish();
            }
        });
        //进行基本信息设置,进行加载对话框显示
        showOpDialog(this, "正在获取信息...", false);
        mPresenter.initView(bundle);
    }


    @Override
    public void finish() {
        // The exit animation is set after super.finish. It applies only for a selectable presenter
        // that reports isSelectCanceling.
        super.finish();
        //如果需要退出则需要进行动画效果
        if (mPresenter.isSelectable()) {
            if (((BaseDepartMemberSelectPresenter) mPresenter).isSelectCanceling()) {
                overridePendingTransition(-1, R.anim.bottom_out);
            }
        }
    }

    /**
     * Single-row refresh for the presenter, for example after a row's selection changes.
     */
    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMemberClick(CorpInfo corpInfo, Member member) {
        // Opens CurdDepartAndMemberAty in UPDATE_MEMBER mode, passing corp and member under the
        // keys "corp", "curd" and "Member".
        Bundle bundle = new Bundle();
        bundle.putSerializable("corp", corpInfo);
        bundle.putInt("curd", CurdDepartAndMemberAty.UPDATE_MEMBER);
        bundle.putSerializable("Member", member);
        Tools.changeActivity(mContext, CurdDepartAndMemberAty.class, bundle);
    }

    /**
     * Same full refresh as notifyDataSetChanged. Both interface methods land on the adapter.
     */
    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.tv_batch_delete, R.id.tv_batch_move, R.id.txtAddMember, R.id.txtAddDepart, R.id.txtUpdateDepart})
    public void clickEvent(View v) {
        // The add and update buttons act only while isEnableTouch is true. The batch buttons have
        // no such check.
        switch (v.getId()) {
            case R.id.tv_batch_delete://批量删除
                ((DepartMemberManagePresenter) mPresenter).batchDelete();
                break;
            case R.id.tv_batch_move://批量移动
                ((DepartMemberManagePresenter) mPresenter).navigateToBatchMoveDepartments();
                break;
            case R.id.txtAddMember://添加成员
                if (mPresenter.isEnableTouch()) {
                    mPresenter.navigateToEditDepartment(CurdDepartAndMemberAty.ADD_MEMBER);
                }
                break;
            case R.id.txtAddDepart://添加部门
                if (mPresenter.isEnableTouch()) {
                    mPresenter.navigateToEditDepartment(CurdDepartAndMemberAty.ADD_DEPART);
                }
                break;
            case R.id.txtUpdateDepart://编辑部门
                if (mPresenter.isEnableTouch()) {
                    mPresenter.navigateToEditDepartment(CurdDepartAndMemberAty.UPDATE_DEPART);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread with the department ids chosen on the batch move screen.
     */
    public void onEventMainThread(BatchMoveToDepartEvent event) {
        ((DepartMemberManagePresenter) mPresenter).batchMove(event.getDepartIds());
    }

    public void onEventMainThread(DepartCreatedEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "创建部门成功!");
        // Creating, updating, adding or deleting members all reload the department currently
        // shown.
        mPresenter.loadCurrentDepartment();
    }

    public void onEventMainThread(DepartUpdatedEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "更新部门成功!");
        mPresenter.loadCurrentDepartment();
    }

    public void onEventMainThread(DepartMemberAddEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "新增成员成功!");
        mPresenter.loadCurrentDepartment();
    }

    public void onEventMainThread(DepartMemberDeleteEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "删除成员成功!");
        mPresenter.loadCurrentDepartment();
    }

    public void onEventMainThread(DepartMemberUpdateEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "更新成员成功!");
        mPresenter.loadCurrentDepartment();
    }

    public void onEventMainThread(DepartDeletedEvent event) {
        Tools.openToastShort(IBOSApp.getInstance(), "删除部门成功!");
        // A deleted department is not reloaded. The presenter goes back to the previous department
        // instead.
        mPresenter.loadPreviousDepartment();
    }


    @Override
    public void navigateToEditDepartment(Department department, CorpInfo crop, int crud) {
        Intent intent = CurdDepartAndMemberAty.obtainEditDepartmentIntent(this, crud, department, crop);
        // The crud value selects add member, add department or update department in
        // CurdDepartAndMemberAty.
        startActivityForResult(intent, REQEUST_EDIT);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // The presenter decides which row starts dragging, and the helper then moves it under the
        // finger.
        mItemTouchHelper.startDrag(holder);
    }

    @Override
    public void resetAdapter() {
        // A fresh adapter drops all state held by the old one, and setAdapter rebinds every
        // visible row.
        mAdapter = new RecyclerProviderAdapter(mPresenter);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void notifyItemMoved(int formPos, int toPos) {
        mAdapter.notifyItemMoved(formPos, toPos);
    }

    @Override
    public void showBatchOperationBottomBar(boolean showBatchOperation) {
        // Exactly one of the two bottom bars is visible: the batch bar when true, the add/manage
        // bar when false.
        if (showBatchOperation) {
            mBatchBottomView.setVisibility(View.VISIBLE);
            mManageView.setVisibility(View.GONE);
        } else {
            mManageView.setVisibility(View.VISIBLE);
            mBatchBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, so its window is not left
        // attached to a dead activity.
        dismissOpDialog();
        //注销事件监听
        EventBus.getDefault().unregister(this);
        //释放依赖
        mPresenter.detach();
        super.onDestroy();
    }

    /**
     * 处理上下拖拽监听，不支持滑动
     */
    private class ItemTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isItemViewSwipeEnabled() {
            // With swipe disabled, a sideways fling cannot remove rows.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Only UP and DOWN are allowed to drag, and 0 swipe directions are passed.
            return makeMovementFlags(dragFlags, 0);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions of both rows go to the presenter. For example, dragging row 2 over
            // row 3 passes 2 and 3. Returning true lets the helper treat the move as done and keep
            // the drag going.
            mPresenter.onItemDraged(recyclerView, viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * Left empty: getMovementFlags gives no swipe directions, so the helper has no swipe to
         * report.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

    }
}
