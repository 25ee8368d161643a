/*
 * Searches the members of the company passed in the launch extras by name and lists the matches.
 * Typing updates searchContent and turns the cancel button into a search button; the keyboard
 * search action or that button runs search, which calls IBOSApi.serchmember with the user token
 * and company id. The response refills searchDatasList, the same list the adapter was built with.
 * showResult then switches between the result list and the no-result hint.
 */
package cn.obvizo.ui.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CorpMemberSearchAdp;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 成员搜索
 **/
@ContentView(R.layout.aty_search_msg)
public class MemberSearchAty extends BaseAty implements View.OnClickListener {
	@ViewInject(R.id.not_search_hint)
	private LinearLayout not_search_hint;
	@ViewInject(R.id.ll_search_hint)
	private LinearLayout ll_search_hint;
	@ViewInject(R.id.lv_search)
	private ListView lv_search;
	@ViewInject(R.id.et_search)
	private SearchEditText et_search;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.txt_search_introduce)
	private TextView introduce;
	/**
	 * Latest text from the search field, kept in sync by the SearchCallBack and re-read on the
	 * editor action.
	 */
	private String searchContent;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<ContactSearchResult> searchDatasList;
	private CorpMemberSearchAdp adp;
	private Corpinfo corp;
	private String type;
	/**
	 * Message code the handler answers by dismissing the progress dialog and showing the results.
	 */
	final private static int SHOW_RESULT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first because corp supplies the company id for each search.
		getIntentData();
		initData();
		initView();
		initHandler();

	}

	private void getIntentData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			type = mBundle.getString("type");
			corp = (Corpinfo) mBundle.getSerializable("corp");
		}
	}

	private void initData() {
		searchDatasList = new ArrayList<ContactSearchResult>();

		introduce.setText("可输入姓名进行搜索");
	}

	private void initView() {
		setTitleCustomer(true, false, null, "搜索成员", null, 0);
		ll_search_hint.setVisibility(View.VISIBLE);

		adp = new CorpMemberSearchAdp(mContext, searchDatasList);
		lv_search.setAdapter(adp);

		tv_cancel.setOnClickListener(this);

		et_search.setHint("搜索成员");
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for the IME search action or Enter; when a key event exists, only
				// ACTION_DOWN counts, so one key press searches once. Returning true consumes
				// every editor action.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchContent = et_search.getText().toString();
					search();
				}
				return true;
			}
		});

		et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {

			@Override
			public void searchContent(String content) {
				searchContent = content;
				// The button label doubles as state: onClick searches when it reads 搜索 and
				// otherwise closes the screen.
				if (content.length() > 0) {
					tv_cancel.setText("搜索");
				} else {
					tv_cancel.setText("取消");
				}
			}
		});
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		lv_search.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int totalItemCount = view.getCount();
					int lastItemPosition = view.getLastVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initHandler() {
		// Bound to the main looper so handleMessage can update views whichever thread posts
		// SHOW_RESULT.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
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
		// An empty result shows the no-result hint and hides both the list and the instructions.
		if (searchDatasList.size() == 0) {
			not_search_hint.setVisibility(View.VISIBLE);// 如果没有查询到则显示无结果提示
			ll_search_hint.setVisibility(View.GONE);// 隐藏搜索说明
			lv_search.setVisibility(View.GONE);
		} else {
			// 如果查询到则更新adapter
			not_search_hint.setVisibility(View.GONE);
			ll_search_hint.setVisibility(View.GONE);
			lv_search.setVisibility(View.VISIBLE);
			adp.notifyDataSetChanged();
		}
		dismissOpDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// The label reads 搜索 only while there is text; otherwise the screen finishes with the
			// search fade animations.
			if (tv_cancel.getText().equals("搜索")) {
				search();
			} else {
				finish();
				overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
			}
		}
	}

	private void search() {
		InputWindowUtil.changeInputWindow(mContext);
		// Blank text stops here after the input window call, so no request is made for an empty
		// query.
		if (!TextUtils.isEmpty(searchContent)) {
			lv_search.setVisibility(View.VISIBLE);
			ll_search_hint.setVisibility(View.GONE);
			doContactSearch();
		}
	}

	private void doContactSearch() {
		showOpDialog(mContext, getString(R.string.search_tip));
		// Passes the query, the company id, 99 as a string, and empty strings for the remaining
		// parameters.
		IBOSApi.serchmember(this, IBOSApp.user.account.userToken, searchContent, corp.getCorpid(), "", String.valueOf(99), "", "",
				new RespListener<List<ContactSearchResult>>() {

					@Override
					public void onResponse(int responseCode, List<ContactSearchResult> searchDataList) {
						// On success, the old results are replaced, and a null list leaves them
						// empty; on failure, the dialog closes and a toast shows while the
						// previous results stay.
						if (responseCode == 0) {
							searchDatasList.clear();
							if (searchDataList != null) {
								searchDatasList.addAll(searchDataList);
							}
							showResult();
						} else {
							dismissOpDialog();
							Tools.openToastShort(mContext, "企业成员搜索失败");
						}
					}
				});
	}

}
