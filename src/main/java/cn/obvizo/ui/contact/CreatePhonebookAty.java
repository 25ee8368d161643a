/*
 * Form for publishing a new phonebook group with a name, one of four types, an introduction, a
 * member-card visibility level and a join-approval switch. The choices live in three fields:
 * choiceType "0"–"3" from the type buttons, visible 0–2 from the action sheet, and verify "0" or
 * "1" from the switch. The right title button sends them with the name and introduction to
 * IBOSApi.createPbGroup. On success it reads "pbid" from the JSON reply, opens PhoneBookGroupsAty
 * with type "create" and closes itself. The defaults are the company type, visibility to everyone
 * and direct joining.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.aty_phonebook_create)
public class CreatePhonebookAty extends BaseAty {

	@ViewInject(R.id.img_company)
	private Button company;
	@ViewInject(R.id.img_school)
	private Button school;
	@ViewInject(R.id.img_interest)
	private Button interest;
	@ViewInject(R.id.img_else)
	private Button elses;

	@ViewInject(R.id.create_pb_name)
	private EditText name;
	@ViewInject(R.id.create_pb_introduce)
	private EditText introduce;

	@ViewInject(R.id.create_pb_more)
	private LinearLayout morely;
	@ViewInject(R.id.create_pb_more_btn)
	private RelativeLayout moreBtn;

	@ViewInject(R.id.create_pb_seen)
	private RelativeLayout seen_lay;
	@ViewInject(R.id.seen_text)
	private TextView seen;

	@ViewInject(R.id.create_pb_switch_btn)
	private SwitchButton btnSwitch;

	@ViewInject(R.id.tvCompany)
	private TextView tvCompany;
	@ViewInject(R.id.tvSchool)
	private TextView tvSchool;
	@ViewInject(R.id.tvInterest)
	private TextView tvInterest;
	@ViewInject(R.id.tvElse)
	private TextView tvElse;
	@ViewInject(R.id.showtext)
	private TextView showtext;

	/**
	 * Follows the button order company "0", school "1", interest "2", else "3", and is set only in
	 * clickEvent.
	 */
	private String choiceType = "0"; // 0,1,2,3
	/**
	 * Index into seenDialog's item array: 0 everyone, 1 members after joining, 2 only the
	 * initiator; it is sent as text, so 2 becomes "2".
	 */
	private int visible = 0;
	/**
	 * Kept in step with btnSwitch: checked gives "1", unchecked gives "0".
	 */
	private String verify = "0"; // 0允许直接加入，1需要审核

	private String pbid;
	/**
	 * Request code passed with the launch of PhoneBookGroupsAty.
	 */
	private final int REQUESTCODE = 55;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		this.setTitleCustomer(true, true, "取消", "发布通讯录", "完成", 0);
		setOnClickRight(new OnClickRight() {

			@Override
			public void onClickRight() {
				// The name is not trimmed before this check, so only a truly empty field gets the
				// "请输入群名称" toast.
				if (ObjectUtil.isNotEmpty(name.getText().toString())) {
					// 隐藏软键盘
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the progress dialog is shown over the form.
					im.hideSoftInputFromWindow(CreatePhonebookAty.this
							.getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					showOpDialog(CreatePhonebookAty.this, "正在创建");
					IBOSApi.createPbGroup(CreatePhonebookAty.this, name.getText()
							.toString(), choiceType, introduce.getText()
							.toString(), visible + "", verify,
							new RespListener<String>() {

								@Override
								public void onResponse(int responseCode, String data) {
									dismissOpDialog();
									// Code 0 is success; -5003 means, per its message, that the
									// user must create a business card first; any other code gets
									// the generic failure toast.
									if (responseCode == 0) {
										Map<String, String> getData = new HashMap<String, String>();
										// getMapStr parses the reply into a string map, replacing
										// the empty HashMap created on the line above.
										getData = JsonTools.getMapStr(data);
										pbid = getData.get("pbid");
										Bundle bundle = new Bundle();
										bundle.putString("type", "create");
										bundle.putString("pbid", pbid);

										// Opens the group screen with type "create" and the new
										// pbid, then finishes this form so Back does not return to
										// it.
										Tools.changeActivityForResult(CreatePhonebookAty.this,
												PhoneBookGroupsAty.class, bundle,
												REQUESTCODE);
										CreatePhonebookAty.this.finish();
									} else if (responseCode == -5003) {
										Tools.openToastLong(CreatePhonebookAty.this,
												"请先创建名片");
									} else {
										Tools.openToastLong(CreatePhonebookAty.this,
												"创建失败,请重试");
									}
								}
							});
				} else {
					Tools.openToastLong(CreatePhonebookAty.this, "请输入群名称");
				}
			}
		});

		setOnClickLeft(new OnClickLeft() {

			@Override
			public void onClickLeft() {
				CreatePhonebookAty.this.onBackPressed();
			}
		});
		// Bolds the label through its paint's fake-bold flag rather than a bold typeface.
		TextPaint tp = showtext.getPaint();
		tp.setFakeBoldText(true); // 加粗
		// Preselects the company button to match the default choiceType "0"; its label keeps the
		// colour from the layout.
		company.setSelected(true);

		btnSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							verify = "1";
						} else {
							verify = "0";
						}
					}
				});
	}

	/**
	 * Bound through xUtils click injection for the four type buttons and the two option rows.
	 */
	@OnClick({ R.id.img_company, R.id.img_school, R.id.img_interest,
			R.id.img_else, R.id.create_pb_more_btn, R.id.create_pb_seen, })
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.img_company:
			// Clearing all four first keeps exactly one type selected; each type click also
			// overwrites the introduction with that type's template, replacing anything typed.
			disChoice();
			choiceType = "0";
			company.setSelected(true);
			tvCompany.setTextColor(getResources().getColor(R.color.tab_blue));
			introduce.setText(R.string.company_introduce);
			break;
		case R.id.img_school:
			disChoice();
			choiceType = "1";
			school.setSelected(true);
			tvSchool.setTextColor(getResources().getColor(R.color.tab_blue));
			introduce.setText(R.string.school_introduce);
			break;
		case R.id.img_interest:
			disChoice();
			choiceType = "2";
			interest.setSelected(true);
			tvInterest.setTextColor(getResources().getColor(R.color.tab_blue));
			introduce.setText(R.string.interest_introduce);
			break;
		case R.id.img_else:
			disChoice();
			choiceType = "3";
			elses.setSelected(true);
			tvElse.setTextColor(getResources().getColor(R.color.tab_blue));
			introduce.setText(R.string.else_introduce);
			break;
		// Reveals the extra options once; the button hides itself, so the section cannot be
		// collapsed again.
		case R.id.create_pb_more_btn:
			moreBtn.setVisibility(View.GONE);
			morely.setVisibility(View.VISIBLE);
			break;
		case R.id.create_pb_seen:
			seenDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all four type buttons to unselected and their labels to grey.
	 */
	private void disChoice() {
		company.setSelected(false);
		school.setSelected(false);
		interest.setSelected(false);
		elses.setSelected(false);
		tvCompany.setTextColor(getResources().getColor(R.color.psw_light_gray));
		tvSchool.setTextColor(getResources().getColor(R.color.psw_light_gray));
		tvInterest.setTextColor(getResources().getColor(R.color.psw_light_gray));
		tvElse.setTextColor(getResources().getColor(R.color.psw_light_gray));
	}

	/**
	 * The tapped index is stored directly in visible, so reordering these items changes the value
	 * sent to the server.
	 */
	private void seenDialog() {
		final String[] item = { "所有人可见", "加入后可见", "仅发起人可见" };
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.setTitle("成员名片隐私");
		dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				seen.setText(item[which]);
				visible = which;
			}
		}).show();
	}
}
