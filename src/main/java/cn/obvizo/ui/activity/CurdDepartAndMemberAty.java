/*
 * One screen handles four edits, chosen by the KEY_ACTION extra: add a member, edit a member, add
 * a department or edit a department. initView inflates the matching form into the scroll view and
 * wires its clicks. The toolbar's right button runs checkContent, which validates the form and
 * calls the matching IBOSApi request; each success posts an EventBus event and finishes.
 * Department choice happens in ChoiceDepartmentAty: shared IBOSApp lists and a broadcast on
 * ACTION_CURDRECEIVER update the form, pid and departName. Lookups of a member by uid run through
 * the handler's GET_USERINFO message.
 */
package cn.obvizo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.DepartCreatedEvent;
import cn.obvizo.library.event.DepartDeletedEvent;
import cn.obvizo.library.event.DepartMemberAddEvent;
import cn.obvizo.library.event.DepartMemberDeleteEvent;
import cn.obvizo.library.event.DepartMemberUpdateEvent;
import cn.obvizo.library.event.DepartUpdatedEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.choice.ChoiceDepartmentAty;
import cn.obvizo.ui.activity.contact.CoworkerInviteAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Function:增删改部门和人员
 */
public class CurdDepartAndMemberAty extends SwipeBackAty implements View.OnClickListener {

    /**
     * The receiver filters on this action. Intents with it carry one of the extras that
     * CurdDepartBroadcastReceiver handles.
     */
    public static final String ACTION_CURDRECEIVER = "CurdDepartBroadcastReceiver";

    // 更新部门名称
    public static final String UPDATE_DEPARTNAME = "updateDepartName";
    /**
     * These action codes are passed under KEY_ACTION, and initView and checkContent both switch on
     * them. Any other value matches no case.
     */
    public static final int ADD_MEMBER = 1;
    public static final int UPDATE_MEMBER = 2;
    public static final int ADD_DEPART = 3;
    public static final int UPDATE_DEPART = 4;
    /**
     * Handler message that makes getUserInfo run for the current uid.
     */
    public static final int GET_USERINFO = 8;
    private static final String KEY_ACTION = "curd";
    private static final String KEY_CORP = "corp";
    private static final String KEY_DEPART = "Depart";
    /**
     * Result codes passed to setResult after a successful department update (100) or delete (101).
     */
    private static final int RESPONSE_UPDATE_DEPARTMENT = 100;
    private static final int RESPONSE_DELETE_DEPART = 101;
    @Bind(R.id.scrollView_content)
    ScrollView scrollViewContent;
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    private CurdDepartBroadcastReceiver receiver;
    /**
     * Holds one of the four action codes, read once in initView.
     */
    private int type;
    private DepartViewHolder dHolder;
    private MemberViewHolder mHolder;
    private CorpInfo corp;
    private String corpToken;
    /**
     * Name that checkDepartInfoEmpty compares the typed name with. It starts as the corp short
     * name and is replaced by the passed department's name. Later it takes a chosen parent's name,
     * or the saved new name just before an update request.
     */
    private String departName = "";
    private Department depart;
    private String departId;
    private View view;
    /**
     * Parent id sent with create and update requests. "0" stands for the corp top level and is set
     * again when the corp is chosen as parent. When a department is passed in, it starts equal to
     * departId.
     */
    private String pid = "0";
    /**
     * While this is true the phone watcher skips its lookup. It is set when the member picker
     * opens and around code that fills the fields, and it is cleared in onResume.
     */
    private boolean addMember;
    private String uid;
    private Member member;
    /**
     * Non-null only when a Member extra was passed. Its contents are added back to
     * IBOSApp.departIds when the screen is left through the toolbar's left button or the back key.
     */
    private List<String> departIds;

