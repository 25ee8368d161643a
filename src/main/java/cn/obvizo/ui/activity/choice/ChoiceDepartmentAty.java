/*
 * Shows a company's departments as a pickable list, as one screen in a chain that SelectManager
 * can close together. onCreate binds the views, registers with both managers and calls initData.
 * initData reads the intent extras to choose a mode: show the company itself, load its top-level
 * departments, load the children of a given department, or create-department mode with the bottom
 * bar hidden. Loaded rows go into totalList, which the adapter displays. Each resume rebuilds the
 * selection chips from IBOSApp.choiceDepartList, and confirming closes the managed activities,
 * broadcasts an update and posts the selected ids on EventBus.
 */
package cn.obvizo.ui.activity.choice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.event.BatchMoveToDepartEvent;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.ChoiceDepartmentAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDepartmentAty extends SwipeBackAty {

	@Bind(R.id.listView_department)
	ListView listView;
	/**
	 * Rows for the adapter: either the CorpInfo alone or DepartmentVo items, hence the Object
	 * element type.
	 */
	private List<Object> totalList;
	private ChoiceDepartmentAdp adapter;
	@Bind(R.id.txtLeft)
	TextView txtLeft;
	@Bind(R.id.txtRight)
	TextView txtRight;
	@Bind(R.id.txtTitle)
	TextView txtTitle;

	@Bind(R.id.rlyBottom)
	RelativeLayout rlyBottom;

	@Bind(R.id.btnSure)
	Button btnSure;
	@Bind(R.id.hScrollViewAdd)
	HorizontalScrollView scrollView;
	@Bind(R.id.linearAdd)
	LinearLayout linearAdd;

	private CommonActivityManager manager;
	private String corpToken;

	private boolean isCreateDepart; // 是否创建部门进入

	/**
	 * Set only by the cancel buttons, so finish plays the slide-down exit animation just for a
	 * cancel.
	 */
	private boolean isSelectCanceling;

	private CorpInfo corp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choice_departmentlist);
		// The SelectManager registration lets a cancel tap on any screen close this one. The
		// CommonActivityManager registration lets the confirm button close it.
		SelectManager.getInstance().pushOneActivity(this);
		ButterKnife.bind(this);
		manager = CommonActivityManager.getInstance();
		manager.pushOneActivity(this);
		initData();
	}

	/**
	 * With no extras nothing is set up: totalList and adapter stay null and no click handler is
	 * attached.
	 */
	private void initData() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			totalList = new ArrayList<Object>();
			adapter = new ChoiceDepartmentAdp(this);
			listView.setAdapter(adapter);
			// corpToken is taken from corp, and every department request below sends it. The
			// "first" branch also reads corp's short name for the title.
			if (bundle.containsKey("corp")) {
				corp = (CorpInfo) bundle.getSerializable("corp");
				corpToken = corp.getCorptoken();
				adapter.setCorpinfo(corp);
				adapter.setView(linearAdd, btnSure, scrollView);
			}
			if (bundle.containsKey("createDepart")) {
				rlyBottom.setVisibility(View.GONE);
				getToolbarBuilder().showLeft(false).withTitle("选择部门")
						.withBack(false).showRight(true).withRight("取消")
						.withRightClick(new ToolbarBuilder.OnClickRight() {

							@Override
							public void onClickRight() {
								isSelectCanceling = true;
								SelectManager.getInstance().finishAllActivity();
							}
						}).show();
				isCreateDepart = true;
				adapter.isCreateDepart(isCreateDepart);
			}
			// These three checks are exclusive in this priority order. createDepart is tested
			// separately, so it can combine with one of them.
			if (bundle.containsKey("choiceDepart")) {
				getToolbarBuilder().showLeft(false).withTitle("选择部门")
						.withBack(false).showRight(true).withRight("取消")
						.withRightClick(new ToolbarBuilder.OnClickRight() {

							@Override
							public void onClickRight() {
								isSelectCanceling = true;
								SelectManager.getInstance().finishAllActivity();
							}
						}).show();
				// In this mode the only row is the company itself, and no request is made.
				totalList.add(corp);
				adapter.setList(totalList);
			} else if (bundle.containsKey("first")) {
				getToolbarBuilder().withBack(true).showLeft(false)
						.withTitle(corp.getShortname()).showRight(true)
						.withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {

							@Override
							public void onClickRight() {
								isSelectCanceling = true;
								SelectManager.getInstance().finishAllActivity();
							}
						}).show();
				// A deptId of "0" asks for the company's root level. The response handler keeps
				// only departments whose pid is "0".
				getDepartmentList("0", "1");
			} else if (bundle.containsKey("DepartmentVo")) {
				DepartmentVo vo = (DepartmentVo) bundle
						.getSerializable("DepartmentVo");
				getToolbarBuilder().withBack(true).showLeft(false)
						.withTitle(vo.getDeptname()).showRight(true)
						.withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {

							@Override
							public void onClickRight() {
								isSelectCanceling = true;
								SelectManager.getInstance().finishAllActivity();
							}
						}).show();
				getDepartmentList(vo.getDeptid(), "1");
			}
			// In create-department mode the confirm button gets no handler, which matches its
			// hidden bottom bar.
			if (!isCreateDepart) {
				initClickEvent();
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Passes -1 as the enter animation and bottom_out as the exit animation, called right
		// after super.finish as Android expects.
		if (isSelectCanceling) {
			overridePendingTransition(-1,R.anim.bottom_out);
		}
	}

	private void initClickEvent() {
		// 确认
		btnSure.setOnClickListener(new View.OnClickListener() {
			// Every activity registered with CommonActivityManager is finished first. Then the
			// updateDepartName broadcast goes out, and the event carries a copy of
			// IBOSApp.departIds, so later changes to that shared list do not alter it.
			public void onClick(View v) {
				manager.finishAllActivity();
				bundle = new Bundle();
				bundle.putString("msg", "updateDepartName");
				sendBroadcast(new Intent().putExtras(bundle).setAction(
						"CurdDepartBroadcastReceiver"));
				EventBus.getDefault().post(new BatchMoveToDepartEvent(new ArrayList<>(IBOSApp.departIds)));
			}
		});

	}

	/**
	 * status is passed to the API unchanged, and both callers pass "1".
	 */
	private void getDepartmentList(final String deptId, String status) {
		IBOSApi.departmentList(this, corpToken, deptId, status,
				new RespListener<List<DepartmentVo>>() {
					@Override
					public void onResponse(int code, List<DepartmentVo> vos) {
						if (code == IBOSConst.CODE_SUCCESS) {
							// Clearing first makes each successful response replace the rows
							// instead of appending. On failure the old rows stay and a toast is
							// shown.
							totalList.clear();
							// For example, with deptId "0" and returned pids "0", "0" and "5",
							// only the first two become rows. For any other id, all returned
							// departments are shown.
							if ("0".equals(deptId)) {
								for (DepartmentVo vo : vos) {
									if ("0".equals(vo.getPid())) {
										totalList.add(vo);
									}
								}
							} else {
								totalList.addAll(vos);
							}
							adapter.setList(totalList);
						} else {
							Tools.openToastShort(ChoiceDepartmentAty.this,
									"获取数据失败");
						}
					}
				});
	}

	@Override
	public void onResume() {

		// Runs before super.onResume each time the screen returns to the front, so the chips
		// reflect selections made on deeper screens.
		if (!isCreateDepart) {
			addView();
		}
		super.onResume();
	}

	private void addView() {
		List<String> choiceDepartList = IBOSApp.choiceDepartList;
		if (choiceDepartList != null) {
			// Old chips are removed first so repeated resumes do not duplicate them. When the
			// shared list is null, the chips and button text are left unchanged.
			linearAdd.removeAllViews();
			for (String title : choiceDepartList) {
				TextView txtTitle = new TextView(this);
				txtTitle.setText(title);
				txtTitle.setTextColor(Color.parseColor("#41A2EE"));
				txtTitle.setBackgroundResource(R.drawable.bg_selector_department);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not dp.
				layoutParams.setMargins(8, 0, 8, 0);
				linearAdd.addView(txtTitle, layoutParams);
				// Scrolls the strip to its right end, where the newest chip is added.
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
			String msg = "";
			// For example, three selected names give the button text 确定(3), and an empty list
			// gives 确定 alone.
			if (choiceDepartList.size() > 0) {
				msg = "(" + choiceDepartList.size() + ")";
			}
			btnSure.setText("确定" + msg);
		}

	}

}
