/*
 * Drives a screen that lists a company's departments and members one department level at a time,
 * and lets the user reorder departments, reorder joined members, or batch delete and move members.
 * getDepartAndMember loads the data, resets every list and fills mDepartList. Through updateMember
 * it then fills mMemberList with status "1" (joined) members ahead of status "0" (unjoined) ones,
 * and sets the PositionFix offsets that getItemViewType and getItemCount use to lay out the rows.
 * A bottom sheet switches modes by setting the mode flags, registering different row providers and
 * redrawing the toolbar; transToDefaultMode undoes all of that. Each server change posts JSON
 * through RxApiClient and, on completion, returns to default mode or reloads.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartAndMember;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.choice.ChoiceDepartmentAty;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.provider.CompanyDepartJoinedMemberIndicateProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartMemberDepartSortProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartMemberIndicateProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartMemberMemberSortProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartUnJoinedMemberIndicateProvider;
import cn.obvizo.ui.widget.provider.CompanyMemberProvider;
import cn.obvizo.ui.widget.provider.CompanySelectMemberProvider;
import cn.obvizo.ui.widget.provider.CompanyUnJoinedMemberProvider;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class DepartMemberManagePresenter extends BaseDepartMemeberPresenter {
    /**
     * Row view type ids, registered with their providers in the constructor. They share one id
     * space with the inherited TYPE_ values returned by getItemViewType, so a new one must not
     * reuse any of those numbers.
     */
    private static final int TYPE_DEPART_INDICATE = 5;
    private static final int TYPE_MEMBER_INDICATE = 6;
    private static final int TYPE_MEMBER_UNJOINED_INDICATE = 7;
    private static final int TYPE_MEMBER = 8;
    private static final int TYPE_DEPART = 9;
    private static final int TYPE_UNJOINED_MEMBER = 10;

    /**
     * isSortMode is true in either sort mode and, together with isBatchMode, disables normal item
     * touches through isEnableTouch. isDepartSortMode and isMemberSortMode pick which list the
     * drag handler and the 完成 button act on; transToDefaultMode resets all four.
     */
    private boolean isSortMode;
    private boolean isDepartSortMode;
    private boolean isMemberSortMode;
    private boolean isBatchMode;

    /**
     * Built anew each time showMoreMenuSheet runs; the sheet's option listeners dismiss whichever
     * instance this field holds at that moment.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * mDepartList holds this level's departments in display order and mMemberList all of its
     * members, joined first. Drags swap entries in these lists, and the sort requests send them in
     * this order.
     */
    private ArrayList<Department> mDepartList = new ArrayList<>();
    private ArrayList<Member> mMemberList = new ArrayList<>();

    /**
     * The department, joined and unjoined offsets are recomputed from the static one on every
     * load, so the three lists form consecutive row sections after the fixed top rows.
     */
    private PositionFix mStaticPositionFix = new PositionFix(2);
    private PositionFix mDepartPositionFix = new PositionFix();
    private PositionFix mJoinedPositionFix = new PositionFix();
    private PositionFix mUnJoinedPositionFix = new PositionFix();
    /**
     * Members ticked in batch mode. Batch delete and move send their uids, and transToDefaultMode
     * empties the set.
     */
    private Set<Member> memberSelect = new HashSet<>();

    public DepartMemberManagePresenter(CorpInfo corpInfo) {
        super(corpInfo);

        // Default providers. The sort and batch modes replace the TYPE_DEPART and TYPE_MEMBER
        // ones, and transToDefaultMode puts these back.
        registViewTemplate(TYPE_DEPART_INDICATE, new CompanyDepartMemberIndicateProvider());
        registViewTemplate(TYPE_MEMBER_INDICATE, new CompanyDepartJoinedMemberIndicateProvider());
        registViewTemplate(TYPE_MEMBER_UNJOINED_INDICATE, new CompanyDepartUnJoinedMemberIndicateProvider());
        registViewTemplate(TYPE_MEMBER, new CompanyMemberProvider());
        registViewTemplate(TYPE_DEPART, new CompanyDepartProvider());
        registViewTemplate(TYPE_UNJOINED_MEMBER, new CompanyUnJoinedMemberProvider());
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the combined search for the same company and replaces the default
                // transition with a fade. The cast assumes the view context is an Activity.
                mView.getViewContext().startActivity(MixSearchAty.obtainCorpMixSearchIntent(mView.getViewContext(), mCorpInfo));
                ((Activity) mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    @Override
    protected void updateToolbar(String title) {
        // The right button is hidden with empty text but still wired to the more-menu sheet;
        // transToDefaultMode later decides whether it is shown.
        mView.getToolbarBuilder().showLeft(false).withBack(true).showRight(false).withRight("").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                showMoreMenuSheet();
            }
        }).withTitle(title).show();
    }

    /**
     * Orders departments ascending by their sort value. Collections.sort is stable, so departments
     * with equal values keep their current relative order.
     */
    private void sortDepartmentList() {
        Collections.sort(mDepartList, new Comparator<Department>() {
            @Override
            public int compare(Department o1, Department o2) {
                return o1.getSort() > o2.getSort() ? 1 : o1.getSort() < o2.getSort() ? -1 : 0;
            }
        });
    }

    /**
     * Returns to the plain list: hides the batch bar, restores stored sort order, drops any
     * selection, clears every mode flag and restores the default providers and toolbar. It then
     * rebuilds the adapter so the rows pick up the restored providers.
     */
    private void transToDefaultMode() {
        mView.showBatchOperationBottomBar(false);

        sortDepartmentList();

        memberSelect.clear();

        isDepartSortMode = false;
        isMemberSortMode = false;
        isBatchMode = false;
        isSortMode = false;

        // The title is the company short name at the top level, and the department name once a
        // department with a non-empty id is open.
        String title = mCorpInfo.getShortname();
        if (mDepartment != null && !TextUtils.isEmpty(mDepartment.getDeptid())) {
            title = mDepartment.getDeptname();
        }

        registViewTemplate(TYPE_MEMBER, new CompanyMemberProvider());
        registViewTemplate(TYPE_DEPART, new CompanyDepartProvider());

        ToolbarBuilder builder = mView.getToolbarBuilder().showLeft(false).withLeft("").withLeftClick(null).withBack(true).withTitle(title);
        // 更多 is shown only when the sheet has something to offer: more than one department or more
        // than one joined member. For example, one department with two joined members shows it,
        // while one of each hides it.
        if (mDepartList.size() <= 1 && mMemberSize <= 1) {
            builder.showRight(false).withRight("");
        } else {
            builder.showRight(true).withRight("更多");
        }

        builder.withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                showMoreMenuSheet();
            }
        }).show();

        mView.resetAdapter();
    }

    /**
     * Toolbar for batch mode. Back acts as the system back press, and 取消 on the right leaves batch
     * mode, which also clears the selection.
     */
    private void transToolbarToManageBatchOperation() {
        mView.getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        ((Activity) mView.getViewContext()).onBackPressed();
                    }
                })
                .showRight(true)
                .withRight("取消")
                .withTitle("批量操作")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        transToDefaultMode();
                    }
                })
                .show();
    }

    /**
     * Toolbar for either sort mode. 取消 discards the session by returning to default mode, which
     * re-sorts departments by their stored sort values; 完成 posts the order for whichever sort mode
     * is active.
     */
    private void transToolbarToManageMoreMode() {
        mView.getToolbarBuilder()
                .showLeft(true)
                .withLeft("取消")
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        transToDefaultMode();
                    }
                })
                .withBack(false)
                .showRight(true)
                .withRight("完成")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        if (isDepartSortMode)
                            sortDepartment();
                        else if (isMemberSortMode)
                            sortMember();
                    }
                })
                .show();
    }

    /**
     * Writes each department's index in the dragged list as its new sort value, so the re-sort in
     * transToDefaultMode after success keeps the dragged order; for example, three departments get
     * 0, 1 and 2. The body is {"departments": [...]}, with each entry built by toSortJson.
     */
    public void sortDepartment() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            int size = mDepartList.size();
            for (int i = 0; i < size; i++) {
                Department department = mDepartList.get(i);
                department.setSort(i);
                array.put(department.toSortJson());
            }

            json.put("departments", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a JSONException occurs, the entries put so far are kept and the request is still sent
        // with them.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        mView.showWaitingDialog(mView.getViewContext());
        RxApiClient.getInstance()
                .getDepartmentApi()
                .sortDepartmemt(body, mCorpInfo.getCorptoken())
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result>() {
                    // The result payload is ignored, because onNext is empty, and success is
                    // judged only by completion. The toast uses the application context, so it
                    // shows even without a view.
                    @Override
                    public void onCompleted() {
                        Tools.showSuccessToast(IBOSApp.getInstance(), "排序完成");
                        if (mView != null) {
                            mView.dismissOpDialog();
                            transToDefaultMode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null)
                            mView.dismissOpDialog();
                        Tools.showFailToast(IBOSApp.getInstance(), "排序失败");
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });

    }

    /**
     * Sends the current member order as {"members": [{"uid", "sort": index}], "deptid": ...}, with
     * an empty deptid at the top level. Unlike sortDepartment, no sort value is written back onto
     * the members; the order lives only in mMemberList.
     */
    public void sortMember() {
        mView.showWaitingDialog(mView.getViewContext());
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            int size = mMemberList.size();
            for (int i = 0; i < size; i++) {
                Member member = mMemberList.get(i);
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("uid",member.getUid());
                jsonObject.put("sort",i);
                array.put(jsonObject);
            }
            json.put("members", array);
            json.put("deptid", mDepartment == null ? "" : mDepartment.getDeptid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        RxApiClient.getInstance()
                .getDepartmentApi()
                .sortMember(body, mCorpInfo.getCorptoken())
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        Tools.showSuccessToast(IBOSApp.getInstance(), "排序完成");
                        if (mView != null) {
                            mView.dismissOpDialog();
                            transToDefaultMode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null)
                            mView.dismissOpDialog();
                        Tools.showFailToast(IBOSApp.getInstance(), "排序失败");
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    /**
     * Row touches are disabled in sort and batch modes, so dragging and selecting are not mixed
     * with normal navigation.
     */
    @Override
    public boolean isEnableTouch() {
        return !isSortMode && !isBatchMode;
    }

    /**
     * Any touch event on the handle starts a drag of the holder taken from the view's tag, and the
     * event is consumed. The handle view's tag must therefore hold its ViewHolder.
     */
    @Override
    public View.OnTouchListener getDepartDragListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mView.startDrag((RecyclerView.ViewHolder) v.getTag());
                return true;
            }
        };
    }

    @Override
    public View.OnTouchListener getMemberDragListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mView.startDrag((RecyclerView.ViewHolder) v.getTag());
                return true;
            }
        };
    }

    @Override
    public boolean isSortDefault() {
        return true;
    }

    /**
     * Shows the options for this level. Department sort needs more than one department, while
     * member sort and batch operation need more than one joined member (mMemberSize). Each option
     * sets its flags, swaps in the matching provider, changes the toolbar, closes the sheet and
     * rebuilds the adapter.
     */
    public void showMoreMenuSheet() {
        final Activity activity = (Activity) mView.getViewContext();
        bottomSheetDialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.item_manage_corp_more_sheet, null);
        view.findViewById(R.id.tv_depart_sort).setVisibility(mDepartList.size() > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_depart_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sort flags are set explicitly, so only one sort mode is active at a time.
                isDepartSortMode = true;
                isMemberSortMode = false;
                isSortMode = true;

                registViewTemplate(TYPE_DEPART, new CompanyDepartMemberDepartSortProvider());
                transToolbarToManageMoreMode();
                bottomSheetDialog.dismiss();
                mView.resetAdapter();
            }
        });

        view.findViewById(R.id.tv_member_sort).setVisibility(mMemberSize > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_member_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMemberSortMode = true;
                isDepartSortMode = false;
                isSortMode = true;
                registViewTemplate(TYPE_MEMBER, new CompanyDepartMemberMemberSortProvider());
                transToolbarToManageMoreMode();
                bottomSheetDialog.dismiss();
                mView.resetAdapter();
            }
        });

        view.findViewById(R.id.tv_operator_together).setVisibility(mMemberSize > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_operator_together).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch mode swaps only the member rows for selectable ones; isSortMode stays
                // false.
                registViewTemplate(TYPE_MEMBER, new CompanySelectMemberProvider());

                isBatchMode = true;
                mView.showBatchOperationBottomBar(true);

                transToolbarToManageBatchOperation();
                bottomSheetDialog.dismiss();
                mView.resetAdapter();
            }
        });

        view.findViewById(R.id.btn_cancel_bottom_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        // The container's background is cleared only after setContentView, because the inflated
        // view has no parent until it is placed in the dialog.
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(ResourcesCompat.getColor(IBOSApp.getInstance().getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    public void detach() {
        // Closes any waiting dialog while the view is still attached, before the base class
        // detaches.
        mView.dismissOpDialog();
        super.detach();
    }

    /**
     * Handles one drag step between adapter positions start and end. Both ends are converted with
     * packToSelf, and the swap is skipped if either falls outside the active list, so dragging
     * onto a header, another section or the fixed rows does nothing.
     */
    @Override
    public void onItemDraged(RecyclerView recyclerView, RecyclerView.ViewHolder startHolder, int start, int end) {
        if (isDepartSortMode) {
            int minReal = getmDepartPositionFix().packToSelf(Math.min(start, end));
            int maxReal = getmDepartPositionFix().packToSelf(Math.max(start, end));

            if (minReal < 0)
                return;
            // getDepartSize gives the upper bound for department indices.
            if (maxReal >= getDepartSize())
                return;

            // The list swap and notifyItemMoved must stay paired; otherwise the adapter and the
            // list disagree on which row shows which entry.
            Collections.swap(mDepartList, getmDepartPositionFix().packToSelf(start), getmDepartPositionFix().packToSelf(end));

            mView.notifyItemMoved(start, end);
        } else if (isMemberSortMode) {

            int minReal = getmJoinedPositionFix().packToSelf(Math.min(start, end));
            int maxReal = getmJoinedPositionFix().packToSelf(Math.max(start, end));
            if (minReal < 0)
                return;
            // The bound is mMemberSize - 1, so only joined members can be reordered, and unjoined
            // members at higher indices are never swapped.
            if (maxReal > mMemberSize - 1)
                return;

            Collections.swap(mMemberList, getmJoinedPositionFix().packToSelf(start), getmJoinedPositionFix().packToSelf(end));
            mView.notifyItemMoved(start, end);
        }
    }

    /**
     * Lays out the rows in this order: 0 is search, 1 is breadcrumbs, and 2 is either the
     * empty-department row or the department header. Then come the departments, the joined header,
     * the joined members, the unjoined header on the row before the unjoined section, and the
     * unjoined members. Each test assumes the earlier ranges have already been excluded. With a
     * department offset of 3, two departments and two joined members, the departments sit at 3 and
     * 4 and the joined header at 5; updateMember sets the joined offset to 6 and the unjoined
     * offset to 9. Any unmatched row falls back to TYPE_DEPART_MEMBER.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        } else if (position == 1) {
            return TYPE_CRUMBS;
        } else if (position == 2 && mDepartList.size() == 0) {
            return TYPE_DEPART_EMPTY;
        } else if (mDepartList.size() != 0 && position == 2) {
            return TYPE_DEPART_INDICATE;
        } else if (mDepartList.size() > 0 && position < mDepartPositionFix.getPositionOffset() + mDepartList.size()) {
            return TYPE_DEPART;
        } else if (mMemberSize > 0 && position == mDepartPositionFix.getPositionOffset() + mDepartList.size()) {
            return TYPE_MEMBER_INDICATE;
        } else if (mMemberSize > 0 && position >= mJoinedPositionFix.unPackToReal(0) && position < mUnJoinedPositionFix.unPackToReal(0) - 1) {
            return TYPE_MEMBER;
        } else if (mMemberList.size() - mMemberSize > 0 && position == mUnJoinedPositionFix.unPackToReal(0) - 1) {
            return TYPE_MEMBER_UNJOINED_INDICATE;
        } else if ((mMemberList.size() - mMemberSize) > 0 && position >= mUnJoinedPositionFix.unPackToReal(0)) {
            return TYPE_UNJOINED_MEMBER;
        } else
            return TYPE_DEPART_MEMBER;
    }

    /**
     * The count ends at the last non-empty section: after the unjoined members if there are any,
     * after the departments if there are no members, and otherwise after the joined members. The
     * zero fallback covers unfilled state, such as right after resetData, sizing the list from the
     * departments or the fixed rows alone.
     */
    @Override
    public int getItemCount() {
        int size;
        if (hasUnJoinedMember()) {
            size = mUnJoinedPositionFix.getPositionOffset() + (mMemberList.size() - mMemberSize);
        } else if (mMemberList.size() == 0) {
            size = mDepartPositionFix.getPositionOffset() + mDepartSize;
        } else {
            size = mJoinedPositionFix.getPositionOffset() + mMemberSize;
        }
        if (size == 0) {
            if (mDepartList.size() != 0)
                size = mDepartPositionFix.getPositionOffset() + mDepartList.size();
            else
                size = mPositionFix.getPositionOffset();
        }
        return size;
    }

    /**
     * These getters return the live lists and offsets, so a caller that changes them changes this
     * presenter's state.
     */
    public ArrayList<Department> getmDepartList() {
        return mDepartList;
    }

    public ArrayList<Member> getmMemberList() {
        return mMemberList;
    }

    public PositionFix getmDepartPositionFix() {
        return mDepartPositionFix;
    }

    public PositionFix getmJoinedPositionFix() {
        return mJoinedPositionFix;
    }

    public PositionFix getmUnJoinedPositionFix() {
        return mUnJoinedPositionFix;
    }

    /**
     * 重置部门成员，部门信息
     */
    public void resetData(){
        // Called at the start of each successful load so that nothing from the previous department
        // remains. The offsets return to 0 until the new data sets them.
        mDepartMemberList.clear();
        mCrumbs.clear();

        mDepartList.clear();
        mMemberList.clear();

        mDepartPositionFix.initFixOffset(0);
        mJoinedPositionFix.initFixOffset(0);
        mUnJoinedPositionFix.initFixOffset(0);
        mMemberSize = 0;
        mDepartSize = 0;
    }

    /**
     * 批量删除
     */
    public void batchDelete(){
        // With an empty selection only a toast is shown. Otherwise a confirm dialog opens, and its
        // positive button starts the delete request.
        if (memberSelect.size() == 0)
            Toast.makeText(IBOSApp.getInstance(), "请至少选择一个成员", Toast.LENGTH_SHORT).show();
        else {
            final AlertDialog aDialog = new AlertDialog(mView.getViewContext()).builder();
            aDialog.setTitle(IBOSApp.getInstance().getString(R.string.delete_member));
            aDialog.setMsg(IBOSApp.getInstance().getString(R.string.batch_delete_tips));
            aDialog.setCanceledOnTouchOutside(true);
            aDialog.setNegativeButton("", null);
            aDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    batchDeleteMembers();
                }
            });
            aDialog.show();
        }
    }

    private void batchDeleteMembers() {
        mView.showWaitingDialog(mView.getViewContext());
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // Freezes the set of members that is sent, so the completion handler removes exactly these
        // members even if the selection changes while the request runs.
        final List<Member> selectMembers = new ArrayList<>(memberSelect);
        try {
            for (Member selectMember : selectMembers) {
                array.put(selectMember.getUid());
            }
            json.put("members", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        RxApiClient.getInstance().getDepartmentApi()
                .batchDeleteMemeber(body, mCorpInfo.getCorptoken())
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissOpDialog();
                            Tools.showSuccessToast(IBOSApp.getInstance(), "删除成功");
                            // On success the lists are rebuilt locally without a reload. Removing
                            // all members from mDepartMemberList leaves only the departments, and
                            // the deleted members are dropped from mMemberList. updateMember then
                            // re-adds the survivors in joined-then-unjoined order and recomputes
                            // the member offsets; mMemberList is cleared first because
                            // updateMember only appends.
                            mDepartMemberList.removeAll(mMemberList);
                            mMemberList.removeAll(selectMembers);
                            ArrayList<Member> tmpList = new ArrayList<>();
                            tmpList.addAll(mMemberList);
                            mMemberList.clear();
                            updateMember(tmpList, DepartMemberManagePresenter.this.getDepartSize());
                            transToDefaultMode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissOpDialog();
                            Tools.showFailToast(IBOSApp.getInstance(), "删除失败");
                        }
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    /**
     * With an empty selection only a toast is shown. Otherwise the shared department choice on
     * IBOSApp is cleared and the department picker opens with the company and a "choiceDepart"
     * marker. Nothing is posted here; batchMove sends the move once target ids are available.
     */
    public void navigateToBatchMoveDepartments(){
        if (memberSelect.size() == 0)
            Toast.makeText(IBOSApp.getInstance(), "请至少选择一个成员", Toast.LENGTH_SHORT).show();
        else {
            IBOSApp.departIds.clear();
            IBOSApp.departList.clear();
            CommonActivityManager.getInstance().finishAllActivity();
            Bundle bundle = new Bundle();
            bundle.putString("choiceDepart", "choiceDepart");
            bundle.putSerializable("corp", mCorpInfo);
            Tools.changeActivity(mView.getViewContext(), ChoiceDepartmentAty.class, bundle);
        }
    }

    /**
     * Posts {"members": [uids], "deptid": [ids]}, with all target department ids in one array. On
     * success it reloads the current department, or the top level when none is open, instead of
     * patching the lists locally.
     */
    public void batchMove(List<String> departIds){
        mView.showWaitingDialog(mView.getViewContext());
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        final List<Member> selectMembers = new ArrayList<>(memberSelect);
        try {
            for (Member selectMember : selectMembers) {
                array.put(selectMember.getUid());
            }
            json.put("members", array);
            JSONArray departArray=new JSONArray();
            for (String departId : departIds) {
                departArray.put(departId);
            }
            json.put("deptid", departArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        RxApiClient.getInstance().getDepartmentApi().batchMoveMemeber(body, mCorpInfo.getCorptoken())
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null){
                            mView.dismissOpDialog();
                            transToDefaultMode();
                            if (mDepartment != null)
                                getDepartAndMember(mDepartment.getDeptid());
                            else
                                getDepartAndMember(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null){
                            mView.dismissOpDialog();
                            Tools.showFailToast(IBOSApp.getInstance(),"移动失败");
                        }
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    /**
     * Toggles one member in the selection. The row view must carry the Member as its tag and its
     * adapter position under R.id.position_id, and only that row is redrawn. Membership relies on
     * Member's equals and hashCode, since memberSelect is a HashSet.
     */
    public View.OnClickListener getBatchOperationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = (Member) v.getTag();
                if (isSelectMember(member))
                    memberSelect.remove(member);
                else
                    memberSelect.add(member);
                int position = (int) v.getTag(R.id.position_id);
                mView.notifyItemChanged(position);
            }
        };
    }

    public boolean isSelectMember(Member member) {
        return memberSelect.contains(member);
    }

    @Override
    public void getDepartAndMember(String deptid) {

        // The isStaff() result is passed on as the "0" or "1" flag. A null deptid asks for the top
        // level, which is how batchMove reloads when no department is open. On a failed response
        // only a toast appears and the current rows stay.
        IBOSApi.getDepartAndMemberList(mView.getViewContext(), mCorpInfo.getCorptoken(), isStaff() ? "0" : "1", deptid, new RespListener<DepartAndMember>() {
            @Override
            public void onResponse(int responseCode, DepartAndMember departAndMember) {
                if (responseCode == IBOSConst.CODE_SUCCESS) { //获取数据成功
                    if (mView != null) {
                        mView.dismissOpDialog();
                        final List<Department> departList = departAndMember.getDepartlist();
                        final List<Member> memberList = departAndMember.getMemberlist();

                        // The lists are cleared only after a successful response, so a failed
                        // reload leaves the old rows in place.
                        resetData();

                        // Breadcrumbs always start with a local root entry named 联系人, followed by
                        // the server's crumbs.
                        Department department = new Department();
                        department.setDeptname("联系人");
                        mCrumbs.add(department);
                        mCrumbs.addAll(departAndMember.getCrumbs());
                        // The no-member layout is shown only when both lists come back non-null
                        // and empty. In that case the adapter is refreshed over the reset data,
                        // and the mode is not changed.
                        if(departList!=null&&departList.size()==0&&memberList!=null&&memberList.size()==0){

                            mView.notifyDataChanged();
                            mView.showViewByIds(R.id.ly_no_member);
                        }else{
                            mView.hideViewByIds(R.id.ly_no_member);

                            if(departList!=null&&departList.size()>0){

                                for (Department depart : departList) {
                                    depart.setCorpToken(mCorpInfo.getCorptoken());
                                    mDepartMemberList.add(depart);
                                }

                                mDepartList.addAll(departList);
                            }

                            // Departments start one row after the static offset, leaving that row
                            // for the department header or the empty-department row.
                            mDepartPositionFix.initFixOffset(mStaticPositionFix.getPositionOffset() + 1);

                            // At this point mDepartMemberList holds only departments, so this is
                            // the department count passed on to updateMember.
                            int departNum = mDepartMemberList.size();

                            mMemberList.clear();
                            updateMember(memberList, departNum);

                            mView.notifyDataChanged();

                            // Runs after the data is in place, so the toolbar's 更多 decision sees
                            // the new department list and the adapter is rebuilt with the default
                            // providers.
                            transToDefaultMode();
                        }

                    }
                }else {
                    Tools.openToastShort(IBOSApp.getInstance(),"获取数据失败");
                }
            }
        });


    }

    /**
     * Appends members to both mMemberList and mDepartMemberList in two passes: status "1" first,
     * counted as joined, then status "0"; members with any other status are skipped. It then sets
     * the joined and unjoined offsets from the department offset and reports departNum and the
     * joined count through setMemberNum. Callers must clear mMemberList first, because this method
     * only appends.
     */
    public void updateMember(List<Member> memberList,int departNum) {
        int departCount = 0;
        int memberNum = 0;
        if (memberList != null && memberList.size() > 0) {


            for (Member member : memberList) {
                if ("1".equals(member.getStatus())) {
                    mMemberList.add(member);
                    mDepartMemberList.add(member);
                    memberNum++;
                }
            }

            for (Member member : memberList) {
                if ("0".equals(member.getStatus())) {
                    mMemberList.add(member);
                    mDepartMemberList.add(member);
                }
            }

            // With no joined members there is no joined header row, so the joined offset falls
            // directly after the departments; otherwise one extra row is left for that header. For
            // example, a department offset of 3 and two departments give 5 without joined members
            // and 6 with them.
            if(memberNum == 0){
                mJoinedPositionFix.initFixOffset(mDepartPositionFix.getPositionOffset() + (mDepartList != null ? mDepartList.size() : departCount));
            }else{
                mJoinedPositionFix.initFixOffset(mDepartPositionFix.getPositionOffset() + 1 + (mDepartList != null ? mDepartList.size() : departCount));
            }

            // The unjoined section starts after the joined section plus one row for its header. A
            // joined offset of 6 with two joined members gives 9; a joined offset of 5 with no
            // joined members gives 6.
            mUnJoinedPositionFix.initFixOffset(mJoinedPositionFix.getPositionOffset()+1+memberNum);

        }

        // Also runs for a null or empty list, reporting zero joined members; in that case the
        // offsets keep their earlier values, which are 0 after resetData.
        setMemberNum(departNum,memberNum);
    }
    /**
     * 判断是否有未激活状态员工
     */
    private boolean hasUnJoinedMember() {
        // True when mMemberList holds more entries than the joined count mMemberSize, meaning at
        // least one unjoined member is present. getItemCount relies on this to end the list after
        // the unjoined section.
        return mMemberList.size() != mMemberSize;
    }
}
