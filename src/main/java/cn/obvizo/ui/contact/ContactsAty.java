/*
 * Shows the company address book as a lettered list. It requests the contacts from the server,
 * turns each one into a person entry with a first letter, sorts them by pinyin, puts three fixed
 * entries on top and hands the list to the adapter through a handler. The side bar and the search
 * box both move the list selection, using the adapter's sections or the entries' first letters.
 * onCreate must build the adapter in initView before getIntents passes it the share bundle, since
 * both use the same adp field.
 */
package cn.obvizo.ui.contact;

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

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.ForFgtContactsAdp;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.PinyinComparator;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * @Description : 公司同时主页
 */
@ContentView(R.layout.fgt_contacts)
public class ContactsAty extends BaseAty {
    @ViewInject(R.id.lsvAddress)
    private ListView lsvAddress;
    /**
     * Created in initView and shared by the search, the side bar and the handler; the list it
     * holds is the one doSearch scans by position.
     */
    private ForFgtContactsAdp adp;
    private Bundle bundle;
    @ViewInject(R.id.sidebar)
    private QuickSideBar sidebar;
    @ViewInject(R.id.floating_header)
    private TextView header;
    @ViewInject(R.id.txtLeft)
    private TextView txtLeft;
    @ViewInject(R.id.txtTitle)
    private TextView txtTitle;
    @ViewInject(R.id.edtPageSearch)
    private EditText edtPageSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getIntents();
    }

    private void getIntents() {
        // Runs after initView, so adp already exists when the nested bundle is handed to it.
        bundle = getIntent().getExtras().getBundle("shareValue");
        adp.setShareType(bundle);// For转发

    }

    private void initView() {
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(getResources().getString(R.string.menu_toolbar_contacts));
        //  搜索栏设置
        edtPageSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // The cursor is shown only while the search box has focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edtPageSearch.setCursorVisible(true);
                } else {
                    edtPageSearch.setCursorVisible(false);

                }
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key press; checking
                // ACTION_DOWN keeps one hardware Enter press from searching twice, once on down
                // and once on up.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String searchContent = edtPageSearch.getText().toString().trim();
                    // 点击完成键 处理事件
                    doSearch(searchContent);
                }
                // Returning true for every action marks it as handled, so the keyboard's own
                // handling of other actions does not run.
                return true;
            }
        });
        // The side bar shows the touched letter in the floating header view.
        sidebar.setTextView(header);

        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {

            @Override
            public void onTouchLetterChanged(String s) {
                // 该字母首次出现的位置
                if (TextUtils.isEmpty(s))
                    return;

                // getSection gives the first row of that letter, or -1 when no entry has it, in
                // which case the list stays where it is.
                int position = adp.getSection(s);
                if (position != -1) {
                    lsvAddress.setSelection(position);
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
        // Set up before reflushData so that the response has an adapter to fill.
        adp = new ForFgtContactsAdp(this);
        lsvAddress.setAdapter(adp);
        reflushData();
    }

    /**
     * 执行搜索功能
     *
     * @param searchContent
     */
    private void doSearch(String searchContent) {
        // An empty query only switches the input window and leaves the selection unchanged.
        if (TextUtils.isEmpty(searchContent)) {
            //搜索文本框为空时，切换输入法窗口
            InputWindowUtil.changeInputWindow(this);
        } else {
            //输入的文本转换成首字母
            String letter = Tools.getHearder(searchContent);
            if (adp != null) {
                List<Contacts> data = adp.getList();
                if (!data.isEmpty()) {
                    boolean isFound = false;
                    int i = 0;
                    for (Contacts contacts : data) {
                        // Matching compares the first letter. An exact full-name match is selected
                        // and ends the loop. Otherwise the loop does not stop at a hit, so the list
                        // ends on the last contact with that letter. For example, with matches at
                        // positions 5 and 9 it stays on 9.
                        // The three fixed entries at the top never get a first letter, so they
                        // never match.
                        if (!TextUtils.isEmpty(contacts.getName()) && letter.equals(contacts.getFirstLetter())) {
                            if (searchContent.equals(contacts.getName())) {
                                lsvAddress.setSelection(i);
                                isFound = true;
                                break;
                            } else {
                                lsvAddress.setSelection(i);
                            }
                            isFound = true;
                        }
                        i++;
                    }
                    // isFound stays false only when no entry's first letter matched the query's
                    // letter.
                    if (!isFound) {
                        Tools.openToastShort(this, "未找到相关人员");
                    }
                }
            }
            // Toggles the soft keyboard after every non-empty search, whether a match was found or
            // not.
            InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void reflushData() {

        IBOSApi.contactList(this, new RespListener<List<KuContacts>>() {

            @Override
            public void onResponse(int responseCode, List<KuContacts> t) {
                // A zero code counts as success. Only a non-empty result replaces the list cached
                // in IBOSContext, so an empty reply keeps the old cache but still shows just the
                // three fixed entries.
                if (responseCode == 0) {
                    if (t != null && (!t.isEmpty())) {
                        IBOSContext.getInstance().setKuContactsList(t);
                    }
                    initDataInThread(t);
                } else {
                    // On failure the list is built from nothing, so only the three fixed entries
                    // appear.
                    initDataInThread(null);
                }

            }

        });
    }

    /**
     * 通讯录
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor, so it runs on the looper of the
        // thread that created the activity, and the adapter is updated there. A null obj is
        // ignored, and a failing cast or setList is only printed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                List<Contacts> contactsList = (List<Contacts>) msg.obj;
                if (null != contactsList) {
                    adp.setList((List<Contacts>) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initDataInThread(List<KuContacts> contactsVos) {
        List<Contacts> contactsList = new ArrayList<Contacts>();
        if (contactsVos != null) {
            for (KuContacts contactsLinkman : contactsVos) {
                Contacts contact = new Contacts();
                // Concatenating "" turns a null uid, name or avatar into the text "null", so the
                // empty-name check in setUserHearder only catches an empty string.
                contact.setOid(contactsLinkman.getUid() + "");
                contact.setName(contactsLinkman.getRealname() + "");
                contact.setAvatar(contactsLinkman.getAvatar() + "");
                contact.setType(Contacts.TYPE_PERSON);
                // Must come after setName, because the first letter is derived from the name.
                setUserHearder(contact);
                contactsList.add(contact);
            }
            // 排序(实现了中英文混排)
            Collections.sort(contactsList, new Comparator<Contacts>() {
                // Orders entries by String.compareTo on each name's pinyin form, so the order
                // follows the character codes of that form. Equal forms keep their input order
                // because Collections.sort is stable.
                @Override
                public int compare(Contacts lhs, Contacts rhs) {
                    String name1 = lhs.getName();
                    String name2 = rhs.getName();
                    String str1 = PinyinComparator.getPingYin(name1);
                    String str2 = PinyinComparator.getPingYin(name2);
                    int flag = str1.compareTo(str2);
                    return flag;
                }
            });
        }
        Contacts contact2 = new Contacts();
        contact2.setType(Contacts.TYPE_GROUP);

        contact2.setName(Contacts.GROUP_CHAT_NAME);

        Contacts localContacts = new Contacts();
        localContacts.setName(Contacts.MOBILECONTACT_NAME);
        localContacts.setType(Contacts.TYPE_MOBILECONTACT);

        Contacts weChatContacts = new Contacts();
        weChatContacts.setName(Contacts.WECHAT_NAME);
        weChatContacts.setType(Contacts.TYPE_WECHAT);

        // Each insert at index 0 pushes the earlier ones down, so the final order is mobile
        // contacts, WeChat, group chat, then the sorted people. For example, with two people the
        // list has five rows, with the people at positions 3 and 4.
        contactsList.add(0, contact2);
        contactsList.add(0, weChatContacts);
        contactsList.add(0, localContacts);

        // The what value 0 is not read by the handler; only the list carried as obj matters.
        mHandler.obtainMessage(0, contactsList).sendToTarget();
    }

    /**
     * 设置联系人首字母
     *
     * @param user
     */
    protected void setUserHearder(Contacts user) {
        // 空名称处理
        if (TextUtils.isEmpty(user.getName())) {
            // The placeholder keeps charAt(0) below from failing on an empty name.
            user.setName("noName");
        }
        // A leading digit puts the contact in the "#" group without a pinyin lookup.
        if (Character.isDigit(user.getName().charAt(0))) {
            user.setFirstLetter("#");
        } else {
            user.setFirstLetter(PinyinHelper.getInstance().getFirstPinyins(user.getName().substring(0, 1)).toUpperCase(Locale.ROOT));
            char header = user.getFirstLetter().toLowerCase(Locale.ROOT).charAt(0);
            // Any result that does not start with a letter from a to z after lower-casing also
            // falls into the "#" group.
            if (header < 'a' || header > 'z') {
                user.setFirstLetter("#");
            }
        }
    }
}
