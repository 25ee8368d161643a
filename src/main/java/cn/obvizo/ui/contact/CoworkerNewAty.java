/*
 * Lists a corporation's pending join applications and filters them by applicant name. onCreate
 * reads the "corp" Corpinfo and an optional nested "from" Bundle from the extras before initView,
 * which needs both to build the adapter and to request applications with the corp token. Three
 * lists share state: mListTotal holds the full server result, mListSearch holds the last filter
 * result, and mList is the single list handed to the adapter, refilled by setList. Opening the
 * screen clears the app-wide isNewJoinApply flag, and the right title button opens the invite
 * screen.
 */
package cn.obvizo.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CoworkerNewAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.coworker_new)
public class CoworkerNewAty extends BaseAty {
	@ViewInject(R.id.lsvCoworkerNew)
	private ListView lsvCoworkerNew;
	@ViewInject(R.id.edtPageSearch)
	private EditText edtPageSearch;
	@ViewInject(R.id.imgPageSearch)
	private ImageView imgPageSearch;

	private CoworkerNewAdp adpCoNew = null;
	private Corpinfo corp;
	// 适配器创建前读取到的分享类型
	private Bundle shareType;
	private List<Joinapply> mList = new ArrayList<Joinapply>();
	private List<Joinapply> mListSearch = new ArrayList<Joinapply>();
	private List<Joinapply> mListTotal = new ArrayList<Joinapply>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleCustomer(true, true, "通讯录","新同事", "邀请同事", null);

		getIntents();
		initHandler();
		initView();
		bindEvent();
		// Clears the shared new-application flag once the list has been opened.
		IBOSApp.isNewJoinApply.set(false);
	}

	private void getIntents() {
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			if (bundle.containsKey("from")) {
				Bundle b=bundle.getBundle("from");
				shareType = b;
			}
			corp = (Corpinfo) bundle.getSerializable("corp");
		}
	}

	private void bindEvent() {
		imgPageSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search button strips every space, while the keyboard path only trims the
				// ends, so "张 三" is searched as "张三" here but stays "张 三" there.
				String search = edtPageSearch.getText().toString().replace(" ", "");
				doSearch(search);
			}
		});
		setOnClickRight(new OnClickRight() {
			@Override
			public void onClickRight() {
				Tools.changeActivity(CoworkerNewAty.this,
						CoworkerInviteAty.class,bundle);
			}
		});
		edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the IME search action or a hardware Enter key-down; returning
				// true consumes every editor action, including ones that do not search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					String searchContent = edtPageSearch.getText().toString().trim();
					doSearch(searchContent);
				}
				return true;
			}
		});

	}

	/**
	 * A blank query restores the full list; otherwise each entry whose name contains the query as
	 * a case-sensitive substring is kept, and entries with empty names never match. The toast
	 * appears only when nothing matched.
	 */
	protected void doSearch(String searchContent) {
		if (ObjectUtil.isNotEmpty(searchContent)) {
			mListSearch.clear();
			for (Joinapply join : mListTotal) {
				String name = join.getName();
				if (ObjectUtil.isNotEmpty(name) && name.contains(searchContent)) {
					mListSearch.add(join);
				}
			}
			setList(mListSearch);
			if (!ObjectUtil.isNotEmpty(mListSearch)) {
				Tools.openToastLong(this, "没有查询到结果");
			}
		} else {
			setList(mListTotal);
		}
	}

	/**
	 * Copies into mList instead of handing over the argument, so the adapter always holds the same
	 * list object and later clears of mListSearch or mListTotal do not empty what it shows.
	 */
	private void setList(List<Joinapply> joins) {
		mList.clear();
		mList.addAll(joins);
		adpCoNew.setList(mList);
	}

	private void initView() {
		adpCoNew = new CoworkerNewAdp(getApplicationContext());
		if (shareType != null) {
			adpCoNew.setShareType(shareType);
		}
		lsvCoworkerNew.setAdapter(adpCoNew);
		// The progress dialog stays up until the application list returns and is closed in
		// onResponse.
		showOpDialog(this, getResources().getString(R.string.search_tip));
		IBOSApi.corpGetjoinapplys(this, corp.getCorptoken(), "", "",
				new RespListener<List<Joinapply>>() {

					@Override
					public void onResponse(int responseCode, List<Joinapply> joins) {
						dismissOpDialog();
						mListTotal.clear();
						mListTotal.addAll(joins);
						setList(joins);
					}
				});
	}

	private void initHandler() {
		// Assigns the inherited handler field; the callback returns false for every message, so
		// Handler's own handleMessage still receives it.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int what = msg.what;
				return false;
			}
		});
	}

}
