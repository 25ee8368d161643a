/*
 * Shows the phone's address book as a sectioned, searchable list, with entries that
 * IBOSApi.checkExists returns with isexists 2 grouped above the rest. Once the contacts permission
 * is granted, initData puts cached IsKuWork rows into mbContactList and starts an asynchronous
 * phone query. onQueryComplete normalizes, dedupes and validates the numbers, and setMbContactList
 * appends letter-sectioned rows and posts GET_CONTACT_DONE. The handler then calls checkIsKu,
 * whose reply either deletes the cached rows or goes through mergeList, which rebuilds
 * mbContactList with the user group on top and posts CHECK_KUCONTACT_DONE. A broadcast receiver
 * updates each row's iscontact flag when save or cancel linkman broadcasts arrive.
 */
package cn.obvizo.ui.activity.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.service.ContactsService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.widget.PinnedSectionListView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.PhoneAdapter;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * @package cn.obvizo.ui.activity.contact
 * @Description 显示手机通讯录联系人，已使用的联系人和未使用的联系人将通讯录分开两部分显示
 */
public class MobileContactAty extends SwipeBackAty {

    /**
     * 获取通讯录完成
     */
    private static final int GET_CONTACT_DONE = 1;
    /**
     * 查询酷办用户完成
     */
     private static final int CHECK_KUCONTACT_DONE = 2;
    /**
     * 查询完成，无酷办用户
     */
    private static final int CHECK_KUCONTACT_NOT = 3;

    /**
     * Reset to false whenever a contacts load finishes.
     */
    private boolean isSearch = false;

    @Bind(R.id.mobileContact)
    PinnedSectionListView contactListView;
    @Bind(R.id.con_sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.mSearchEdt)
    SearchEditText mSearchEdt;
    @Bind(R.id.header)
    TextView header;

    /**
     * Holds the normalized, deduplicated numbers collected in onQueryComplete; its size drives the
     * hint count and the choice between the list and empty layouts, and its toString form is what
     * checkIsKu sends.
     */
    private List<String> phoneList;

    /**
     * Built in initView over the mbContactList instance itself, so edits to that list followed by
     * notifyDataSetChanged redraw the view; searching swaps in a separate list with setList.
     */
    private PhoneAdapter adp;
    /**
     * 通讯录显示用担表
     */
    private ArrayList<MobileContacts> mbContactList;
    /**
     * 手机通讯录
     */
    private ArrayList<MobileContacts> mobileContactsList;
    /**
     * Read from the launching intent's extras; the value "createCard" makes a row click return the
     * number and name instead of opening the details screen.
     */
    private String type;
    /**
     * Cached rows read at the start of initData; updataNoKuwork deletes every one of them when
     * checkExists answers with an empty list.
     */
    private List<IsKuWork> mKuWorks;

    /**
     * For each row whose uid equals the intent's uid, sets iscontact to the intent's follow extra
     * (0 if absent) and stores the row through ContactsService, then redraws the list.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_save_linkman".equals(action) || "action_cancel_linkman".equals(action)) {
                String uid = intent.getStringExtra("uid");
                int getcontact = intent.getIntExtra("follow", 0);
                if (ObjectUtil.isNotEmpty(mbContactList)) {
                    for (MobileContacts mobileContacts : mbContactList) {
                        if (ObjectUtil.isNotEmpty(mobileContacts.getUid()) && mobileContacts.getUid().equals(uid)) {
                            mobileContacts.setIscontact(getcontact);
                            ContactsService.updateKuWork(mobileContacts);
                        }
                    }
                }
                // Posting through the main-looper handler keeps notifyDataSetChanged on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adp.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Bound to the main looper, so background tasks such as updataNoKuwork can send it messages.
     * Every message first switches between the contact layout and the empty layout according to
     * phoneList, and ends by dismissing the waiting dialog shown in initData.
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (phoneList.size() == 0) {
                hideViewByIds(R.id.rl_have_contact);
                showViewByIds(R.id.ly_no_contact);
            } else {
                showViewByIds(R.id.rl_have_contact);
                hideViewByIds(R.id.ly_no_contact);
            }

            switch (msg.what) {
                // First load finished: redraw, reveal the sidebar hidden in initView, show the
                // count, and start the user check; this is the only caller of checkIsKu.
                case GET_CONTACT_DONE:
                    //刷新通讯录列表
                    adp.notifyDataSetChanged();
                    sidebar.setVisibility(View.VISIBLE);
                    isSearch = false;
                    //返回并显示一共有多少个联系人
                    mSearchEdt.setHint(String.format(Locale.CHINA, "共%d位联系人", phoneList.size()));
                    /**
                     * 获取通讯录完成，查询该批联系人是否为酷办用户
                     */
                    checkIsKu();
                    break;
                // Sent after mergeList, or when no valid numbers were read; unlike the other cases
                // it leaves the sidebar visibility unchanged, so the sidebar stays hidden if
                // GET_CONTACT_DONE never came.
                case CHECK_KUCONTACT_DONE:
                    mSearchEdt.setHint(String.format(Locale.CHINA, "共%d位联系人", phoneList.size()));
                    adp.notifyDataSetChanged();

