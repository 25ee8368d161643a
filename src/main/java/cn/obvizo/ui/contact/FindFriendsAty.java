/*
 * Finds colleagues in two ways: from the phone's contacts, and from a typed search sent to the
 * server. Contacts are read from the phone-number table through an async query, filtered to
 * standard mobile numbers, then sent to the checkExists service, and only the contacts the server
 * reports are kept and listed. A typed query goes to userSearch, and each returned User is turned
 * into a MobileContacts entry in searchResult. Work done on TaskExecutor threads posts
 * GET_CONTACT_DONE, CHECK_KUCONTACT_DONE or SEARCH_DONE to the main-looper handler, which alone
 * changes the views. The isShowMobileContacts flag tells the item click which of the two lists is
 * on screen.
 */
package cn.obvizo.ui.contact;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IsKuWork;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.FindFriendAdapter;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description:查找朋友
 */
@ContentView(R.layout.aty_findfrirend)
public class FindFriendsAty extends BaseAty {

    /**
     * Message codes for the handler; each marks the end of one background step, so the view update
     * runs on the main thread.
     */
    private final static int GET_CONTACT_DONE = 1;        //获取通讯录完成
    private final static int CHECK_KUCONTACT_DONE = 2; // 检查通讯录完成
    private final static int SEARCH_DONE = 3;//搜索完成
    @ViewInject(R.id.kuWorkContact)
    private ListView lv_search;//显示通讯录联系人的listview
    @ViewInject(R.id.et_search)
    private SearchEditText mSearchEdt;
    private FindFriendAdapter adp;//通讯录联系人适配器
    private String searchContent;
    /**
     * Filled by the contacts query, then replaced in place by the matched contacts. The adapter
     * was built on this same list, so notifyDataSetChanged shows changes to it.
     */
    private List<MobileContacts> mobileContactsList = new ArrayList<MobileContacts>();//所有的通讯率联系人
    @ViewInject(R.id.tv_tip)
    private TextView tip;//当用户没有安装企业用户显示提示文字
    @ViewInject(R.id.not_search_hint)
    private LinearLayout not_search_hint;//搜索无结果的提示
    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;//取消按钮
    /**
     * Null until the first search. The handler uses that null to decide whether the contact list
     * may still take over the screen.
     */
    private List<MobileContacts> searchResult;//搜索得到的结果
    /**
     * Read by the item click to pick the list that matches the adapter's current rows.
     */
    private boolean isShowMobileContacts = true; //是否显示通讯录列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates the adapter, and initHandler creates the handler, before initData
        // starts the query. Both the query result and the server result are delivered through that
        // handler.
        initView();
        initHandler();
        initData();

    }

    private void initData() {
        asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
        initMobileContacts();
    }

    //初始化界面
    private void initView() {
        setTitleCustomer(true, false, "", "查找联系人", "", null);
        // The list stays hidden until matched contacts or search results arrive, so nothing shows
        // while the data loads.
        tv_cancel.setVisibility(View.GONE);//默认隐藏
        not_search_hint.setVisibility(View.GONE);
        lv_search.setVisibility(View.GONE);
        //联系人信息适配器
        adp = new FindFriendAdapter(this, mobileContactsList);
        lv_search.setAdapter(adp);
        setOnClickLeft(new OnClickLeft() {
            //返回
            @Override
            public void onClickLeft() {
                finish();
            }
        });

        //回车事件
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's search action, or on a hardware Enter key-down. It
                // returns true in every case, so the editor never handles the key itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return true;
            }
        });

        //搜索监听回调
        mSearchEdt.setSearchCallBack(new SearchEditText.SearchCallBack() {
            /**
             * 返回搜索内容
             */
            @Override
            public void searchContent(String content) {
                searchContent = content;
                // Lengths 7 to 10 turn the cancel button into a "搜索" button. At exactly 11, the
                // length of a mobile number, the search starts on its own. For example, 10 digits
                // show the button, and typing one more digit searches. Any other length hides the
                // button.
                if (content.length() > 6 && content.length() < 11) {//输入一定长度后取消按钮文字发生变化
                    tv_cancel.setText("搜索");
                    tv_cancel.setVisibility(View.VISIBLE);
                } else if (content.length() == 11) {//输入到电话长度显示搜索结果
                    search();

                } else {
                    tv_cancel.setVisibility(View.GONE);
                }

            }

        });

        //联系人列表项点击事件
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bundle = new Bundle();
                MobileContacts contact = null;
                // If the position falls outside the chosen list, the exception is caught and
                // contact stays null, so no detail page opens.
                try {
                    //判断当前显示结果
                    if (isShowMobileContacts) {
                        contact = mobileContactsList.get(position);
                    } else {
                        contact = searchResult.get(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contact != null) {
                    // The detail page receives only the uid. For phone contacts the uid is filled
                    // in by mergeList from the server reply.
                    bundle.putString("uid", contact.getUid());
                    //跳转到联系人详情页
                    Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
                }

            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.tv_cancel})
    private void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //当搜索中的时候
                if (tv_cancel.getText().equals("搜索")) {
                    search();

                } else {
                    tv_cancel.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    //初始化handler
    private void initHandler() {
        // Bound to the main looper, so messages sent from TaskExecutor threads and server
        // callbacks update the views on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //获取通讯录完成
                    case GET_CONTACT_DONE:
                        //获取结果为空
                        if (mobileContactsList.isEmpty()) {
                            // No usable numbers were found. The server check is skipped and only
                            // the tip and a toast are shown.
                            isShowMobileContacts = false;
                            tip.setText("您暂无通讯录酷办公好友");
                            Tools.openToastShort(mContext, "您还没有已经注册酷办公的联系人");
                        } else {//显示结果
                            checkIsKu();
                        }
                        break;
                    //检查用户是否安装酷办公完成
                    case CHECK_KUCONTACT_DONE:
                        // The matched contacts replace the list here on the main thread. Once a
                        // search has been made its results stay shown.
                        mobileContactsList.clear();
                        mobileContactsList.addAll((List<MobileContacts>) msg.obj);
                        // If a search has run, the adapter may be showing searchResult, so the
                        // contact list is refreshed in place and not shown.
                        if (searchResult != null) {
                            adp.notifyDataSetChanged();
                        } else if (!mobileContactsList.isEmpty()) {
                            isShowMobileContacts = true;
                            lv_search.setVisibility(View.VISIBLE);
                            adp.setList(mobileContactsList);
                        } else {
                            isShowMobileContacts = false;
                            tip.setText("您暂无通讯录酷办公好友");
                        }
                        break;
                    //搜索完成
                    case SEARCH_DONE:
                        // searchResult is never null here, because search() creates it before
                        // calling searchUser.
                        if (!searchResult.isEmpty()) {
                            tip.setVisibility(View.GONE);
                            lv_search.setVisibility(View.VISIBLE);
                            not_search_hint.setVisibility(View.GONE);
                            adp.setList(searchResult);
                        } else {
                            not_search_hint.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

    }

    //搜索
    private void search() {
        //隐藏键盘
        InputWindowUtil.forceHideInputWindow(mContext,mSearchEdt);
        // 开始搜索
        if (!TextUtils.isEmpty(searchContent)) {
            // Cleared only when a search is made, so later clicks read searchResult.
            isShowMobileContacts = false;
            // A new list on each search keeps earlier results from piling up.
            searchResult = new ArrayList<MobileContacts>();
            searchUser(); // 执行搜索
        }

    }

    //显示搜索结果
    private void showSearchResult(List<User> users) {
        // 联系人
        for (User user : users) {
            // Each User becomes a MobileContacts entry. The name falls back to the nickname, and a
            // null nickname becomes the text "null" through the string concatenation.
            MobileContacts contact = new MobileContacts();
            contact.setAvatarUrl(user.getAvatar());
            String name = user.getRealname();
            if (TextUtils.isEmpty(name))
                name = user.getNickname() + "";
            contact.setContactName(name);
            contact.seteMail(user.getEmail());
            contact.setPhoneNumber(user.getMobile());
            contact.setUid(user.getUid());
            searchResult.add(contact);
        }

        // Runs on a TaskExecutor thread, so the first letters are set here and the message hands
        // the list to the main thread.
        setHeader4List(searchResult);
        handler.sendEmptyMessage(SEARCH_DONE);
    }

    /**
     * 执行搜索user
     */
    private void searchUser() {
        showOpDialog(mContext, getString(R.string.search_tip));
        // The query text is sent with two empty extra arguments. A response code of 0 counts as
        // success, and any other code shows "搜索失败".
        IBOSApi.userSearch(mContext, searchContent, "","", new RespListener<List<User>>() {
            @Override
            public void onResponse(int responseCode, final List<User> users) {
                dismissOpDialog();
                if (responseCode == 0) {
                    // An empty result is handled here in the callback, and no SEARCH_DONE message
                    // is posted.
                    if (users == null || users.isEmpty()) {//搜索结果为空
                        lv_search.setVisibility(View.GONE);
                        not_search_hint.setVisibility(View.VISIBLE);
                    } else {
                        not_search_hint.setVisibility(View.GONE);
                        //展示搜索结果
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                showSearchResult(users);
                            }
                        });
                    }

                } else {
                    Tools.openToastShort(mContext, "搜索失败");
                    LogUtils.s(FindFriendsAty.class, "搜索失败");
                }
            }
        });
    }

    /**
     * Sets the index letter from the first character of the name. An empty name becomes "noBody".
     * A leading digit gives "#", so "8号" gives "#". Otherwise the first character's pinyin initial
     * is upper-cased, and anything outside a–z after lower-casing also becomes "#".
     */
    private void setHearder(MobileContacts contact) {
        // 根据contact数据建立首字母,名字转换为拼音，获取首字母
        String name = contact.getContactName();
        if (TextUtils.isEmpty(name)) {
            name = "noBody";
            contact.setContactName(name);
        }
        if (Character.isDigit(name.charAt(0))) {
        	//判断是否是数字
            contact.setFirstLetter("#");
        } else {

            contact.setFirstLetter(PinyinHelper.getInstance()
                    .getFirstPinyins(name.substring(0, 1)).toUpperCase(Locale.ROOT));
            char header = contact.getFirstLetter().toLowerCase(Locale.ROOT)
                    .charAt(0);
            //判断是否是字母
            if (header < 'a' || header > 'z') {
                contact.setFirstLetter("#");
            }
        }
    }

    /**
     * 对list显示首字母处理
     */
    private void setHeader4List(List<MobileContacts> list) {
        // Changes each entry in place; the list itself is not replaced.
        for (final MobileContacts contact : list) {
            setHearder(contact);
        }
    }

    /**
     * 检查通讯录是否是酷办公用户
     */
    private void checkIsKu() {
        // Builds a JSON array of the numbers. These were made unique when the query result was
        // read, so each number is sent once.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mobileContactsList.size(); i++) {
            jsonArray.add(mobileContactsList.get(i).getPhoneNumber());
        }
        if (!jsonArray.isEmpty()) {
            // The request carries the signed-in user's token and openid from the app's global
            // user.
            IBOSApi.checkExists(mContext, jsonArray.toJSONString(),IBOSApp.user.account.userToken,IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
                @Override
                public void onResponse(int responseCode, final List<IsKuWork> isKuWorksList) {
                    if (responseCode == 0) {
                        // The server found none of the numbers, so the contact list is emptied and
                        // the adapter is told to refresh.
                        if (isKuWorksList == null || isKuWorksList.isEmpty()) {
                            isShowMobileContacts = false;
                            mobileContactsList.clear();
                            adp.notifyDataSetChanged();
                            tip.setText("您暂无通讯录酷办公好友");
                            Tools.openToastShort(mContext, "您还没有已经注册酷办公的联系人");
                        } else {
                            // Matching the contacts to the server reply runs off the main thread.
                            // Its result reaches the views through CHECK_KUCONTACT_DONE.
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    mergeList(isKuWorksList);
                                }
                            });
                        }
                    } else {
                        isShowMobileContacts = false;
                        LogUtils.s(FindFriendsAty.class, "判断通讯录酷办公用户失败");
                    }
                }
            });
        }
    }

    /**
     * 合并同类项
     */
    private void mergeList(List<IsKuWork> isKuWorksList) {
        // For each server entry, it scans every contact for an equal number. It copies in the
        // avatar, the exists flag and the uid, and collects the matched contacts in server order.
        List<MobileContacts> list = new ArrayList<MobileContacts>();
        for (IsKuWork ku : isKuWorksList) {
            for (int j = 0; j < mobileContactsList.size(); j++) {
                MobileContacts mContact = mobileContactsList.get(j);
                if (ku.getMobile().equals(mContact.getPhoneNumber())) {
                    mContact.setAvatarUrl(ku.getAvatar());
                    mContact.setIsKuwork(ku.getIsexists());
                    mContact.setUid(ku.getUid());
                    list.add(mContact);
                }
            }
        }
        // CHECK_KUCONTACT_DONE replaces the list with only the matched contacts. With no matches
        // it is left empty, and the tip is shown.
        setHeader4List(list);
        // The collected list is passed as msg.obj. The handler clears mobileContactsList and
        // refills it from this list.
        handler.obtainMessage(CHECK_KUCONTACT_DONE, list).sendToTarget();
    }

    // 读取通讯录数据库
    private void initMobileContacts() {
        // This is the phone-number table, so a contact with several numbers gives one row per
        // number.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 得到自己需要从数据库获取的数据
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        // Token 0 and a null cookie are passed, and onQueryComplete does not use either. Rows come
        // sorted ascending by sort_key with localized collation.
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc"); // 开始询问数据库
        // projection：Uri指定的表抽取的列;selection：sql语句where部分; selectionArgs:
        // 在selection语句中可以包含的一些问号,这是个占位符,会按照先后顺序逐次使用;sortOrder：排序方式
    }

    /**
     * Receives the query result on the thread that created it, which here is the main thread from
     * onCreate.
     */
    private class ContactAsyncQueryHandler extends AsyncQueryHandler {

        @SuppressLint("HandlerLeak")
        public ContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor posts no message, so the list stays hidden and the tip stays
            // unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                ArrayList<String> nums = new ArrayList<String>();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // Column indexes follow the projection order: 1 is the name, 2 the number, 3
                    // the sort key, 4 the contact id, 5 the photo id, 6 the lookup key.
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // Only the first row with a given number is kept, and nums records each number
                    // after its country prefix is stripped, so it is checked again after stripping.
                    if (!nums.contains(number)) {
                        //去掉86国家码前缀
                        if (number.startsWith("+86") && number.length() == 14) {
                            number = number.substring(3);
                        }
                        if (number.startsWith("86") && number.length() == 13) {
                            number = number.substring(2);
                        }
                        //排除未标准化手机号
                        if (VerifyUtil.checkPhone(number) && !nums.contains(number)) {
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
                // First letters are set before the handler is told the contacts are ready.
                setHeader4List(mobileContactsList);
                handler.sendEmptyMessage(GET_CONTACT_DONE);
            }
            // The cursor is closed only after every row has been copied into MobileContacts.
            super.onQueryComplete(token, cookie, cursor);
            //添加完数据之后关闭cursor
            if (cursor != null) cursor.close();
        }
    }

}
