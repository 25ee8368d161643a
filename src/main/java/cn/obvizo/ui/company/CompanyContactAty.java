/*
 * Shows the member directory of one company and lets the user manage it, leave it, or pick members
 * from it. onCreate reads the intent, builds a main-looper Handler, then loads data. If no
 * Corpinfo came with the intent, it is fetched by token; initView then builds the list, and the
 * handler's GET_CORP_INFO_DONE message starts the member request. For roles 1 and 2 the member
 * callback also fetches the pending apply count, and sortClerkList runs on TaskExecutor before
 * handing the finished list back to the handler as message 0. Registered broadcasts refetch the
 * company or the apply count, and onResume refreshes the multi-select avatar strip.
 */
package cn.obvizo.ui.company;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CorpContactsAdp;
import cn.obvizo.ui.contact.CoworkerInviteAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 企业->联系人
 *
 */
@ContentView(R.layout.aty_companycon)
public class CompanyContactAty extends BaseAty {

    @ViewInject(R.id.txtRight)
    private TextView txtRight;
    @ViewInject(R.id.rlyBottom)
    private RelativeLayout rlyBottom;

    @ViewInject(R.id.sidebar)
    private QuickSideBar sidebar;
    @ViewInject(R.id.floating_header)
    private TextView header;
    @ViewInject(R.id.clerkList)
    private ListView lvClerk;
    @ViewInject(R.id.txtSerachHint)
    private TextView txtSerachHint;
    @ViewInject(R.id.search)
    private LinearLayout search;
    @ViewInject(R.id.btnSure)
    private Button btnSure;
    @ViewInject(R.id.linearAdd)
    private LinearLayout linearAdd;
    @ViewInject(R.id.hScrollViewAdd)
    private HorizontalScrollView scrollView;


    /**
     * 选择单位成员
     */
    private boolean getMemberInfo;
    /**
     * 选择多位成员选项
     */
    private boolean choiceManyMember;
    /**
     * 从联系人->通讯录总人数
     */
    private TextView txtContactNums;

    /**
     * 企业信息
     */
    private Corpinfo corp;
    /**
     * 接口获取人员
     */
    private List<Clerk> clerkList;
    /**
     * 当前用户在企业中的角色
     */
    private int role;
    /**
     * 申请加入人数
     */
    private int applyNum;
    /**
     * Handler message sent once the company fetched by token is in place; it triggers the member
     * request. Message 0 is used separately for the sorted member list.
     */
    private static final int GET_CORP_INFO_DONE = 1;
    /**
     * 通讯录适配器
     */
    private CorpContactsAdp adp;

    /**
     * 企业token
     */
    private String corptoken;
    /**
     * 企业corpid
     */
    private String corpid;

