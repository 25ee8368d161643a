/*
 * Searches for people in one of two modes chosen by the intent's "type" extra: "contacts" asks the
 * server for organisation members and then searches the phone's address book, while
 * "find_contacts" looks up users by phone number. Typing or the search key stores searchContent
 * and calls search, which picks the path. In contacts mode the address-book read, a server check
 * of which numbers are registered, and a name/number filter are chained by messages to a
 * main-looper handler. All results collect in searchDatasList, shared with the adapter, and
 * showResult switches between the list and the two hints.
 */
package cn.obvizo.ui.activity.contact;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.SearchContactAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SearchConnectionsActivity extends BaseAty implements View.OnClickListener {

    /**
     * Message codes for handler that chain the address-book search: GET_CONTACT_DONE after the
     * phone query, CHECK_KUCONTACT_DONE when no registration data needs merging, SHOW_RESULT once
     * local matches are queued for the list.
     */
    private static final int GET_CONTACT_DONE = 1;

    private static final int CHECK_KUCONTACT_DONE = 2;

    private static final int SHOW_RESULT = 3;

    @Bind(R.id.search_cleared)
    SearchEditText et_search;

    @Bind(R.id.tv_cancel)
    TextView tv_cancel;

    @Bind(R.id.lv_search)
    ListView lv_search;

    @Bind(R.id.ll_search_hint)
    LinearLayout ll_search_hint;

    @Bind(R.id.txt_search_introduce)
    TextView txt_search_introduce;

    @Bind(R.id.not_search_hint)
    LinearLayout not_search_hint;

    private SearchContactAdp adp;

    /**
     * Cleared and refilled in place, never reassigned, so the list given to SearchContactAdp in
     * initView stays the one whose contents change.
     */
    private List<ContactSearchResult> searchDatasList;

    //输入搜索内容
    private String searchContent;

    //联系人列表
    private List<MobileContacts> mobileContactsList;

    //联系人异步处理类
    private AsyncQueryHandler asyncQueryHandler;

    //查询类型
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_msg);
        ButterKnife.bind(this);
        // getIntentData must run before initView, which picks the hint text and input type from
        // type; the list must exist before initView builds the adapter, and the handler is only
        // used once a search reply arrives.
        getIntentData();
        searchDatasList = new ArrayList<ContactSearchResult>();
        initView();
        initHandler();

    }

    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            // Only "contacts" and "find_contacts" survive; a missing bundle, a missing key or any
            // other value becomes "find_contacts", e.g. "abc" becomes "find_contacts".
            if (!"contacts".equals(type) && !"find_contacts".equals(type)) {
                type = "find_contacts";
            }
        } else {
            type = "find_contacts";
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {

        if ("contacts".equals(type)) {
            txt_search_introduce.setText("可输入姓名或手机号进行搜索");
            et_search.setHint(getString(R.string.search_contact));
        } else if ("find_contacts".equals(type)) {
            txt_search_introduce.setText("可输入手机号进行搜索");
            et_search.setHint("请输入11位手机号");
            et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            txt_search_introduce.setText("可输入手机号进行搜索");
            et_search.setHint("查找联系人");
            et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        ll_search_hint.setVisibility(View.VISIBLE);
        setTitleCustomer(false, false, null, "搜索人脉", null, 0);
        // Nothing sets up the title bar's back button here; tv_cancel leaves the screen.
        hideViewByIds(R.id.txtLeft);
        adp = new SearchContactAdp(mContext, searchDatasList);
        lv_search.setAdapter(adp);
        //绑定点击事件
        tv_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchContent = et_search.getText().toString();
                    search();
                }
                // Returns true for every action id, so the editor's default handling never runs
                // for actions other than search either.
                return true;
            }
        });
        et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String s) {
                searchContent = s;
                // Live search starts by itself only from 11 characters (length greater than 10);
                // shorter text empties the results, and with an empty list showResult shows the
                // no-result hint.
                if (s.length() > 10) {
                    search();
                } else {
                    searchDatasList.clear();
                    showResult(2);
                }
            }
        });

    }

    /**
     * 关闭该Activity
     */
    @Override
    public void finish() {
        // Hides the soft keyboard before the window goes away; overridePendingTransition after
        // super.finish applies the fade pair to this closing transition.
        InputWindowUtil.forceHideInputWindow(mContext, et_search);
        super.finish();
        overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
    }

    private void initHandler() {
        // Bound to the main looper, so every case below runs on the UI thread whichever thread
        // sent the message.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case GET_CONTACT_DONE:
                        // An empty address book ends the chain here with only the dialog closed,
                        // so the list keeps whatever the server search added.
                        if (mobileContactsList.isEmpty()) {
                            //没有手机通讯录的情况
                            dismissOpDialog();
                        } else {
                            checkIsKu();
                        }
                        break;

                    case CHECK_KUCONTACT_DONE:
                        searchMobileContacts();
                        break;

                    case SHOW_RESULT:
                        dismissOpDialog();
                        showResult(1);
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 根据搜索结果刷新列表，type 传给适配器
     *
     * @param type
     */
    private void showResult(int type) {
        // type reaches the adapter only when there are results: 1 from the contacts-mode paths, 2
        // from phone-number lookup. An empty list hides both the list and the initial hint and
        // shows the no-result hint.
        if (searchDatasList.size() == 0) {
            not_search_hint.setVisibility(View.VISIBLE);
            ll_search_hint.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
        } else {
            not_search_hint.setVisibility(View.GONE);
            ll_search_hint.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);
            adp.setType(type);
            adp.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void search() {
        // With empty input nothing happens. Outside contacts mode, fewer than 6 characters only
        // shows a toast; 6 to 10 characters can still be searched with the keyboard's search key.
        InputWindowUtil.setInputMethodHide(this);
        if (!TextUtils.isEmpty(searchContent)) {
            if (searchContent.length() < 6 && !"contacts".equals(type)) {
                Tools.openToastShort(this, "请输入11位手机号");
            } else {
                // The initial hint is hidden as soon as a search starts; nothing later in this
                // class shows it again.
                lv_search.setVisibility(View.VISIBLE);
                ll_search_hint.setVisibility(View.GONE);
                if ("contacts".equals(type)) {
                    doContactSearch();
                } else {
                    doFindContacts();
                }
            }
        }
    }

    /**
     * 搜索组织联系人
     */
    private void doContactSearch() {
        showOpDialog(mContext, getString(R.string.search_tip), false);
        IBOSApi.serchmember(this, IBOSApp.user.account.userToken, searchContent, "1", "", String.valueOf(99), "", "", new RespListener<List<ContactSearchResult>>() {
            @Override
            public void onResponse(int responseCode, List<ContactSearchResult> searchDataList) {
                dismissOpDialog();
                // Cleared on failure too, so address-book matches never follow an earlier query's
                // results.
                searchDatasList.clear();
                adp.notifyDataSetChanged();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // A successful reply with a null list leaves searchDatasList empty without
                    // calling showResult, so the views stay as search left them until local
                    // matches arrive.
                    if (searchDataList != null) {
                        searchDatasList.addAll(searchDataList);
                        showResult(1);
                    }
                } else {
                    Tools.openToastShort(mContext, "企业成员搜索失败，正在搜索通讯录");
                }
                // Runs after every reply, success or failure, so contacts mode always goes on to
                // the phone's address book, and its matches are appended after any members already
                // listed.
                initContactsSerach();
            }
        });
    }

    /**
     * 搜索网络联系人（ibos）
     */
    private void doFindContacts() {
        showOpDialog(mContext, getString(R.string.search_tip), false);
        IBOSApi.userSearch(mContext, searchContent, "", "", new RespListener<List<ContactSearchResult>>() {
            @Override
            public void onResponse(int responseCode, List<ContactSearchResult> users) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Empty or null results show the no-result hint directly; on a failed reply
                    // only a toast appears and the previous results stay listed.
                    if (users == null || users.isEmpty()) {
                        searchDatasList.clear();
                        lv_search.setVisibility(View.GONE);
                        not_search_hint.setVisibility(View.VISIBLE);
                    } else {
                        not_search_hint.setVisibility(View.GONE);
                        searchDatasList.clear();
                        if (users != null) {
                            searchDatasList.addAll(users);
                            showResult(2);
                        }
                    }
                } else {
                    Tools.openToastShort(mContext, "网络错误，请稍候再试");
                }
            }
        });
    }

    // ////////////////////////////////////////////////////////////////////////
    // 本地通讯录

    // 初始化通讯录数据
    private void initContactsSerach() {
        // Each call builds a fresh contact list and a fresh query handler, so contacts from an
        // earlier search are discarded and read again.
        showOpDialog(mContext, "正在搜索本地通讯", false);
        mobileContactsList = new ArrayList<MobileContacts>();
        asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
        initMobileContacts();
    }

    // 初始化手机通讯录数据
    private void initMobileContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;// 联系人的Uri
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 截取联系人名称
                ContactsContract.CommonDataKinds.Phone.NUMBER,       // 截取电话号码
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        // 按照sort_key升序查詢
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");

    }

    // 重写AsyncQueryHandler类
    private class ContactAsyncQueryHandler extends AsyncQueryHandler {
        @SuppressLint("HandlerLeak")
        public ContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        // 查询完毕时调用的回调函数
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // AsyncQueryHandler delivers this on the looper of the thread that constructed it. A
            // null or empty cursor skips parsing but still reaches the GET_CONTACT_DONE message
            // below.
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                ArrayList<String> nums = new ArrayList<String>();
                cursor.moveToFirst();
                mobileContactsList.clear();

                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // Normalises China-prefixed numbers to 11 digits: "+86" plus 11 digits is 14
                    // characters and dropping 3 leaves 11; "86" plus 11 digits is 13 and dropping
                    // 2 leaves 11. Other lengths are kept as read.
                    if (number.startsWith("+86") && number.length() == 14)
                        number = number.substring(3);
                    if (number.startsWith("86") && number.length() == 13) {
                        number = number.substring(2);
                    }
                    // 过滤重复
                    if (!nums.contains(number)) {
                        // 检查电话号码是否正确
                        if (VerifyUtil.checkPhone(number)) {
                            // Duplicates are judged after prefix removal, so "+86" forms and bare
                            // 11-digit forms count as one; the first entry in sort-key order wins,
                            // and numbers failing VerifyUtil.checkPhone never enter nums.
                            MobileContacts contact = new MobileContacts();
                            contact.setContactName(name);
                            contact.setPhoneNumber(number);
                            contact.setSortKey(sortKey);
                            contact.setContactId(contactId);
                            contact.setPhotoId(photoId);
                            contact.setLookUpKey(lookUpKey);
                            mobileContactsList.add(contact);
                            nums.add(number);
                        }
                    }
                }
            }
            // 没有通讯录数据时也通知，以便关闭加载框
            handler.sendEmptyMessage(GET_CONTACT_DONE);
            // The cursor is closed only after every row has been copied into MobileContacts
            // objects, so the built list survives the close.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void searchMobileContacts() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                searchContacts();
            }
        });
    }

    private void searchContacts() {
        List<MobileContacts> temp = new ArrayList<MobileContacts>();
        for (MobileContacts contact : mobileContactsList) {
            // Case-sensitive substring match on the name first, then the number; a contact
            // matching both is added once because of the else.
            if (contact.getContactName().contains(searchContent)) {
                temp.add(contact);
            } else if (contact.getPhoneNumber().contains(searchContent)) {
                temp.add(contact);
            }
        }
        mergeContacts2Result(temp);
    }

    // 数据结果
    private void mergeContacts2Result(List<MobileContacts> mobiles) {
        String group = getString(R.string.mobile_contacts);
        // Built off the UI thread, then appended to the adapter's list on the main thread.
        final List<ContactSearchResult> results = new ArrayList<ContactSearchResult>();
        for (MobileContacts contact : mobiles) {
            ContactSearchResult data = new ContactSearchResult();
            data.setMobile(contact.getPhoneNumber());
            data.setAvatar(contact.getAvatarUrl());
            data.setGroup(group);
            data.setRealName(contact.getContactName());
            data.setIsKuwork(contact.getIsKuwork());
            data.setMobileContact(contact);
            // Uid is copied only when non-empty; only mergeList sets it, from a registration
            // record with the same number.
            if (!TextUtils.isEmpty(contact.getUid())) {
                data.setUid(contact.getUid());
            }
            data.setMobileContact(contact);
            results.add(data);
        }
        // post queues the append ahead of SHOW_RESULT on the same main-looper queue, so the append
        // runs before showResult reads the list, and the list the adapter reads is changed only on
        // that looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchDatasList.addAll(results);
            }
        });
        handler.sendEmptyMessage(SHOW_RESULT);

    }

    /**
     * Each registration record is compared with every contact; a matching number gets the record's
     * avatar, registration flag and uid. The filter then runs directly on this same thread.
     */
    private void mergeList(List<IsKuWork> isKuWorksLists) {
        for (int i = 0; i < isKuWorksLists.size(); i++) {
            IsKuWork iskuwork = isKuWorksLists.get(i);
            for (int j = 0; j < mobileContactsList.size(); j++) {
                MobileContacts mContact = mobileContactsList.get(j);
                if (iskuwork.getMobile().equals(mContact.getPhoneNumber())) {
                    mContact.setAvatarUrl(iskuwork.getAvatar());
                    mContact.setIsKuwork(iskuwork.getIsexists());
                    mContact.setUid(iskuwork.getUid());
                }
            }
        }
        searchContacts();
    }

    /**
     * 检查通讯录中的号码是否已注册
     */
    private void checkIsKu() {
        // Sends every stored number as one JSON array string; a non-empty reply is merged through
        // TaskExecutor, while an empty or failed reply skips merging and goes straight to the
        // filter via CHECK_KUCONTACT_DONE.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mobileContactsList.size(); i++) {
            jsonArray.add(mobileContactsList.get(i).getPhoneNumber());
        }
        if (!jsonArray.isEmpty()) {
            IBOSApi.checkExists(mContext, jsonArray.toJSONString(), IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
                @Override
                public void onResponse(int responseCode, final List<IsKuWork> isKuWorksList) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        if (isKuWorksList != null && isKuWorksList.size() > 0) {
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    mergeList(isKuWorksList);
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
                        }
                    } else {
                        handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the window is destroyed, since a server reply or the
        // address-book chain may still be pending.
        dismissOpDialog();
        super.onDestroy();
    }

}
