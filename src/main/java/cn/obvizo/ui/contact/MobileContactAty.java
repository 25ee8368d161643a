/*
 * Loads phone-number rows from the device contacts provider, normalizes and de-duplicates the
 * numbers, and shows them in a letter-indexed list that can be searched and tapped. The flow is as
 * follows: onCreate builds the empty lists and listeners, then starts an AsyncQueryHandler query.
 * onQueryComplete fills mobileContactsList and posts a copy into mbContactList, then sends
 * GET_CONTACT_DONE. The handler binds the adapter and sends every number to IBOSApi.checkExists. A
 * successful reply is merged into mobileContactsList on a TaskExecutor thread, and
 * CHECK_KUCONTACT_DONE then reloads mbContactList from it. The isSearch flag decides whether taps
 * index mbContactTemp or mbContactList.
 */
package cn.obvizo.ui.contact;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IsKuWork;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.PhoneAdapter;
import cn.obvizo.ui.card.CreateCardAty;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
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

/**
 * @ClassName: MobileContactAty
 * @Description: 获取手机系统通讯录
 */
@ContentView(R.layout.aty_phonecontact)
public class MobileContactAty extends BaseAty {

	/**
	 * Message codes for the two completion stages handled by the main-looper handler: the contacts
	 * are loaded, then the server check is done.
	 */
	private static final int GET_CONTACT_DONE = 0x01;
	private static final int CHECK_KUCONTACT_DONE = 0x02;
	@ViewInject(R.id.mobileContact)
	private ListView contactListView;

	/**
	 * Replaced on every setAdapter call; setList swaps its data without creating a new adapter.
	 */
	private PhoneAdapter adp;
	//完整的手机通讯录集合 
	private ArrayList<MobileContacts> mbContactList;
	//搜索结果
	private ArrayList<MobileContacts> mbContactTemp;
	/**
	 * Working list filled by the query callback and updated by mergeList under its own lock; its
	 * contents are copied into mbContactList for display.
	 */
	private ArrayList<MobileContacts> mobileContactsList;
	@ViewInject(R.id.floating_header)
	private TextView header;
	//侧边Bar
	@ViewInject(R.id.con_sidebar)
	private QuickSideBar sidebar;
	/**
	 * Created in initData; its onQueryComplete turns the cursor into contacts.
	 */
	private AsyncQueryHandler asyncQueryHandler;
	@ViewInject(R.id.et_search)
	private SearchEditText mSearchEdt;
	// 搜索
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	//是否处于搜索状态
	private boolean isSearch = false;
	//搜索内容
	private String searchContent;
	
