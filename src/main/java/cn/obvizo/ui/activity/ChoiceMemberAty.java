/*
 * Builds one contact-picker list in a fixed order: three fixed entries, then one row per
 * organization, then followed persons ordered by first letter, with a footer showing the person
 * count. Loading is a chain driven by handler messages. showDataStep adds the fixed rows and loads
 * organizations from the IBOSContext cache or the server. GET_CORPS_DONE then appends organization
 * rows and loads contacts the same way. Contact parsing for a received list runs in a TaskExecutor
 * task; its rows are posted back to the main thread, and GET_CONTACTS_DONE refreshes the adapter,
 * footer and sidebar. The "typeChoiceMemberkey" extra puts the adapter into a selection mode whose
 * chosen avatars fill the bottom bar on each resume.
 */
package cn.obvizo.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.adapter.ChoiceMemberAdp;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择联系人界面。
 * <p>
 * 列表依次为如下目录：
 * </p>
 * <ol>
 * <li>手机联系人</li> 
 * <li>微信</li> 
 * <li>群聊</li> 
 * <li>我的乾坤(各乾坤如果当前登录人非乾坤创建者，默认不显示红点)</li>
 * <li>当前登录人关注的人员 {@link cn.obvizo.library.db.entities.Contacts#TYPE_PERSON}</li>
 * </ol>
 * 
 */
@ContentView(R.layout.aty_choice_member)
public class ChoiceMemberAty extends BaseAty {

	/** 获取到乾坤列表数据，更新相关数据*/
	private static final int GET_CORPS_DONE = 1;
	/**获取联系人列表*/
	private static final int GET_CONTACTS = 2;
	/**获取到联系人列表数据，更新成员列表*/
	private static final int GET_CONTACTS_DONE = 3;
	private static final int GET_PB_APPLY_NUM_DONE = 4;

	/** 乾坤列表 */
	private List<Corpinfo> corpList;

	/**显示成员列表以及关注人信息*/
	@ViewInject(R.id.lsvAddress)
	private ListView lsvAddress;
	@ViewInject(R.id.floating_header)
	private TextView header;// 类似于QQ好友列表中的头标，对应Quick sidebar中的分类.
	@ViewInject(R.id.sidebar)
	private QuickSideBar sidebar; // 快速查找侧边栏
	@ViewInject(R.id.search)
	private LinearLayout search;
	@ViewInject(R.id.rlyBottom)
	private RelativeLayout rlyBottom;// 底部布局
	@ViewInject(R.id.txtTitleRight)
	private TextView txtRight;
	@ViewInject(R.id.txtLeft)
	private TextView txtLeft;
	@ViewInject(R.id.txtTitle)
	private TextView txtTitle;
	@ViewInject(R.id.linearAdd)
	private LinearLayout linearAdd;
	@ViewInject(R.id.btnSure)
	private Button btnSure;
	@ViewInject(R.id.hScrollViewAdd)
	private HorizontalScrollView scrollView;

	/**
	 * Shared by reference with the adapter; every section is appended to it in place. It is saved
	 * under "listData" in onSaveInstanceState and restored in onCreate.
	 */
	private ArrayList<Contacts> contactsList; // 数据源 根据type布局切换
	private View footer;// 只是显示位于底部的"XX位关注联系人"

	/**
	 * True only when the intent carries "typeChoiceMemberkey"; it gates the avatar bar redraw in
	 * onResume.
	 */
	private boolean choiceType;// 标识所选择的用户是通话录单人还是多人
	private View root;
	private ChoiceMemberAdp adp;

	/** 数据获取错误标记 */
	private boolean getCorpsDataFail = false;
	private boolean getContactsDataFail = false;
	/**
	 * When true, initCorp and initContacts skip the IBOSContext cache and fetch from the server.
	 * The code here only ever resets them to false.
	 */
	private boolean isCorpsChanged = false;
	private boolean isContactsChanged = false;

	/**申请数量*/
	private int pbApplyNum;
	/**关注联系人数量*/
	private int contactNum;
	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		CommonActivityManager.getInstance().pushOneActivity(this);
		// The handler must exist before getDatas, because showHeader and initCorp send messages on
		// it. A restored list must be assigned before getDatas, because initData only creates a
		// list when it is null.
		initHandler();
		initView();
		if (savedInstanceState != null) {
			contactsList = (ArrayList<Contacts>) savedInstanceState
					.getSerializable("listData");
		}
		getDatas();
		// Runs after getDatas because it calls adp, which initListView creates inside getDatas.
		initChoiceType();
	}

	private void initView() {
		IBOSContext.getInstance().getCorpList();
		sidebar.setVisibility(View.GONE);
		resource = getResources();
		setTitleCustomer(true,false,"取消","选择联系人",null,null);
		footer = LayoutInflater.from(this).inflate(R.layout.footer_contact,
				null);
		lsvAddress.addFooterView(footer);
		// The sidebar stays hidden until the contact stage sends GET_CONTACTS_DONE.
		sidebar.setTextView(header);
		/*
		 * 侧边栏按键事件
		 */
		sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {

			@Override
			public void onTouchLetterChanged(String s) {
				if (!TextUtils.isEmpty(s)) {
					int position = adp.getSection(s);
					// getSection returns -1 when no row matches the letter, and then the list does
					// not scroll.
					if (position != -1) // 代表搜索失败
						lsvAddress.setSelection(position);
				}
			}
		});
	}

	private void initChoiceType() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("typeChoiceMemberkey")) {
			String type = bundle.getString("typeChoiceMemberkey");
			// 判断是通话录单还是多人选择(发出邀请)
			choiceType = true;
			adp.setChoiceType(type, rlyBottom);
		}
	}

	private void getDatas() {
		// On first creation corpList is null, so the short-circuit enters initData before
		// contactsList.isEmpty() is evaluated on a possibly null list.
		if (corpList == null|| corpList.isEmpty() || contactsList.isEmpty()|| this.getCorpsDataFail || this.getContactsDataFail) {
			initData();
			showDataStep();// 显示数据源
		}
	}

	private void clearData() {
		IBOSApp.memberList.clear();
		// Action type 1 or 4 closes only the top activity. Every other value closes all tracked
		// activities.
		if (1 == IBOSApp.actionType|| 4 == IBOSApp.actionType) {
			CommonActivityManager.getInstance().finishTopActivity();// 结束当前activity，保留上一层
		} else {
			CommonActivityManager.getInstance().finishAllActivity();
		}
	}

	@Override
	public void onBackPressed() {
		clearData();
		super.onBackPressed();
	}

	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 更新adp
					adp.notifyDataSetChanged();
					break;
				// Also sent after a failed organization request. An empty corpList then shows the
				// "no organization" row, and contact loading still starts.
				case GET_CORPS_DONE:// 获取乾坤列表，更新相关数据
					showHeaderAndCorps();
					initContacts();
					break;
				case GET_CONTACTS:// 获取联系人列表
					initKuContacts();
					break;
				case GET_PB_APPLY_NUM_DONE:
					adp.notifyDataSetChanged();
					break;
				// Sent even after a contact failure, since showListView(null) still reaches it, so
				// the sidebar always appears at the end of the chain.
				case GET_CONTACTS_DONE:// 更新成员列表
					adp.notifyDataSetChanged();
					refreshFooter();
					sidebar.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 显示数据
	 */
	private void showDataStep() {
		// Fixed rows go in first. Organization rows are appended when GET_CORPS_DONE arrives, and
		// persons after that.
		showHeader();
		initCorp();
	}

	private void initData() {
		if (contactsList == null) {
			contactsList = new ArrayList<Contacts>();
		}

		if (corpList == null) {
			corpList = new ArrayList<Corpinfo>();
		}

		// 获取失败时清除数据
		if (this.getCorpsDataFail) {
			contactsList.clear();
			corpList.clear();
		}
		initListView();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		// Created once. Later loads mutate contactsList in place and only notify; a constructor
		// exception is printed and leaves adp null.
		if (adp == null) {
			try {
				adp = new ChoiceMemberAdp(this, contactsList);
				adp.setView(linearAdd, btnSure, scrollView);
				lsvAddress.setAdapter(adp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 默认手机联系人、微信与群聊，三个固定项
	 */
	private void showHeader() {
		// Clearing first keeps repeated loads from duplicating rows. All non-person rows use "#"
		// as their first letter.
		if (contactsList.size() > 0) {
			contactsList.clear();
		}

		Contacts mobileContact = new Contacts();
		mobileContact.setName(Contacts.MOBILECONTACT_NAME);
		mobileContact.setType(Contacts.TYPE_MOBILECONTACT);
		mobileContact.setFirstLetter("#");
		contactsList.add(mobileContact);

		Contacts wechat = new Contacts();
		wechat.setName(Contacts.WECHAT_NAME);
		wechat.setType(Contacts.TYPE_WECHAT);
		wechat.setFirstLetter("#");
		contactsList.add(wechat);

		Contacts group = new Contacts();
		group.setType(Contacts.TYPE_GROUP);
		group.setName(Contacts.GROUP_CHAT_NAME);
		group.setFirstLetter("#");
		contactsList.add(group);
		handler.sendEmptyMessage(0);
	}

	/**
	 * 初始化乾坤
	 */
	private void initCorp() {
		// A changed flag forces a server fetch. Otherwise the cached list is used when it is
		// non-empty, and the server is the fallback.
		if (this.isCorpsChanged) {
			getCorpList();
		} else {
			List<Corpinfo> cis = IBOSContext.getInstance().getCorpList();
			if (cis == null || cis.isEmpty()) {
				getCorpList();
			} else {
				if (!corpList.isEmpty()) {
					corpList.clear();
				}
				corpList.addAll(cis);
				this.getCorpsDataFail = false;
				handler.sendEmptyMessage(GET_CORPS_DONE);
			}
		}
	}

	/**
	 * 从服务端获取乾坤列表并显示数据
	 */
	private void getCorpList() {
		IBOSApi.getCorpList(this, new RespListener<List<Corpinfo>>() {
			@Override
			public void onResponse(int responseCode, final List<Corpinfo> ts) {
				if (responseCode == 0) {
					TaskExecutor.executeTask(new Runnable() {
						@Override
						public void run() {
							// A null list sends no message, so contact loading is not started.
							if (ts != null) {
								if (!corpList.isEmpty()) {
									corpList.clear();
								}
								corpList.addAll(ts);
								ChoiceMemberAty.this.getCorpsDataFail = false;
								ChoiceMemberAty.this.isCorpsChanged = false;
								handler.sendEmptyMessage(GET_CORPS_DONE);
							}
						}
					});
				} else {
					ChoiceMemberAty.this.getCorpsDataFail = true;
					handler.sendEmptyMessage(GET_CORPS_DONE);
				}
			}
		});
	}

	/**
	 * 更新申请信息
	 */
	private void setPbApplayNum() {
		for (Contacts pc : contactsList) {
			if (Contacts.WECHAT_NAME.equals(pc.getName())) {
				pc.setApplyNums(pbApplyNum);
				break;
			}
		}
	}

	/**
	 * 刷新页面
	 */
	private void refreshData() {
		sidebar.setVisibility(View.GONE);
		contactsList.clear();
		showDataStep();
	}

	/**
	 * 更新关注人数信息
	 */
	private void refreshFooter() {
		TextView foot = (TextView) footer.findViewById(R.id.contactNums);
		// Example: contactNum 12 gives "12位关注联系人". The count only changes when a non-null list is
		// parsed, so it starts at 0.
		foot.setText(new StringBuilder(String.valueOf(contactNum)).append(
				"位关注联系人").toString());
	}

	/**
	 * 初始化关注人
	 */
	private void initContacts() {
		// Same order as initCorp: a changed flag or an empty cache goes to the server, otherwise
		// the cached list is parsed in a background task.
		if (this.isContactsChanged) {
			initKuContacts();
		} else {
			final List<KuContacts> list = IBOSContext.getInstance()
					.getKuContactList();
			if (list == null || list.isEmpty()) {
				initKuContacts();
			} else {
				this.getContactsDataFail = false;
				TaskExecutor.executeTask(new Runnable() {
					@Override
					public void run() {
						//为联系人分组，按照拼音首字母从a-z插入到ArrayList
						showListView(list);
					}
				});
			}
		}
	}

	private void initKuContacts() {
		IBOSApi.contactList(this, new RespListener<List<KuContacts>>() {

			@Override
			public void onResponse(int responseCode, final List<KuContacts> t) {
				if (responseCode == 0) {
					TaskExecutor.executeTask(new Runnable() {
						@Override
						public void run() {
							try {
								if (t != null) {
									ChoiceMemberAty.this.isContactsChanged = false;
									ChoiceMemberAty.this.getContactsDataFail = false;
									showListView(t);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ChoiceMemberAty.this.getContactsDataFail = true;
								showListView(null);
							}
						}
					});
				} else {
					// 如果联系人信息获取失败
					ChoiceMemberAty.this.getContactsDataFail = true;
					showListView(null);
				}
			}
		});
	}

	/**
	 * 为联系人分组，按照拼音首字母从a-z插入到ArrayList
	 */
	private void parseKuContacts(List<KuContacts> contactsVos) {
		if (contactsVos != null) {
			contactNum = contactsVos.size();
			// First letters must be set before sorting, because the comparator reads
			// getFirstLetter.
			setHeader4List(contactsVos);
			// 根据a-z进行排序源数据
			Collections.sort(contactsVos, new Comparator<KuContacts>() {
				@Override
				public int compare(KuContacts lhs, KuContacts rhs) {
					String str1 = lhs.getFirstLetter();
					String str2 = rhs.getFirstLetter();
					// Plain ordinal String comparison, for example "A" before "B".
					// Collections.sort is stable, so entries with the same letter keep their
					// received order.
					int flag = str1.compareTo(str2);
					return flag;
				}
			});
			final List<Contacts> persons = new ArrayList<Contacts>();
			for (KuContacts contactVo : contactsVos) {
				Contacts contact = new Contacts();
				// Concatenating "" turns a null field into the text "null".
				contact.setOid(contactVo.getUid() + "");
				contact.setName(contactVo.getRealname() + "");
				contact.setAvatar(contactVo.getAvatar() + "");
				contact.setType(Contacts.TYPE_PERSON);
				contact.setFirstLetter(contactVo.getFirstLetter());
				persons.add(contact);
			}
			// addAll is queued on the main looper before showListView sends GET_CONTACTS_DONE
			// through the same handler, so the rows exist when the adapter is notified.
			handler.post(new Runnable() {
				@Override
				public void run() {
					contactsList.addAll(persons);
				}
			});
		}
	}

	/**
	 * 显示乾坤
	 */

	private void showHeaderAndCorps() {
		if (corpList.size() > 0) {
			for (Corpinfo ci : corpList) {
				Contacts corps = new Contacts();
				corps.setType(Contacts.TYPE_CROP);
				String name = ci.getShortname();
				// Uses the full name when the short name is empty.
				if (TextUtils.isEmpty(name)) {
					name = ci.getName();
				}
				corps.setName(name);
				// 如果是创建者，显示申请数信息
				if (IBOSApp.user.uid.equals(ci.getUid())) {
					if (ci.getNewapply() > 0) {
						corps.setApplyNums(ci.getNewapply());
					}
				}
				corps.setRole(ci.getRole());
				corps.setJoinstatus(ci.getJoinstatus());
				corps.setFirstLetter("#");
				corps.setCorp(ci);// 一个Contacts对象表示一个乾坤对象
				contactsList.add(corps);
			}
		} else {
			// With no organizations a single placeholder row takes their place.
			Contacts nocompany = new Contacts();
			nocompany.setType(Contacts.TYPE_NO_CROP);
			nocompany.setName(Contacts.COMPANY_NAME);
			nocompany.setFirstLetter("#");
			contactsList.add(nocompany);
		}
		handler.sendEmptyMessage(0);
	}

	private void showListView(List<KuContacts> contactsVos) {
		parseKuContacts(contactsVos);
		handler.sendEmptyMessage(GET_CONTACTS_DONE);
	}

	/**
	 * 为KuContacts实体类设置各自的首字母
	 */
	private void setHearder(KuContacts user) {
		// An empty name is replaced with "noName", so both the displayed name and its first letter
		// come from that text.
		if (TextUtils.isEmpty(user.getRealname())) {
			user.setRealname("noName");
		}
		user.setFirstLetter(PinyinHelper.getFirstLetter(user.getRealname()));
	}

	/**
	 * 为List集合中的KuContacts实体类统一设置为首字母
	 */
	private void setHeader4List(List<KuContacts> list) {
		for (KuContacts user : list) {
			setHearder(user);
		}
	}

	@Override
	public void onResume() {
		if (choiceType) {
			addView();
		}
		super.onResume();
	}

	private void addView() {
		if (linearAdd != null) {
			linearAdd.removeAllViews();
			// Each chosen avatar becomes a 35dp square image with raw-pixel margins, loaded with
			// the default avatar as fallback.
			for (String imgUrl : Tools.getList("imgList")) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DisplayUtil.dip2px(this, 35),
						DisplayUtil.dip2px(this, 35));
				layoutParams.setMargins(8, 0, 8, 0);
				LoadImageUtil.displayImage(imgUrl, image,
						R.drawable.ic_avatar_default);
				linearAdd.addView(image, layoutParams);
			}
			scrollView.fullScroll(View.FOCUS_RIGHT);
			String msg = "";
			// Same suffix rule as above: 2 images give "确定(2)", none gives plain "确定".
			if (Tools.getList("imgList").size() != 0) {
				msg = "(" + Tools.getList("imgList").size() + ")";
			}
			btnSure.setText("确定" + msg);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the key onCreate reads back.
		if (contactsList != null) {
			outState.putSerializable("listData", contactsList);
		}
		super.onSaveInstanceState(outState);
	}
}
