/*
 * Drives a RecyclerView that lists one level of a company's departments and members. create()
 * picks a manage, view, single-select or multi-select subclass from a mode flag. initView()
 * fetches the level from the server, and sortAndInit() rebuilds the crumb trail and a flat list of
 * departments, then joined members, then members with status "0". Search and crumb rows sit ahead
 * of that list as virtual positions, which mPositionFix maps. Clicking a crumb or department
 * reruns initView() with a fresh bundle, so each navigation refetches.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartAndMember;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.mvp.view.IManageDepartMemberView;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.ui.widget.provider.CompanyCrumbsItemProvider;
import cn.obvizo.ui.widget.provider.CompanyDepartMemberProvider;
import cn.obvizo.ui.widget.provider.CompanySearchItemProvider;
import cn.obvizo.ui.widget.provider.DepartEmptyItemProvider;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class BaseDepartMemeberPresenter extends IRecyclerPresenter<IManageDepartMemberView> {
    private static final String TAG = "BaseDepartMemeberPresen";
    /**
     * Status value of a joined member; only these members get a first letter and are counted in
     * mMemberSize.
     */
    protected static final String MEMBER_STATUS = "1";
    private static final String KEY_CORP = "crop";
    private static final String KEY_DEPARTMENT = "department";
    private static final String KEY_SELECT_MODE = "key_select_mode";
    private static final String EMPTY_REALNAME_VALUE = "noName";
    private static final String PATTERN_LETTER = "[A-Z]";
    private static final String UNKNOW_LETTER = "#";
    /**
     * Mode flags read from KEY_SELECT_MODE in create(); any other value is treated as a SelectType
     * value.
     */
    private static final int FLAG_MANAGE_MODE = 0;
    private static final int FLAG_VIEW_MODE = 8;

    /**
     * View types returned by getItemViewType and bound to their providers in the constructor.
     */
    protected static final int TYPE_SEARCH = 1;
    protected static final int TYPE_CRUMBS = 2;
    protected static final int TYPE_DEPART_MEMBER = 3;
    protected static final int TYPE_DEPART_EMPTY = 4;

    protected PositionFix mPositionFix;
    /**
     * Number of leading rows not backed by mDepartMemberList: search and crumbs, or 3 when
     * getItemViewType should also show an empty-department row at position 2. It is kept in step
     * with mPositionFix through initFixOffset.
     */
    protected int STATIC_VIRTUAL_COUNT = 2;
    protected List<Object> mDepartMemberList;
    protected List<Department> mCrumbs;
    /**
     * Set by setMemberNum; together with the list size they mark where each section of
     * mDepartMemberList ends.
     */
    protected int mDepartSize;
    protected int mMemberSize;
    protected CorpInfo mCorpInfo;
    protected Department mDepartment;
    private DepartAndMember mDepartAndMember;

    /**
     * Sort preference loaded in attach(). The member sort in sortAndInit checks the
     * isSortDefault() method, not this field.
     */
    protected boolean isSortDefault;

    public BaseDepartMemeberPresenter(CorpInfo corpInfo) {
        mPositionFix = new PositionFix();
        mDepartMemberList = new ArrayList<>();
        mCrumbs = new ArrayList<>();
        mCorpInfo = corpInfo;

        // The offset must match the two static rows before any count or item lookup runs.
        mPositionFix.initFixOffset(STATIC_VIRTUAL_COUNT);

        registViewTemplate(TYPE_SEARCH, new CompanySearchItemProvider());
        registViewTemplate(TYPE_CRUMBS, new CompanyCrumbsItemProvider());
        registViewTemplate(TYPE_DEPART_MEMBER, new CompanyDepartMemberProvider());
        registViewTemplate(TYPE_DEPART_EMPTY, new DepartEmptyItemProvider());
    }

    /**
     * Example: a bundle with no mode key yields 0, so the manage presenter is returned with the
     * shared selection cleared. The select paths leave SelectManager's current selection in place.
     */
    public static BaseDepartMemeberPresenter create(Bundle bundle) {
        CorpInfo corpInfo = (CorpInfo) bundle.getSerializable(KEY_CORP);
        int selectModeFlag = bundle.getInt(KEY_SELECT_MODE, 0);
        if (selectModeFlag == FLAG_MANAGE_MODE) {
            SelectManager.getInstance().clear();
            return new DepartMemberManagePresenter(corpInfo);
        } else if (selectModeFlag == FLAG_VIEW_MODE) {
            SelectManager.getInstance().clear();
            return new DepartMemberViewPresenter(corpInfo);
        } else {
            if (selectModeFlag == SelectType.SINGLE_DEPART_MEMBER.getValue() || selectModeFlag == SelectType.SINGLE_TRANSFORM_SUPER_PERMISSION.getValue()) {
                return new DepartMemberSingleSelectPresenter(corpInfo, SelectType.getType(selectModeFlag));
            } else {
                return new DepartMemberMultiSelectPresenter(corpInfo, SelectType.getType(selectModeFlag));
            }
        }
    }

    public boolean isEnableTouch(){
        return true;
    }
    public boolean isSortDefault(){
        return true;
    }

    public boolean isSelectable() {
        return false;
    }

   public View.OnClickListener obtainOnSortClickListener(){
       return null;
   }

    public List<Department> getCrumbs() {
        return mCrumbs;
    }

    public View.OnClickListener obtainCrumbListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the crumb index. Index 0 is the root crumb that sortAndInit inserts,
                // so clicking it closes the screen instead of loading a department.
                int position = (int) v.getTag();
                if (position == 0) {
                    ((Activity) mView).finish();
                } else {
                    Department department = mCrumbs.get(position);
                    loadDepartment(department);
                }
            }
        };
    }

    @Override
    public void attach(IManageDepartMemberView view) {
        super.attach(view);
        // The preference key is built from the logged-in user's uid and the corp id, and the value
        // defaults to true when nothing was saved.
        isSortDefault = (boolean) SharedPreferencesUtil.getParam(IBOSApp.getInstance(),
                "commData", mView.getViewContext().getString(R.string.pattern_corp_sort,IBOSApp.user.uid,mCorpInfo.getCorpid()), true);

        Log.e(TAG, "attach: =========================catch==========" + isSortDefault );
    }

    /**
     * Called on first show and again on every in-screen navigation through loadDepartment, so it
     * resets visibility, the toolbar and the data each time.
     */
    public void initView(Bundle bundle) {
        if (isStaff()) {
            mView.hideViewByIds(R.id.relAddDepartAndMember);
        } else {
            mView.showViewByIds(R.id.relAddDepartAndMember);
        }
        mDepartment = (Department) bundle.getSerializable(KEY_DEPARTMENT);

        // A missing department or an empty id means the company's top level: the corp short name
        // titles the toolbar and the request is sent with a null deptid.
        if (mDepartment != null && !TextUtils.isEmpty(mDepartment.getDeptid())) {
            mView.showViewByIds(R.id.txtUpdateDepart, R.id.lastLine);
            updateToolbar(mDepartment.getDeptname());
            getDepartAndMember(mDepartment.getDeptid());
        } else {
            updateToolbar(mCorpInfo.getShortname());
            mView.hideViewByIds(R.id.txtUpdateDepart, R.id.lastLine);
            getDepartAndMember(null);

        }
    }

    public void loadCurrentDepartment() {
        loadDepartment(mDepartment);
    }

    /**
     * Needs at least two crumbs. The last crumb is dropped and the new last one, its parent, is
     * loaded; the reload then refills mCrumbs from the server.
     */
    public void loadPreviousDepartment() {
        mCrumbs.remove(mCrumbs.get(mCrumbs.size() - 1));
        Department department = mCrumbs.get(mCrumbs.size() - 1);
        loadDepartment(department);
    }

    /**
     * Clears the shared department lists on IBOSApp, then builds a bundle with the same keys
     * create() reads and reruns initView. The bundle carries getMode() so the subclass's mode goes
     * along.
     */
    private void loadDepartment(Department department) {
        Bundle bundle = new Bundle();
        IBOSApp.departList.clear();
        IBOSApp.departIds.clear();
        bundle.putSerializable(KEY_CORP, mCorpInfo);
        bundle.putSerializable(KEY_DEPARTMENT, department);
        bundle.putInt(KEY_SELECT_MODE, getMode());
        initView(bundle);
    }

    protected void updateToolbar(String title) {
        mView.getToolbarBuilder()
                .showLeft(true)
                .showRight(false)
                .withTitle(title)
                .show();
    }

    public void navigateToEditDepartment(int action) {
        mView.navigateToEditDepartment(mDepartment, mCorpInfo, action);
    }


    public boolean isStaff() {/** false:管理员*/
        return mCorpInfo.getRole() == 0;
    }

    public boolean isMemberEditable() {
        return !isStaff();
    }

    public PositionFix getPositionFix() {
        return mPositionFix;
    }

    public View.OnTouchListener getDepartDragListener() {
        return null;
    }

    public View.OnTouchListener getMemberDragListener() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with STATIC_VIRTUAL_COUNT 3: positions 0, 1 and 2 are the search, crumbs and
        // empty-department rows, and positions from 3 on are list items. With 2, position 2 is
        // already a list item.
        if (position == 0) {
            return TYPE_SEARCH;
        } else if (position == 1) {
            return TYPE_CRUMBS;
        } else if (position == 2 && STATIC_VIRTUAL_COUNT == 3) {
            return TYPE_DEPART_EMPTY;
        }
        return TYPE_DEPART_MEMBER;
    }

    @Override
    public int getItemCount() {
        // Converts the data size to an adapter count through mPositionFix, while getItem maps
        // positions back the other way, so both depend on the same initFixOffset value.
        return mPositionFix.unPackToReal(mDepartMemberList.size());
    }

    public List<Object> getList() {
        return mDepartMemberList;
    }

    public Object getItem(int position) {
        return mDepartMemberList.get(mPositionFix.packToSelf(position));
    }

    public void setMemberNum(int departNum, int memberNum) {
        mDepartSize = departNum;
        mMemberSize = memberNum;
    }

    public int getDepartSize() {
        return mDepartSize;
    }

    public int getMemberSize() {
        return mMemberSize;
    }

    public int getUnJoinSize() {
        // The list holds departments, then joined members, then status "0" members, so the
        // remainder is the last group. Example: 3 departments, 5 joined and 2 with status "0" give
        // 10 - 3 - 5 = 2.
        return mDepartMemberList.size() - mDepartSize - mMemberSize;
    }



    public final View.OnClickListener getDepartListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Department depart = (Department) v.getTag();
                loadDepartment(depart);
            }
        };
    }

    public View.OnClickListener obtainSelectDepartListener(){
        return null;
    }

    public View.OnClickListener getMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onMemberClick(mCorpInfo, (Member) v.getTag());
            }
        };
    }

    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.getViewContext().startActivity(MixSearchAty.getContactMixSearchIntent(mView.getViewContext()));
                ((Activity) mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    public void getDepartAndMember(String deptid) {

        // Staff send "0" and others "1" as the role argument. The response is dropped if the view
        // has detached. On failure only a toast is shown and the current list stays as it was.
        IBOSApi.getDepartAndMemberList(mView.getViewContext(), mCorpInfo.getCorptoken(), isStaff() ? "0" : "1", deptid, new RespListener<DepartAndMember>() {
            @Override
            public void onResponse(int errorCode, DepartAndMember departAndMember) {
                if (errorCode == IBOSConst.CODE_SUCCESS) {
                    if (mView != null) {
                        mView.dismissOpDialog();

                        mDepartAndMember = departAndMember;
                        sortAndInit();
                    }
                } else {
                    Tools.openToastShort(IBOSApp.getInstance(), "获取数据失败");
                }
            }

        });

    }

    public void sortAndInit() {
        // The data list is emptied even when no response has been stored yet.
        mDepartMemberList.clear();

        if (mDepartAndMember != null) {

            List<Department> departList = mDepartAndMember.getDepartlist();
            List<Member> memberList = mDepartAndMember.getMemberlist();

            mCrumbs.clear();
            // Synthetic root crumb with only a name, always at index 0, which obtainCrumbListener
            // treats as closing the screen.
            Department department = new Department();
            department.setDeptname("联系人");
            mCrumbs.add(department);
            mCrumbs.addAll(mDepartAndMember.getCrumbs());

            // The empty state needs both lists present and empty. If either is null, the else
            // branch runs and adds whatever the other list holds.
            if (departList != null && departList.size() == 0 && memberList != null && memberList.size() == 0) {
                setMemberNum(0, 0);
                mView.notifyDataChanged();
                mView.showViewByIds(R.id.ly_no_member);
            } else {
                mView.hideViewByIds(R.id.ly_no_member);

                int memberNum = 0;
                if (departList != null) {
                    for (Department dp : departList) {
                        // Each department is stamped with the company token from mCorpInfo before
                        // it is listed.
                        dp.setCorpToken(mCorpInfo.getCorptoken());
                        mDepartMemberList.add(dp);
                    }
                }

                // Resetting to 2 drops any empty-department row for this level and restores the
                // offset used to map positions.
                STATIC_VIRTUAL_COUNT = 2;
                mPositionFix.initFixOffset(STATIC_VIRTUAL_COUNT);

                int departNum = mDepartMemberList.size();


                if (memberList != null && memberList.size() > 0) {
                    List<Member> joinedMembers = new ArrayList<>();
                    for (Member member : memberList) {
                        // Only status "1" members are labeled and counted here. Status "0" members
                        // are appended later, and members with any other status are left out of
                        // the list.
                        if (MEMBER_STATUS.equals(member.getStatus())) {
                            // A null or empty realname gets no letter and falls under "#".
                            // Only the first character's pinyin initial is used.
                            String realname = member.getRealname();
                            String letter = TextUtils.isEmpty(realname) ? "" : PinyinHelper.getInstance().getFirstPinyins(realname.substring(0, 1)).toUpperCase(Locale.ROOT);
                            // matches() needs the whole string to be exactly one capital letter A
                            // to Z, so an empty string or anything else becomes "#".
                            if (letter.matches(PATTERN_LETTER)) {
                                member.setFirstLetter(letter);
                            } else {
                                member.setFirstLetter(UNKNOW_LETTER);
                            }
                            joinedMembers.add(member);
                            memberNum++;
                        }
                    }

                     // Runs only when isSortDefault() returns false, which the base class never
                     // does; a subclass must override it. The comparator puts "@" first and "#"
                     // last and otherwise orders by letter. Collections.sort is stable, so members
                     // with the same letter keep server order.
                     if(!isSortDefault()){
                         Collections.sort(joinedMembers, new Comparator<Member>() {
                             @Override
                             public int compare(Member o1, Member o2) {
                                 if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
                                     return 0;
                                 } else if (o1.getFirstLetter().equals("@") || o2.getFirstLetter().equals("#")) {
                                     //往前移
                                     return -1;
                                 } else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
                                     //往后移
                                     return 1;
                                 } else {
                                     //和拼音一样
                                     return o1.getFirstLetter().compareTo(o2.getFirstLetter());
                                 }
                             }

                         });

                     }

                    mDepartMemberList.addAll(joinedMembers);

                    // This second pass runs only when some members were not joined. It keeps
                    // status "0" members in server order after the joined ones.
                    if (memberNum != memberList.size()) {
                        for (Member member : memberList) {
                            if ("0".equals(member.getStatus())) {
                                mDepartMemberList.add(member);
                            }
                        }
                    }
                }
                // departNum was taken before any members were added, so it counts departments
                // only.
                setMemberNum(departNum, memberNum);
                mView.notifyDataChanged();
            }
        }
    }

    protected int obtainEmptyDepartStaticCount() {
        // 3 is the STATIC_VIRTUAL_COUNT at which getItemViewType reports position 2 as the
        // empty-department row.
        return 3;
    }

    /**
     * Mode flag that loadDepartment writes to KEY_SELECT_MODE in each reload bundle.
     */
    protected abstract int getMode();

    /**
     * Empty here, and both drag listener getters also return null, so a subclass has to override
     * them to support dragging.
     */
    public void onItemDraged(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
                             int srcPosition, int dstPosition) {

    }
}