	/**
	 * 入口类型
	 * createCard：创建名片跳转过来
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundle();
		initView();
		initHandler();
		initData();
	}
	
	/**
	 * Only the "type" extra is read; the value "createCard" makes a tap return the contact to the
	 * caller instead of opening details.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			type = bundle.getString("type");
		}
	}

	private void initHandler() {
		// Bound to the main looper so the view updates run on the UI thread, even when mergeList
		// sends the message from a background task.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CONTACT_DONE:
					// The adapter is rebuilt over the loaded list and the hint shows the count
					// (120 contacts gives "共120位联系人"); the server check starts only after this.
					setAdapter(mbContactList);
					isSearch = false;
					mSearchEdt.setHint("共" + mbContactList.size() + "位联系人");
					checkIsKu();
					break;
				case CHECK_KUCONTACT_DONE:
					// Contents are replaced in place, so mbContactList keeps the same object;
					// isSearch is reset so taps index the full list again.
					mbContactList.clear();
					mbContactList.addAll(mobileContactsList);
					adp.setList(mbContactList);
					isSearch = false;
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};

	}

	private void initData() {
		// The handler from initHandler must already exist, because the query result ends by
		// sending it a message.
		asyncQueryHandler = new ContactAsyncQueryHandler(getContentResolver());
		initMobileContacts();
	}
	
	/**
	 * 查找手机物理通讯录
	 */
	private void initMobileContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// Token 0 and the null cookie are not used by onQueryComplete; rows arrive ordered by the
		// provider's sort key using localized collation.
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		sidebar.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		// Set before setAdapter, which passes mContext to the adapter.
		mContext = this;
		setTitleCustomer(true, true, "", "手机通讯录", "", null);
		mbContactList = new ArrayList<MobileContacts>();
		mobileContactsList = new ArrayList<MobileContacts>();
		setAdapter(mbContactList);
		//搜索
		mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 3 is EditorInfo.IME_ACTION_SEARCH and 66 is KeyEvent.KEYCODE_ENTER; matching
				// only ACTION_DOWN runs one search per Enter press, and returning true consumes
				// the event.
				if (actionId == 3
						|| (event != null && event.getKeyCode() == 66 && event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchContent = mSearchEdt.getText().toString();
					search();
				}
				return true;
			}
		});
		mSearchEdt.setSearchCallBack(new SearchEditText.SearchCallBack() {

			@Override
			public void searchContent(String content) {
				searchContent = content;
				// Non-empty text turns tv_cancel into a "搜索" button; clearing the text restores
				// the full list and leaves search mode.
				if (content.length() > 0) {
					tv_cancel.setText("搜索");
					tv_cancel.setVisibility(View.VISIBLE);
				} else {
					tv_cancel.setVisibility(View.GONE);
					adp.setList(mbContactList);
					isSearch = false;
					//隐藏键盘
					InputWindowUtil.forceHideInputWindow(mContext, mSearchEdt);
				}

			}
		});
		//点击联系人列表
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bundle = new Bundle();
				MobileContacts contact;
				//搜索状态
				if (isSearch) {
					contact = mbContactTemp.get(position);
				} else {
					contact = mbContactList.get(position);
				}
				if (contact != null) {
					//判断手机通讯录联系人是否是酷办公用户
					if (1 != contact.getIsKuwork()) {
						bundle.putSerializable("mobile_contact", contact);
					} else {
						bundle.putString("uid", contact.getUid());
					}
					//是否从创建名片界面跳转过来
					if ("createCard".equals(type)) {
						//跳转到酷办公创建名片界面
						Intent intent = new Intent(MobileContactAty.this,CreateCardAty.class);
						// A fresh bundle replaces the one built above, so the caller receives only
						// the mobile and name extras, returned under result code 55.
						bundle = new Bundle();
						bundle.putString("mobile", contact.getPhoneNumber());
						bundle.putString("name", contact.getContactName());
						intent.putExtras(bundle);
						setResult(55, intent);
						finish();
					} else {
						//跳转到酷办公通讯录详情界面
						Tools.changeActivity(MobileContactAty.this,
								ContactInfoAty.class, bundle);
					}

				}

			}
		});
		//侧边bar
		sidebar.setTextView(header);
		sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
			
			@Override
			public void onTouchLetterChanged(String s) {
				if (!TextUtils.isEmpty(s)) {
					// 该字母首次出现的位置
					int position = adp.getSection(s);
					if (position != -1) {
						contactListView.setSelection(position);
					}
				}
			}
		});

	}
	

	/**
	 * @Title: search
	 * @Description: 搜索事件
	 */
	private void search() {
		// The keyboard is hidden even for an empty query, which leaves the current list and mode
		// unchanged.
		InputWindowUtil.forceHideInputWindow(mContext, mSearchEdt);
		if (!TextUtils.isEmpty(searchContent)) {
			mbContactTemp = new ArrayList<MobileContacts>();
			for (MobileContacts contact : mbContactList) {
				// Substring match on the name, otherwise on the number, so a contact is added at
				// most once; e.g. "138" matches any number containing 138.
				if (contact.getContactName().contains(searchContent)) {
					mbContactTemp.add(contact);
				} else if (contact.getPhoneNumber().contains(searchContent)) {
					mbContactTemp.add(contact);
				}
			}
			adp.setList(mbContactTemp);
			isSearch = true;
		}

	}
	
	/**
	 * 事件监听
	 * @param view
	 */
	@OnClick({R.id.tv_cancel})
	private void bindEvent(View view){
		switch (view.getId()) {
		case R.id.tv_cancel:
			//实际是搜索事件
			if(tv_cancel.getText().equals("搜索")){
				search();
			}else{
				tv_cancel.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: checkIsKu
	 * @Description: 判断用户是否是酷办公用户
	 */
	private void checkIsKu() {
		//拼接发送字符串
		JSONArray jsonArray = new JSONArray();
		// Every loaded number goes into one JSON array string, e.g. ["13812345678","13900000000"];
		// no request is made for an empty list.
		for (int i = 0; i < mbContactList.size(); i++) {
			jsonArray.add(mbContactList.get(i).getPhoneNumber());
		}
		if (!jsonArray.isEmpty()) {
			IBOSApi.checkExists(mContext, jsonArray.toJSONString(),
					IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid,
					new RespListener<List<IsKuWork>>() {

						@Override
						public void onResponse(int responseCode,
								final List<IsKuWork> isKuWorksList) {

							// On code 0, a non-empty reply is merged off the UI thread and an
							// empty one goes straight to CHECK_KUCONTACT_DONE; any other code is
							// only logged and the shown list stays as it is.
							if (responseCode == 0) {
								if (isKuWorksList != null
										&& !isKuWorksList.isEmpty()) {
									TaskExecutor.executeTask(new Runnable() {
										public void run() {
											mergeList(isKuWorksList);
										}
									});
								} else {
									handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
								}
							} else {
								LogUtils.s(MobileContactAty.class, "判断酷办公用户失败");
							}
						}
					});
		}
	}

	private void setHearder(MobileContacts contact) {
		String name = contact.getContactName();
		contact.setFirstLetter(PinyinHelper.getFirstLetter(name));
	}

	private void setHeader4List(ArrayList<MobileContacts> list) {
		for (MobileContacts contact : list) {
			setHearder(contact);

		}
	}
	
	/**
	 * 合并远端返回数据
	 * @param isKuWorksList
	 */
	private void mergeList(List<IsKuWork> isKuWorksList) {
		// Each returned mobile is compared with every stored number; a match copies the avatar,
		// the existence flag and the uid onto that contact.
		synchronized (mobileContactsList) {
			for (int i = 0; i < isKuWorksList.size(); i++) {
				IsKuWork iskuwork = isKuWorksList.get(i);
				for (int j = 0; j < mobileContactsList.size(); j++) {
					MobileContacts mContact = mobileContactsList.get(j);
					if (iskuwork.getMobile().equals(
							mContact.getPhoneNumber())) {
						mContact.setAvatarUrl(iskuwork.getAvatar());
						mContact.setIsKuwork(iskuwork.getIsexists());
						mContact.setUid(iskuwork.getUid());
					}
				}
				setHeader4List(mobileContactsList);
			}
		}
		// Sent after the lock is released, so the handler reads a fully merged list.
		handler.sendEmptyMessage(CHECK_KUCONTACT_DONE);
	}
	
	/**
	 * 构造适配器
	 * @param list
	 */
	private void setAdapter(List<MobileContacts> list) {
		adp = new PhoneAdapter(mContext, list);
		contactListView.setAdapter(adp);
		// The sidebar, hidden at the start of initView, becomes visible once any adapter is bound.
		sidebar.setVisibility(View.VISIBLE);
	}

	/**
	 * 异步查询手机通讯录并整理成联系人列表
	 */
	private class ContactAsyncQueryHandler extends AsyncQueryHandler {
		@SuppressLint("HandlerLeak")
		public ContactAsyncQueryHandler(ContentResolver cr) {
			super(cr);

		}

		/**
		 * Column indices 1 to 6 follow the projection order; _ID at index 0 is not read.
		 */
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				int length = cursor.getCount();
				ArrayList<String> nums = new ArrayList<String>();
				cursor.moveToFirst();
				for (int i = 0; i < length; i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					// 联系人ID
					int contactId = cursor.getInt(4);
					// 获取头像图片ID
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// Prefixes are stripped only when exactly 11 digits remain: "+8613812345678"
					// (14 chars) and "8613812345678" (13 chars) both become "13812345678". The
					// normalized number is checked against those already stored. Numbers that
					// fail VerifyUtil.checkPhone are dropped.
					// 去掉号码中的'+86'
					if (number.startsWith("+86") && number.length() == 14)
						number = number.substring(3);
					if (number.startsWith("86") && number.length() == 13)
						number = number.substring(2);
					// nums holds the normalized numbers already kept, so a number shared by two
					// rows keeps only the first in sort order.
					if (!nums.contains(number)) {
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
				if (mobileContactsList.size() > 0) {
					// First letters are computed and mbContactList is filled on the UI thread, as
					// the list draws from it. This runs only when at least one number passed the
					// checks.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setHeader4List(mobileContactsList);
							mbContactList.addAll(mobileContactsList);
							handler.sendEmptyMessage(GET_CONTACT_DONE);
						}
					});
				}

			}
			// The cursor is closed whether or not it had rows.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}

	}
}
