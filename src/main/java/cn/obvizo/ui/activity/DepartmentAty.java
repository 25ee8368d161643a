/*
 * Shows one level of a company's department tree: the departments whose parent is the current one,
 * then the members placed directly in it, under a search header with a member count. onCreate
 * reads the intent extras and picks a mode from the action type: browsing, single pick, multi-pick
 * or admin choice. It then loads the level from the local database, or fetches it from the server
 * and saves it when the database has nothing. Every result passes through setList, which fills
 * totalList and then either posts message 0 to the handler or updates the adapter directly,
 * depending on flushDataEnd. Tapping a department opens a new instance of this screen one level
 * down with the same extras.
 */
package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartAndMember;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.choice.CommonSearchAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.adapter.DepartMentAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 部门列表和成员信息界面
 */
public class DepartmentAty extends SwipeBackAty {

    /**
     * DepartmentAty$$ViewBinder assigns these during ButterKnife.bind in onCreate, so they are
     * null before that call. Package-private access lets the binder set them.
     */
    @Bind(R.id.listView_department)
    ListView listView ;
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    @Bind(R.id.btnSure)
    Button btnSure;

    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;
    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;
    /**
     * Both belong to the list header inflated in initData, not to the activity layout, so they are
     * looked up on the header by hand.
     */
    private TextView txtSearch;
    private LinearLayout linearSearch;

    private DepartMentAdp adapter;
    private CorpInfo corp;
    /**
     * Rows in display order: departments first, then a placeholder member in multi-select mode,
     * then the members. Each setList call clears and rebuilds it, and item clicks index into it.
     */
    private List<Object> totalList;
    /**
     * Passed to setTitleCustomer as the right toolbar button's visibility. It is true only in the
     * two member-picking modes.
     */
    private boolean visibleRight;
    private String actionType;  //选人类型
    private boolean choiceManyMember; //多选
    private boolean choiceOneMember;//记住数据选人
    private Bundle bundle;
    /**
     * Empty at the top level. When the screen was opened for a department it holds that
     * department's id, which the server refresh uses as the parent id.
     */
    private String mDepartId = "";  // 部门编号
    private View headView;

