/*
 * Searches group phone-book members on the server, then the device's phone book, and shows both in
 * one list. Each search clears the shared result list, adds the server matches, and starts an
 * asynchronous contacts query. Control then passes from the query callback to the membership check
 * and on to the local filter, through handler messages on the main looper and through TaskExecutor
 * tasks. Phone numbers are normalized and deduplicated, then sent to the server to learn which
 * belong to members. The returned avatar, flag and uid are copied onto the matching contacts
 * before they are filtered by name or number. Matches are appended on the UI thread, after which
 * SHOW_RESULT closes the wait dialog and refreshes the list.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.IsKuWork;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.SearchContactAdp;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_search_msg)
public class SearchConnectionsActivity extends BaseAty implements View.OnClickListener {
	
	/**
	 * Each search sends these in order. GET_CONTACT_DONE follows the contacts query,
	 * CHECK_KUCONTACT_DONE is sent when there is no member data to merge, and SHOW_RESULT follows
	 * the queuing of local matches.
	 */
	private static final int GET_CONTACT_DONE = 1;
	private static final int CHECK_KUCONTACT_DONE = 2;
	private static final int SHOW_RESULT = 3;
	
	@ViewInject(R.id.lv_search)
	private ListView lv_search;
	@ViewInject(R.id.et_search)
	private SearchEditText et_search;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.ll_search_hint)
	private LinearLayout ll_search_hint;
	@ViewInject(R.id.not_search_hint)
	private LinearLayout not_search_hint;
	
	
	/**
	 * The adapter holds this same list, so every change to it must be made on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<ContactSearchResult> searchDatasList;
	private SearchContactAdp adp;
	
	/**
	 * A new list is created for each search in initContactsSerach, and onQueryComplete fills it.
	 */
	private List<MobileContacts> mobileContactsList;// 通讯录联系人列表
	private AsyncQueryHandler asyncQueryHandler;	// 通讯录数据访问类
	
	private String searchContent;
	private String type;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		initData();
		initView();
		initHandler();
	}
	
	private void getIntentData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type");
			if("contacts".equals(type)){
				
			}
		}
	}
	
	private void initData() {
		searchDatasList = new ArrayList<ContactSearchResult>();
		if("contacts".equals(type)){
		}
	}
	
	private void initView() {
		setTitleCustomer(true, false, null, "搜索人脉", null, 0);
		ll_search_hint.setVisibility(View.VISIBLE);
		adp = new SearchContactAdp(mContext, searchDatasList);
		lv_search.setAdapter(adp);
		tv_cancel.setOnClickListener(this);
		
		//键盘回车搜索监听
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME search action or an Enter key-down. Returning true consumes
				// every editor action, not only these.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchContent = et_search.getText().toString();
					search();
				}
				return true;
			}
		});
		
		// The button label also acts as a mode: "搜索" while text is present makes tv_cancel start a
		// search, and "取消" closes the screen.
		et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {

			@Override
			public void searchContent(String contentString) {
				searchContent = contentString;
				if(contentString.length() > 0){
					tv_cancel.setText("搜索");
				}else{
					tv_cancel.setText("取消");
				}
			}
		});
		
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactSearchResult contact = searchDatasList.get(position);
				if(contact != null){
					bundle = new Bundle();
					// Phone-book entries whose isKuwork is not 1 open ContactInfoAty with the
					// whole contact object. Server results and phone-book entries flagged as
					// members are opened by uid instead.
					if(contact.getGroup().equals(getString(R.string.mobile_contacts))&&contact.getIsKuwork()!=1){
						bundle.putSerializable("mobile_contact", contact.getMobileContact());//通讯录
					}else{
						bundle.putString("uid", contact.getUid());//群友通讯录
					}
					Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
				}
			}});
		
		lv_search.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					int count = view.getCount();
					int position = view.getLastVisiblePosition();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	
	private void initHandler(){
		// Runs on the main looper, so messages sent from worker tasks and from the query callback
		// are handled on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CONTACT_DONE:
					// With no usable contacts there is no server check and no SHOW_RESULT, so the
					// dialog is closed here. Any server matches were already shown by
					// doContactSearch.
					if(mobileContactsList.isEmpty()){
						dismissOpDialog();
					}else{
						checkIsKu();
					}
					break;
				case CHECK_KUCONTACT_DONE:
					searchMobileContacts();
					break;
				case SHOW_RESULT:
					dismissOpDialog();
					showResult();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void showResult() {
		// When there are zero results, both hints are switched so only the no-result hint shows.
		if(searchDatasList.size()==0){
			not_search_hint.setVisibility(View.VISIBLE);
			ll_search_hint.setVisibility(View.GONE);
			lv_search.setVisibility(View.GONE);
		}else{
			not_search_hint.setVisibility(View.GONE);
			ll_search_hint.setVisibility(View.GONE);
			lv_search.setVisibility(View.VISIBLE);
			adp.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// The label set by the search callback decides whether this button searches or closes
			// the screen.
			if(tv_cancel.getText().equals("搜索")){
				search();
			}else{
				InputWindowUtil.forceHideInputWindow(mContext, et_search);
				finish();
		        overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
			}
			break;
		default:
			break;
		}
	}

	private void search() {
		InputWindowUtil.forceHideInputWindow(mContext, et_search);
		// An empty query only hides the keyboard. A search runs only when type is "contacts".
		if(!TextUtils.isEmpty(searchContent)){
			lv_search.setVisibility(View.VISIBLE);
			ll_search_hint.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(type)){
				if("contacts".equals(type)){
					doContactSearch();
				}
			}
		}
	}


	/**
	 * 搜索群友通讯录成员，之后再搜索本地通讯录
	 */
	private void doContactSearch() {
		showOpDialog(mContext, getString(R.string.search_tip));
		IBOSApi.serchmember(this, IBOSApp.user.account.userToken, searchContent, "", "", String.valueOf(99), "", "",
				new RespListener<List<ContactSearchResult>>() {
					@Override
					public void onResponse(int responseCode, List<ContactSearchResult> searchDataList) {
						// The list is cleared whatever the outcome, so phone-book matches are
						// never appended to results of an earlier query.
						searchDatasList.clear();
						adp.notifyDataSetChanged();
						// Server results are shown right away only when the response succeeds with
						// a non-null list. The phone-book search below runs in every case, failure
						// included.
						if(responseCode == 0){
							if (searchDataList != null) {
								searchDatasList.addAll(searchDataList);
								showResult();
							}
						}else{
							Tools.openToastShort(mContext, "企业成员搜索失败，正在搜索通讯录");
						}
						initContactsSerach();
					}

				});
	}

	/**
	 * 初始化搜索本地通讯录
	 */
	private void initContactsSerach() {
		// A fresh contact list and query handler are made for each search, so contacts from an
		// earlier search do not carry over.
		mobileContactsList = new ArrayList<MobileContacts>();
		asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
		initMobileContacts();
	}
	
	/**
	 * 查询通讯录所有手机号码
	 */
	private void initMobileContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// Token 0 with no cookie or selection requests every phone row, sorted by sort key in
		// localized ascending order. Results arrive in onQueryComplete.
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	
	/**
	 * 搜索通讯录
	 */
	private void searchMobileContacts(){
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				searchContacts();
			}
		});
	}
	
	/**
	 * 搜索通讯录
	 */
	private void searchContacts(){
			// Uses case-sensitive substring matching. Because of the else-if, a contact that
			// matches by both name and number is still added only once. Example: the query "138"
			// matches every number containing those three digits.
			List<MobileContacts> temp = new ArrayList<MobileContacts>();
			for(MobileContacts s : mobileContactsList) {
				if(s.getContactName().contains(searchContent)){
					temp.add(s);
				}else if(s.getPhoneNumber().contains(searchContent)){
					temp.add(s);
				}
			}
			mergeContacts2Result(temp);
	}
	
	// 将通讯录数据转换为搜索结果数据
 	private void mergeContacts2Result(final List<MobileContacts> mobiles){
 	    final String group = getString(R.string.mobile_contacts);
 		// This runs on a worker thread while the adapter holds the same list, so the list is
 		// filled on the main thread. The adapter is refreshed there through SHOW_RESULT.
 		runOnUiThread(new Runnable() {
 			@Override
 			public void run() {
		    for(MobileContacts contact : mobiles){
		    	ContactSearchResult data = new ContactSearchResult();
		    	data.setMobile(contact.getPhoneNumber());//手机
				data.setAvatar(contact.getAvatarUrl());//头像
				data.setGroup(group);//所在组
				data.setRealName(contact.getContactName());//姓名
				data.setIsKuwork(contact.getIsKuwork());
				data.setMobileContact(contact);

				if(!TextUtils.isEmpty(contact.getUid())){
					data.setUid(contact.getUid());//UID
				}
				searchDatasList.add(data);
			}
 			}
 		});
 		// runOnUiThread either runs at once on the UI thread or posts to the main queue before
 		// this message is sent. Either way SHOW_RESULT is handled after the matches are appended.
 		handler.sendEmptyMessage(SHOW_RESULT);
	}
	
	
	
	/**
	 * 合并通讯录和酷办公成员的信息
	 * @param isKuWorksLists
	 */
	private void mergeList(List<IsKuWork> isKuWorksLists){
		// For each server entry, copies avatar, flag and uid onto every contact with an equal
		// number. Numbers were deduplicated in onQueryComplete, so at most one contact matches per
		// entry.
		for(int i = 0; i < isKuWorksLists.size(); i++){
			IsKuWork iskuwork = isKuWorksLists.get(i);
			for(int j = 0; j < mobileContactsList.size();j++){
				MobileContacts mContact = mobileContactsList.get(j);
				if(iskuwork.getMobile().equals(mContact.getPhoneNumber())){
					mContact.setAvatarUrl(iskuwork.getAvatar());
					mContact.setIsKuwork(iskuwork.getIsexists());
					mContact.setUid(iskuwork.getUid());
				}
			}
		}
		// Filters on the same thread that ran the merge and skips CHECK_KUCONTACT_DONE, since
		// member data has now been merged.
		searchContacts();
    }
	

	/**
	 * 判断通信录中是否有群友
	 */
	private void checkIsKu() {
		// All numbers are sent as one JSON array string. GET_CONTACT_DONE calls this only when
		// contacts exist, so the array is never empty here.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mobileContactsList.size(); i++) {
			jsonArray.add(mobileContactsList.get(i).getPhoneNumber());
		}
		if (!jsonArray.isEmpty()) {
			IBOSApi.checkExists(mContext, jsonArray.toJSONString(), IBOSApp.user.account.userToken,
					IBOSApp.user.account.userOpenid, new RespListener<List<IsKuWork>>() {
						@Override
						public void onResponse(int responseCode, final List<IsKuWork> isKuWorksList) {
							if(responseCode == 0){
								// A non-empty answer is merged on a worker task. An empty answer
								// or an error still filters the local contacts, just without
								// member data.
								if (isKuWorksList != null && isKuWorksList.size() > 0) {//存在通信录电话号码是群友
									TaskExecutor.executeTask(new Runnable() {
										@Override
										public void run() {
											mergeList(isKuWorksList);
										}
									});
								} else {
									handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
								}
							}else{
								handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
							}
						}
					});
		}
	}

	/**
	 * 异步查询通讯录信息
	 */
	@SuppressLint("HandlerLeak")
	private class ContactAsyncQueryHandler extends AsyncQueryHandler {

		public ContactAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * 把通讯录的名字、号码等信息放到mobileContactsList里
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				int count = cursor.getCount();
				ArrayList<String> nums = new ArrayList<String>();
				cursor.moveToFirst();
				mobileContactsList.clear();
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					// Columns are read by their position in the projection: 1 name, 2 number, 3
					// sort key, 4 contact id, 5 photo id, 6 lookup key. The _ID at position 0 is
					// not read.
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);

					// 去除国家区号前缀
					if (number.startsWith("+86")&&number.length()==14) {
						number = number.substring(3);
					}
					if (number.startsWith("86")&&number.length()==13) {
						number = number.substring(2);
					}
					// The duplicate check uses the number after prefix removal, as nums stores it.
					if (!nums.contains(number)) {// 去除重复的数据
						// Only numbers that pass VerifyUtil.checkPhone are kept. A rejected number
						// is not recorded in nums, so a later row with the same number is checked
						// again.
						if (VerifyUtil.checkPhone(number)) {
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
				// Sent whether or not any row was kept; the handler then either closes the dialog
				// or continues with the member check.
				handler.sendEmptyMessage(GET_CONTACT_DONE);
			} else {
				// 通讯录为空时也要关闭等待框
				handler.sendEmptyMessage(GET_CONTACT_DONE);
			}
			super.onQueryComplete(token, cookie, cursor);
			// The cursor is closed here after the rows have been copied into MobileContacts
			// objects.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
