/*
 * Base for the mixed member-search screens, and create maps a search type to the matching
 * subclass. onSearchContentChanged records the text and whether it is all digits. search then
 * fetches matching members, keeps only those with status 1, moves contacts-module members to the
 * front and refreshes the view. When the text is digits only, position 0 is an extra row for the
 * typed number, and every later position maps to the member list through mPositionFix. Tapping
 * that row checks an 11-character number against the results and the phone's contacts before
 * navigating.
 */
package cn.obvizo.ui.mvp;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IMixSearchView;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.ui.widget.provider.SearchMixDigitsProvider;
import cn.obvizo.ui.widget.provider.SearchMixProvider;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description : 混合搜索 基类（联系人搜索、聊天搜索、人员选择搜索）
 */
public abstract class BaseMixSearchPresenter extends IRecyclerPresenter<IMixSearchView> {
	/**
	 * 校友会内按消息搜索
	 */
	public static final int TYPE_SEARCH_FROM_CHAT = 1;
	/**
	 * 校友会内按人员搜索
	 */
	public static final int TYPE_SEARCH_FROM_CONTACT = 2;
	/**
	 * 全校友会按人员搜索
	 */
	public static final int TYPE_SEARCH_CORP = 4;
	protected static final int TYPE_ITEM_SEARCH_MEMBER = 1;
	protected static final int TYPE_ITEM_SEARCH_DIGITS = 2;
	/** 筛选之后 才显示的 */
	protected List<SearchMember> mSearchMemberList = new ArrayList<>();

	protected String mSearchContent;

	protected PositionFix mPositionFix = new PositionFix();

	public BaseMixSearchPresenter() {
		// Starts with no offset, matching the empty, non-digit search state.
		mPositionFix.initFixOffset(0);

		registViewTemplate(TYPE_ITEM_SEARCH_MEMBER, new SearchMixProvider());
		registViewTemplate(TYPE_ITEM_SEARCH_DIGITS, new SearchMixDigitsProvider());
	}

	private static final String TAG = "BaseMixSearchPresenter";

	public static BaseMixSearchPresenter create(CorpInfo curCorpInfo, int type) {
		Log.e(TAG, "create() called with: corpInfo = [" + curCorpInfo + "], type = [" + type + "]");
		BaseMixSearchPresenter presenter = null;
		// The three search constants are checked first and then two SelectType values; any other
		// value is treated as a multi-select type through SelectType.getType.
		if (type == TYPE_SEARCH_FROM_CHAT) {
			presenter = new MixSearchMessagePresenter();
		} else if (type == TYPE_SEARCH_FROM_CONTACT) {
			presenter = new MixSearchContactPresenter();
		} else if (type == TYPE_SEARCH_CORP) {
			presenter = new MixSearchCorpPresenter(curCorpInfo);
		} else if (type == SelectType.SINGLE_DEPART_MEMBER.getValue()) {
			presenter = new MixSearchSelectDepartmemberPresenter();
		} else if (type == SelectType.MULTI_FOR_CHAT_IN_CORP_SEARCH.getValue()) {
			presenter = new MixSearchCorpMultiSelectPresenter(curCorpInfo, SelectType.MULTI_FOR_CHAT_IN_CORP_SEARCH);
		} else {
			presenter = new MixSearchMultiSelectPresenter(SelectType.getType(type));
		}

		return presenter;
	}

	private boolean mIsSearchContentDigitsOnly;

	public String obtainSearchContent() {
		return mSearchContent;
	}

	@Override
	public void attach(IMixSearchView mixSearchView) {
		super.attach(mixSearchView);
		mView.showSoftKeyboardOnInit();
	}

	public void initView() {

	}

	@Override
	public void onResume() {

	}

	public void onSearchContentChanged(String text) {
		mSearchContent = text;
		int length = text.length();
		// Non-empty text only updates the digit flag and leaves the results for search(); empty
		// text also clears the results and shows the background.
		if (length > 0) {
			mIsSearchContentDigitsOnly = TextUtils.isDigitsOnly(mSearchContent);
		} else {
			mSearchMemberList.clear();
			mIsSearchContentDigitsOnly = false;
			mView.showBackgroud();
		}
		// Recomputed after the flag changes so that item positions and the count agree: typing
		// "138" gives an offset of 1 and adds the digits row.
		mPositionFix.initFixOffset(getBackwardOffset());

	}

