/*
 * Shows the departments of one organization passed in the launching intent and lets the user
 * confirm a department choice. initData reads the intent extras once, from onCreate. A "corp"
 * extra supplies the token and connects the adapter to the bottom selection bar. A "createDepart"
 * extra hides that bar and leaves the confirm button without a handler. One of "choiceDepart",
 * "first" or "DepartmentVo" decides whether the list shows the organization itself or is fetched
 * from the server for a parent department id. onResume redraws the chosen names from the static
 * IBOSApp.choiceDepartList, and confirming finishes the tracked activities and sends a broadcast.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.adapter.ChoiceDepartmentAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_choice_departmentlist)
public class ChoiceDepartmentAty extends BaseAty {

	private ChoiceDepartmentAdp adapter;
	/**
	 * Backing list handed to the adapter; a successful fetch clears and refills it in place, so
	 * the adapter keeps the same reference.
	 */
	private List<Object> totalList;
	@ViewInject(R.id.txtLeft)
	private TextView txtLeft;
	@ViewInject(R.id.txtTitle)
	private TextView txtTitle;
	@ViewInject(R.id.txtRight)
	private TextView txtRight;
	@ViewInject(R.id.listView_department)
	private ListView listView;
	@ViewInject(R.id.rlyBottom)
	private RelativeLayout rlyBottom;// 底部布局
	@ViewInject(R.id.linearAdd)
	private LinearLayout linearAdd;
	@ViewInject(R.id.btnSure)
	private Button btnSure;
	@ViewInject(R.id.hScrollViewAdd)
	private HorizontalScrollView scrollView;

	private Corpinfo corp;
	private CommonActivityManager manager;
	private String corpToken;
	private String deptId;
	/**
	 * Set only when the "createDepart" extra is present; it skips the confirm listener and the
	 * selection-bar redraw in onResume.
	 */
	private boolean isCreateDepart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = CommonActivityManager.getInstance();
		// Registering here lets the manager's finishAllActivity in the confirm handler close this
		// screen with the others.
		manager.pushOneActivity(this);
		initData();
	}

	private void initData() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			totalList = new ArrayList<Object>();
			adapter = new ChoiceDepartmentAdp(this);
			listView.setAdapter(adapter);
			// Must run before the branches below, because they read corp and the fetch sends
			// corpToken.
			if (bundle.containsKey("corp")) {// 得到所选择的乾坤
				corp = (Corpinfo) bundle.getSerializable("corp");
				corpToken = corp.getCorptoken();
				adapter.setCorpinfo(corp);
				adapter.setView(linearAdd, btnSure, scrollView);
			}
			if (bundle.containsKey("createDepart")) {// 创建部门
				rlyBottom.setVisibility(View.GONE);
				setTitleCustomer(true, false, "取消", "选择部门", null, null);
				isCreateDepart = true;
				adapter.isCreateDepart(isCreateDepart);
			}
			if (bundle.containsKey("choiceDepart")) {// 选择部门
				setTitleCustomer(true, false, "取消", "选择部门", null, null);
				// In this mode the list holds just the organization as its single entry and no
				// request is made.
				totalList.add(corp);
				adapter.setList(totalList);
			} else if (bundle.containsKey("first")) {// 乾坤下的一级部门
				setTitleCustomer(true, false, "返回", corp.getShortname(), null,null);
				// Asks for the departments under parent id "0", with the same operation type "1"
				// used for sub-departments below.
				getDepartmentList("0", "1");
			} else if (bundle.containsKey("DepartmentVo")) {// 所选部门的下级部门
				DepartmentVo vo = (DepartmentVo) bundle.getSerializable("DepartmentVo");
				setTitleCustomer(true, false, "返回", vo.getDeptname(), null,null);
				getDepartmentList(vo.getDeptid(), "1");
			}
			if (!isCreateDepart) {
				initClickEvent();
			}
		}
	}

	private void initClickEvent() {
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes every tracked activity, then replaces the bundle field with one holding
				// only msg "updateDepartName" and broadcasts it with action
				// "CurdDepartBroadcastReceiver".
				manager.finishAllActivity();
				ChoiceDepartmentAty.this.bundle = new Bundle();
				ChoiceDepartmentAty.this.bundle.putString("msg",
						"updateDepartName");
				sendBroadcast(new Intent().putExtras(bundle).setAction(
						"CurdDepartBroadcastReceiver"));
			}
		});
	}

	/** 获取部门列表 */
	private void getDepartmentList(String deptId, String operationType) {
		IBOSApi.departmentList(this,corpToken,deptId,operationType, new RespListener<List<DepartmentVo>>() {

			@Override
			public void onResponse(int responseCode, List<DepartmentVo> t) {
				// Code 0 replaces the list contents. Any other code keeps the old rows and shows a
				// short toast.
				if (responseCode == 0) {
					totalList.clear();
					totalList.addAll(t);
					adapter.setList(totalList);
				} else {
					Tools.openToastShort(ChoiceDepartmentAty.this, "获取数据失败");
				}
			}
		});
	}

	@Override
	public void onResume() {
		// The bottom bar is hidden in create mode, so there is nothing to redraw.
		if (!isCreateDepart) {
			addView();
		}
		super.onResume();
	}

	private void addView() {
		// The bar is rebuilt from scratch on each resume from the static list. A null list leaves
		// both the bar and the button text untouched.
		List<String> choiceDepartList = IBOSApp.choiceDepartList;
		if (choiceDepartList != null) {
			linearAdd.removeAllViews();
			for (String title : choiceDepartList) {
				TextView txtTitle = new TextView(this);
				txtTitle.setText(title);
				txtTitle.setTextColor(Color.parseColor("#41A2EE"));
				Drawable drawable = getResources().getDrawable(
						R.drawable.bg_selector_department);
				txtTitle.setBackgroundDrawable(drawable);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, not dp.
				layoutParams.setMargins(8, 0, 8, 0);
				linearAdd.addView(txtTitle, layoutParams);
				// Scrolling to the right end after each added label keeps the newest one in view.
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
			String msg = "";
			// Count suffix only for a non-empty list: 3 names give "确定(3)", none gives plain "确定".
			if (choiceDepartList.size() > 0) {
				msg = "(" + choiceDepartList.size() + ")";
			}
			btnSure.setText("确定" + msg);
		}
	}
}
