/*
 * Shows the user's saved business cards in a list that can be ordered by add time, by name letter
 * or by company letter, filtered by name or mobile, and jumped through with a letter sidebar.
 * Cards are fetched on every onStart into listForbCard, sorted by the current sortBy, and handed
 * to SortBusinessCardAdp. shownList tracks whichever list the adapter currently shows, so item
 * clicks map positions to the right card. With the "addGroup" extra the screen becomes a picker:
 * taps toggle card ids in the adapter's GroupsIds and the title button sends them to addPbMember;
 * otherwise taps open a card and the title button opens card creation.
 */
package cn.obvizo.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.SortBusinessCardAdp;
import cn.obvizo.ui.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SortPopWindow;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: CardHolderAty
 * @Description: 我的名片-名片夹
 */
@ContentView(R.layout.aty_cardholder)
public class CardHolderAty extends BaseAty implements View.OnClickListener {

	@ViewInject(R.id.sort_iv)
	private ImageView mIvSort;// 排序
	@ViewInject(R.id.search_edt)
	private EditText seach_edt;// 搜索文本框

	@ViewInject(R.id.layout_default)
	private LinearLayout seachLayout;// 搜索布局

	@ViewInject(R.id.sidebar)
	private QuickSideBar sidebar;
	@ViewInject(R.id.floating_header)
	private TextView header;

	// Pop
	private SortPopWindow mSortPopWindow;
	@ViewInject(R.id.bcOtherlist)
	private ListView listView;

	private SortBusinessCardAdp adp;
	/**
	 * Also copied into the adapter through setSortWay. Both copies must change together, because
	 * the adapter's headers and getSection read its own copy.
	 */
	private int sortBy = 1;// 1.按时间排序2.按拼音排序 3按公司拼音排列

	private String TYPE;
	private String pbid;
	private ArrayList<String> cardidList;