	public void search() {
		// The old results are cleared and the view redrawn before the request, so stale members do
		// not show while it runs.
		mSearchMemberList.clear();
		mView.updateSearchResult();
		IBOSApi.searchMemberForMainChoice(mView.getViewContext(), IBOSApp.user.account.userToken, mSearchContent, "0", "9999",
				"0", "0", "1", "1", "1"
				, new RespListener<List<SearchMember>>() {
					@Override
					public void onResponse(int errorCode, List<SearchMember> searchMemberList) {
						// The response is dropped if the view has been detached or the text has
						// been emptied in the meantime.
						if (mView == null || TextUtils.isEmpty(mSearchContent)) {
							return;
						}
						// The offset is read again because the digit flag may have changed while
						// the request was running.
						mPositionFix.initFixOffset(getBackwardOffset());
						// An error code, a null list and an empty list all lead to the no-results
						// hint.
						boolean requestOK = errorCode == IBOSConst.CODE_SUCCESS && searchMemberList != null && searchMemberList.size() > 0;

						if (requestOK) {
							//过滤掉非在职状态 成员
							List<SearchMember> memberListOnJob = new ArrayList<SearchMember>();
							for (SearchMember member : searchMemberList) {
								if (member.getStatus() == 1) {
									memberListOnJob.add(member);
								}
							}
							//更新搜索结果
							mSearchMemberList.clear();
							mSearchMemberList.addAll(memberListOnJob);

							//将通讯录的人员呈现在最上面
							Collections.sort(mSearchMemberList, new Comparator<SearchMember>() {
								@Override
								public int compare(SearchMember lhs, SearchMember rhs) {
									if (CONTACTS_MODULE.equals(lhs.getModule()) && !CONTACTS_MODULE.equals(rhs.getModule())) {
										return -1;
									} else if (CONTACTS_MODULE.equals(rhs.getModule()) && !CONTACTS_MODULE.equals(lhs.getModule())) {
										return 1;
									}
									return 0;
								}
							});
							mView.updateSearchResult();
						} else {
							mSearchMemberList.clear();
							mView.showHintUI(R.drawable.noresults, "没找到相关结果");
						}

					}

				});

	}

	private static final String CONTACTS_MODULE = "contacts";

	@Override
	public int getItemCount() {
		return getBackwardOffset() + mSearchMemberList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be the digits row, and only while the typed text is all digits.
		return position == 0 && mIsSearchContentDigitsOnly ? TYPE_ITEM_SEARCH_DIGITS : TYPE_ITEM_SEARCH_MEMBER;
	}

	public int getBackwardOffset() {
		return mIsSearchContentDigitsOnly ? 1 : 0;
	}

	public int obtainFixPosition(int position) {
		return mPositionFix.packToSelf(position);
	}

	public SearchMember getItem(int position) {
		// The adapter position is turned into a list index by mPositionFix, using the offset last
		// given to it by initFixOffset.
		return mSearchMemberList.get(mPositionFix.packToSelf(position));

	}

	protected static final String INVALID_MOBILE = "无效的电话号码";

	public abstract View.OnClickListener getItemClickListener();

	public View.OnClickListener obtainCardHolderViewListener() {
		return null;
	}

	/** 底部显示输入的数字 */
	public View.OnClickListener getDigitsListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only text of exactly 11 characters goes on to a lookup; any other length shows
				// the invalid-number toast.
				if (mSearchContent.length() == 11) {
					String uid = null;
					// The first result whose mobile equals the typed text wins, and a uid of "0"
					// is treated the same as no match.
					for (SearchMember m : mSearchMemberList) {
						if (m.getMobile().equals(mSearchContent)) {
							uid = m.getUid();
							break;
						}
					}
					if (uid == null || "0".equals(uid)) {//在通讯录中没有找到对应人
						// Unmatched numbers must pass VerifyUtil.checkPhone before a
						// MobileContacts entry is built. Its name comes from the phone book and is
						// empty when no contact has that number.
						if (VerifyUtil.checkPhone(mSearchContent)) {
							MobileContacts mobileContacts = new MobileContacts();
							mobileContacts.setContactName(getContactName(mSearchContent));
							mobileContacts.setPhoneNumber(mSearchContent);

							mView.navigateToContactInfo(mobileContacts);
						} else {
							Tools.openToastShort(mView.getViewContext(), INVALID_MOBILE);
						}
					} else {
						mView.navigateToContactInfo(uid);
					}
				} else {
					Tools.openToastShort(mView.getViewContext(), INVALID_MOBILE);
				}
			}
		};
	}

	/**
	 * 查看手机通讯录中是否有输入的手机号
	 */
	public String getContactName(String number) {

		// Stays empty when the query finds no row or throws; the exception is only printed and the
		// cursor is always closed in finally.
		String contactName = "";
		Cursor contactCursor = null;
		try {
			// number为前面搜索的电话号码
			contactCursor = mView.getViewContext().getContentResolver()
					.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number), new String[]{
							ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
							ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
							ContactsContract.PhoneLookup.LABEL}, null, null,
							null);// 重点，搜索number，返回对象Cursor
			if (null != contactCursor && contactCursor.getCount() > 0) {
				contactCursor.moveToFirst();
				// Index 2 is DISPLAY_NAME in the projection above, and only the first matching row
				// is read.
				contactName = contactCursor.getString(2);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCursor != null) {
				contactCursor.close();
			}
		}

		return contactName;
	}
}