    /**
     * Builds the launch intent for this screen. initView reads back these same three keys, and the
     * action code picks which form is shown.
     */
    public static Intent obtainEditDepartmentIntent(Context context, int curdAndMember, Department department, CorpInfo corp) {
        Intent intent = new Intent(context, CurdDepartAndMemberAty.class);
        Bundle data = new Bundle();
        data.putInt(KEY_ACTION, curdAndMember);
        data.putSerializable(KEY_DEPART, department);
        data.putSerializable(KEY_CORP, corp);
        intent.putExtras(data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because views are bound before initView adds the form to
        // scrollViewContent. The EventBus registration and receiver exist before any picker can
        // report back. The handler exists before anything sends GET_USERINFO.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_curd_departandmember);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initReceiver();
        initHandler();
        initView();
        setOnclick();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_CURDRECEIVER);
        receiver = new CurdDepartBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    private void initHandler() {
        // Only GET_USERINFO is handled; other message codes are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_USERINFO:
                        getUserInfo();
                        break;
                }
            }
        };
    }

    private void setOnclick() {
        // 设置右边点击监听
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                checkContent();
            }
        });
        // 设置左边点击监听
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            public void onClickLeft() {
                if (departIds != null) {
                    IBOSApp.departIds.addAll(departIds);
                }
                finish();
            }
        });

    }

    private void initView() {
        // Extras are read in a fixed order. The corp sets the token and a default departName. The
        // department then overrides departName and sets both departId and pid to its id. Only
        // after that is the form built from the action code.
        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEY_CORP)) {
            corp = (CorpInfo) bundle.getSerializable(KEY_CORP);
            corpToken = corp.getCorptoken();
            departName = corp.getShortname();
        }
        if (bundle != null && bundle.containsKey("Member")) {
            member = (Member) bundle.getSerializable("Member");
            departIds = new ArrayList<>();
        }
        if (bundle != null && bundle.containsKey(KEY_DEPART)) {
            depart = (Department) bundle.getSerializable(KEY_DEPART);
            if (depart != null) {
                departId = depart.getDeptid();
                pid = depart.getDeptid();
                departName = depart.getDeptname();
            }
        }
        if (bundle != null && bundle.containsKey(KEY_ACTION)) {
            type = bundle.getInt(KEY_ACTION, -1);
            String titleText = "";
            switch (type) {
                case ADD_MEMBER:
                    // 设置该空间，可以在dialog像正常界面中的EditText弹出时随之上移
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    view = getLayoutInflater().inflate(
                            R.layout.view_addupdate_member, null);
                    titleText = "新增成员";
                    mHolder = new MemberViewHolder(view);
                    mHolder.imgAddMember.setOnClickListener(this);
                    mHolder.linearChoiceDepart.setOnClickListener(this);
                    mHolder.linearInvite.setVisibility(View.VISIBLE);
                    mHolder.linearInvite.setOnClickListener(this);
                    // Only the add-member form watches the phone field for an 11-character number
                    // to look up.
                    mHolder.etPhone.addTextChangedListener(new PhoneAutoTextWatcher());
                    mHolder.txtDepartName.setText(departName);
                    break;
                case UPDATE_MEMBER:
                    view = getLayoutInflater().inflate(
                            R.layout.view_addupdate_member, null);
                    titleText = "编辑成员";
                    mHolder = new MemberViewHolder(view);
                    mHolder.linearChoiceDepart.setOnClickListener(this);
                    mHolder.imgAddMember.setOnClickListener(this);
                    // The edit-member form hides the invite and picker entries. initEditMemberData
                    // decides whether the delete row is visible.
                    mHolder.linearInvite.setVisibility(View.GONE);
                    mHolder.linearDeleteMember.setOnClickListener(this);
                    mHolder.imgAddMember.setVisibility(View.GONE);
                    initEditMemberData();
                    break;
                case ADD_DEPART:
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    view = getLayoutInflater().inflate(
                            R.layout.view_addupdate_depart, null);
                    titleText = "新增部门";
                    dHolder = new DepartViewHolder(view);
                    dHolder.linearChoiceDepart.setOnClickListener(this);
                    // Shows the default parent: the passed department's name, or the corp short
                    // name when no department was passed.
                    dHolder.txtChoiceDepart.setText(departName);
                    break;
                case UPDATE_DEPART:
                    view = getLayoutInflater().inflate(
                            R.layout.view_addupdate_depart, null);
                    titleText = "编辑部门";
                    dHolder = new DepartViewHolder(view);
                    dHolder.linearDeletePart.setVisibility(View.VISIBLE);
                    dHolder.linearDeleteDepart.setOnClickListener(this);
                    dHolder.linearChoiceDepart.setOnClickListener(this);
                    initEditDepartmentData();
                    break;
            }
            // The title is empty for an unmatched code. The right button reads 完成 and triggers
            // checkContent.
            setTitleCustomer(true, true, "", titleText, "完成", 0);
            scrollViewContent.addView(view);
        }
    }

    /**
     * Needs a non-null depart, because it reads the department's name. The parent label comes from
     * getUpDepartName.
     */
    private void initEditDepartmentData() {
        dHolder.etDepartName.setText(depart.getDeptname());
        dHolder.txtChoiceDepart.setText(getUpDepartName());
    }

    /**
     * The delete row appears only when the member is not the signed-in user and the member's role
     * string differs from the corp role as a string. For example, corp role 1 against member role
     * "1" hides it. Phone and name become non-focusable, so they cannot be typed in, but they stay
     * enabled.
     */
    private void initEditMemberData() {
        if (member != null) {
            String role = "" + corp.getRole();
            if (!member.getUid().equals(IBOSApp.user.uid) && !role.equals(member.getRole())) {
                mHolder.linearDeletePart.setVisibility(View.VISIBLE);
            } else {
                mHolder.linearDeletePart.setVisibility(View.GONE);
            }
            // A member with no department text is shown under the corp short name.
            if (TextUtils.isEmpty(member.getDepartment())) {
                mHolder.txtDepartName.setText("" + corp.getShortname());
            } else {
                mHolder.txtDepartName.setText(member.getDepartment());
            }
            mHolder.etJop.setText(member.getPosition());
            mHolder.etWorkEmail.setText(member.getCorpemail());
            mHolder.etMemberName.setText(member.getRealname());
            mHolder.etPhone.setText(member.getMobile());
            mHolder.etWorkTel.setText(member.getCorpphone());
            mHolder.etPhone.setFocusable(false);
            mHolder.etMemberName.setFocusable(false);
            mHolder.etMemberName.setEnabled(true);
            mHolder.etPhone.setEnabled(true);
        }

    }

    /**
     * Reads IBOSApp.departList. It returns null when the list is null or empty, the first entry
     * when the list has one or two entries, and otherwise the second-to-last entry. For [A, B, C,
     * D] it returns C.
     */
    private String getUpDepartName() {
        List<String> departList = IBOSApp.departList;
        return departList != null && departList.size() > 0 ? departList.size() < 3
                ? departList.get(0) : departList.get(departList.size() - 2) : null;
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle on each click keeps flags from an earlier click out of the next launch.
        bundle = new Bundle();
        switch (v.getId()) {
            // There is no break here: the department form adds the createDepart flag and then
            // falls into the shared chooser launch below.
            case R.id.linearChoiceDepart:
                bundle.putString("createDepart", "createDepart");
            case R.id.linearChoice: // 选择所属部门
                // IBOSApp.departIds and choiceDepartList hold the chooser's preselection, so both
                // are cleared first. When editing a member, they are seeded from the member's
                // comma-separated ids and names, e.g. "12,15" gives [12, 15]. If the member has
                // none, the corp id and short name are used instead.
                IBOSApp.departIds.clear();
                if (departIds != null) {
                    if (corp.getCorpid() != null && member != null) {
                        if (!TextUtils.isEmpty(member.getDepartids())) {
                            IBOSApp.departIds.addAll(Arrays.asList(member
                                    .getDepartids().split(",")));
                        } else {
                            IBOSApp.departIds.add(corp.getCorpid());
                        }
                    }
                }
                IBOSApp.choiceDepartList.clear();
                if (member != null) {
                    if (TextUtils.isEmpty(member.getDepartment())) {
                        IBOSApp.choiceDepartList.add(corp.getShortname());
                    } else {
                        IBOSApp.choiceDepartList.addAll(Arrays.asList(member
                                .getDepartment().split(",")));
                    }
                }
                CommonActivityManager.getInstance().finishAllActivity();
                bundle.putString("choiceDepart", "choiceDepart");
                bundle.putSerializable(KEY_CORP, corp);
                Tools.changeActivity(CurdDepartAndMemberAty.this, ChoiceDepartmentAty.class, bundle);
                // The chooser slides in from the bottom.
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                break;
            case R.id.linearDeleteDepart:// 删除部门
                deleteHintMsg("部门" + depart.getDeptname(), 2);
                break;
            case R.id.linearInvite:// 邀请同事
                bundle.putSerializable(KEY_CORP, corp);
                Tools.changeActivity(CurdDepartAndMemberAty.this, CoworkerInviteAty.class, bundle);
                break;
            case R.id.imgAddMember:// 选择人员
                addMember = true;
                // addMember is set so the phone watcher ignores text filled in from the picker's
                // result.
                startActivity(SelectMemberAty.obtainSelectIntent(CurdDepartAndMemberAty.this, SelectType.SINGLE_DEPART_MEMBER));
                break;
            case R.id.linearDeleteMember:// 删除成员
                deleteHintMsg("成员" + member.getRealname(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog with the given label. Only the positive button acts: delete 1 calls
     * deleteMember and 2 calls deleteDepartment. Cancel just closes the dialog.
     */
    private void deleteHintMsg(String msg, final int delete) {
        AlertDialog dialog = new AlertDialog(CurdDepartAndMemberAty.this)
                .builder();
        dialog.setMsg("\n确定删除" + msg + "?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            public void onClick(View v) {
                if (delete == 1) {
                    deleteMember();
                } else if (delete == 2) {
                    deleteDepartment();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Sends nothing when the matching check fails; each check shows its own toast.
     */
    private void checkContent() {
        switch (type) {
            case ADD_MEMBER:
                if (checkMemberInfoEmpty()) {
                    addMember();
                }
                break;
            case UPDATE_MEMBER: // 更新成员信息
                if (checkMemberInfoEmpty()) {
                    updateMember();
                }
                break;
            case ADD_DEPART: // 添加部门
                if (checkDepartInfoEmpty()) {
                    createDepartMement(pid);
                }
                break;
            case UPDATE_DEPART:
                if (checkDepartInfoEmpty()) {
                    updateDepartMent();
                }
                break;
        }
    }

    /**
     * The trimmed name must be non-empty and differ from departName. For example, saving "Sales "
     * while departName is "Sales" trims to "Sales" and is rejected.
     */
    private boolean checkDepartInfoEmpty() {
        boolean result = false;
        String departmentName = dHolder.etDepartName.getText().toString().trim();
        if (TextUtils.isEmpty(departmentName)) {
            Tools.openToastShort(CurdDepartAndMemberAty.this, "部门名称不能为空");
        } else if (departName != null && departName.equals(departmentName)) {
            Tools.openToastShort(CurdDepartAndMemberAty.this, "修改的部门名称不能一致");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks, in order, that the phone is non-empty, that the name is non-empty, and that
     * VerifyUtil.checkPhone accepts the phone. The first failure shows its toast and returns
     * false.
     */
    private boolean checkMemberInfoEmpty() {
        boolean result = false;
        String phone = mHolder.etPhone.getText().toString().trim();
        String memberName = mHolder.etMemberName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Tools.openToastShort(CurdDepartAndMemberAty.this, "手机号不能为空");
        } else if (TextUtils.isEmpty(memberName)) {
            Tools.openToastShort(CurdDepartAndMemberAty.this, "姓名不能为空");
        } else if (!TextUtils.isEmpty(mHolder.etPhone.getText().toString().trim())) {
            if (!VerifyUtil.checkPhone(phone)) {
                Tools.openToastShort(CurdDepartAndMemberAty.this, "手机号不合法");
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Sends the trimmed phone and name plus the extra fields from getMember. A waiting dialog
     * covers the call and is dismissed on any response.
     */
    private void addMember() {
        String mobile = mHolder.etPhone.getText().toString().trim();
        String realName = mHolder.etMemberName.getText().toString().trim();
        showWaitingDialog(this);
        IBOSApi.addMember(CurdDepartAndMemberAty.this, corpToken, mobile, realName, getMember(), new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    Tools.openToastShort(IBOSApp.getInstance(), "新增成员成功!");
                    EventBus.getDefault().post(new DepartMemberAddEvent());
                    finish();
                } else if (code == -2001) {
                    Tools.openToastShort(IBOSApp.getInstance(), "该用户已是本组织成员");
                } else {
                    Tools.openToastShort(IBOSApp.getInstance(), "添加成员失败!");
                }
            }
        });
    }

    /**
     * On success, the member is also removed from the local store through CorpMemberService before
     * the delete event is posted.
     */
    private void deleteMember() {
        showWaitingDialog(this);
        IBOSApi.deleteMember(this, corpToken, member.getUid(), new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    CorpMemberService.deleteCorpMember(member);
                    EventBus.getDefault().post(new DepartMemberDeleteEvent());
                    finish();
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "删除成员失败");
                }
            }
        });
    }

    /**
     * Updates by the passed member's uid. The name and phone fields are not part of this request,
     * and only the fields built by getMember are sent.
     */
    private void updateMember() {
        showWaitingDialog(this);
        IBOSApi.updateMemberInfo(this, corpToken, member.getUid(), getMember(), new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    EventBus.getDefault().post(new DepartMemberUpdateEvent(corp.getCorpid(), member));
                    finish();
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "更新成员信息失败");
                }
            }
        });
    }

    /**
     * Builds the optional fields. departids comes from IBOSApp.departIds through List.toString, so
     * ["12","15"] becomes "[12, 15]". Email, work phone and position are taken untrimmed.
     */
    private Member getMember() {
        Member member = new Member();
        if (IBOSApp.departIds.size() == 1) {
            member.setDepartids(IBOSApp.departIds.toString());
        } else {
            member.setDepartids("" + IBOSApp.departIds.toString());
        }
        member.setCorpemail(mHolder.etWorkEmail.getText().toString());
        member.setCorpphone(mHolder.etWorkTel.getText().toString());
        member.setPosition(mHolder.etJop.getText().toString());
        return member;
    }

    /**
     * The parent is the pid argument: "0", or the id chosen through the broadcast receiver. No
     * waiting dialog is shown for department requests.
     */
    private void createDepartMement(String pid) {
        IBOSApi.departmentCreate(this, corpToken, dHolder.etDepartName.getText().toString(), pid, null, new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    EventBus.getDefault().post(new DepartCreatedEvent());
                    finish();
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "添加部门失败");
                }
            }
        });
    }

    /**
     * Deletes by the launching department's departId. On success the caller receives
     * RESPONSE_DELETE_DEPART.
     */
    private void deleteDepartment() {
        IBOSApi.departmentDelete(this, corpToken, departId, new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    EventBus.getDefault().post(new DepartDeletedEvent());
                    setResult(RESPONSE_DELETE_DEPART);
                    finish();
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "删除部门失败");
                }
            }
        });
    }

    private void updateDepartMent() {
        // pid starts equal to departId, so unless a different parent was chosen it is sent as null
        // rather than the department's own id.
        if (departId.equals(pid)) {
            pid = null;
        }
        // departName takes the new name before the request, so submitting the same name again
        // fails checkDepartInfoEmpty.
        departName = dHolder.etDepartName.getText().toString().trim();
        IBOSApi.departmentUpdate(this, corpToken, dHolder.etDepartName.getText().toString().trim(), departId, pid, null, new RespListener<String>() {
            @Override
            public void onResponse(int code, String s) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    Intent data = new Intent();
                    setResult(RESPONSE_UPDATE_DEPARTMENT, data);
                    EventBus.getDefault().post(new DepartUpdatedEvent(corp.getCorpid(), departId));
                    finish();
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "更新部门失败");
                }
            }
        });
    }

    /**
     * Builds the department label. For a List, entries are joined by commas, so [Sales, HR] gives
     * "Sales,HR", and an empty list falls back to IBOSApp.departList. For a Map, the label is the
     * key set's toString with a comma appended, e.g. "[Sales],". Any other object yields an empty
     * string.
     */
    private String getCurrentDepartName(Object object) {
        StringBuffer buffer = new StringBuffer();
        String text = "";
        if (object instanceof Map) {
            Map<String, String> map = (Map<String, String>) object;
            Set<String> set = map.keySet();
            text = set.toString();
            text += ",";
        } else {
            if (object instanceof List) {
                List<String> list = (List<String>) object;
                if (list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        buffer.append(list.get(i));
                        buffer.append(",");
                    }
                } else if (IBOSApp.departList != null && IBOSApp.departList.size() > 0) {
                    int size = IBOSApp.departList.size();
                    for (int i = 0; i < size; i++) {
                        buffer.append(IBOSApp.departList.get(i));
                        buffer.append(",");
                    }
                }
            }
            text = buffer.toString();
            // drop the trailing separator
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        // Unregisters both listeners so that no event or broadcast reaches a destroyed activity.
        // receiver is null only if onCreate never reached initReceiver.
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key returns departIds to IBOSApp.departIds, just as the toolbar's left button
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK && departIds != null) {
            IBOSApp.departIds.addAll(departIds);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Receives the member picker's result. A null uid means a phone contact, whose name, phone and
     * email are filled in directly. Otherwise the user is fetched through the handler.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(IbosEvent.DepartSelectMember event) {
        uid = event.getUid();
        if (uid == null) {
            MobileContacts mc = event.getContacts();
            mHolder.etMemberName.setText(mc.getContactName());
            mHolder.etPhone.setText(mc.getPhoneNumber());
            mHolder.etWorkEmail.setText(mc.geteMail());
        } else {
            handler.sendEmptyMessage(GET_USERINFO);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard through txtRight's window before closing, on every path that calls
        // finish.
        InputWindowUtil.forceHideInputWindow(this, txtRight);
        super.finish();
    }

    /**
     * addMember is true while setMemberValue writes the phone, so the watcher does not start a
     * second lookup from that text.
     */
    private void getUserInfo() {
        IBOSApi.userInfo(this, IBOSApp.user.account.userToken, "" + uid, new RespListener<User>() {
            @Override
            public void onResponse(int code, User user) {
                addMember = true;
                if (code == IBOSConst.CODE_SUCCESS) {
                    setMemberValue(user);
                }
                addMember = false;
            }
        });
    }

    /**
     * Only the first corp in the user's list supplies the position and work phone. A null user
     * changes nothing.
     */
    private void setMemberValue(User user) {
        if (user != null) {
            mHolder.etMemberName.setText(user.getRealname());
            mHolder.etPhone.setText(user.getMobile());
            mHolder.etWorkEmail.setText(user.getEmail());
            List<CorpInfo> corpInfo = user.getCorpList();
            if (corpInfo != null && corpInfo.size() > 0) {
                mHolder.etJop.setText(corpInfo.get(0).getPosition());
                mHolder.etWorkTel.setText(corpInfo.get(0).getCorpphone());
            }
        }
    }

    /**
     * checkExists receives the phone wrapped as a list string, e.g. "[phone]". The phone field is
     * re-enabled on every response. On a match, the handler fills in the first entry's real name
     * and locks the name field.
     */
    private void getUserInfobyPhone(String phone) {
        List<String> phoneList = new ArrayList<>();
        phoneList.add(phone);
        IBOSApi.checkExists(mContext, phoneList.toString(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
            @Override
            public void onResponse(int code, final List<IsKuWork> isKuWorksList) {
                mHolder.etPhone.setEnabled(true);
                if (code == IBOSConst.CODE_SUCCESS && isKuWorksList != null && isKuWorksList.size() > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.etMemberName.setText(isKuWorksList.get(0).getRealname());
                            mHolder.etMemberName.setEnabled(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Clears SelectManager's selection each time the screen returns, and resets addMember
        // after the member picker closes.
        SelectManager.getInstance().clear();
        if (addMember) {
            addMember = false;
        }
        super.onResume();
    }

    private class PhoneAutoTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs only when the text is exactly 11 characters and is not being filled by code. A
            // valid number locks the field until checkExists answers.
            if (s.length() == 11 && !addMember) {
                if (VerifyUtil.checkPhone(s.toString())) {
                    mHolder.etPhone.setEnabled(false);
                    getUserInfobyPhone(s.toString());
                } else {
                    Tools.openToastShort(CurdDepartAndMemberAty.this, "手机号不合法");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Views of the department form, filled by ButterKnife in the constructor from the inflated
     * layout.
     */
    static final class DepartViewHolder {
        @Bind(R.id.etDepartName)
        EditText etDepartName;
        @Bind(R.id.linearChoiceDepart)
        LinearLayout linearChoiceDepart;
        @Bind(R.id.txtChoiceDepart)
        TextView txtChoiceDepart;
        @Bind(R.id.linearDeletePart)
        LinearLayout linearDeletePart;
        @Bind(R.id.linearDeleteDepart)
        LinearLayout linearDeleteDepart;

        public DepartViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Views of the member form. linearChoiceDepart here is bound to R.id.linearChoice, which keeps
     * member clicks on the path without the createDepart flag.
     */
    static final class MemberViewHolder {
        @Bind(R.id.etPhone)
        EditText etPhone;
        @Bind(R.id.imgAddMember)
        ImageView imgAddMember;
        @Bind(R.id.etMemberName)
        EditText etMemberName;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.linearChoice)
        LinearLayout linearChoiceDepart;
        @Bind(R.id.etJop)
        EditText etJop;
        @Bind(R.id.etWorkTel)
        EditText etWorkTel;
        @Bind(R.id.etWorkEmail)
        EditText etWorkEmail;
        @Bind(R.id.linearDeletePart)
        LinearLayout linearDeletePart;
        @Bind(R.id.linearDeleteMember)
        LinearLayout linearDeleteMember;
        @Bind(R.id.linearInvite)
        LinearLayout linearInvite;

        public MemberViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Handles only the first matching extra, checked in the order msg, uid, createDepart,
     * mobile_contact. Any other extra is ignored.
     */
    private class CurdDepartBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle data = intent.getExtras();
                if (data != null) {
                    // msg: the member's department label is rebuilt from IBOSApp.choiceDepartList.
                    if (data.containsKey("msg")) {
                        if (mHolder != null) {
                            mHolder.txtDepartName.setText(getCurrentDepartName(IBOSApp.choiceDepartList));
                        }
                    } else if (data.containsKey("uid")) {
                        uid = data.getString("uid");
                        handler.sendEmptyMessage(GET_USERINFO);
                    } else if (data.containsKey("createDepart")) {
                        if (data.containsKey("CorpInfo")) {
                            CorpInfo corp = (CorpInfo) data.getSerializable("CorpInfo");
                            departName = corp.getShortname();
                            pid = "0";
                        } else if (data.containsKey("DepartmentVo")) {
                            DepartmentVo depart = (DepartmentVo) data.getSerializable("DepartmentVo");
                            departName = depart.getDeptname();
                            pid = depart.getDeptid();
                        }
                        dHolder.txtChoiceDepart.setText(departName);
                    } else if (data.containsKey("mobile_contact")) {
                        MobileContacts mc = (MobileContacts) data.getSerializable("mobile_contact");
                        mHolder.etMemberName.setText(mc.getContactName());
                        mHolder.etPhone.setText(mc.getPhoneNumber());
                        mHolder.etWorkEmail.setText(mc.geteMail());
                    }
                }
            }
        }
    }
}
