/*
 * Shows the member list of one organization. The organization is taken from the intent extras or
 * from the cached organization list; if neither has it, it is fetched from the server by token.
 * Members are then read from local storage when any are stored, and a server refresh follows.
 * Otherwise they are fetched from the server and saved. Sorting runs on a TaskExecutor task, which
 * posts the finished list to a main-looper handler that gives it to the adapter. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, refetches the organization,
 * updates the apply count or refreshes the members when related events arrive.
 */
package cn.obvizo.ui.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.InviteWorkmatesAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.CorpContactsAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p/>
 * <p/>
 * 组织联系人（含组织通讯录） ，跟本地 同步
 * 步骤：
 * 1.获取本地当前用户所有组织信息
 * 2.获取当前组织通讯录信息
 */
public class CompanyContactAty extends SwipeBackAty {

    /**
     * Handler message codes. What 0 (used directly in sortClerkList) means the first sorted list
     * is ready and may trigger a server refresh.
     */
    private final static int GET_CORP_INFO_DONE    = 1;
    /**
     * Marks a list coming from updateCorpMember. It replaces the adapter data without starting
     * another refresh.
     */
    private final static int GET_CORP_UPDATE = 2;

    @Bind(R.id.clerkList)
    ListView lvClerk;

    @Bind(R.id.txtTitle)
    TextView txtTitle;

    @Bind(R.id.txtLeft)
    TextView txtLeft;

    @Bind(R.id.txtRight)
    TextView txtRight;

    @Bind(R.id.search)
    LinearLayout search;

    @Bind(R.id.sidebarQuickSideBar)
    QuickSideBar sidebar;

    @Bind(R.id.headerTextView)
    TextView header;

    @Bind(R.id.txtSerachHint)
    TextView txtSerachHint;

    /**
     * Footer label showing the member count. It is created once in setAdapter and reused
     * afterwards.
     */
    private TextView txtContactNums;

    private int role;        // 用户角色
    private String corpid;  // 组织corpid
    private String corptoken;  // 组织corpToken
    private CorpInfo corp;     // 当前组织信息

    /**
     * Count of pending join applications. It is pushed into the adapter during sorting and
     * whenever it changes.
     */
    private int applyNum;
    /**
     * True while the shown list came from local storage and the one follow-up server refresh has
     * not started yet.
     */
    private boolean CACHE; // 是否读取了本地

    /**
     * Working member list. checkCorpMembers replaces it with the stored list, and sortClerkList
     * adds placeholder rows to it.
     */
    private List<Clerk> clerkList = new ArrayList<Clerk>();

