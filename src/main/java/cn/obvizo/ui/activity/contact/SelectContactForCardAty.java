/*
 * Loads the device's phone contacts, keeps those whose number passes a phone check, and shows them
 * in an alphabetic list with a letter side bar and a text filter. onCreate builds the views and
 * adapter, then starts an asynchronous query on the contacts provider. The query handler filters
 * and deduplicates rows into mobileContactsList. A background task then fills in each contact's
 * first letter, and a main-thread Handler message shows the list. search filters the same list by
 * name or number into a temporary list and leaves the full list unchanged.
 */
package cn.obvizo.ui.activity.contact;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.PhoneAdapter;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.VerifyUtil;

import java.util.ArrayList;

public class SelectContactForCardAty extends BaseAty {

    @Bind(R.id.con_sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.mobileContact)
    ListView contactListView;
    @Bind(R.id.et_search)
    SearchEditText mSearchEdt;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.ly_no_contact)
    View vEmpty;


    /**
     * Full contact list shared by the query handler, the background task, the Handler and search.
     * The adapter is created with it and given it again once loading finishes.
     */
    private ArrayList<MobileContacts> mobileContactsList;
    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    private PhoneAdapter adp;
    private String searchContent;
    private static final int GET_CONTACT_DONE = 1;
    /**
     * Created on the main thread, so its messages run there. The background task posts
     * GET_CONTACT_DONE here rather than touching views itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CONTACT_DONE:
                    // An empty list shows vEmpty. The side bar then appears, and the search hint
                    // shows the count; for example, 12 contacts give 共12位联系人.
                    if (mobileContactsList.size() > 0) {
                        vEmpty.setVisibility(View.GONE);
                    } else {
                        vEmpty.setVisibility(View.VISIBLE);
                    }
                    sidebar.setVisibility(View.VISIBLE);
                    mSearchEdt.setHint("共" + mobileContactsList.size() + "位联系人");
                    adp.setList(mobileContactsList);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonecontact);
        ButterKnife.bind(this);
        initView();
        // The query handler is made after initView, so mobileContactsList and adp exist before any
        // query result arrives.
        asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
        initMobileContacts();
    }

    // 得到手机通讯录联系人信息
    private void initMobileContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // onQueryComplete reads these columns by position: 1 is the name, 2 the number, 3 the sort
        // key, 4 the contact id, 5 the photo id and 6 the lookup key. Their order here must
        // therefore stay as it is.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                android.provider.ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                android.provider.ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
        };
        // Token 0 with no cookie, sorted ascending by sort_key under the LOCALIZED collation.
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    private void initView() {
        // The side bar stays hidden until contacts load, and the button stays hidden until text is
        // typed.
        sidebar.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        setTitleCustomer(true, false, "", "手机通讯录", "", 0);
        mobileContactsList = new ArrayList<MobileContacts>();
        adp = new PhoneAdapter(this, mobileContactsList);
        adp.setType(2);
        contactListView.setAdapter(adp);

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchContent = mSearchEdt.getText().toString();
                    search();
                }
                return true;
            }
        });
        // Typing turns the button into a search trigger. Clearing the text restores the full list,
        // shows the side bar and hides the keyboard.
        mSearchEdt.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String content) {
                searchContent = content;
                if (content.length() > 0) {
                    tv_cancel.setText("搜索");
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel.setVisibility(View.GONE);
                    adp.setList(mobileContactsList);
                    sidebar.setVisibility(View.VISIBLE);
                    InputWindowUtil.forceHideInputWindow(mContext, mSearchEdt);
                }
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {

            }
        });

        sidebar.setTextView(header);
        // A letter touch jumps the list to the adapter's row for that letter. getSection returning
        // -1 leaves the list where it is.
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    int position = adp.getSection(s);
                    if (position != -1)
                        contactListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Plain case-sensitive substring match on name or number; for example, 138 keeps every contact
     * whose number contains 138. An empty query changes nothing and leaves the current list shown.
     */
    private void search() {
        InputWindowUtil.forceHideInputWindow(mContext, mSearchEdt);
        if (!TextUtils.isEmpty(searchContent)) {
            ArrayList<MobileContacts> contactTemp = new ArrayList<>();
            for (MobileContacts contact : mobileContactsList) {
                if (contact.getContactName().contains(searchContent)) {
                    contactTemp.add(contact);
                } else if (contact.getPhoneNumber().contains(searchContent)) {
                    contactTemp.add(contact);
                }
            }
            adp.setList(contactTemp);
        }
    }

    /**
     * With the 搜索 label the button filters; any other label just hides it.
     */
    @OnClick({R.id.tv_cancel})
    public void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (tv_cancel.getText().equals("搜索")) {
                    search();
                } else {
                    tv_cancel.setVisibility(View.GONE);
                }
                break;
        }
    }

    private class ContactAsyncQueryHandler extends AsyncQueryHandler {

        @SuppressLint("HandlerLeak")
        public ContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor adds nothing and sends no GET_CONTACT_DONE, so the side bar
            // stays hidden.
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                ArrayList<String> nums = new ArrayList<String>();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // nums holds the numbers already added, stored after prefix stripping.
                    if (!nums.contains(number)) {
                        // nums用来存放电话号码，主要用来查看当前电话号码是否已经存在
                        if (number.startsWith("+86") && number.length() == 14) {
                            number = number.substring(3);
                        }
                        if (number.startsWith("86") && number.length() == 13) {
                            number = number.substring(2);
                        }
                        // 如果是合法手机号码添加进通信录
                        if (VerifyUtil.checkPhone(number) && !nums.contains(number)) {
                            MobileContacts tempContacts = new MobileContacts();
                            tempContacts.setContactName(name);
                            tempContacts.setPhoneNumber(number);
                            tempContacts.setSortKey(sortKey);
                            tempContacts.setContactId(contactId);
                            tempContacts.setPhotoId(photoId);
                            tempContacts.setLookUpKey(lookUpKey);
                            mobileContactsList.add(tempContacts);
                            nums.add(number);
                        }
                    }
                }
                if (mobileContactsList.size() > 0) {
                    // Letter computation runs through TaskExecutor, off the main thread, and then
                    // signals the Handler to update the views.
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            setHeader4List(mobileContactsList);
                            handler.sendEmptyMessage(GET_CONTACT_DONE);
                        }
                    });
                }
            }
            // The cursor is closed after the superclass callback has run.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Sets each contact's first letter from its name, in place. It runs on the TaskExecutor task
     * before GET_CONTACT_DONE is sent.
     */
    private void setHeader4List(ArrayList<MobileContacts> list) {
        for (MobileContacts contact : list) {
            contact.setFirstLetter(PinyinHelper.getFirstLetter(contact.getContactName()));
        }
    }
}
