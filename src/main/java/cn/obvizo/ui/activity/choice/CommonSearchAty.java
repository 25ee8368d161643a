/*
 * A search screen that picks members according to an integer search type passed in the launching
 * intent. It can search department members on the server, main-page members by merging server
 * results with matching phone contacts, or group phonebook members or groups. Typing schedules a
 * debounced SEARCH message on a main-looper handler, and search() then dispatches on type to one
 * of the three paths. Background tasks fill the shared lists and position fields, then post codes
 * 100, 101 or 102 to the handler, which swaps the list adapter and the hint text. Setup runs only
 * when the intent carries extras, because the handler and listeners are created in that branch.
 */
package cn.obvizo.ui.activity.choice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.SearchPbAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.MobileContactUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用搜索页：按搜索类型搜索并选择成员（系部成员、主页成员、群友通讯录）
 */
public class CommonSearchAty extends SwipeBackAty {
    /**
     * Intent extra keys: the search type, an optional phonebook id that switches phonebook search
     * to member mode, a serializable object (cast to CorpInfo for department search), and the
     * single/multi choice value.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type", KEY_PHONE_BOOK_ID = "key_phone_book_id",
            KEY_SEARCH_OBJ = "key_search_obj",
            KEY_SEARCH_MANYORSINGLE = "key_search_manyorsingle";
    /**
     * Values 1–6 are read from KEY_SEARCH_TYPE; searchResultForContent acts only on 1, 3, 4 and 6.
     * Values 100 and 101 belong to KEY_SEARCH_MANYORSINGLE, and only 101 is checked.
     */
    public static final int
            VALUE_SEARCH_MEMBER_CHOICE = 1,
            VALUE_SEARCH_CONTACTS_CHOICE = 2,
            VALUE_SEARCH_PB_CHOICE = 3,
            VALUE_SEARCH_PB_MEMBER_CHOICE = 4,
            VALUE_SEARCH_DEPART_CHOICE = 5,
            VALUE_SEARCH_DEPART_MEMBER_CHOICE = 6,
            VALUE_SEARCH_MEMBER_CHOICE_MANY = 100,
            VALUE_SEARCH_MEMBER_CHOICE_SINGLE = 101;
    private Bundle mBundle;
    /**
     * Never reassigned in this class, so onResume rebuilds the selected-member strip on every
     * resume.
     */
    private boolean flag = true;
    @Bind(R.id.etSearch)
    SearchEditText etSearch;
    @Bind(R.id.tv_action)
    TextView tv_action;
    @Bind(R.id.lv_search)
    ListView lv_search;
    @Bind(R.id.tvHintMsg)
    TextView tvHintMsg;
    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;
    @Bind(R.id.btnSure)
    Button btnSure;
    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;
    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    private String searchContent;
    private SearchMemberAdp searchMemberAdp;
    private SearchDepartMemberAdp corpMemberSearchAdp;
    /**
     * Phone contacts loaded once for type 1; contactSToSearchMember scans this list on each
     * search.
     */
    private List<MobileContacts> contactsList = new ArrayList<MobileContacts>();
    private List<ContactSearchResult> searchList;
    /**
     * Flattened result list mixing header rows (itemType 1) and member rows (itemType 0), handed
     * to searchMemberAdp by the handler.
     */
    private List<SearchMember> totalMemberList = new ArrayList<SearchMember>();
    /**
     * Phone contacts matching the current query, rebuilt by contactSToSearchMember and spliced
     * into totalMemberList by getList.
     */
    private List<SearchMember> matchContacts = new ArrayList<SearchMember>();
    private int type;
    /**
     * With corpPosition and phonePosition, marks where a section starts in totalMemberList;
     * getList records them and message 100 passes them to the adapter.
     */
    private int pbPosition;
    private int phonePosition;
    private int corpPosition;
    private SearchPbAdp pbAdp;
    private List<PbGroupUser> pbList;
    private boolean singleChoice;
    private String pbid;
    /**
     * True when the shown results come only from phone contacts because the server returned
     * nothing usable.
     */
    private boolean notExistsUser;
    /**
     * True when the server answered with a single entry that has no uid.
     */
    private boolean virtualUser;
    /**
     * True when any phone contact matched; getList then leaves out rows of module "users".
     */
    private boolean contactsHasUser;
    private boolean isPhoneNo;
    private CorpInfo corpInfo;//指定的公司
    private String pbSearchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common_search);
        ButterKnife.bind(this);

        CommonActivityManager.getInstance().pushOneActivity(this);
        mBundle = getIntent().getExtras();
        // Without extras no handler, search type or listeners are set up.
        if (mBundle != null) {
            initHandler();
            getSearchType();
            initView();
        }
    }


    private Serializable serializable;

    private void getSearchType() {
        // Defaults to -1 when absent; search() only runs for type > 0, so this screen then never
        // searches.
        type = mBundle.getInt(KEY_SEARCH_TYPE, -1);
        if (mBundle.containsKey(KEY_SEARCH_OBJ)) {
            serializable = mBundle.getSerializable(KEY_SEARCH_OBJ);
        }
        if (mBundle.containsKey(KEY_SEARCH_MANYORSINGLE)) {
            // Single choice hides the bottom bar, which holds the selected-member strip and the
            // confirm button.
            if (mBundle.getInt(KEY_SEARCH_MANYORSINGLE) == VALUE_SEARCH_MEMBER_CHOICE_SINGLE) {
                rlyBottom.setVisibility(View.GONE);
                singleChoice = true;
            }
        }
        // Only the main member search uses phone contacts, so they are loaded only for type 1; for
        // other types contactsList stays empty.
        if (VALUE_SEARCH_MEMBER_CHOICE == type) {//主页成员搜索
            getMobileContact();
        }
    }

    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etSearch.setSearchCallBack(new SearchEditText.SearchCallBack() {

            @Override
            public void searchContent(String content) {
                // Clearing the box does not clear searchContent, but relabelling the action 取消
                // makes the next search() close the page.
                if (content.length() > 0) {
                    searchContent = content;
                    tv_action.setText("搜索");
                } else {
                    showInitHintMsg();
                    tv_action.setText("取消");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME search action and to a hardware Enter key-down. Returning true
                // consumes every editor action, including those that start no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //搜索动作
                    search();
                }
                return true;
            }
        });

        // Each edit drops the pending SEARCH message and, unless the box is empty, schedules a new
        // one, so typing "abc"
        // quickly triggers one search 200 ms after the last key. If the label reads 取消 when it
        // fires, search() closes the page.
        etSearch.addTextChangedListener(new IbosTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (handler.hasMessages(SEARCH)) {
                    handler.removeMessages(SEARCH);
                }
                if (s.length() > 0) {
                    handler.sendEmptyMessageDelayed(SEARCH, 200);
                }
            }
        });
    }

    protected void search() {
        // The keyboard is hidden first. The label text picks the mode: 取消 closes the screen,
        // otherwise the stored query is trimmed, so "  " gives a toast and sends no request.
        InputWindowUtil.setInputMethodHide(this);
        if (tv_action.getText().equals("取消")) {
            finish();
        } else {
            if (searchContent.trim().length() == 0) {
                Tools.openToastShort(this, "搜索内容不能为空");
                return;
            }
            // A negative type from a missing extra never starts a search.
            if (type > 0) {
                searchResultForContent();
            }
        }
    }

    @OnClick({R.id.tv_action, R.id.btnSure})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                search();
                break;
            case R.id.btnSure:
                // The confirm button hands the current selection to RongMessageUtils.createChat.
                RongMessageUtils.createChat(CommonSearchAty.this);
                break;
            default:

                break;
        }
    }

    private void showInitHintMsg() {
        showHintMsg(R.drawable.search_member, "可输入姓名或手机号进行搜索");
    }

    private void showNoResultMsg() {
        showHintMsg(R.drawable.noresults, "没找到相关结果");
    }

    private void showHasResultMsg() {
        lv_search.setVisibility(View.VISIBLE);
        tvHintMsg.setVisibility(View.GONE);
    }

    private void showHintMsg(int resId, String hintMsg) {
        lv_search.setVisibility(View.GONE);
        tvHintMsg.setVisibility(View.VISIBLE);

        // setCompoundDrawables draws nothing without explicit bounds, so the drawable is sized to
        // its intrinsic width and height first.
        Drawable topDrawable = getResources().getDrawable(resId);
        topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
        tvHintMsg.setCompoundDrawables(null, topDrawable, null, null);
        tvHintMsg.setText(hintMsg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Refreshes the selected-member strip and confirm button each time the screen resumes,
        // before the superclass call.
        if (flag) {
            RongMessageUtils.addView(this, scrollView, linearAdd, btnSure);
        }
        super.onResume();
    }


    private void searchResultForContent() {
        switch (type) {
            case VALUE_SEARCH_DEPART_MEMBER_CHOICE://公司成员选择
                // The serializable extra must be a CorpInfo for this type; it is re-cast on every
                // search.
                corpInfo = ((CorpInfo) serializable);
                searchDepartMember();
                break;
            case VALUE_SEARCH_MEMBER_CHOICE://主页成员选择
                mainSearchMember();
                break;
            // Types 3 and 4 share one path; whether members or groups are searched depends on
            // KEY_PHONE_BOOK_ID, not on the type.
            case VALUE_SEARCH_PB_CHOICE://群友通讯录==要选择子集还是集群
            case VALUE_SEARCH_PB_MEMBER_CHOICE://群友通讯录==要选择子集还是集群
                searchPbChoice();
                break;
        }
    }

    /**
     * Differs from the result codes 100–102, so removeMessages(SEARCH) drops only pending
     * debounced searches.
     */
    private static final int
            SEARCH = 103;

    private void initHandler() {
        // Bound to the main looper, so results posted from TaskExecutor tasks update views on the
        // UI thread. Code 100 shows the grouped server list with its section positions, 101 starts
        // the server search once contacts are matched, and 102 shows contact-only results or the
        // unregistered-user row.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEARCH://搜索
                        search();
                        break;
                    case 100:
                        showHasResultMsg();
                        searchMemberAdp.setChoiceType(singleChoice);
                        searchMemberAdp.setPosition(corpPosition, phonePosition, pbPosition);
                        searchMemberAdp.setList(totalMemberList);
                        lv_search.setAdapter(searchMemberAdp);
                        break;
                    case 101:
                        searchOtherMember();
                        break;
                    case 102:
                        System.out.println("totalMemberList" + totalMemberList.size());
                        // With nothing found but the server having returned one entry without a
                        // uid, a synthetic row for the typed text replaces the no-result message.
                        if (totalMemberList.size() == 0) {
                            if (virtualUser) {
                                createNotExistsUser();
                            } else {
                                showNoResultMsg();
                            }
                        } else {
                            showHasResultMsg();
                            searchMemberAdp.setChoiceType(singleChoice);
                            searchMemberAdp.setNotExistsUser(notExistsUser);
                            searchMemberAdp.setList(totalMemberList);
                            lv_search.setAdapter(searchMemberAdp);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Builds a placeholder member from the raw query; typing 12345 gives uid "-12345" with the
     * same text as mobile and name, the same minus prefix contactSToSearchMember gives contacts
     * that have no uid.
     */
    private void createNotExistsUser() {
        SearchMember searchMember = new SearchMember();
        searchMember.setUid("-" + searchContent);
        searchMember.setMobile(searchContent);
        searchMember.setRealname(searchContent);
        searchMember.setGroup("未注册用户");
        searchMember.setModule("notexistsuser");
        totalMemberList.add(searchMember);
        showHasResultMsg();
        searchMemberAdp.setChoiceType(singleChoice);
        searchMemberAdp.setList(totalMemberList);
        lv_search.setAdapter(searchMemberAdp);
    }

    //1、从系部成员选择
    private void searchDepartMember() {
        // Each search gets a fresh list. The callback keeps its own reference and drops the
        // response if a newer search has replaced searchList, so old results never reach the new
        // adapter.
        searchList = new ArrayList<ContactSearchResult>();
        final List<ContactSearchResult> requestList = searchList;
        corpMemberSearchAdp = new SearchDepartMemberAdp(this, searchList, R.layout.view_phonebookmember_item);
        // The adapter flag is the inverse of singleChoice: true means multi-select.
        if (singleChoice) {
            corpMemberSearchAdp.setChoiceType(false);
        } else {
            corpMemberSearchAdp.setChoiceType(true);
        }
        corpMemberSearchAdp.setView(linearAdd, scrollView, btnSure);
        corpMemberSearchAdp.setEntryStr(searchContent);
        lv_search.setAdapter(corpMemberSearchAdp);
        IBOSApi.serchmember(this, IBOSApp.user.account.userToken, searchContent, corpInfo.getCorpid(), "", "99", "", "", new RespListener<List<ContactSearchResult>>() {
            @Override
            public void onResponse(int responseCode, List<ContactSearchResult> searchDataList) {
                if (requestList != searchList) {
                    return;
                }
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (searchDataList != null) {
                        if (searchDataList.size() == 0) {
                            showNoResultMsg();
                        } else {
                            showHasResultMsg();
                            searchList.addAll(searchDataList);
                            corpMemberSearchAdp.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Only a failed response code shows a toast; a success with a null list
                    // changes nothing on screen.
                    Tools.openToastShort(mContext, "企业成员搜索失败");
                }
            }
        });
    }

    //2、从主页成员选择（手机通讯录+联系人+系部+群友）
    private void mainSearchMember() {
        // The main search matches local phone contacts first; with isUser false that ends in
        // message 101, which then queries the server.
        contactSToSearchMember(false);
    }

    private void searchOtherMember() {
        isPhoneNo = searchContent.contains("1");
        searchMemberAdp = new SearchMemberAdp(this);
        searchMemberAdp.setEntryStr(searchContent);
        searchMemberAdp.setNotExistsUser(notExistsUser);
        searchMemberAdp.setIsPhoneNo(isPhoneNo);
        searchMemberAdp.setView(linearAdd, scrollView, btnSure);

        // An empty or null list falls back to contacts alone. A single result without a uid marks
        // a virtual user, so the placeholder row appears if no contact matches either. Any other
        // list is grouped by getList.
        IBOSApi.searchMemberForMainChoice(this, IBOSApp.user.account.userToken, searchContent, "0", "9999", "0", "0", "1", "1", "1", new RespListener<List<SearchMember>>() {
            @Override
            public void onResponse(int responseCode, List<SearchMember> memberList) {
                // Reset on each response so an earlier search's virtual-user state cannot reach
                // message 102.
                virtualUser = false;
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (memberList == null || memberList != null && memberList.size() == 0) {
                        contactSToSearchMember(true);
                    } else if (memberList.size() == 1 && TextUtils.isEmpty(memberList.get(0).getUid())) {
                        virtualUser = true;
                        contactSToSearchMember(true);
                    } else {
                        getList(memberList);
                    }
                } else {
                    showNoResultMsg();
                }
            }
        });
    }

    /**
     * Rebuilds totalMemberList off the UI thread: "users" rows come first, and only when no phone
     * contact matched. Then 关注 contacts, 企业 members with a subheader per group, matched phone
     * contacts, and 群友通讯录 members with a subheader per group.
     */
    private void getList(final List<SearchMember> memberList) {
        final List<SearchMember> foucsList = new ArrayList<SearchMember>();
        final List<SearchMember> corpList = new ArrayList<SearchMember>();
        final List<SearchMember> pbList = new ArrayList<SearchMember>();
        TaskExecutor.executeTask(new Runnable() {
            public void run() {
                totalMemberList.clear();
                for (int i = 0; i < memberList.size(); i++) {
                    SearchMember member = memberList.get(i);
                    member.setItemType(0);
                    String modlue = member.getModule();
                    String groupId = member.getGroupid();
                    String realName = member.getRealname();
                    String uid = member.getUid();
                    // Rows missing module, group id, name or uid are dropped from the caller's
                    // list. Stepping i back keeps the loop on the element that shifted into this
                    // slot.
                    if (modlue == null || groupId == null || (groupId != null && groupId.length() == 0) || TextUtils.isEmpty(realName) || TextUtils.isEmpty(uid)) {//异常的数据
                        memberList.remove(i);
                        --i;
                        continue;
                    }

                    if ("contacts".equals(modlue)) {
                        foucsList.add(member);
                    } else if ("corp".equals(modlue)) {
                        corpList.add(member);
                    } else if ("phonebook".equals(modlue)) {
                        pbList.add(member);
                    } else if ("users".equals(modlue)) {//手机通讯录已有匹配时不再显示users
                        if (!contactsHasUser) {
                            totalMemberList.add(member);
                        }
                    }
                }

                //关注
                if (foucsList.size() > 0) {
                    SearchMember member = new SearchMember();
                    member.setItemType(1);
                    member.setModule("contacts");
                    member.setText("关注");
                    member.setSelectType("select_h1");
                    totalMemberList.add(member);
                }

                totalMemberList.addAll(foucsList);
                //企业
                if (corpList.size() > 0) {
                    SearchMember member = new SearchMember();
                    member.setItemType(1);
                    member.setText("企业");
                    member.setModule("corp");
                    member.setSelectType("select_h1");
                    totalMemberList.add(member);
                }
                // Taken after the 企业 header, so corpPosition points at the first corp row, a
                // subheader. With no corp members it is simply the current size.
                corpPosition = totalMemberList.size();
                List<SearchMember> mCorpList = new ArrayList<SearchMember>();
                for (int i = 0; i < corpList.size(); i++) {
                    SearchMember member = corpList.get(i);
                    // A corp-name subheader goes before the first member and before each member
                    // whose group id differs from the previous one. Groups A, A, B give header, A,
                    // A, header, B, while interleaved groups get repeated subheaders.
                    if (i == 0) {
                        SearchMember nMember = new SearchMember();
                        nMember.setItemType(1);
                        nMember.setText(member.getCorpname());
                        nMember.setSelectType("select_h2");
                        mCorpList.add(nMember);
                        mCorpList.add(member);
                    } else {
                        SearchMember mMember = corpList.get(i - 1);
                        // The + "" turns a null group id into "null", though rows with an empty or
                        // null group id were already filtered out.
                        String groupId = mMember.getGroupid() + "";
                        if (!groupId.equals(member.getGroupid())) {
                            SearchMember nMember = new SearchMember();
                            nMember.setItemType(1);
                            nMember.setText(member.getCorpname());
                            nMember.setSelectType("select_h2");
                            mCorpList.add(nMember);
                        }
                        mCorpList.add(member);
                    }
                }

                totalMemberList.addAll(mCorpList);

                //手机通讯录
                if (matchContacts.size() > 0) {
                    SearchMember member = new SearchMember();
                    member.setItemType(1);
                    member.setText("手机通讯录");
                    member.setModule("phonecontacts");
                    member.setSelectType("select_h1");
                    totalMemberList.add(member);
                }

                // Points just past the phone contacts header, at the first matched contact.
                phonePosition = totalMemberList.size();
                totalMemberList.addAll(matchContacts);

                //群友通讯录
                if (pbList.size() > 0) {
                    SearchMember member = new SearchMember();
                    member.setItemType(1);
                    member.setText("群友通讯录");
                    member.setModule("phonebook");
                    member.setSelectType("select_h1");
                    totalMemberList.add(member);
                }
                List<SearchMember> mPbList = new ArrayList<SearchMember>();
                // Same subheader rule as the corp section, applied to phonebook members.
                for (int i = 0; i < pbList.size(); i++) {
                    SearchMember member = pbList.get(i);
                    if (i == 0) {
                        SearchMember nMember = new SearchMember();
                        nMember.setItemType(1);
                        nMember.setText(member.getCorpname());
                        nMember.setSelectType("select_h2");
                        mPbList.add(nMember);
                        mPbList.add(member);
                    } else {
                        SearchMember mMember = pbList.get(i - 1);
                        String groupId = mMember.getGroupid() + "";
                        if (!groupId.equals(member.getGroupid())) {
                            SearchMember nMember = new SearchMember();
                            nMember.setItemType(1);
                            nMember.setText(member.getCorpname());
                            nMember.setSelectType("select_h2");
                            mPbList.add(nMember);
                        }
                        mPbList.add(member);
                    }
                }
                // Recorded after the 群友通讯录 header and before its rows; posting 100 then hands the
                // finished list to the UI thread.
                pbPosition = totalMemberList.size();
                totalMemberList.addAll(mPbList);
                handler.sendEmptyMessage(100);
            }
        });
    }

    private void getMobileContact() {
        new MobileContactUtil(this, false, false, new MobileContactUtil.ContactCallBack() {
            @Override
            public void result(List<MobileContacts> list) {
                // A null or empty contact list only shows a toast; contactsList keeps whatever it
                // held.
                if (list != null && list.size() > 0) {
                    contactsList.addAll(list);
                } else {
                    Tools.openToastShort(CommonSearchAty.this, "没有手机联系人");
                }
            }
        }).initMobileContacts();
    }

    /**
     * On a background task, turns every contact whose number or name contains the query into a
     * phonecontacts member with group id -100; a contact without a uid gets "-" plus its number.
     * With isUser false the server has not been asked yet, so message 101 follows. With isUser
     * true the server had nothing usable, so the contact matches alone become the result through
     * message 102, with notExistsUser set.
     */
    private void contactSToSearchMember(final boolean isUser) {
        contactsHasUser = false;
        TaskExecutor.executeTask(new Runnable() {
            public void run() {
                matchContacts.clear();
                for (int i = 0; i < contactsList.size(); i++) {
                    MobileContacts contacts = contactsList.get(i);
                    String mobile = contacts.getPhoneNumber();
                    String name = contacts.getContactName();
                    // Plain substring test: query "138" matches the number "13812345678" as well
                    // as any name containing "138".
                    if ((mobile != null && (mobile.contains(searchContent)))
                            || (name != null && name.contains(searchContent))
                            ) {
                        contactsHasUser = true;
                        SearchMember searchMember = new SearchMember();
                        if (contacts.getUid() != null && contacts.getUid().length() > 0) {
                            searchMember.setUid("" + contacts.getUid());
                        } else {
                            searchMember.setUid("-" + mobile);
                        }
                        searchMember.setAvatar("" + contacts.getAvatarUrl());
                        searchMember.setMobile(contacts.getPhoneNumber());
                        searchMember.setRealname(contacts.getContactName());
                        searchMember.setModule("phonecontacts");
                        searchMember.setGroupid("-100");
                        matchContacts.add(searchMember);
                    }
                    if (searchContent.equals(name)) {
                        System.out.println("equals:" + name);
                    }
                    if (name != null && name.contains(searchContent)) {
                        System.out.println("searchContent:" + name);
                    }
                }
                if (!isUser) {
                    notExistsUser = false;
                    handler.sendEmptyMessage(101);
                } else {
                    totalMemberList.clear();
                    totalMemberList.addAll(matchContacts);
                    notExistsUser = true;
                    handler.sendEmptyMessage(102);
                }
            }
        });
    }

    //3、群友通讯录选择
    private void searchPbChoice() {
        // A phonebook id in the extras narrows the search to that book's members; without it pbid
        // stays null and groups are searched.
        if (mBundle.containsKey(KEY_PHONE_BOOK_ID)) {
            pbid = mBundle.getString(KEY_PHONE_BOOK_ID);
            pbSearchType = "Member";
        }else{
            pbSearchType = "Groups";
        }
        pbList = new ArrayList<PbGroupUser>();
        pbAdp = new SearchPbAdp(this, pbSearchType);
        // As with the department adapter, check boxes show only in multi-select mode.
        if (singleChoice) {
            pbAdp.isShowCheckBox(false);
        } else {
            pbAdp.isShowCheckBox(true);
        }
        pbAdp.setView(linearAdd, btnSure, scrollView);
        pbAdp.setEntryStr(searchContent);
        lv_search.setAdapter(pbAdp);
        IBOSApi.searchPbMember(this, pbid, searchContent, "0", "9999", "0", new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String data) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    List<PbGroupUser> userList = JsonTools.getListObject(data, PbGroupUser.class);
                    if (userList == null || (userList != null && userList.size() == 0)) {
                        showNoResultMsg();
                    } else {
                        // Entries with uid "0" are removed in place, and i steps back after each
                        // removal so no entry is skipped.
                        for (int i = 0; i < userList.size(); i++) {
                            if (userList.get(i).getUid().equals("0")) {
                                userList.remove(i);
                                --i;
                            }
                        }
                        // Cleared before adding so the adapter sees only this response's entries.
                        pbList.clear();
                        pbList.addAll(userList);
                        pbAdp.setUserList(pbList);
                        showHasResultMsg();
                        pbAdp.notifyDataSetChanged();
                    }
                } else {
                    Tools.openToastShort(CommonSearchAty.this, "搜索失败");
                    showNoResultMsg();
                }
            }
        });
    }
}
