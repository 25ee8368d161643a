/*
 * Shows a sectioned, letter-indexed list for choosing contacts: three fixed rows first, then the
 * user's joined units, then contacts grouped by the first pinyin letter. Loading is a chain of
 * messages on a main-looper Handler. showHeader posts INIT_CORPS, and initCorp takes units from
 * the IBOSContext cache or from an IBOSApi request, then posts GET_CORPS_DONE. showHeaderAndCorps
 * adds the unit rows and posts INIT_CONTACTS after 500 ms, and initContacts ends in
 * parseKuContacts, whose GET_CONTACTS_DONE appends the contact rows. contactsList is the one list
 * shared with ChoiceMemberAdp, so each change is followed by notifyDataSetChanged.
 */
package cn.obvizo.ui.activity.choice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.PinnedSectionListView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.ChoiceMemberAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择联系人+选择部门+关注联系人
 *
 */
public class ChoiceMemberAty extends SwipeBackAty {
    /**
     * Message codes dispatched by handleMessage. INIT_CORPS and INIT_CONTACTS start the unit and
     * contact loads, and the DONE codes apply results and refresh the list.
     */
    private final static int GET_CORPS_DONE = 1;
    private static final int GET_CONTACTS = 2;
    private static final int GET_CONTACTS_DONE = 3;
    private static final int GET_PB_APPLY_NUM_DONE = 4;
    private static final int INIT_CORPS = 5;
    private static final int INIT_CONTACTS = 6;

    /**
     * Units copied from the cache or the server. showHeaderAndCorps drops entries with joinstatus
     * 0 before it builds rows from the rest.
     */
    private List<CorpInfo> corpList;
    /**
     * Recreated on each parseKuContacts call. setHeader4List moves contacts filed under "#" here,
     * so they can be appended after the sorted ones.
     */
    private List<KuContacts> kuList;
    /**
     * 联系人数
     */
    private int contactNum;

    /**
     * Backing list of the adapter. It holds the showHeader rows, then the unit rows, then the
     * contact rows, in that order; after showHeader clears it, rows are only appended.
     */
    private List<Contacts> contactsList;

    /**
     * Footer text view that shows the contact count once contacts arrive.
     */
    private TextView foot;
    /**
     * True for any choice type except "typeChoiceoneMember". When true, onResume and onRestart
     * refresh the selection views and the adapter.
     */
    private boolean manyChoice;
    private ChoiceMemberAdp adp;

