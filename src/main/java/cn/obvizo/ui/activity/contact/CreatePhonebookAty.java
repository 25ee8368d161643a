/*
 * Lets the user set up a new roster group: pick one of four roster types, enter a name and
 * introduction, choose who may see member cards and whether joining needs verification, then
 * submit from the toolbar's right button. The selection handlers write into choiceType, visible
 * and verify. The toolbar handler reads those fields and the two text boxes when it calls
 * IBOSApi.createPbGroup. On the success code, the returned pbid is passed to PhoneBookGroupsAty
 * and this screen closes; other codes only show a toast and leave the form as it is.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建群
 */
public class CreatePhonebookAty extends SwipeBackAty {

    @Bind(R.id.showtext)
    TextView showtext;
    @Bind(R.id.tvCompany)
    TextView tvCompany;
    @Bind(R.id.tvSchool)
    TextView tvSchool;
    @Bind(R.id.tvInterest)
    TextView tvInterest;
    @Bind(R.id.tvElse)
    TextView tvElse;
    @Bind(R.id.img_company)
    Button company;
    @Bind(R.id.img_school)
    Button school;
    @Bind(R.id.img_interest)
    Button interest;
    @Bind(R.id.img_else)
    Button elses;
    @Bind(R.id.create_pb_name)
    EditText name;
    @Bind(R.id.create_pb_introduce)
    EditText introduce;
    @Bind(R.id.create_pb_more_btn)
    RelativeLayout moreBtn;
    @Bind(R.id.create_pb_more)
    LinearLayout morely;
    @Bind(R.id.create_pb_seen)
    RelativeLayout seen_lay;
    @Bind(R.id.seen_text)
    TextView seen;
    @Bind(R.id.create_pb_switch_btn)
    CheckBox btnSwitch;

    /**
     * Roster type sent to the server: clickEvent sets "0" for company, "1" for school, "2" for
     * interest or "3" for other. The default "0" matches the company button that initView marks
     * selected.
     */
    private String choiceType = "0";
    /**
     * 名片隐藏
     */
    private int visible = 0;
    /**
     * 加群验证
     */
    private String verify = "0";
    private String pbid;
    private final int REQUESTCODE = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonebook_create);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses the bound fields straight away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        getToolbarBuilder().withLeft("取消").withRight("完成")
                .withTitle("发布花名册").withBack(false)
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // Submits only when the name box is non-empty by ObjectUtil.isNotEmpty;
                        // otherwise the else branch asks for a group name and no request is sent.
                        if(ObjectUtil.isNotEmpty(name.getText().toString())){
                            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                            // The progress dialog stays up until the response arrives; onResponse
                            // dismisses it first, so it closes whatever code comes back.
                            showOpDialog(CreatePhonebookAty.this, "正在创建", false);
                            // visible is sent as a decimal string, so the index 0 to 2 from
                            // seenDialog becomes "0" to "2". All values are read at tap time, so
                            // the latest selections are the ones sent.
                            IBOSApi.createPbGroup(CreatePhonebookAty.this, name.getText().toString(), choiceType, introduce.getText().toString(), visible + "", verify, new RespListener<String>() {
                                @Override
                                public void onResponse(int responseCode, String data) {
                                    dismissOpDialog();
                                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                                        Map<String, String> getData = new HashMap<String, String>();
                                        // The response body is parsed as a JSON object into a
                                        // string map, and its pbid entry is forwarded to
                                        // PhoneBookGroupsAty together with type "create".
                                        getData = JsonTools.getMapStr(data);
                                        pbid = getData.get("pbid");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "create");
                                        bundle.putString("pbid", pbid);
                                        Tools.changeActivityForResult(CreatePhonebookAty.this, PhoneBookGroupsAty.class, bundle, REQUESTCODE);
                                        finish();
                                    }else if(responseCode == -5003){//没有创建名片
                                        Tools.openToastLong(CreatePhonebookAty.this,"请先创建名片");
                                    } else {//创建失败
                                        Tools.openToastLong(CreatePhonebookAty.this,"创建失败,请重试");
                                    }
                                }
                            });
                        }else{
                            Tools.openToastLong(CreatePhonebookAty.this,"请输入群名称");
                        }
                    }
                }).show();

        TextPaint tp = showtext.getPaint(); //获取TextView的Paint对象
        tp.setFakeBoldText(true); //设置加粗效果

        //选中公司花名册
        company.setSelected(true);

        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps verify in step with the switch: checked sends "1" and unchecked sends "0".
                if (isChecked){
                    verify = "1";
                }
                else {
                    verify = "0";
                }
            }
        });

    }

    @OnClick({R.id.img_company, R.id.img_school, R.id.img_interest, R.id.img_else,
            R.id.create_pb_more_btn, R.id.create_pb_seen})
    public void clickEvent(View view) {
        // Each roster case first calls disChoice to clear all four, then selects one, turns its
        // label blue and replaces the introduction text. For example, tapping school sets
        // choiceType to "1" and overwrites anything typed in introduce with the school
        // introduction string.
        switch (view.getId()) {
            //公司花名册
            case R.id.img_company:
                disChoice();
                choiceType = "0";
                company.setSelected(true);
                tvCompany.setTextColor(getResources().getColor(R.color.tab_blue));
                introduce.setText(R.string.company_introduce);
                break;
            //学校花名册
            case R.id.img_school:
                disChoice();
                choiceType = "1";
                school.setSelected(true);
                tvSchool.setTextColor(getResources().getColor(R.color.tab_blue));
                introduce.setText(R.string.school_introduce);
                break;
            //兴趣花名册
            case R.id.img_interest:
                disChoice();
                choiceType = "2";
                interest.setSelected(true);
                tvInterest.setTextColor(getResources().getColor(R.color.tab_blue));
                introduce.setText(R.string.interest_introduce);
                break;
            //其他花名册
            case R.id.img_else:
                disChoice();
                choiceType = "3";
                elses.setSelected(true);
                tvElse.setTextColor(getResources().getColor(R.color.tab_blue));
                introduce.setText(R.string.else_introduce);
                break;
            //隐藏按钮
            case R.id.create_pb_more_btn:
                // Expanding is one-way: the more button hides itself and reveals the extra options
                // layout, and no case here hides it again.
                moreBtn.setVisibility(View.GONE);
                morely.setVisibility(View.VISIBLE);
                break;
            //谁可见dialog
            case R.id.create_pb_seen:
                seenDialog();
                break;
        }
    }

    /**
     * 取消所有花名册选择状态
     */
    private void disChoice() {
        // Resets every roster button and label to the unselected grey state, so that after
        // clickEvent selects its own choice, only one is highlighted.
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
     * 谁可见dialog的设置
     */
    private void seenDialog() {
        // The order of these labels defines the visible values sent to the server, because the
        // tapped index is stored as it is.
        final String[] item = new String[]{"所有人可见", "加入后可见", "仅发起人可见"};

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("成员名片隐私");
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                seen.setText(item[which]);
                // which indexes item directly; tapping the second entry sets the label to "加入后可见"
                // and visible to 1, which is sent later as "1".
                visible = which;
            }
        }).show();
    }

}
