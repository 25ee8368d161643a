/*
 * Lists pending applications to join the group phone book and lets the user approve or reject each
 * one. onCreate reads the optional applyNum extra, sets up the title, then loads a first page of
 * up to 100 entries. Later pages are fetched as the list scrolls and appended to allList, which
 * the adapter shares. An approve or reject sends an audit request, updates that entry's status in
 * place and sets CHANGE. Once CHANGE is set, both the title back button and the hardware back key
 * return a result to the calling screen instead of simply going back.
 */
package cn.obvizo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.PbAddUserAdp;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人申请
 */
@ContentView(R.layout.phonebook_list)
public class PhoneBookFriendsAty extends BaseAty{
	
	/**
	 * Request kinds for initData: GET_NEW_LIST resets paging and rebuilds the adapter,
	 * GET_NEXT_LIST appends a further page.
	 */
	private final int GET_NEW_LIST = 1;
	private final int GET_NEXT_LIST = 2;
	/**
	 * onLoadMore advances offset by limit before each next-page request, and a failed request
	 * rolls it back. Every first load sets limit to 100, so later pages also ask for 100. Example:
	 * the first load uses offset 0, the first scroll uses 100 and the second uses 200.
	 */
	private int offset = 0;
	private int limit = 20;
	
	private List<PbApply> allList;
	private List<PbApply> addList;
	private PbAddUserAdp adp;
	
	private String applyNum;
	
	/**
	 * Status values sent with the audit call and stored on the entry once the server accepts them.
	 */
	private final String PASS = "1";
	private final String NOTGO = "2";
	
	@ViewInject(R.id.pb_list) private LoadMoreListView listView;
	
	@ViewInject(R.id.floating_header) private TextView header;
	@ViewInject(R.id.search) private RelativeLayout search;
	@ViewInject(R.id.tvPrompt) private TextView tvPrompt;
	
	/**
	 * Set after any audit response, successful or not, and checked by both back paths.
	 */
	private boolean CHANGE = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundle();
		initTitle();
		initData(GET_NEW_LIST);
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			this.applyNum = bundle.getString("applyNum");
		}
	}
	
	/*
	 * 上方标题设置
	 */
	private void initTitle() {
		setTitleCustomer(true, false, "群友通讯录", "新的群友",
				null,0);
		setOnClickLeft(new OnClickLeft() {

			@Override
			public void onClickLeft() {
				if (CHANGE) {
					 Intent intent = new Intent(PhoneBookFriendsAty.this, PhoneBookAty.class);
					 setResult(55, intent);
					 finish();
				} else {
					onBackPressed();
				}	
			}
		});
		search.setVisibility(View.GONE);
	}
	
	/*
	 * 判断获取新数据还是预加载
	 */
	private void initData(final int getType) {
		if (getType == GET_NEW_LIST) {
			offset = 0;
			limit = 100;
			showOpDialog(PhoneBookFriendsAty.this, "请稍等。。。");
		}
		
		IBOSApi.joinPbList(this, null, String.valueOf(offset), String.valueOf(limit), "1", new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String data) {
				
				// On success a first load replaces allList and builds a new adapter, while a next
				// page is appended to the existing list.
				if (responseCode==0) {
					if (getType == GET_NEW_LIST) {
						allList = new ArrayList<PbApply>();
						allList = JsonTools.getListObject(data, PbApply.class);
						setAdp();
						
					} else if (getType == GET_NEXT_LIST) {
						addList = null;
						addList = new ArrayList<PbApply>();
						addList = JsonTools.getListObject(data, PbApply.class);
						
						if (ObjectUtil.isNotEmpty(addList) && addList.size() > 0) {
							// A page shorter than limit is the last one. For example, 37 rows with
							// limit 100 stop further loading, but those rows are still appended.
							if (addList.size() < limit) {
								listView.setHaveMoreData(false);
							}
							
							allList.addAll(addList);
							
							refeshListView();
						} else {
							listView.setHaveMoreData(false);
							listView.onLoadComplete();
						}
					}
					
				} else {
					dismissOpDialog();
					if (getType == GET_NEXT_LIST) {
						// Undoes the increment made in onLoadMore, so a retry asks for the same
						// page again.
						offset = offset - limit;
						listView.onLoadComplete();
					}
					Tools.openToastLong(PhoneBookFriendsAty.this, "获取数据失败,请重试");
				}
			
			}
		});
		
	}

	protected void refeshListView() {
		adp.notifyDataSetChanged();
		listView.onLoadComplete();
		dismissOpDialog();
	}

	/*
	 * 首次进入设置列表
	 */
	private void setAdp() {
		// An empty first load shows the tvPrompt view in place of the list.
		if (allList.size() == 0) {
			tvPrompt.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			tvPrompt.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		listView.haveRefresh(false);
		adp = new PbAddUserAdp(this);
		adp.setList(allList);
		listView.setAdapter(adp);
		
		// The load-more listener is attached only here, so paging starts only after a first load
		// has succeeded.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				offset = offset + limit;
				initData(GET_NEXT_LIST);
			}
			
		});
		
		listView.setLayoutVisible(false);
		setApply();
		dismissOpDialog();
	}

	private void setApply() {
		adp.setPassOnclickListener(new PbAddUserAdp.PassOnClickListener() {
			
			@Override
			public void passOnclik(int id) {
				sendAudit(id, PASS);
			}
		});
		
		adp.setRefuseClickListenner(new PbAddUserAdp.RefuseOnClickListener() {
			
			@Override
			public void refuseOnclick(int id) {
				sendAudit(id, NOTGO);
			}
		});
	}

	/*
	 * 发送同意、拒绝申请
	 */
	private void sendAudit(final int id, final String status) {
		showOpDialog(this, "处理中。。。");
		// id is used as a position in allList, so the entry must still be at that index when the
		// response arrives.
		IBOSApi.joinPbAudit(this, allList.get(id).getPbid(), allList.get(id).getCardid(), status, new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String data) {
				CHANGE = true;
				if (responseCode == 0) {
					allList.get(id).setStatus(status);
					refeshListView();
				} else {
					dismissOpDialog();
					Tools.openToastLong(PhoneBookFriendsAty.this, "处理失败,请重试");
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the title back button. Without a change
		// it falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && CHANGE) {
			 Intent intent = new Intent(PhoneBookFriendsAty.this, PhoneBookAty.class);
			 setResult(55, intent);
			 finish();
		    return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

}