    @Bind(R.id.conSectionlistview)
    PinnedSectionListView conSectionlistview;
    @Bind(R.id.floatingHint)
    TextView floatingHint;
    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;
    @Bind(R.id.btnSure)
    Button btnSure;
    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;
    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    @Bind(R.id.sidebar)
    QuickSideBar sidebar;
    /**
     * When true, initCorp and initContacts skip the IBOSContext cache and request data from the
     * server. A successful response resets the flag to false.
     */
    private boolean isCorpsChanged = false;
    private boolean isContactsChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choice_member);
        ButterKnife.bind(this);
        CommonActivityManager.getInstance().pushOneActivity(this);
        // The order matters. initHandler must run before showHeader, which posts INIT_CORPS.
        // initView must create adp and contactsList before initChoiceType configures adp and
        // showHeader fills the list.
        initHandler();
        initView();
        initChoiceType();
        showHeader();
    }

    private void initView() {
        // The sidebar shows the touched letter in floatingHint.
        sidebar.setTextView(floatingHint);
        setTitleCustomer(true,false,"取消","选择联系人",null,false);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_contact, null);
        // The footer is added before setAdapter is called on the next lines.
        conSectionlistview.addFooterView(footer);
        foot = (TextView) footer.findViewById(R.id.contactNums);
        contactsList = new ArrayList<>();
        corpList = new ArrayList<>();
        // The adapter keeps contactsList itself, so rows added later appear after
        // notifyDataSetChanged.
        adp = new ChoiceMemberAdp(this, contactsList);
        adp.setView(linearAdd, btnSure,scrollView);
        conSectionlistview.setAdapter(adp);
        setClickListener();
    }

    private void setClickListener() {
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                // "↑" is the first letter of the three showHeader rows, so touching it scrolls to
                // the top. Any other letter jumps to the position from adp.getSection; -1 means no
                // section has that letter, and the list stays put.
                if ("↑".equals(s)) {
                    conSectionlistview.setSelection(0);
                } else if (!TextUtils.isEmpty(s)) {
                    int position = adp.getSection(s);
                    if (position != -1) {
                        conSectionlistview.setSelection(position);
                    }
                }
            }
        });
    }

    private void initChoiceType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("typeChoiceMemberkey")) {
                String type = bundle.getString("typeChoiceMemberkey");
                // For example, a type of "typeChoiceoneMember" gives single choice, and any other
                // string gives multiple choice. With no key in the extras, manyChoice stays false
                // and the adapter's choice type is left unset.
                manyChoice = !type.equals("typeChoiceoneMember");
                adp.setChoiceType(type, rlyBottom);
            }
        }
    }

    @OnClick(R.id.btnSure)
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                RongMessageUtils.createChat(this);
                break;
        }
    }

    private void clearData() {
        IBOSApp.memberList.clear();
        // An actionType of 1 or 4 closes only the top activity tracked by CommonActivityManager.
        // Any other value finishes all the activities it tracks.
        if (IBOSApp.actionType == 1 || IBOSApp.actionType == 4) {
            CommonActivityManager.getInstance().finishTopActivity();
        } else {
            CommonActivityManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The selected members are cleared and the tracked activities closed before the default
        // back handling runs.
        clearData();
        super.onBackPressed();
    }

    private void initHandler() {
        // Bound to the main looper, so each case may touch views even when the message was sent
        // from a TaskExecutor thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        conSectionlistview.requestLayout();
                        adp.notifyDataSetChanged();
                        break;
                    case GET_CORPS_DONE:
                        // 他的单位
                        showHeaderAndCorps();
                        break;
                    case GET_CONTACTS:
                        initKuContacts();
                        break;
                    case GET_CONTACTS_DONE:
                        // The cast relies on parseKuContacts always sending a List<Contacts>.
                        // These rows land after the header and unit rows.
                        contactsList.addAll((List<Contacts>) msg.obj);
                        conSectionlistview.requestLayout();
                        // contactNum is the size of the whole incoming list, including contacts
                        // moved to "#".
                        foot.setText(contactNum + "位关注联系人");
                        adp.notifyDataSetChanged();
                        break;
                    case GET_PB_APPLY_NUM_DONE:
                        conSectionlistview.requestLayout();
                        adp.notifyDataSetChanged();
                        break;
                    case INIT_CORPS:
                        initCorp();
                        break;
                    case INIT_CONTACTS:
                        initContacts();
                        break;

                }
            }
        };
    }

    private void showHeader() {
        contactsList.clear();
        corpList.clear();
        // The two arrays are read with the same index, so they must have the same length. Each
        // pair becomes one row: a search row and two entry rows.
        String[] itemName = new String[]{"searchEditText",
                Contacts.MOBILECONTACT_NAME,Contacts.WECHAT_NAME};
        String[] itemType = new String[]{"searchEditText",
                Contacts.TYPE_MOBILECONTACT,Contacts.TYPE_WECHAT};
        for (int i = 0; i < itemName.length; i++) {
            Contacts contact = new Contacts();
            contact.setName(itemName[i]);
            contact.setType(itemType[i]);
            // Giving these rows "↑" ties them to the sidebar's jump-to-top mark.
            contact.setFirstLetter("↑");
            contactsList.add(contact);
        }
        conSectionlistview.requestLayout();
        adp.notifyDataSetChanged();
        // Starts the load chain; the handler runs initCorp on a later message.
        handler.sendEmptyMessage(INIT_CORPS);
    }


    /**
     * Can run on a TaskExecutor thread: it builds the rows, and GET_CONTACTS_DONE adds them to the
     * list on the main thread. Null input still posts GET_CONTACTS_DONE, so the footer and list
     * refresh.
     */
    private void parseKuContacts(List<KuContacts> contactsVos) {
        // Rows are built in a local list rather than contactsList, so a background thread never
        // writes to the adapter's list.
        List<Contacts> rows = new ArrayList<>();
        if (contactsVos != null) {
            kuList = new ArrayList<>();
            // Counted before setHeader4List removes entries, so the footer count includes the "#"
            // contacts.
            contactNum = contactsVos.size();
            setHeader4List(contactsVos);
            // Sorts only the contacts left with a letter, using String.compareTo. The "#" group is
            // kept out, so it is not placed ahead of "A".
            Collections.sort(contactsVos, new Comparator<KuContacts>() {
                @Override
                public int compare(KuContacts lhs, KuContacts rhs) {
                    String str1 = lhs.getFirstLetter();
                    String str2 = rhs.getFirstLetter();
                    return str1.compareTo(str2);
                }
            });
            // The "#" contacts go at the end. Note that the sort and this append change the list
            // that was passed in.
            contactsVos.addAll(kuList);
            for (int i = 0; i < contactsVos.size(); i++) {
                KuContacts contactVo = contactsVos.get(i);
                Contacts contact = getContacts(contactVo);
                // The first contact yields three rows: a copy with a null type and oid "-1", a
                // section header with itemType 1, and then the contact itself.
                if (i == 0) {
                    Contacts con = getContacts(contactVo);
                    con.setType(null);
                    con.setOid("-1");
                    rows.add(con);
                    Contacts mContacts = getContacts(contactVo);
                    mContacts.setItemType(1);
                    rows.add(mContacts);

                } else {
                    KuContacts mContactVo = contactsVos.get(i - 1);
                    String letter = "" + contactVo.getFirstLetter();
                    String upLetter = "" + mContactVo.getFirstLetter();
                    // A header row is added whenever the letter differs from the previous
                    // contact's. For example, letters A, A, B, # give: marker, header A, A1, A2,
                    // header B, B1, header #, #1.
                    if (!letter.equals(upLetter)) {
                        Contacts mContacts = getContacts(contactVo);
                        mContacts.setItemType(1);
                        rows.add(mContacts);
                    }
                }
                rows.add(contact);
            }
        }
        handler.obtainMessage(GET_CONTACTS_DONE, rows).sendToTarget();
    }

    /**
     * 联系人为拼音异常、数字、字符打头。
     */
    private void setHeader4List(List<KuContacts> names) {
        // Each contact either gets an uppercase pinyin first letter, or gets "#" and moves from
        // names to kuList.
        for (int i = 0; i < names.size(); i++) {
            KuContacts user = names.get(i);
            if (TextUtils.isEmpty(user.getRealname())) {
                user.setRealname("noName");
                user.setFirstLetter("#");
                kuList.add(user);
                // After the removal, i-- makes the loop revisit index i, which now holds the next
                // element.
                names.remove(i);
                i--;
                continue;
            }
            // 取字符串第一个字符
            if (Character.isDigit(user.getRealname().charAt(0))) {
                user.setFirstLetter("#");
                kuList.add(user);
                names.remove(i);
                i--;
                continue;
            } else {
                // Takes the pinyin of the first character only and uppercases it. The lowercased
                // first char must then fall in a–z, or the contact is filed under "#".
                user.setFirstLetter(PinyinHelper.getInstance().getFirstPinyins(user.getRealname().substring(0, 1))
                        .toUpperCase(Locale.ROOT));
                char header = user.getFirstLetter().toLowerCase(Locale.ROOT).charAt(0);
                if ((header < 'a') || (header > 'z')) {
                    user.setFirstLetter("#");
                    kuList.add(user);
                    names.remove(i);
                    i--;
                    continue;
                }
            }
        }
    }


    /**
     * 设置员工联系人对象
     */
    private Contacts getContacts(Object object) {
        // Maps a CorpInfo or a KuContacts to a list row with itemType 0. Any other object yields
        // an empty Contacts.
        Contacts contact = new Contacts();
        if (object instanceof CorpInfo) {
            CorpInfo corp = (CorpInfo) object;
            contact.setType(Contacts.TYPE_CROP);
            contact.setRole(corp.getRole());
            contact.setJoinstatus(corp.getJoinstatus());
            // Every unit row gets "☆" as its letter.
            contact.setFirstLetter("☆");
            contact.setCorp(corp);
            contact.setItemType(0);
            contact.setName(corp.getShortname() + "");
            // The apply count is set only for role 1 or 2 with newapply above zero; otherwise
            // applyNums keeps its default.
            if (corp.getRole() == 1 || corp.getRole() == 2) {
                if (corp.getNewapply() > 0)
                    contact.setApplyNums(corp.getNewapply());
            }
        } else if (object instanceof KuContacts) {
            KuContacts contactVo = (KuContacts) object;
            // The uid is turned into a string, and a null name or avatar becomes "".
            contact.setOid(contactVo.getUid() + "");
            contact.setName(contactVo.getRealname() == null ? "" : contactVo.getRealname());
            contact.setAvatar(contactVo.getAvatar() == null ? "" : contactVo.getAvatar());
            contact.setType(Contacts.TYPE_PERSON);
            contact.setFirstLetter(contactVo.getFirstLetter());
            contact.setItemType(0);
        }
        return contact;
    }

    private void showHeaderAndCorps() {
        if (corpList.size() > 0) {
            // Removes units with joinstatus 0; i-- keeps the index on the element that shifted
            // into place.
            for (int i = 0; i < corpList.size(); i++) {
                CorpInfo corp = corpList.get(i);
                if (corp.getJoinstatus() == 0) {
                    corpList.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < corpList.size(); i++) {
                CorpInfo corp = corpList.get(i);
                Contacts contact = getContacts(corp);
                // Before the first unit, this adds a row with oid "-1" and an empty letter, plus a
                // header row with itemType 1 and oid "-2". Units keep their source order and are
                // not sorted.
                if (i == 0) {
                    Contacts con = getContacts(corp);
                    con.setOid("-1");
                    con.setFirstLetter("");
                    contactsList.add(con);
                    Contacts mContacts = getContacts(corp);
                    mContacts.setItemType(1);
                    mContacts.setOid("-2");
                    contactsList.add(mContacts);
                }
                contactsList.add(contact);
            }
        }
        conSectionlistview.requestLayout();
        adp.notifyDataSetChanged();
        // Contacts are requested 500 ms later, even when there are no units.
        handler.sendEmptyMessageDelayed(INIT_CONTACTS, 500L);
    }

    private void initCorp() {
        if(isCorpsChanged){
            getCorpList();
        }else{
            // The cache is used unless isCorpsChanged is set or the cache is null or empty.
            List<CorpInfo> list = IBOSContext.getInstance().getCorpList();
            if (list == null || list.isEmpty()) {
                getCorpList();
            } else {
                if (!corpList.isEmpty())
                    corpList.clear();
                // Copies the cached entries into corpList, so the later removals in
                // showHeaderAndCorps act on corpList, not on the cache list.
                corpList.addAll(list);
                handler.sendEmptyMessage(GET_CORPS_DONE);
            }
        }
    }

    private void getCorpList() {
        IBOSApi.getCorpList(this, new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int resultCode, final List<CorpInfo> companies) {
                if (resultCode == IBOSConst.CODE_SUCCESS) {
                    // On success, corpList is refilled on a TaskExecutor thread, and
                    // GET_CORPS_DONE then moves the work back to the main thread.
                    TaskExecutor.executeTask(new Runnable() {

                        @Override
                        public void run() {
                            if (companies != null) {
                                if (!corpList.isEmpty())
                                    corpList.clear();
                                corpList.addAll(companies);
                                isCorpsChanged = false;
                                handler.sendEmptyMessage(GET_CORPS_DONE);
                            }
                        }
                    });
                } else {
                    // On failure GET_CORPS_DONE is still posted, so the list shows whatever
                    // corpList holds and contact loading goes on.
                    handler.sendEmptyMessage(GET_CORPS_DONE);
                }
            }
        });
    }


    private void initContacts() {
        if (isContactsChanged){
            initKuContacts();
        } else {
            // A cached list is parsed off the main thread. parseKuContacts reorders and appends to
            // the same list object it receives.
            final List<KuContacts> list = IBOSContext.getInstance().getKuContactList();
            if (list == null || list.isEmpty()) {
                initKuContacts();
            }else {
                TaskExecutor.executeTask(new Runnable() {

                    @Override
                    public void run() {
                        parseKuContacts(list);
                    }
                });
            }
        }
    }

    private void initKuContacts() {
        IBOSApi.contactList(this, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int resultCode, final List<KuContacts> kuContactList) {
                if (resultCode == IBOSConst.CODE_SUCCESS) {
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            // If parsing throws, parseKuContacts(null) runs, so GET_CONTACTS_DONE
                            // still arrives with no rows and the footer updates.
                            try {
                                if (kuContactList != null) {
                                    isContactsChanged = false;
                                    parseKuContacts(kuContactList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                parseKuContacts(null);
                            }
                        }
                    });
                } else {
                    // A failed request also posts empty rows. Here that happens on the callback's
                    // thread, without TaskExecutor.
                    parseKuContacts(null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // In multiple choice, the scroll view, linearAdd and btnSure are passed to
        // RongMessageUtils.addView, and the adapter is refreshed before super.onResume.
        if (manyChoice) {
            RongMessageUtils.addView(this,scrollView,linearAdd,btnSure);
            adp.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // adp is checked for null before the refresh.
        if (manyChoice && adp != null) {
            adp.notifyDataSetChanged();
        }
        super.onRestart();
    }
}