	private List<SortBCard> listForbCard = new ArrayList<SortBCard>();
	/**
	 * Starts as the same object as listForbCard and is reassigned to search results or a freshly
	 * loaded list, so it always indexes the rows the adapter is showing.
	 */
	private List<SortBCard> shownList = listForbCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTitle must run before initView, since it reads TYPE and cardidList from the intent
		// and initView uses them to pick the adapter constructor.
		setTitle();
		initView();
	}

	private void setTitle() {
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			TYPE = bundle.getString("type");
			pbid = bundle.getString("pbid");
			cardidList = bundle.getStringArrayList("cardidList");
		}
		if ("addGroup".equals(TYPE)) {
			setTitleCustomer(true, true, "我的名片", "名片夹", "完成", 0);
			setOnClickRight(new OnClickRight() {
				@Override
				public void onClickRight() {
					// The tap does nothing unless at least one card is picked.
					if (checkChanged()) {
						showOpDialog(mContext, "正在导入");
						// GroupsIds.toString() sends the ids in ArrayList text form, e.g. "[12,
						// 34]".
						IBOSApi.addPbMember(CardHolderAty.this, pbid, adp.GroupsIds.toString(), new RespListener<String>() {

							@Override
							public void onResponse(int responseCode, String t) {
								dismissOpDialog();
								if (0 == responseCode) {
									Intent intent = new Intent(CardHolderAty.this, PhoneBookGroupsAty.class);
									// Result code 52 is handed back to the calling screen before
									// this one closes.
									setResult(52, intent);
									finish();
								} else {
									Tools.openToastLong(CardHolderAty.this, "发送失败,请检查网络");
								}
							}
						});
					}
				}
			});
		} else {
			setTitleCustomer(true, true, "我的名片", "名片夹", "", R.drawable.addcard);

			setOnClickRight(new OnClickRight() {
				@Override
				public void onClickRight() {
					if ("addGroup".equals(TYPE)) {
						finish();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("type", "createOther");
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(CardHolderAty.this, CreateCardAty.class);
						// Request code 0; a RESULT_OK reply is handled in onActivityResult.
						startActivityForResult(intent, 0);
					}
				}
			});
		}
	}

	private boolean checkChanged() {
		if (adp.GroupsIds.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads on every start, including returns from the detail or create screens, so the list
		// reflects the server's current data.
		initData();
	}

	private void initView() {

		sidebar.setTextView(header);
		sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
			@Override
			public void onTouchLetterChanged(String s) {
				if (!TextUtils.isEmpty(s)) {
					// A sidebar letter jumps to its first matching row. A result of -1 (no match,
					// or time mode) leaves the scroll position unchanged.
					int position = adp.getSection(s);
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});

		mIvSort.setOnClickListener(this);
		seachLayout.setOnClickListener(this);

		// The sidebar is hidden at first because sortBy starts at 1 (time), which has no letter
		// sections; only name sort shows it.
		sidebar.setVisibility(View.GONE);

		if ("addGroup".equals(TYPE)) {
			adp = new SortBusinessCardAdp(this, sortBy, "addGroup");
			adp.setCheckList(cardidList);
		} else {
			adp = new SortBusinessCardAdp(this, sortBy);
		}
		listView.setAdapter(adp);

		mSortPopWindow = new SortPopWindow(CardHolderAty.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mSortPopWindow.setOnPopOnClickListener(new SortPopWindow.OnPopOnClickListener() {

			@Override
			public void onSortByTimeOnClick() {
				// Each option re-sorts the full list in place, rebinds it, resets shownList and
				// updates the adapter's mode so headers follow the new order. Any active search
				// filter is replaced by the full list.
				sortBy = 1;
				sortBytime(listForbCard);
				adp.setList(listForbCard);
				shownList = listForbCard;
				adp.notifyDataSetChanged();
				mSortPopWindow.dismiss();
				adp.setSortWay(sortBy);
				sidebar.setVisibility(View.GONE);
				mIvSort.setImageResource(R.drawable.sortbytime);
			}

			@Override
			public void onSortByNameOnClick() {
				sortBy = 2;
				adp.setSortWay(sortBy);
				sortByName(listForbCard);
				adp.setList(listForbCard);
				shownList = listForbCard;
				adp.notifyDataSetChanged();
				mSortPopWindow.dismiss();
				sidebar.setVisibility(View.VISIBLE);
				mIvSort.setImageResource(R.drawable.sortbyname);
			}

			@Override
			public void onSortByFavsOnClick() {
				sortBy = 3;
				adp.setSortWay(sortBy);
				sortByCorpName(listForbCard);
				adp.setList(listForbCard);
				shownList = listForbCard;
				adp.notifyDataSetChanged();
				mSortPopWindow.dismiss();
				sidebar.setVisibility(View.GONE);
				mIvSort.setImageResource(R.drawable.sortbyfav);
			}
		});

		seach_edt.addTextChangedListener(watcher);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if ("addGroup".equals(TYPE)) {
					// Toggles the card's id in the shared selection; notifyDataSetChanged redraws
					// the checkboxes from it.
					if (adp.GroupsIds.contains(shownList.get(position).getCardid())) {
						adp.GroupsIds.remove(shownList.get(position).getCardid());
					} else {
						adp.GroupsIds.add(shownList.get(position).getCardid());
					}
					adp.notifyDataSetChanged();
				} else {
					// Reads from shownList so the position matches the rows actually shown,
					// including filtered results.
					SortBCard card = shownList.get(position);
					if (card != null) {
						bundle = new Bundle();
						bundle.putSerializable("sortCard", card);
						Tools.changeActivity(CardHolderAty.this, BusinessCardAty.class, bundle);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_iv:
			mSortPopWindow.showAsDropDown(mIvSort);
			break;
		case R.id.layout_default:
			seachLayout.setVisibility(View.GONE);
			seach_edt.setFocusable(true);
			seach_edt.requestFocus();
			// toggleSoftInput brings up the keyboard for the newly focused search box.
			InputMethodManager inputManager = (InputMethodManager) seach_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示键盘
			break;
		}
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Filtering always starts from the full listForbCard, so deleting characters widens
			// the results. A card is kept when its name or mobile contains the text, and empty
			// input matches every card because contains("") is true.
			String input = seach_edt.getText().toString();
			List<SortBCard> seachList = new ArrayList<SortBCard>();
			for (int i = 0; i < listForbCard.size(); i++) {
				String name = listForbCard.get(i).getRealName();
				String mobile = listForbCard.get(i).getMobile();

				if (name.contains(input) || mobile.contains(input)) {
					seachList.add(listForbCard.get(i));
				}
			}
			// shownList is updated together with the adapter's list so clicks on filtered rows
			// reach the right card.
			adp.setList(seachList);
			shownList = seachList;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable editable) {}
	};

	private void initData() {
		showOpDialog(this, "加载中");
		IBOSApi.getBusinessCardHolder(this, "", "0", "9999", "", IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid,
				new RespListener<List<SortBCard>>() {

					@Override
					public void onResponse(int responseCode, List<SortBCard> data) {
						// On success the data is copied into a new list and sorted by the current
						// mode. listForbCard is then cleared and refilled in place, while the
						// adapter and shownList get the sorted copy. Null data leaves everything
						// unchanged; a nonzero code shows the empty-holder toast.
						if (0 == responseCode) {
							List<SortBCard> sortBCards = new ArrayList<SortBCard>();
							if (null != data) {
								sortBCards.addAll(data);
								if (sortBy == 1) {
									sortBytime(sortBCards);
								} else if (sortBy == 2) {
									sortByName(sortBCards);
								} else if (sortBy == 3) {
									sortByCorpName(sortBCards);
								}
								// 每次重新加载时替换旧数据，避免重复
								listForbCard.clear();
								listForbCard.addAll(sortBCards);
								adp.setList(sortBCards);
								shownList = sortBCards;
								
							}
							dismissOpDialog();
						} else {
							Tools.openToastShort(CardHolderAty.this, "还没有收藏的名片，快去收藏一个吧！");
							dismissOpDialog();
						}
					}
				});
	}

	// 根据时间
	private void sortBytime(List<SortBCard> sortBCards) {
		// Sorts ascending by the addtime string and then reverses, giving newest first. String
		// order matches numeric order only while the timestamps have the same digit count, e.g.
		// "1500000000" against "1600000000".
		Collections.sort(sortBCards, new Comparator<SortBCard>() {

			@Override
			public int compare(SortBCard lhs, SortBCard rhs) {
				String addTime_l = lhs.getAddtime();
				String addTime_r = rhs.getAddtime();
				int flag = addTime_l.compareTo(addTime_r);
				return flag;
			}
		});
		Collections.reverse(sortBCards);
	}

	// 根据用户名拼音排序
	private void sortByName(List<SortBCard> sortBCards) {
		// Ascending order by name letter, the grouping the adapter's headers and getSection
		// expect. Collections.sort is stable, so cards with equal letters keep their earlier
		// relative order.
		Collections.sort(sortBCards, new Comparator<SortBCard>() {

			@Override
			public int compare(SortBCard lhs, SortBCard rhs) {
				String realNamepy_l = lhs.getRealNameLetter();
				String realNamepy_r = rhs.getRealNameLetter();
				int flag = realNamepy_l.compareTo(realNamepy_r);
				return flag;
			}
		});
	}

	// 根据公司拼音排序
	private void sortByCorpName(List<SortBCard> sortBCards) {
		// Ascending order by company letter, matching the mode-3 headers and lookups in the
		// adapter.
		Collections.sort(sortBCards, new Comparator<SortBCard>() {

			@Override
			public int compare(SortBCard lhs, SortBCard rhs) {
				String corpNamepy_l = lhs.getCorpNameLetter();
				String corpNamepy_r = rhs.getCorpNameLetter();
				int flag = corpNamepy_l.compareTo(corpNamepy_r);
				return flag;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			SortBCard card = (SortBCard) data.getSerializableExtra("data");
			// The returned card is appended to the end of the full list without re-sorting.
			listForbCard.add(card);
			adp.setList(listForbCard);
			shownList = listForbCard;
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resets the search UI; clearing the text fires the watcher, which restores the full list.
		seach_edt.setFocusable(false);
		seach_edt.setText("");
		seachLayout.setVisibility(View.VISIBLE);
	}
}
