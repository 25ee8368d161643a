/*
 * Fetches the user's group address books from the server and lists them, with groups the user
 * created first and joined groups after them. initData requests the list, and initView splits it
 * by the iscreator flag. When created groups exist, getApplyNum fetches the count of new join
 * requests before setAdp binds the merged list; otherwise setAdp is called at once. Creating a
 * group, or any child returning result code 55, reloads everything.
 */
package cn.obvizo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.PhoneBookAdp;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhoneBookAty
 * @Description: 群组通讯录
 */
@ContentView(R.layout.aty_phone_book)
public class PhoneBookAty extends BaseAty {
	/**
	 * Used both as the request code for CreatePhonebookAty and as the result code that
	 * onActivityResult matches.
	 */
	private final int REQUESTCODE = 55;

	@ViewInject(R.id.head)
	private View head;
	private List<PbGroups> groups;
	private List<PbGroups> listAll; // 我创建的
	private List<PbGroups> listAdd; // 我加入的
	private PhoneBookAdp PbAdp = null;
	@ViewInject(R.id.pb_list)
	private ListView list;
	@ViewInject(R.id.pb_create)
	private RelativeLayout ly_create; // 没有数据创建群组
	@ViewInject(R.id.tv_search)
	private TextView txtGroupNum; // 搜索“有多少群组”
	@ViewInject(R.id.pb_have_date)
	private LinearLayout ly_havedate; // 有数据到搜索框
	@ViewInject(R.id.ll_search)
	private LinearLayout ly_search;
	private int applyNum; // 新的申请加入的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundle();
		initTitle();
		initData();
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// The check result is discarded, and no extra is read.
		ObjectUtil.isNotEmpty(bundle);
	}

	private void initTitle() {
		txtGroupNum.setText("搜索群组");
		setTitleCustomer(true, true, "", "群友通讯录", "", R.drawable.ic_add);
		setOnClickRight(new BaseAty.OnClickRight() {
			@Override
			public void onClickRight() {
				Tools.changeActivityForResult(PhoneBookAty.this,
						CreatePhonebookAty.class, null, REQUESTCODE);
			}
		});
		setOnClickLeft(new BaseAty.OnClickLeft() {
			@Override
			public void onClickLeft() {
				onBackPressed();
			}
		});
	}

	/**
	 * @Title: getApplyNum
	 * @Description: 获取申请数量
	 */
	private void getApplyNum() {

		IBOSApi.getPbNumber(mContext, new RespListener<Integer>() {

			@Override
			public void onResponse(int responseCode, Integer newapply) {
				// setAdp runs on both branches, so the list is always bound and the dialog
				// dismissed; only success updates applyNum.
				if (responseCode == 0) {
					applyNum = newapply;
					setAdp();
				} else {
					setAdp();
				}
			}
		});
	}

	/**
	 * @Title: initData
	 * @Description: 获取数据列表
	 */
	private void initData() {
		// Dismissed either in setAdp or on the failure branch below.
		showOpDialog(mContext, "加载中。。。");
		IBOSApi.getPbList(mContext, new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String json) {
				if (responseCode == 0) {
					groups = new ArrayList<PbGroups>();
					groups = JsonTools.getListObject(json, PbGroups.class);
					initView();
				} else {
					dismissOpDialog();
					Tools.openToastLong(mContext, "获取列表失败,请重试");
				}
			}
		});
	}

	private void initView() {
		if (ObjectUtil.isNotEmpty(groups) && groups.size() != 0) {
			ly_havedate.setVisibility(View.VISIBLE);
			// Search hint shows the group count, e.g. 3 groups give "共3个群组".
			txtGroupNum.setText("共" + groups.size() + "个群组");
		} else {
			ly_havedate.setVisibility(View.GONE);
		}

		listAll = null;
		listAdd = null;
		listAll = new ArrayList<PbGroups>();
		listAdd = new ArrayList<PbGroups>();
		for (int i = 0; groups != null && i < groups.size(); i++) {
			// An iscreator value of "1" puts the group in listAll; every other value puts it in
			// listAdd.
			if (groups.get(i).getIscreator().equals("1")) {
				listAll.add(groups.get(i));
			} else {
				listAdd.add(groups.get(i));
			}
		}
		groups = null;
		PbAdp = new PhoneBookAdp(this);

		// The join-request count is queried only when the user created a group; otherwise the
		// adapter is marked "noApply".
		if (ObjectUtil.isNotEmpty(listAll)) {
			getApplyNum();// 有自己创建的群组才可以查询
		} else {
			PbAdp.setType("noApply");
			setAdp();
		}

	}

	private void setAdp() {
		// Joined groups are appended after the created ones, and listAll then becomes the
		// adapter's whole list.
		listAll.addAll(listAdd);
		// The request badge is set only for a non-zero count.
		if (ObjectUtil.isNotEmpty(applyNum) && applyNum!=0) {
			PbAdp.setApply(true, applyNum);
		}
		PbAdp.setList(listAll);
		list.setAdapter(PbAdp);
		dismissOpDialog(); 
	}

	@OnClick({ R.id.pb_create, R.id.ll_search })
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.pb_create:
			Tools.changeActivityForResult(this, CreatePhonebookAty.class, null,
					REQUESTCODE);
			break;
		case R.id.ll_search: // 搜索
			Bundle bundle = new Bundle();
			bundle.putString("type", "Groups");
			bundle.putSerializable("data", (Serializable) groups);
			Tools.changeActivity(this, SearchPbAty.class, bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode, not requestCode, so any child that returns 55 triggers a reload.
		switch (resultCode) {
		case REQUESTCODE:
			initData(); // 刷新
			break;
		}

	}
}