    /**
     * List footer showing the member count. It is kept so that initView can remove the previous
     * footer when it runs again after a broadcast refetch, instead of stacking a second one.
     */
    private View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. getIntentData must run first so corp, corptoken and role are set. The
        // handler must exist before initData, because both the company callback and sortClerkList
        // post to it.
        getIntentData();
        initHandler();
        initData();
        registerBroadCast();
    }

    /**
     * 获取上一界面传过来的bundle值
     */
    private void getIntentData() {
        // The letter sidebar stays hidden until the sorted list reaches the handler, which makes
        // it visible.
        sidebar.setVisibility(View.GONE);
        setTitleCustomer(true, false, "返回", "企业", "", null);
        Bundle bundle = getIntent().getExtras();
        // The corpid and corpToken extras are read first; a serialized corp extra, if present,
        // overrides both with its own values.
        if (bundle.containsKey("corpid")) {
            corpid = bundle.getString("corpid");
        }
        if (bundle.containsKey("corpToken")) {
            corptoken = bundle.getString("corpToken");
        }
        if (bundle.containsKey("corp")) {
            corp = (Corpinfo) bundle.getSerializable("corp");
            if (corp != null) {
                corpid = corp.getCorpid();
                corptoken = corp.getCorptoken();
                role = corp.getRole();
            }
            // When a corp is passed in, the bottom selection bar is hidden unless the multi-member
            // choice mode turns it back on below.
            rlyBottom.setVisibility(View.GONE);
            if (bundle.containsKey("typeDepartChoiceMemberkey")) {
                String type = bundle.getString("typeDepartChoiceMemberkey");
                // In either choice mode the activity is pushed onto CommonActivityManager and the
                // right title button is hidden; an unknown type value sets neither flag.
                CommonActivityManager.getInstance().pushOneActivity(this);
                txtRight.setVisibility(View.GONE);
                //选择单位成员
                if ("typeChoiceoneMember".equals(type)) {
                    getMemberInfo = true;
                    //选择多位成员
                } else if ("typeChoicemanyMember".equals(type)) {
                    rlyBottom.setVisibility(View.VISIBLE);
                    choiceManyMember = true;
                }
            }
        } else {//从已加入的企业列表中按token或corpid查找
            // Without a corp extra, the already joined companies are searched by token first and
            // only then by corpid. If neither matches, corp stays null and initData falls back to
            // fetching by token.
            List<Corpinfo> infoList = IBOSContext.getInstance().getCorpList();
            if (infoList != null && infoList.size() > 0) {
                if (!TextUtils.isEmpty(corptoken)) {
                    for (Corpinfo info : infoList) {
                        if (corptoken.equals(info.getCorptoken())) {
                            corp = info;
                            break;
                        }
                    }
                }
                if (corp == null && !TextUtils.isEmpty(corpid)) {
                    for (Corpinfo info : infoList) {
                        if (corpid.equals(info.getCorpid())) {
                            corp = info;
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
     * 初始化企业通讯录基础数据
     */
    private void initView() {
        if (corp != null) {
            String name = corp.getShortname();
            if (TextUtils.isEmpty(name)) {
                name = corp.getName() + "";
            }
            // Long names are shortened with Tools.cut before going into the title.
            name = Tools.cut(name, 9);
            // Roles 1 and 2 get the manager label on the right button and open ManageCompanyAty;
            // role 0 gets the more label and the action sheet. Any other role sets no custom title
            // here.
            if (role == 1 || role == 2) {
                setTitleCustomer(true, true, "返回", name, getString(R.string.corp_manager), null);
            } else if (role == 0) {
                setTitleCustomer(true, true, "返回", name, getString(R.string.corp_manager_more), null);
            }
            sidebar.setTextView(header);
            sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
                @Override
                public void onTouchLetterChanged(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        //该字母首次出现的位置
                        int position = adp.getSection(s);
                        if (position != -1) {
                            lvClerk.setSelection(position);
                        }
                    }
                }
            });
            setOnClickRight(new BaseAty.OnClickRight() {
                @Override
                public void onClickRight() {
                    if (role == 2 || role == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("corp", corp);
                        Tools.changeActivity(CompanyContactAty.this, ManageCompanyAty.class, bundle);
                    } else if (role == 0) {
                        moreDialog();
                    }
                }
            });

            // Removing the old footer keeps a single footer when initView is called again from
            // getCorp.
            if (footer != null) {
                lvClerk.removeFooterView(footer);
            }
            footer = LayoutInflater.from(this).inflate(R.layout.footer_contact, null);
            txtContactNums = (TextView) footer.findViewById(R.id.contactNums);
            txtContactNums.setText("0位成员");

            lvClerk.addFooterView(footer);
            // A new adapter is built on every call, so the choice flags and header views below are
            // set again each time.
            adp = new CorpContactsAdp(this, corp);
            //选择单位成员
            if (getMemberInfo) {
                adp.setMemberFlag(getMemberInfo);
                //多位成员
            } else if (choiceManyMember) {
                adp.setChoiceManyMemberFlag(choiceManyMember);
                adp.setView(linearAdd, btnSure, scrollView);
            }
            // Example: if the row layout's height is 100, getHeight returns 120, so setHeight
            // receives 120 / 5 + 120 = 144 and 120, using integer division.
            int height = getHeight();
            adp.setHeight(height / 5 + height, height);
            lvClerk.setAdapter(adp);
        }
    }

    private int getHeight() {
        // Inflates a throwaway item row only to read its declared height; the returned value is
        // that height plus one fifth of it.
        LinearLayout linear = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_corpcontacts, null);
        RelativeLayout ly = (RelativeLayout) linear.findViewById(R.id.relClerk);
        ViewGroup.LayoutParams linearParams = ly.getLayoutParams();
        linearParams.height = linearParams.height + linearParams.height / 5;
        return linearParams.height;
    }

    /**
     * 更多按钮
     * （非管理员权限）
     */
    private void moreDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        // Sheet index 0 opens company info, 1 opens the coworker invite screen, and 2 asks for
        // confirmation before leaving.
        String[] item = {"企业信息", "邀请同事加入", "退出企业"};
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:// 企业信息
                        Bundle join = new Bundle();
                        join.putString("type", "corp_isJoin");
                        join.putSerializable("corp", corp);
                        Tools.changeActivity(mContext, CompanyMessage.class, join);
                        break;
                    case 1:// 邀请同事加入
                        Bundle invite = new Bundle();
                        invite.putString("type", "corp_create");
                        Tools.changeActivity(mContext, CoworkerInviteAty.class, invite);
                        break;
                    case 2:// 退出企业
                        showSelectDialog("退出企业", "是否退出" + corp.getShortname());
                        break;
                }
            }
        }).show();
    }

    /**
     * 退出企业选择dialog
     */
    private void showSelectDialog(String title, String msg) {
        final AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(title);
        aDialog.setMsg(msg);
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button triggers the quit request.
                CorpExit();
            }
        });
        aDialog.show();
    }

    /**
     * 退出企业
     */
    private void CorpExit() {
        showOpDialog(mContext, "退出企业中");
        // The request uses the token stored in corp rather than the corptoken field; getIntentData
        // and getCorp keep the two equal.
        IBOSApi.corpQuit(mContext, corp.getCorptoken(), new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer obj) {
                dismissOpDialog();
                if (responseCode == 0) {
                    // On success, other screens are told through the action_quit_corp broadcast,
                    // carrying the corp, before this activity closes. On failure it stays open and
                    // shows a toast.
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

    /**
     * 初始化异步handler
     */
    private void initHandler() {
        // Bound to the main looper so that the list sent from the TaskExecutor thread is applied
        // to the adapter and views on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_CORP_INFO_DONE:
                        getCorpMembers();
                        break;
                    // Message 0 carries the sorted list from sortClerkList. It closes the loading
                    // dialog opened by getCorpMembers and shows the footer and sidebar.
                    case 0:
                        dismissOpDialog();
                        footer.setVisibility(View.VISIBLE);
                        adp.setList((List<Clerk>) msg.obj);
                        sidebar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取企业基本信息
     */
    private void initData() {
        // With no corp known yet, the view and members wait for getCorp's callback; otherwise both
        // start right away.
        if (corp == null) {
            getCorp();
        } else {
            initView();
            getCorpMembers();
        }
    }

    /**
     * 获取企业信息
     */
    private void getCorp() {
        // Without a token no request is made and only a toast is shown, so the list stays empty.
        if (TextUtils.isEmpty(corptoken)) {
            Tools.openToastShort(mContext, "无法获取到企业信息或已经退出企业");
        } else {
            showOpDialog(this, "加载中");
            IBOSApi.getCorpViewByToken(mContext, corptoken, new RespListener<Corpinfo>() {

                @Override
                public void onResponse(int responseCode, Corpinfo corpInfo) {
                    dismissOpDialog();
                    if (responseCode == 0) {
                        corp = corpInfo;
                        // The local token is set on the fetched object, since later requests such
                        // as corpQuit read the token from corp.
                        corp.setCorptoken(corptoken);
                        corpid = corp.getCorpid();
                        role = corp.getRole();
                        initView();
                        // Members are requested through the handler only after initView has
                        // created the adapter and footer that the member callback uses.
                        handler.sendEmptyMessage(GET_CORP_INFO_DONE);
                    } else {
                        Tools.openToastShort(mContext, "获取企业信息失败或已经退出该企业，请稍候再试");
                    }
                }
            });
        }
    }

    /**
     * 获取企业成员信息
     */
    private void getCorpMembers() {
        if (TextUtils.isEmpty(corptoken)) {
            Tools.openToastShort(mContext, "无法获取成员信息，请稍候再试");
        } else {
            showOpDialog(mContext, "正在获取企业信息");
            IBOSApi.getCorpMemberList(this, corptoken, new RespListener<List<Clerk>>() {

                @Override
                public void onResponse(int responseCode, List<Clerk> list) {
                    if (responseCode == 0) {
                        // A null list is replaced with an empty one so that sortClerkList can
                        // still add the fixed header rows. The count text changes only when there
                        // is at least one member.
                        clerkList = list != null ? list : new ArrayList<Clerk>();
                        if (null != list && list.size() > 0) {
                            txtContactNums.setText(list.size() + "位成员");
                            txtSerachHint.setHint("共" + list.size() + "位成员");
                        }
                        // Roles 1 and 2 load the apply count first and sort afterwards; role 0
                        // sorts straight away. The loading dialog is closed either by handler
                        // message 0 or by a failed request.
                        if (role == 2 || role == 1) {
                            initApply();
                        } else if (role == 0) {
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    sortClerkList();
                                }
                            });
                        }
                    } else {
                        dismissOpDialog();
                        Tools.openToastLong(CompanyContactAty.this, "获取成员失败，请重试");
                    }
                }
            });
        }
    }

    /**
     * 企业申请
     */
    private void initApply() {
        IBOSApi.getCorpApplyNum(this, corptoken, new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer corpInfo) {
                if (responseCode == 0) {
                    // The count is stored before sorting because sortClerkList passes applyNum to
                    // the adapter.
                    applyNum = corpInfo;
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            sortClerkList();
                        }
                    });
                } else {
                    // On failure the dialog is closed, but the list is not sorted or shown.
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * 重新获取申请人数
     */
    private void reGetApply() {
        IBOSApi.getCorpApplyNum(this, corptoken, new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer corpInfo) {
                // Unlike initApply, this only updates the adapter's count and redraws; the member
                // list is not sorted again.
                dismissOpDialog();
                if (responseCode == 0) {
                    applyNum = corpInfo;
                    adp.ApplyNum(applyNum);
                    adp.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 排序
     */
    private void sortClerkList() {
        // Each member gets a first letter from PinyinHelper applied to the real name; it is both
        // the sort key and the sidebar section.
        for (int i = 0; i < clerkList.size(); i++) {
            Clerk c = clerkList.get(i);
            c.setFirstLetter(PinyinHelper.getFirstLetter(c.getRealname()));
        }
        adp.ApplyNum(applyNum);
        // Collections.sort is stable, so members with the same first letter keep the order the
        // server returned.
        Collections.sort(clerkList, new Comparator<Clerk>() {
            @Override
            public int compare(Clerk lhs, Clerk rhs) {
                String firstLetter = lhs.getFirstLetter();
                String secondLetter = rhs.getFirstLetter();
                int flag = firstLetter.compareTo(secondLetter);
                return flag;
            }
        });
        // The row is created in every case but is only filled and inserted outside multi-select
        // mode for roles 1 and 2; its status is the corp's new-apply value.
        Clerk clerk = new Clerk();//新成员
        //如果是多选成员情况下，没有新成员选项
        if (!choiceManyMember) {
            clerk.setRealname("新的成员");
            clerk.setType("newMember");
            clerk.setStatus(String.valueOf(corp.getNewapply()));
        }
        Clerk depart = new Clerk();// 部门
        depart.setType("department");
        depart.setRealname("部门");
        // Inserting at 0 twice gives the final order. For roles 1 and 2 outside multi-select: new
        // member row, department row, then sorted members. Otherwise the department row comes
        // first.
        clerkList.add(0, depart);
        //如果是多选成员情况下，没有新成员选项
        if (!choiceManyMember && (role == 2 || role == 1)) {
            clerkList.add(0, clerk);
        }
        // The list goes to the main-thread handler as message 0 because this method only runs
        // inside TaskExecutor runnables.
        handler.obtainMessage(0, clerkList).sendToTarget();
    }


    /**
     * 搜索
     *
     */
    @OnClick(R.id.search)
    public void clickEvent(View view) {
        // Only the search box is bound; it opens MemberSearchAty with the current corp.
        switch (view.getId()) {
            case R.id.search:
                bundle = new Bundle();
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(mContext, MemberSearchAty.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Registers several company change actions; onReceive acts on only some of them.
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("action_corpinfo_modify");//单位信息修改
        boardCaseIntent.addAction("action_approved_join_corp");//同意加入单位通知
        boardCaseIntent.addAction("action_rejected_join_corp");//拒绝加入单位成员通知
        boardCaseIntent.addAction("action_transfer_admin");//转让管理员
        boardCaseIntent.addAction("action_quit_corp");//退出一个单位
        boardCaseIntent.addAction("action_delete_corp");//删除一个单位
        boardCaseIntent.addAction("action_joinapply_notice");//单位申请加入审批通知
        boardCaseIntent.addAction("action_corp_add_admins");//新增管理员
        boardCaseIntent.addAction("action_corp_remove_admin");//移除管理员
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Company info changes and admin changes refetch the company by token. That rebuilds
            // the view through initView and reloads the members.
            if ("action_corpinfo_modify".equals(action)  //企业信息修改
                    || "action_transfer_admin".equals(action) //转让管理员
                    || "action_corp_remove_admin".equals(action) // 移除管理员
                    || "action_corp_add_admins".equals(action) // 新增管理员
                    ) {
                getCorp();
            }
            if ("action_joinapply_notice".equals(action)) {
                // A join apply notice only refreshes the apply count on the adapter.
                reGetApply();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate so it does not stay registered after the
        // activity is destroyed.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // In multi-member mode only, the selected avatars are redrawn each time the screen returns
        // to the foreground.
        if (choiceManyMember) {
            addView();
        }
        super.onResume();
    }

    private void addView() {

        if (linearAdd != null) {
            // Rebuilds the strip from scratch from the imgList list, one 35 dp square avatar per
            // image URL, falling back to the default avatar drawable.
            linearAdd.removeAllViews();
            List<String> datalist = Tools.getList("imgList");
            for (String imgUrl : datalist) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 35),
                        DisplayUtil.dip2px(this, 35));
                layoutParams.setMargins(8, 0, 8, 0);
                LoadImageUtil.displayImage(imgUrl, image, R.drawable.ic_avatar_default);
                linearAdd.addView(image, layoutParams);
            }
            // Scrolls to the right end so the last avatar is visible.
            scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            String number = "";
            // Example: three images make the button read 确定(3); an empty list leaves plain 确定.
            if (Tools.getList("imgList").size() == 0) {
                number = "";
            } else {
                number = "(" + Tools.getList("imgList").size() + ")";
            }
            btnSure.setText("确定" + number);

        }

    }

}