    /**
     * 部门父目录人员总数
     */
    private int meberTotal;
    /**
     * True only while setList handles a getDepartment result. It makes setList update the adapter
     * itself instead of posting message 0, which would start another refresh.
     */
    private boolean flushDataEnd;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Message -1 means there is no data. Message 0 means setList has filled totalList from
            // the database or from a fetch that also saved the data.
            switch (msg.what) {
                case -1:
                    Tools.openToastShort(DepartmentAty.this,"没有数据");
                    dismissOpDialog();
                    break;
                case 0:
                    flushDataEnd = false;
                    // Uses the accumulated meberTotal here. The refresh path shows
                    // corp.getEmployees() instead at the top level when corp is set.
                    txtSearch.setText(" 共"+meberTotal+"位成员");
                    adapter.setList(totalList);
                    adapter.notifyDataSetChanged();
                    dismissOpDialog();
                    // Once that data is on screen, the same level is requested again from the
                    // server. The resulting setList call sees flushDataEnd set and updates in
                    // place, so the chain stops after one refresh.
                    getDepartment("0", mDepartId);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_department);
        ButterKnife.bind(this);
        initData();
        initView();
        getDepartAndMemberInfo();
    }

    @SuppressLint("WrongViewCast")
    private void initData()
    {
        bundle = getIntent().getExtras();
        // The header is inflated without a parent and added before setAdapter, because older
        // platform releases reject headers added after the adapter is set. It occupies list
        // position 0.
        headView = LayoutInflater.from(this).inflate(R.layout.view_search, null);
        txtSearch = (TextView) headView.findViewById(R.id.tv_search);
        linearSearch = (LinearLayout) headView.findViewById(R.id.linearSearch);
        listView.addHeaderView(headView);
        adapter = new DepartMentAdp(DepartmentAty.this);
        listView.setAdapter(adapter);
        totalList = new ArrayList<>();

        // If the extra is absent, actionType stays null, every mode flag stays false, and tapping
        // an item does nothing.
        if (bundle != null && bundle.containsKey("typeActionofDepartment")) {
            actionType = bundle.getString("typeActionofDepartment");
            visibleRight = false;

        }

        /** 单选成员 */
        if (actionType != null && "typeChoiceoneMember".equals(actionType)) {
            visibleRight = true;
            choiceOneMember = true;
            // Registering this instance lets a finished pick, or the right toolbar button, close
            // the whole chain of nested department screens through finishAllActivity.
            CommonActivityManager.getInstance().pushOneActivity(DepartmentAty.this);
        }
        else if("selectMember".equals(actionType)){ // 多选成员
            visibleRight = true;
            choiceManyMember = true;
            CommonActivityManager.getInstance().pushOneActivity(DepartmentAty.this);
        }
        else if("departAndMember".equals(actionType)){
            visibleRight = false;
        }
    }

    private void initView() {
        rlyBottom.setVisibility(View.GONE);
        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Closes every activity registered with CommonActivityManager. In the picking
                // modes that includes this screen and the parent levels opened before it.
                CommonActivityManager.getInstance().finishAllActivity();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    /**
                     * 第0项为搜索栏,其余项跳转到部门或成员
                     */
                    if(position != 0){
                        // Subtracting one skips the header row: list position 3 maps to totalList
                        // index 2.
                        Object object = totalList.get(position-1);
                        changeActivityForResult(object);
                    }
                }
            });
    }
    /** 进入查询界面 */
    protected void search() {
        // This replaces the intent bundle, so later item clicks write into the new bundle instead
        // of the one received.
        bundle = new Bundle();
        if (choiceManyMember) {
            bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_MANY);
        }
        else
        {
            bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE);
        }
        bundle.putInt("key_search_type", CommonSearchAty.VALUE_SEARCH_DEPART_MEMBER_CHOICE);
        bundle.putSerializable("key_search_obj", corp);
        Tools.changeActivity(mContext, CommonSearchAty.class,bundle);
    }

    private void changeActivityForResult(Object object)
    {
        // Only screens opened with an action type react to taps. The current bundle is reused so
        // the corp and other extras carry over to the next level.
        if (actionType != null)
        {
            bundle.putSerializable("corp",corp);

            if (object instanceof Department)
            {
                Department depart = (Department) object;
                // Putting the action type again keeps the next level in the same mode. Departlist
                // makes that screen load the tapped department instead of the top level.
                bundle.putString("typeActionofDepartment", actionType);
                bundle.putSerializable("Departlist", depart);
                Tools.changeActivity(DepartmentAty.this, DepartmentAty.class, bundle);
            }
            else if (object instanceof Member)
            {
                Member member = (Member) object;
                if (choiceOneMember)
                {
                    // A fresh bundle means the broadcast carries only the picked uid. The
                    // registered screens are closed first, and the broadcast then goes out through
                    // mContext cast to an Activity.
                    bundle = new Bundle();
                    Activity aty = (Activity) mContext;
                    CommonActivityManager.getInstance().finishAllActivity();
                    bundle.putString("uid", member.getUid());
                    aty.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
                }
                else
                {
                    // Reached only when choiceOneMember is false. A confirmation dialog is shown
                    // before any transfer request.
                    if(actionType.equals("selectAdmin")){
                        showSelectDialog("转交权限","是否将超级管理员转交给"+member.getRealname(), member.getUid());
                    }
                    else if (actionType.equals("departAndMember"))
                    {
                        // Memberlist goes into the shared bundle, but ContactInfoAty is started
                        // with a separate bundle that holds only the uid.
                        bundle.putSerializable("Memberlist", member);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", member.getUid());
                        Tools.changeActivity(mContext, ContactInfoAty.class, mBundle);
                    }
                }

            }
        }

    }

    /**
     * 获取公司下的部门、人员列表,查询并加载部门
     */
    private void getDepartAndMemberInfo() {
        // setList or the handler's -1 case dismisses this dialog. When the bundle is null, no
        // loading starts.
        showWaitingDialog(this);
        if (bundle != null) {
            corp = (CorpInfo) bundle.getSerializable("corp");
            // Departlist means a sub-level is shown. A bundle with neither key means the company's
            // top level, which is queried with parent id "0".
            if (bundle.containsKey("Departlist") || bundle.containsKey("Memberlist")) {
                Department depart = (Department) bundle.getSerializable("Departlist");
                Member member = (Member) bundle.getSerializable("Memberlist");
                if (depart != null) {
                    setTitleCustomer(true, visibleRight, "", depart.getDeptname(), corp.getShortname(),"取消",0);
                    mDepartId = depart.getDeptid();
                    findDataByDb(depart.getDeptid());
                }
                else if (member != null) {
                    // When only a member was passed, the title shows the member's name and no list
                    // query is made.
                    setTitleCustomer(true, visibleRight, "", member.getRealname(),"取消",0);
                }
            }
            else {
                setTitleCustomer(true, visibleRight, "", corp.getShortname(),"取消",0);
                findDataByDb("0");
            }
        }
    }

    /**
     * 查询本地部门、人员列表
     * @param departId 部门id
     */
    private void findDataByDb(String departId)
    {
        List<Department> departList = null;
        List<Member> memberList = null;
        try {
            // Selects departments whose pid equals the requested id within the current company. A
            // database error leaves the list null; if the members are also missing, the server
            // fetch below runs.
            departList = x.getDb(IBOSApp.getDaoConfig()).selector(Department.class).
                    where(WhereBuilder.b("pid", "=", departId).and("corpid", "=", corp.getCorpid())).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Only the parameter changes, not the field mDepartId. Top level becomes "" for the member
        // departids match and for the server fetch.
        if(departId.equals("0"))
        {
            departId="";
        }
        try {
            // Members are filtered by the current user's uid as ouid, by the company, and by an
            // exact departids match with the possibly rewritten id.
            memberList = x.getDb(IBOSApp.getDaoConfig()).selector(Member.class).where("ouid", "=", IBOSApp.user.uid).
                    and(WhereBuilder.b("corpid", "=", corp.getCorpid())).and(WhereBuilder.b("departids", "=", departId)).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Local data is used when either list has rows. The server is asked only when both lists
        // are null or empty, and its result is saved so the next visit can read the database.
        if ((departList != null && !departList.isEmpty()) || (memberList != null && !memberList.isEmpty()))
        {
           if(departId.equals("") && (departList == null || departList.isEmpty()) && (memberList != null && memberList.size() > 0))
           {
               setList(departList, memberList);
           }
           else {
               setList(departList, memberList);
           }
        }
        else{
            // departId is "" here for the top level because it was rewritten above.
            getDepartAndMember("0", departId);
        }
    }

    /***
     * 请求获取所有部门，成员列表
     * @param isManage 0全部  1需要管理列表
     * @param deptid 父部门id
     */
    private void getDepartment(String isManage, String deptid) {
        IBOSApi.getDepartAndMemberList(DepartmentAty.this, corp.getCorptoken(), isManage, deptid, new RespListener<DepartAndMember>() {
            @Override
            public void onResponse(int code, DepartAndMember departAndMember) {
                // A null response reports no data through message -1. The rows already shown stay
                // in the adapter.
                if (departAndMember == null)
                {
                    handler.sendEmptyMessage(-1);
                }else
                {
                    List<Department> departList = departAndMember.getDepartlist();
                    List<Member> memberList = departAndMember.getMemberlist();
                    // 刷新部门列表
                    flushDataEnd = true;
                    setList(departList, memberList);
                }
            }
        });
    }

    /**
     * 请求获取所有部门，成员列表,并保存数据
     * @param isManage 0全部  1需要管理列表
     * @param deptid 父部门id
     */
    private void getDepartAndMember(String isManage, String deptid) {
        IBOSApi.getDepartAndMemberList(DepartmentAty.this, corp.getCorptoken(), isManage, deptid, new RespListener<DepartAndMember>() {
            @Override
            public void onResponse(int code, DepartAndMember departAndMember)
            {
                if (departAndMember == null)
                {
                    handler.sendEmptyMessage(-1);
                }
                else {
                    List<Department> departList = departAndMember.getDepartlist();
                    List<Member> memberList = departAndMember.getMemberlist();
                    // Only non-empty lists are saved. The result is still shown through setList
                    // even when nothing was stored.
                    if (departList != null && !departList.isEmpty()) {
                        DbCusUtils.saveAll(departList);
                    }
                    if (memberList != null && !memberList.isEmpty()) {
                        DbCusUtils.saveAll(memberList);
                    }
                    // 刷新部门列表
                    setList(departList, memberList);
                }
            }
        });
    }

    /**
     * 赋值部门和人员列表
     */
    private void setList(List<Department> departList, List<Member> memberList)
    {
        // Clearing first makes each call replace the previous rows and count instead of appending
        // to them.
        totalList.clear();
        meberTotal = 0;
        // The no-data branch needs both lists to be present and empty. A null list paired with an
        // empty one takes the normal branch and shows an empty list.
        if ((departList != null && departList.size() == 0) && (memberList != null && memberList.size() == 0))
        {
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessage(-1);
        }
        else {
            if (departList != null)
            {
                for (Department depart : departList) {
                    // meberTotal is rebuilt on each call. Example: departments with 3 and 4
                    // members plus 5 direct members add 12.
                    meberTotal += depart.getMemberamount();
                    totalList.add(depart);
                }
                // Tells the adapter how many department rows come first. With 2 departments, the
                // first member row, or the placeholder, is at index 2.
                adapter.setMemberPosition(departList.size());// 用于跳转判断
            }
            // In multi-select mode the adapter also receives the full member list. A Member with a
            // null uid is inserted as an extra row ahead of the real members.
            if (choiceManyMember && (memberList != null && memberList.size() != 0)) {
                adapter.setMemberList(memberList); // 全部人员
                Member member = new Member();
                member.setUid(null);
                totalList.add(member);
            }
            if (memberList != null && memberList.size() > 0) {
                for (Member member : memberList) {
                    totalList.add(member);
                }
                meberTotal +=memberList.size();
            }

            // Both selectMember and selectAdminGroup show the bottom bar. The adapter receives the
            // bar's container, the confirm button and the scroll view along with the action type.
            if (actionType != null && (actionType.equals("selectMember") || actionType.equals("selectAdminGroup"))) {
                adapter.setView(linearAdd, btnSure, scrollView);
                adapter.setActionType(actionType);
                rlyBottom.setVisibility(View.VISIBLE);
            }
            dismissOpDialog();
            // A refresh from getDepartment updates the views here and clears the flag, so the next
            // call goes through the handler again. Any other source posts message 0, and handling
            // that message also starts the refresh.
            if (flushDataEnd)
            {
                flushDataEnd = false;
                if (corp != null && "".equals(mDepartId))
                    txtSearch.setText(" 共" + corp.getEmployees() + "位成员");
                else
                    txtSearch.setText(" 共" + meberTotal + "位成员");
                adapter.setList(totalList);
                adapter.notifyDataSetChanged();
            }
            else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @OnClick({ R.id.btnSure })
    public void clickEvent(View view)
    {
        // selectAdminGroup never sets choiceManyMember, so for any one action type at most one of
        // the branches below runs.
        switch (view.getId()) {
            case R.id.btnSure:
                if ("selectAdminGroup".equals(actionType))
                    addAdmin();
                if (choiceManyMember)
                    RongMessageUtils.createChat(this);
                break;
            default:
                break;
        }
    }

    /**
     * 添加主管理员
     */
    private void addAdmin() {
        // The checked uids are sent as one JSON array string: ids a and b become ["a","b"]. With
        // none checked, an empty array is sent.
        List<String> uidList = adapter.getCheckedMemberIds();
        JSONArray array = new JSONArray();
        for (String uid : uidList) {
            array.add(uid);
        }
        IBOSApi.setCorpAdmins(mContext, corp.getCorptoken(), array.toJSONString(), "1", new RespListener<Integer>() {
            @Override
            public void onResponse(int code, Integer t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    // On success the broadcast tells other screens, result code 1002 goes back to
                    // the caller and this screen closes. On failure the screen stays open so the
                    // user can retry.
                    Intent sentAction = new Intent("action_corp_add_admins");
                    sendBroadcast(sentAction);
                    setResult(1002);
                    finish();
                }
                else {
                    Tools.openToastLong(mContext, "添加失败，请重试");
                }
            }
        });
    }

    /**
     * 转交超级管理员提示
     *
     * @param uid 被转交人
     */
    private void showSelectDialog(String title,String msg, final String uid) {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(title);
        aDialog.setMsg(msg);
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        // Only the positive button starts the transfer; touching outside the dialog cancels it.
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transFerAdmin(uid);
            }
        });
        aDialog.show();
    }

    /**
     * 转交超级管理员权限
     *
     * @param uid 被转交人
     */
    private void transFerAdmin(final String uid) {
        // Picking the current user only shows a toast and sends no request.
        if (IBOSApp.user.uid.equals(uid)) {
            Tools.openToastShort(mContext, "你已是超级管理员");
        }
        else {
            // The callback closes this progress dialog first, whether the request succeeds or
            // fails.
            showOpDialog(mContext, "移交中", false);
            IBOSApi.transFerAdmin(mContext, corp.getCorptoken(), uid, new RespListener<Integer>() {
                @Override
                public void onResponse(int code, Integer t) {
                    dismissOpDialog();
                    if (code == IBOSConst.CODE_SUCCESS) {
                        Intent sentAction = new Intent("action_transfer_admin");
                        sendBroadcast(sentAction);
                        setResult(1002);
                        finish();
                    }
                    else {
                        Tools.openToastLong(mContext, "转交权限失败，请重试");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (choiceManyMember) {
            // In multi-select mode, the bottom bar's views are passed to RongMessageUtils on every
            // resume, before super.onResume.
            RongMessageUtils.addView(this,scrollView, linearAdd, btnSure);
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if (choiceManyMember) {
            // In multi-select mode, the rows are redrawn on return from another screen, such as
            // the search screen opened from the header.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.onRestart();
    }
}