                    isSearch = false;
                    break;
                // Sent when there were no numbers to check or checkExists returned none, so the
                // rows from the first load stay as they are.
                case CHECK_KUCONTACT_NOT:
                    adp.notifyDataSetChanged();
                    sidebar.setVisibility(View.VISIBLE);
                    isSearch = false;
                    //返回并显示一共有多少个联系人
                    mSearchEdt.setHint(String.format(Locale.CHINA, "共%d位联系人", phoneList.size()));
                    break;
            }
            super.handleMessage(msg);
            // 获取通讯录结束，隐藏加载状态
            dismissOpDialog();
        }
    };

    /**
     * Scratch lists for mergeList, which fills them on a background thread before the UI thread
     * copies them into mbContactList.
     */
    private List<MobileContacts> phoneContacts = new ArrayList<>();
    private List<MobileContacts> newContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonecontact);
        ButterKnife.bind(this);
        bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            type = bundle.getString("type");
        }
        registerBroadCast();
        // initView must run before initData, because initData adds to mbContactList and notifies
        // adp, and both are created in initView.
        initView();

        RxPermissions rxPermissions = new RxPermissions(this);
        // Contacts are read only after READ_CONTACTS is granted; a refusal shows a toast and
        // closes the screen.
        rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    initData();
                } else {
                    Toast.makeText(IBOSApp.getInstance(), "授权失败，无法获取联系人", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


    }

    private void registerBroadCast() {
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("action_save_linkman");
        receiverFilter.addAction("action_cancel_linkman");
        registerReceiver(broadcastReceiver, receiverFilter);
    }

    /**
     * 初始化联系人数据
     */
    private void initData() {
        // The dialog stays up until the handler processes its first message.
        this.showWaitingDialog(this);
        phoneList = new ArrayList<>();
        //查询酷办数据库中已经使用酷办的联系人，在界面中显示
        mKuWorks = ContactsService.queryKuWork();
        if (ObjectUtil.isNotEmpty(mKuWorks)) {
            for (IsKuWork work : mKuWorks) {
                // Only cached rows with isexists 2 are shown before the phone query; each gets a
                // fixed first-letter label, and kuListSort then puts a header row on top.
                if (work.getIsexists() == 2) {
                    MobileContacts contact = new MobileContacts();
                    contact.setAvatarUrl(work.getAvatar());
                    contact.setContactName(work.getRealname());
                    contact.setFirstLetter("酷办公用户");
                    contact.setIscontact(work.getIscontact());
                    contact.setIsKuwork(work.getIsexists());
                    contact.setPhoneNumber(work.getMobile());
                    contact.setUid(work.getUid());
                    mbContactList.add(contact);
                }
            }
            kuListSort(mbContactList);
            adp.notifyDataSetChanged();
        }

        // The phone query starts whether or not any cached rows were found.
        initMobileContacts();
    }

    /**
     * 加载手机通讯录
     */
    private void initMobileContacts() {
        // Results arrive in onQueryComplete, where the projection order fixes the column indices:
        // 1 name, 2 number, 3 sort key, 4 contact id, 5 photo id, 6 lookup key, and _ID at index 0
        // is never read.
        AsyncQueryHandler asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
        };
        //按照sort_key升序查询
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    private void initView() {
        // Stays hidden until a GET_CONTACT_DONE or CHECK_KUCONTACT_NOT message shows it.
        sidebar.setVisibility(View.GONE);

        this.getToolbarBuilder()
                .showLeft(false).withBack(true)
                .showRight(false)
                .withTitle("手机通讯录添加").show();
        // Both lists are created here and never reassigned, so the adapter, searching and
        // mergeList all work on these same instances.
        mbContactList = new ArrayList<>();
        mobileContactsList = new ArrayList<>();

        adp = new PhoneAdapter(this, mbContactList);
        adp.setType(1);
        contactListView.setAdapter(adp);

        mSearchEdt.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String content) {
                // Empty input restores the full list and hides the keyboard, while any other text
                // is filtered by searching.
                if (content.length() > 0) {
                    searching(content);
                } else {
                    adp.setList(mbContactList);
                    adp.notifyDataSetChanged();
                    InputWindowUtil.forceHideInputWindow(mContext, mSearchEdt);
                }
            }
        });


        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only contact rows react to a click. A contact whose isKuwork is not 2 is passed
                // whole as a serializable extra, while a user row passes only its uid.
                bundle = new Bundle();
                MobileContacts contact = null;
                contact = (MobileContacts) parent.getItemAtPosition(position);
                // Section title rows (itemType 1) are not contacts.
                if (null != contact && contact.getItemType() == 0) {
                    if (2 != contact.getIsKuwork()) {
                        bundle.putSerializable("mobile_contact", contact);
                    } else {
                        bundle.putString("uid", contact.getUid());
                    }
                    // In the createCard flow the bundle built above is replaced: the caller
                    // receives the number and name with result code 55, and this screen closes.
                    if ("createCard".equals(type)) {
                        // 创建时选择通讯录好友推荐
                        Intent intent = new Intent(mContext, CreateCardAty.class);
                        bundle = new Bundle();
                        bundle.putString("mobile", contact.getPhoneNumber());
                        bundle.putString("name", contact.getContactName());
                        intent.putExtras(bundle);
                        setResult(55, intent);
                        finish();
                    } else {
                        // 通讯录好友详情
                        Tools.changeActivity(MobileContactAty.this, ContactInfoAty.class, bundle
                        );
                    }
                }
            }
        });

        // 初始化侧边字栏
        sidebar.setTextView(header);
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                // Both symbols jump to the top, where the user header row (letter ↑ from
                // kuListSort) sits; any other letter jumps to the adapter's section position, and
                // -1 (not found) leaves the list where it is.
                if ("↑".equals(s) || "☆".equals(s)) {
                    contactListView.setSelection(0);
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        int position = adp.getSection(s);
                        if (position != -1) {
                            contactListView.setSelection(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param content
     */
    protected void searching(String content) {

        // Builds a fresh list instead of editing mbContactList, so clearing the search can hand
        // the full list back to the adapter.
        if (mbContactList == null) {
            return;
        }
        List<MobileContacts> searchList;
        // 是否包含手机号码
        boolean searchPhone = Tools.isInteger(content);
        List<MobileContacts> kuList = new ArrayList<>();
        List<MobileContacts> conList = new ArrayList<>();
        searchList = new ArrayList<>();
        MobileContacts contacts;
        int size = mbContactList.size();
        for (int i = 0; i < size; i++) {
            contacts = mbContactList.get(i);
            int ku = contacts.getIsKuwork();
            // Concatenating an empty string turns a null number or name into text, so contains is
            // never called on null.
            String phoneNumber = contacts.getPhoneNumber() + "";
            String contactName = contacts.getContactName() + "";
            if ((searchPhone && phoneNumber.contains(content)) || contactName.contains(content)) {
                // Matches with isKuwork 2 form the top group; other matches are kept unless they
                // are section header rows (itemType 1), because headers are rebuilt below.
                if (ku == 2) {
                    kuList.add(contacts);
                } else {
                    if (contacts.getItemType() != 1) {
                        conList.add(contacts);
                    }
                }
            }
        }
        MobileContacts mContacts;
        MobileContacts contact;
        searchList.clear();
        if (kuList.size() > 0) {
            // kuListSort also prepends the user header row, so that group only gets a header when
            // it has matches.
            kuListSort(kuList);
        }
        searchList.addAll(kuList);
        int conListSize = conList.size();
        if (conListSize > 0) {
            // Letters are recomputed from names, then a header row goes before the first contact
            // and wherever the letter differs from the previous one; for example letters A, A, C
            // give header A, two contacts, header C, one contact.
            setHeader4List(conList);
            for (int i = 0; i < conListSize; i++) {
                contact = conList.get(i);
                if (i == 0) {
                    mContacts = new MobileContacts();
                    mContacts.setFirstLetter(contact.getFirstLetter());
                    mContacts.setItemType(1);
                    searchList.add(mContacts);
                } else {
                    MobileContacts upContacts = conList.get(i - 1);
                    String upLetter = upContacts.getFirstLetter() + "";
                    String letter = contact.getFirstLetter() + "";
                    if (!upLetter.equals(letter)) {
                        MobileContacts con = new MobileContacts();
                        con.setFirstLetter(contact.getFirstLetter());
                        con.setItemType(1);
                        searchList.add(con);
                    }
                }
                searchList.add(contact);
            }
        }
        // Only the adapter's list is replaced, so mbContactList keeps the full rows for when the
        // search is cleared.
        adp.setList(searchList);

    }

    /**
     * 校验是否为酷办用户
     */
    private void checkIsKu() {
        // With no numbers to check, CHECK_KUCONTACT_NOT is sent right away so the handler still
        // sets the hint and shows the sidebar.
        if (phoneList == null || phoneList.isEmpty()) {
            handler.sendEmptyMessage(CHECK_KUCONTACT_NOT);
            return;
        }
        // The numbers are sent in List.toString form, such as "[a, b]". Only a success code is
        // acted on, and any other code leaves the rows from the first load in place.
        IBOSApi.checkExists(mContext, phoneList.toString(), IBOSApp.user.account.userToken,
                IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
                    @Override
                    public void onResponse(int responseCode, final List<IsKuWork> isKuWorksList) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // An empty reply clears the cache; otherwise merging runs off the UI
                            // thread because it stores rows through ContactsService and scans the
                            // phone contacts once per user.
                            if (isKuWorksList == null || isKuWorksList.isEmpty()) {
                                updataNoKuwork();
                            } else {
                                TaskExecutor.executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        mergeList(isKuWorksList);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private void updataNoKuwork() {
        // Deletes each cached row on a background thread, then messages the handler, which redraws
        // on the main looper.
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {
                if (ObjectUtil.isNotEmpty(mKuWorks)) {
                    for (IsKuWork work : mKuWorks) {
                        ContactsService.deleteKuWork(work);
                    }
                }
                handler.sendEmptyMessage(CHECK_KUCONTACT_NOT);
            }
        });
    }

    /**
     * 设置索引
     *
     * @param contact
     */
    private void setHearder(MobileContacts contact) {
        // The section letter comes from the contact's name through PinyinHelper, not from the
        // cursor's sort key.
        String name = contact.getContactName();
        contact.setFirstLetter(PinyinHelper.getFirstLetter(name));
    }

    private void setHeader4List(List<MobileContacts> list) {
        for (MobileContacts contact : list) {
            setHearder(contact);
        }
    }

    /**
     * 合并本地通讯录和网络通讯录
     *
     * @param isKuWorksList
     */
    private void mergeList(List<IsKuWork> isKuWorksList) {
        // Each returned row is tagged with the signed-in user's uid before it is stored.
        for (IsKuWork work : isKuWorksList) {
            work.setOuid(IBOSApp.user.uid);
        }
        ContactsService.saveKuWork(isKuWorksList);
        // Works on a copy so that mobileContactsList itself is not changed by the removals below.
        phoneContacts.clear();
        phoneContacts.addAll(mobileContactsList);
        newContacts.clear();
        MobileContacts mContact;
        MobileContacts phoneContact;
        for (IsKuWork work : isKuWorksList) {
            //网络上酷办用户
            if (work.getIsexists() == 2) {
                mContact = new MobileContacts();
                mContact.setAvatarUrl(work.getAvatar());
                mContact.setIsKuwork(work.getIsexists());
                mContact.setIscontact(work.getIscontact());
                mContact.setUid(work.getUid());
                mContact.setContactName(work.getRealname());
                mContact.setPhoneNumber(work.getMobile());
                mContact.setFirstLetter("酷办公用户");
                newContacts.add(mContact);

                //如果本地通讯录此人信息存在，将本地此人信息删除
                for (int i = 0; i < phoneContacts.size(); i++) {
                    phoneContact = phoneContacts.get(i);
                    // Only the first phone row with the same number is dropped; onQueryComplete
                    // already skipped repeated numbers, so one match is enough.
                    if (phoneContact.getPhoneNumber().equals(work.getMobile())) {
                        phoneContacts.remove(i);
                        break;
                    }
                }
            }
        }
        // Sorting here adds the user header row before the list reaches the UI thread.
        kuListSort(newContacts);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is edited on the UI thread because the adapter reads it there;
                // setMbContactList then appends the remaining phone contacts under letter headers
                // and sends CHECK_KUCONTACT_DONE.
                mbContactList.clear();
                mbContactList.addAll(newContacts);
                setMbContactList(phoneContacts, true);
            }
        });
    }

    /**
     * 酷办用户分组排序
     *
     * @param list
     */
    private void kuListSort(List<MobileContacts> list) {
        // Rebuilds the list in place: a header row first, then entries with iscontact 0, then 1,
        // then any other value, each group keeping its input order. For example, iscontact values
        // 1, 0, 2, 0 come out as header, 0, 0, 1, 2, and every entry is also marked isKuwork 2.
        ArrayList<MobileContacts> isexists = new ArrayList<>();
        ArrayList<MobileContacts> notexists = new ArrayList<>();
        ArrayList<MobileContacts> elexists = new ArrayList<>();
        MobileContacts contacts;
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
            contacts = list.get(i);
            contacts.setIsKuwork(2);
            if (contacts.getIscontact() == 0) {
                notexists.add(contacts);
            } else if (contacts.getIscontact() == 1) {
                isexists.add(contacts);
            } else {
                elexists.add(contacts);
            }
        }
        // Created after the loop, so unlike the entries it is not marked isKuwork 2; its ↑ letter
        // is what the sidebar maps to the top.
        contacts = new MobileContacts();
        contacts.setFirstLetter("↑");
        contacts.setText("酷办公用户");
        contacts.setItemType(1);
        contacts.setIscontact(-1);
        list.clear();
        list.add(contacts);
        list.addAll(notexists);
        list.addAll(isexists);
        list.addAll(elexists);
    }

    /**
     * Expects list to be sorted so equal first letters are adjacent. It appends rows to
     * mbContactList and never clears it. merged true reports a finished merge; false reports the
     * first load, which then triggers checkIsKu.
     */
    private void setMbContactList(List<MobileContacts> list, boolean merged) {
        // Letters are recomputed from names first, replacing any letter set earlier. For example,
        // letters B, B, D add the rows header B, contact, contact, header D, contact after
        // whatever mbContactList already holds.
        setHeader4List(list);
        MobileContacts contacts;
        MobileContacts upContacts;
        for (int i = 0, size = list.size(); i < size; i++) {
            contacts = list.get(i);
            if (i == 0) {
                MobileContacts mContacts = new MobileContacts();
                mContacts.setFirstLetter(contacts.getFirstLetter());
                mContacts.setItemType(1);
                mbContactList.add(mContacts);
            } else {
                upContacts = list.get(i - 1);
                // String.format turns a null previous letter into the text "null" instead of
                // throwing.
                String upLetter = String.format("%s", upContacts.getFirstLetter());
                if (!upLetter.equals(contacts.getFirstLetter())) {
                    MobileContacts con = new MobileContacts();
                    con.setFirstLetter(contacts.getFirstLetter());
                    con.setItemType(1);
                    mbContactList.add(con);
                }
            }
            mbContactList.add(contacts);
        }
        // The flag picks which follow-up the handler runs: only the first load goes on to
        // checkIsKu.
        if (merged) {
            handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
        } else {
            handler.sendEmptyMessage(GET_CONTACT_DONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 异步加载手机通讯录
     */
    @SuppressWarnings("unchecked")
    private class ContactAsyncQueryHandler extends AsyncQueryHandler {

        @SuppressLint("HandlerLeak")
        ContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Rows are read only when the cursor has any, and the loop positions it on each index
            // with moveToPosition.
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                String name = "";
                String number = "";
                String sortKey = "";
                int contactId = 0;
                Long photoId = (long) 0;
                String lookUpKey = "";
                ArrayList<String> nums = new ArrayList<>();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    name = cursor.getString(1);
                    number = cursor.getString(2);
                    sortKey = cursor.getString(3);
                    contactId = cursor.getInt(4);
                    photoId = cursor.getLong(5);
                    lookUpKey = cursor.getString(6);
                    // Normalization example: "+86 131-2345-6789" loses its dashes and spaces to
                    // become "+8613123456789", which is 14 characters, so the +86 is cut off to
                    // leave "13123456789"; "8613123456789" has 13 characters and loses its 86 the
                    // same way.
                    if (number.contains("-") || number.contains(" ")) {
                        number = number.replace("-", "").replace(" ", "");
                    }
                    if (number.startsWith("+86") && number.length() == 14) {
                        number = number.substring(3, number.length());
                    }
                    if (number.startsWith("86") && number.length() == 13) {
                        number = number.substring(2, number.length());
                    }
                    // The dedupe check uses the normalised number, as held in nums.
                    if (nums.contains(number)) {
                        continue;
                    }
                    // Numbers that fail VerifyUtil.checkPhone are skipped and never reach
                    // phoneList or the check request.
                    if(!VerifyUtil.checkPhone(number)){
                        continue;
                    }
                    MobileContacts contact = new MobileContacts();
                    contact.setContactName(name);
                    contact.setPhoneNumber(number);
                    contact.setSortKey(sortKey);
                    contact.setContactId(contactId);
                    contact.setPhotoId(photoId);
                    contact.setLookUpKey(lookUpKey);
                    mobileContactsList.add(contact);
                    phoneList.add(number);
                    nums.add(number);
                }
                // When every row was filtered out, a toast is shown and mbContactList is emptied,
                // including any cached user rows added in initData.
                if (mobileContactsList.size() > 0) {
                    // Header building runs on the UI thread. It ends by sending GET_CONTACT_DONE.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setMbContactList(mobileContactsList, false);
                        }
                    });
                } else {
                    Tools.openToastShort(IBOSApp.getInstance(), "手机通讯录中暂无合法手机号码");
                    mbContactList.clear();
                }
            }
            // Covers a null or empty cursor as well as all rows being filtered out:
            // CHECK_KUCONTACT_DONE still updates the layout, hint and dialog, and checkIsKu is
            // never reached.
            if (mobileContactsList.isEmpty()) {
                handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
            }
            super.onQueryComplete(token, cookie, cursor);
            // The cursor is closed after the superclass call, once its data has been copied into
            // MobileContacts objects.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