    private CorpContactsAdp adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must run before getIntentData, which already touches sidebar. The handler must
        // exist before initData, whose paths can post to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_companycon);
        ButterKnife.bind(this);
        getIntentData();
        initHandler();
        initData();
        registerBroadCast();
    }

    /**
     * 获取当前组织信息
     */
    private void getIntentData() {
        // The sidebar stays hidden until the handler receives a sorted list.
        sidebar.setVisibility(View.GONE);
        setTitleCustomer(true, false, "", "组织", "", 0);
        bundle = getIntent().getExtras();
        if (bundle.containsKey("corpid")) {
            corpid = bundle.getString("corpid");
        }
        if (bundle.containsKey("corpToken")) {
            corptoken = bundle.getString("corpToken");
        }
        // A serialized corp extra takes precedence. Only without it is the global organization
        // list searched, first by token and then by id.
        if (bundle.containsKey("corp")) {
            corp = (CorpInfo) bundle.getSerializable("corp");
            if (corp != null) {
                corpid = corp.getCorpid();
                corptoken = corp.getCorptoken();
                role = corp.getRole();
            }
        } else {
            List<CorpInfo> list = IBOSContext.getInstance().getCorpList();
            if (list != null && list.size() > 0) {
                if (!TextUtils.isEmpty(corptoken)) {
                    for (CorpInfo corpInfo : list) {
                        if (corptoken.equals(corpInfo.getCorptoken())) {
                            corp = corpInfo;
                            break;
                        }
                    }
                }
                // Searching by id only happens when the token search found nothing or no token was
                // given.
                if (corp == null && !TextUtils.isEmpty(corpid)) {
                    for (CorpInfo corpInfo : list) {
                        if (corpid.equals(corpInfo.getCorpid())) {
                            corp = corpInfo;
                            break;
                        }
                    }
                }
                if (corp != null) {
                    corpid = corp.getCorpid();
                    corptoken = corp.getCorptoken();
                    role = corp.getRole();
                }
            }
        }
    }

    /**
     * Does nothing when corp is null, so it is called again from getCorp once the organization has
     * been loaded.
     */
    private void initView() {
        if (corp != null) {
            String name = corp.getShortname();
            if (TextUtils.isEmpty(name)) {
                name = "" + corp.getName();
            }
            name = Tools.cut(name, 9);
            // Role 1 or 2 gets a title only. Role 0 also gets the right-hand "more" button, and
            // the right-click listener below repeats the role check.
            if (role == 1 || role == 2) {
                setTitleCustomer(true, false, "", name, "", 0);
            } else if (role == 0) {
                setTitleCustomer(true, true, "", name, getString(R.string.corp_manager_more), 0);
            }
            sidebar.setTextView(header);
            sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
                @Override
                public void onTouchLetterChanged(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // getSection returns -1 for a letter with no rows, and in that case the
                        // list does not scroll.
                        int position = adp.getSection(s);
                        if (position != -1) {
                            lvClerk.setSelection(position);
                        }
                    }
                }
            });
            setOnClickRight(new ToolbarBuilder.OnClickRight() {
                @Override
                public void onClickRight() {
                    if (role == 0) {
                        moreDialog();
                    }
                }
            });
            setAdapter();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {

        // The guard keeps a repeated initView call, after getCorp is rerun by a broadcast, from
        // adding a second footer.
        if (txtContactNums == null) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.footer_contact, null);
            txtContactNums = (TextView) footerView.findViewById(R.id.contactNums);
            lvClerk.addFooterView(footerView);
        }
        txtContactNums.setText("0位成员");
        // A new adapter is created on every call, so any list it held before is dropped until the
        // next handler message.
        adp = new CorpContactsAdp(this,corp);
        lvClerk.setAdapter(adp);
    }

    private void moreDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        String[] item = new String[]{"组织信息", "邀请同事加入", "退出组织"};
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Indexes follow the item array: 0 opens organization info, 1 opens the invite
                // screen, 2 asks for confirmation to quit.
                switch (which) {
                    case 0:
                        Bundle join = new Bundle();
                        join.putString("type", "corp_isJoin");
                        join.putSerializable("corp", corp);
                        Tools.changeActivity(mContext, CompanyMessage.class, join);
                        break;
                    case 1:
                        // 邀请同事注册
                        startActivity(InviteWorkmatesAty.getInviteWorkmatesIntent(CompanyContactAty.this, corp));
                        break;
                    case 2:
                        showSelectDialog("退出组织","是否退出" + corp.getShortname());
                        break;
                }
            }
        }).show();
    }

    /**
     * 显示选择弹框
     */
    private void showSelectDialog(String title, String msg) {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(title);
        aDialog.setMsg(msg);
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorpExit();
            }
        });
        aDialog.show();
    }

    /**
     * 退出组织
     */
    private void CorpExit() {
        showOpDialog(mContext, "退出组织中", false);
        // The request uses the token held on corp, which getCorp also fills in when the
        // organization was loaded from the server.
        IBOSApi.corpQuit(mContext, corp.getCorptoken(), new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // On success, stored members are deleted and the quit is broadcast with corp
                    // before the activity closes.
                    CorpMemberService.deleteCorpAllMember(corp.getCorpid());
                    Intent sentAction = new Intent("action_quit_corp");
                    sentAction.putExtra("corp", corp);
                    sendBroadcast(sentAction);
                    finish();
                } else {
                    Tools.openToastShort(mContext, "退出失败，请重试");
                }
            }
        });
    }

    private void initHandler() {
        // Bound to the main looper so the adapter and views are updated on the UI thread, even
        // though sorting posts from a background task.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        adp.setList((List<Clerk>) msg.obj);
                        sidebar.setVisibility(View.VISIBLE);
                        dismissOpDialog();
                        // When the list came from storage, CACHE is reset first so that only one
                        // refresh starts. The refresh then fetches fresh data from the server.
                        if (CACHE) {
                            CACHE = false;
                            updateCorpMember();
                        }
                        break;
                    case GET_CORP_INFO_DONE:
                        // Sent by getCorp after initView, so members are only checked once corp
                        // and the views are ready.
                        checkCorpMembers();
                        break;
                    case GET_CORP_UPDATE:
                        // Replaces the adapter data but leaves clerkList as it is. The refreshed
                        // list lives only in the adapter.
                        adp.setList((List<Clerk>) msg.obj);
                        sidebar.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }


    private void initData() {
        // Without a corp the organization is loaded first. getCorp then calls initView and posts
        // GET_CORP_INFO_DONE to continue here.
        if (corp == null) {
            getCorp();
        } else {
            initView();
            checkCorpMembers();
        }
    }

    private void getCorp() {
        if (TextUtils.isEmpty(corptoken)) {
            Tools.openToastShort(mContext, "无法获取到组织信息或已经退出组织");
        } else {
            showOpDialog(mContext, "加载中", false);
            IBOSApi.getCorpViewByToken(mContext, corptoken, new RespListener<CorpInfo>() {
                @Override
                public void onResponse(int responseCode, CorpInfo corpInfo) {
                    dismissOpDialog();
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        corp = corpInfo;
                        // Keeps the requesting token on corp so later calls that read
                        // corp.getCorptoken(), such as CorpExit, have it.
                        corp.setCorptoken(corptoken);
                        corpid = corp.getCorpid();
                        role = corp.getRole();

                        initView();
                        handler.sendEmptyMessage(GET_CORP_INFO_DONE);
                    } else {
                        Tools.openToastShort(mContext, "获取组织信息失败或已经退出该组织，请稍候再试");
                    }
                }
            });
        }
    }

    private void checkCorpMembers() {
        if (TextUtils.isEmpty(corptoken)) {
            Tools.openToastShort(mContext, "无法获取成员信息，请稍候再试");
        } else {
            // The loading dialog shown here is closed by handler case 0 or by a failed request.
            showOpDialog(mContext, "正在获取组织信息", false);
            // Stored members are looked up by corpid. A non-empty result is shown first and then
            // refreshed from the server.
            clerkList = CorpMemberService.getCorpMemberList(corpid);
            if (ObjectUtil.isNotEmpty(clerkList)) {
                CACHE = true;
                getCache();
            } else {
                CACHE = false;
                getCorpMembers();
            }
        }
    }

    /**
     * 读取本地
     */
    private void getCache() {
        // The counts are taken before sortClerkList adds its placeholder rows; for example, 12
        // stored members show "12位成员" rather than 14.
        txtContactNums.setText(clerkList.size() + "位成员");
        txtSerachHint.setHint("共" + clerkList.size() + "位成员");
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                sortClerkList();
            }
        });
    }

    /**
     * 更新
     */
    private void updateCorpMember() {
        // For role 2 the apply count is requested as well, and that response also closes the
        // dialog.
        if (corp.getRole() == 2) {
            reGetApply();
        }
        IBOSApi.getCorpMemberList(this, corptoken, new RespListener<List<Clerk>>() {
            @Override
            public void onResponse(int responseCode, final List<Clerk> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Counts are only updated for a non-empty list. An empty list keeps the old
                    // counts but is still sorted and shown with its placeholder rows.
                    if (list != null && list.size() > 0) {
                        txtContactNums.setText(list.size() + "位成员");
                        txtSerachHint.setHint("共" + list.size() + "位成员");
                    }
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            if (list == null) {
                                return;
                            }
                            // The check against storage and the sort both run off the UI thread. A
                            // null list stops the task before anything is posted.
                            CorpMemberService.checkUpdateCorpMember(corp.getCorpid(), list);
                            sortClerkListByUpdate(list);
                        }
                    });
                    dismissOpDialog();

                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "更新成员失败，请重试");
                }
            }
        });
    }

    private void getCorpMembers() {
        IBOSApi.getCorpMemberList(this, corptoken, new RespListener<List<Clerk>>() {
            @Override
            public void onResponse(int responseCode, List<Clerk> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    clerkList.clear();
                    if (list != null) {
                        clerkList.addAll(list);
                    }
                    if (list != null && list.size() > 0) {
                        txtContactNums.setText(list.size() + "位成员");
                        txtSerachHint.setHint("共" + list.size() + "位成员");
                    }
                    // For roles 1 and 2 the apply count is fetched first, so that applyNum is set
                    // before sortClerkList passes it to the adapter.
                    if (role == 2 || role == 1) {
                        //创建者 和管理员 要有新邀请成员的功能
                        initApply();
                    } else if (role == 0) {
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                CorpMemberService.saveCorpMember(clerkList);
                                sortClerkList();
                            }
                        });
                    }
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "获取成员失败，请重试");
                }
            }
        });
    }

    /**
     * 创建者和管理员的新的邀请 （只存内存)
     */
    private void initApply() {
        IBOSApi.getCorpApplyNum(this, corptoken, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer applyNums) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Saving and sorting are deferred until the count has arrived.
                    applyNum = applyNums;
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            CorpMemberService.saveCorpMember(clerkList);
                            sortClerkList();
                        }
                    });
                } else {
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * 重新获取新成员申请
     */
    private void reGetApply() {
        IBOSApi.getCorpApplyNum(this, corptoken, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer applyNums) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Only updates the count shown in the adapter; the member list itself is left
                    // unchanged.
                    applyNum = applyNums;
                    adp.setApplyNum(applyNum);
                    adp.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 排序
     */
    private void sortClerkList() {
        // Each member gets a first letter from the pinyin of the real name, and this letter is the
        // sort key.
        for (int i = 0; i < clerkList.size(); i++) {
            Clerk c = clerkList.get(i);
            c.setFirstLetter(PinyinHelper.getFirstLetter(c.getRealname()));
        }
        adp.setApplyNum(applyNum);
        Collections.sort(clerkList, new Comparator<Clerk>() {
            @Override
            public int compare(Clerk lhs, Clerk rhs) {
                String str1 = lhs.getFirstLetter();
                String str2 = rhs.getFirstLetter();
                // Two "#" keys are equal, and any "#" sorts after a letter. For example, "A" vs
                // "#" returns -1, so A comes first. Other keys use String.compareTo.
                return "#".equals(str1) && "#".equals(str2) ? 0 : "#".equals(str2) ? -1 : "#".equals(str1) ? 1 : str1.compareTo(str2);
            }
        });
        Clerk new_apply = new Clerk();
        new_apply.setRealname("新的成员");
        new_apply.setType("newMember");
        new_apply.setStatus(String.valueOf(corp.getNewapply()));

        Clerk department = new Clerk();
        department.setType("department");
        department.setRealname("部门");
        // Both placeholders are inserted at index 0. For role 1 or 2 the list therefore starts
        // with "新的成员", then "部门", then the sorted members; for other roles, "部门" comes first.
        clerkList.add(0, department);
        if (role == 2 || role == 1) {//邀请同事
            clerkList.add(0, new_apply);
        }
        // Hands the sorted list to the main-thread handler as message 0.
        handler.obtainMessage(0, clerkList).sendToTarget();
    }


    /**
     * Does the same as sortClerkList, but on the given list and without setting the adapter's
     * apply count. It posts GET_CORP_UPDATE so that no further refresh starts.
     */
    private void sortClerkListByUpdate(List<Clerk> list) {
        for (int i = 0; i < list.size(); i++) {
            Clerk c = list.get(i);
            c.setFirstLetter(PinyinHelper.getFirstLetter(c.getRealname()));
        }
        Collections.sort(list, new Comparator<Clerk>() {
            @Override
            public int compare(Clerk lhs, Clerk rhs) {
                String str1 = lhs.getFirstLetter();
                String str2 = rhs.getFirstLetter();
                return "#".equals(str1) && "#".equals(str2) ? 0 : "#".equals(str2) ? -1 : "#".equals(str1) ? 1 : str1.compareTo(str2);
            }
        });
        Clerk new_apply = new Clerk();
        new_apply.setRealname("新的成员");
        new_apply.setType("newMember");
        new_apply.setStatus(String.valueOf(corp.getNewapply()));

        Clerk department = new Clerk();
        department.setType("department");
        department.setRealname("部门");
        list.add(0, department);
        if (role == 2 || role == 1) {//邀请同事
            list.add(0, new_apply);
        }
        handler.obtainMessage(GET_CORP_UPDATE, list).sendToTarget();
    }


    @OnClick({R.id.search})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.search:

                // Replaces the shared bundle field with one that carries only corp for the search
                // screen.
                bundle = new Bundle();
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(mContext, MemberSearchAty.class, bundle);
                break;

            default:
                break;

        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_corpinfo_modify".equals(action)) {
                // The new corp replaces the current one, but only the title is refreshed.
                // runOnUiThread posts the text change to the UI thread.
                final CorpInfo info = (CorpInfo) intent.getSerializableExtra("corp");
                if (ObjectUtil.isNotEmpty(info)) {
                    corp = null;
                    corp = info;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtTitle.setText(info.getShortname());
                        }
                    });
                }
            } else if ("action_transfer_admin".equals(action) || "action_corp_remove_MEMBER".equals(action) || "action_corp_remove_admin".equals(action) || "action_corp_add_admins".equals(action)) {
                // Admin or member changes clear the list and reload the organization, which
                // rebuilds the views and checks the members again.
                clerkList.clear();
                getCorp();
            } else if ("action_joinapply_notice".equals(action)) {
                reGetApply();
            } else if ("action_approved_join_corp".equals(action) || "action_rejected_join_corp".equals(action)) {
                // Approving or rejecting an application lowers the count by one, but not below
                // zero: 1 becomes 0, and 0 stays 0.
                applyNum -= 1;
                if (applyNum < 0) {
                    applyNum = 0;
                }
                adp.setApplyNum(applyNum);
                adp.notifyDataSetChanged();
            }else if ("action_update_corp".equals(action)) {
                // Shows the dialog that updateCorpMember or reGetApply closes when its response
                // arrives.
                showOpDialog(mContext, "更新成员", false);
                updateCorpMember();
            }

        }
    };

    private void registerBroadCast() {
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("action_update_corp");
        boardCaseIntent.addAction("action_corpinfo_modify");
        boardCaseIntent.addAction("action_approved_join_corp");
        boardCaseIntent.addAction("action_rejected_join_corp");
        boardCaseIntent.addAction("action_transfer_admin");
        boardCaseIntent.addAction("action_quit_corp");
        boardCaseIntent.addAction("action_delete_corp");
        boardCaseIntent.addAction("action_joinapply_notice");// 收到新成员加入申请
        boardCaseIntent.addAction("action_corp_add_admins");// 管理员变更
        boardCaseIntent.addAction("action_corp_remove_admin");// 管理员变更
        boardCaseIntent.addAction("action_corp_remove_MEMBER");// 成员移除
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            // Unregistered before super.onDestroy so no broadcast reaches the activity after it is
            // torn down.
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
