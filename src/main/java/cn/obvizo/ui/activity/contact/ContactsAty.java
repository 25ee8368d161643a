/*
 * Shows the company address book as a letter-indexed list, with search. onCreate binds the views
 * and then runs initView, which wires the listeners, creates the adapter and requests the contact
 * list. After that, getIntents hands the "shareValue" bundle to the adapter. initDataInThread
 * turns the response into Contacts rows, gives each row a first letter, sorts them, and puts three
 * fixed entries in front. The finished list reaches the adapter through mHandler. The side bar and
 * the search box both move the ListView selection by position in the adapter's list.
 */
package cn.obvizo.ui.activity.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.ContactsAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinComparator;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactsAty extends BaseAty {
    @Bind(R.id.lsvAddress)
    ListView lsvAddress;
    @Bind(R.id.edtPageSearch)
    EditText edtPageSearch;
    @Bind(R.id.sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtLeft)
    TextView txtLeft;

    /**
     * Created in initView before any request is sent; the handler, the search and the side bar all
     * read it.
     */
    private ContactsAdp adp;
    private Bundle bundle;

    /**
     * Created while the activity is constructed, so it posts to the thread that builds the
     * activity. adp.setList therefore runs there, whichever thread delivers the API response.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A message with no list is ignored, and any exception from setList is printed and
                // swallowed.
                if (msg.obj != null) {
                    adp.setList((List<Contacts>) msg.obj);// 设置联系人
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgt_contacts);
        // Must follow setContentView, because the views are looked up in the layout it inflates.
        ButterKnife.bind(this);
        // initView has to run before getIntents, because getIntents calls adp, which initView
        // creates.
        initView();
        getIntents();
    }

    private void getIntents() {
        // The bundle is nested under "shareValue" in the intent extras and is passed to the
        // adapter unchanged.
        bundle = getIntent().getExtras().getBundle("shareValue");
        adp.setShareType(bundle);
    }

    private void initView() {
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(getResources().getString(R.string.menu_toolbar_contacts));
        edtPageSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor shows only while the search field has focus.
                edtPageSearch.setCursorVisible(hasFocus);//是否隐藏光标
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key-down. Returning true
                // consumes every editor action, including ones that do not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String searchContent = edtPageSearch.getText().toString().trim();
                    doSearch(searchContent);
                }
                return true;
            }
        });
        sidebar.setTextView(header);
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    int position = adp.getSection(s);
                    // getSection returns -1 when no row has that letter, and then the list stays
                    // where it is.
                    if (position != -1) {
                        lsvAddress.setSelection(position);
                    }
                }
            }

        });
        ImageView imgPageSearch = (ImageView) findViewById(R.id.imgPageSearch);
        imgPageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = edtPageSearch.getText().toString().trim();
                doSearch(searchContent);
            }
        });
        adp = new ContactsAdp(this);
        // The adapter is attached before reflushData, so the response has a target when it comes
        // back through mHandler.
        lsvAddress.setAdapter(adp);
        reflushData();
    }

    private void doSearch(String searchContent) {
        if (TextUtils.isEmpty(searchContent)) {
            // An empty query only calls InputWindowUtil.changeInputWindow and runs no search.
            InputWindowUtil.changeInputWindow(this);
        } else {
            if (adp != null) {
                List<Contacts> data = adp.getList();
                if (!data.isEmpty()) {
                    // i counts every row, including rows with empty names and the three fixed rows
                    // at the top, so it always equals the ListView position. For example, if the
                    // 4th and 6th rows match the letter and neither matches the full name, i is 3
                    // and then 5, and position 5 ends up selected.
                    int i = 0;
                    boolean isFound = false;

                    // Rows match on first letter. An exact full-name match is selected and ends
                    // the loop; otherwise the last matching row in list order stays selected.
                    for (Contacts contacts : data) {
                        if (!TextUtils.isEmpty(contacts.getName())) {
                            if (Tools.getHearder(searchContent).equals(contacts.getFirstLetter())) {
                                if (searchContent.equals(contacts.getName())) {
                                    lsvAddress.setSelection(i);
                                    isFound = true;
                                    break;
                                } else {
                                    lsvAddress.setSelection(i);
                                }
                                isFound = true;
                            }
                        }
                        i++;
                    }
                    if (!isFound) {
                        Tools.openToastShort(this, "未找到相关人员");
                    }
                }
            }

            // Runs after any non-empty search, whether or not a row was found or the list was
            // empty.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 请求通讯录列表
     */
    private void reflushData() {
        // On success, a non-empty result is also cached in IBOSContext. Both an empty success and
        // any other response code still build a list, so the three fixed rows always appear.
        IBOSApi.contactList(this, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int responseCode, List<KuContacts> t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (ObjectUtil.isNotEmpty(t)) {
                        IBOSContext.getInstance().setKuContactsList(t);
                    }
                    initDataInThread(t);
                } else {
                    initDataInThread(null);
                }
            }
        });
    }

    /**
     * 加载通讯录数据
     */
    private void initDataInThread(List<KuContacts> contactsVos) {
        // Builds the whole list where it is called and then hands it to mHandler; the method
        // itself starts no thread.
        List<Contacts> contactsList = new ArrayList<>();
        if (contactsVos != null) {
            String s = "";

            for (KuContacts contactsLinkman : contactsVos) {
                Contacts contact = new Contacts();
                // Concatenating with s turns the uid into a String. A null real name or avatar
                // becomes s.
                contact.setOid(contactsLinkman.getUid() + s);
                contact.setName(contactsLinkman.getRealname() == null ? s : contactsLinkman.getRealname() + s);
                contact.setAvatar(contactsLinkman.getAvatar() == null ? s : contactsLinkman.getAvatar() + s);
                contact.setType(Contacts.TYPE_PERSON);
                setUserHearder(contact);
                contactsList.add(contact);
            }

            // Rows are ordered by comparing PinyinComparator.getPingYin of each full name, not by
            // FirstLetter, so rows marked "#" are not grouped at either end.
            Collections.sort(contactsList, new Comparator<Contacts>() {
                @Override
                public int compare(Contacts lhs, Contacts rhs) {
                    String a = PinyinComparator.getPingYin(lhs.getName());
                    String b = PinyinComparator.getPingYin(rhs.getName());
                    return a.compareTo(b);
                }
            });

        }
        Contacts groupContact = new Contacts();
        groupContact.setType(Contacts.TYPE_GROUP);
        groupContact.setName(Contacts.GROUP_CHAT_NAME);

        Contacts localContacts = new Contacts();
        localContacts.setName(Contacts.MOBILECONTACT_NAME);
        localContacts.setType(Contacts.TYPE_MOBILECONTACT);

        Contacts weChatContacts = new Contacts();
        weChatContacts.setName(Contacts.WECHAT_NAME);
        weChatContacts.setType(Contacts.TYPE_WECHAT);

        // Each add at index 0 pushes the earlier ones down. The final order is local contacts,
        // WeChat, group chat, then the sorted people.
        contactsList.add(0, groupContact);
        contactsList.add(0, weChatContacts);
        contactsList.add(0, localContacts);
        mHandler.obtainMessage(0, contactsList).sendToTarget();
    }

    /**
     * 设置联系人的 FirstLetter 与 User 姓名
     */
    protected void setUserHearder(Contacts user) {
        // Guarantees the name has at least one character for charAt(0) below.
        if (TextUtils.isEmpty(user.getName())) {
            user.setName("noName");
        }
        // A name that starts with a digit gets "#". Otherwise the pinyin initial of the first
        // character is upper-cased. If its lower-case first char falls outside a–z, as with "Z"
        // passing and a symbol failing, the row gets "#" instead.
        if (Character.isDigit(user.getName().charAt(0))) {
            user.setFirstLetter("#");
        } else {
            user.setFirstLetter(PinyinHelper.getInstance().getFirstPinyins(user.getName().substring(0, 1)).toUpperCase(Locale.ROOT));
            char header = user.getFirstLetter().toLowerCase(Locale.ROOT).charAt(0);
            if (header < 'a' || header > 'z') {
                user.setFirstLetter("#");
            }
        }
    }
}
