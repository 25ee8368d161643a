/*
 * Shows the user's phone book groups so members can be picked, reading the groups from the local
 * database first and fetching them from the network when the database has none. getList splits a
 * group list on a worker thread into groups the user created followed by the remaining visible
 * ones. It then posts to the handler, which on the main thread shows either the list or the empty
 * layout and installs PhoneBookAdp. Tapping a group opens ChoicePbMemberAty with that group, and
 * the search header opens CommonSearchAty with the whole list, both passing single or multi choice
 * mode. The right toolbar button cancels the whole selection flow.
 */
package cn.obvizo.ui.activity.choice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.service.PhoneBookService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 花名册列表
 */
public class ChoicePhoneBookAty extends SwipeBackAty {
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Holds the groups the user created first, then the visible joined groups; getList fills it,
     * and the adapter and search both read it.
     */
    private List<PbGroups> groupList;
    @Bind(R.id.listView_pb)
    ListView listViewPb;
    private View headView;
    private LinearLayout linearSearch;
    private TextView txtSearch;
    private PhoneBookAdp adp;
    /**
     * Number of groups the user created, shown in the first section header.
     */
    private int numForme;
    /**
     * Number of joined groups left after filtering; it keeps its previous value when none remain.
     */
    private int numForOther;
    /**
     * Pbid of the first joined group, which the adapter uses to decide where the joined section
     * header goes.
     */
    private String pbid;
    @Bind(R.id.pb_have_date)
    LinearLayout ly_havedate;
    @Bind(R.id.pb_no_date)
    LinearLayout ly_no_data;
    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;
    @Bind(R.id.btnSure)
    Button btnSure;
    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;
    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;

    /**
     * 是否菜单选择取消
     */
    private boolean isSelectCanceling;


    /**
     * Builds an intent for multi selection for chat; initData hides the bottom bar for this type
     * but leaves singleChoice false.
     */
    public static Intent obtainMultiSelectMember(Context context) {
        Intent intent = new Intent(context, ChoicePhoneBookAty.class);
        Bundle options = new Bundle();
        options.putInt(KEY_SELECT_TYPE, SelectType.MULTI_FOR_CHAT.getValue());
        intent.putExtras(options);

        return intent;
    }
    private static final String KEY_SELECT_TYPE = "key_type";

    /**
     * True only when the launch extras contain typeActionofDepartment; it selects single choice
     * mode for search and member screens and skips the bottom bar setup in onResume.
     */
    private boolean singleChoice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonebook);
        ButterKnife.bind(this);

        // Registered so that the cancel button's finishAllActivity call on this manager also
        // closes this screen.
        CommonActivityManager.getInstance().pushOneActivity(this);
        initData();
    }


    @Override
    public void finish() {
        super.finish();
        // The bottom_out exit animation is used only when finish comes from the cancel button, not
        // from back.
        if(isSelectCanceling){
            overridePendingTransition(-1,R.anim.bottom_out);
        }
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        if(null != data) {
            // Checked before KEY_SELECT_TYPE, so if both keys are present the single choice key
            // wins.
            if(data.containsKey("typeActionofDepartment")){//单次选择，隐藏底部菜单
                rlyBottom.setVisibility(View.GONE);
                singleChoice=true;
            }else if(data.containsKey(KEY_SELECT_TYPE)){
                SelectType type = SelectType.getType(data.getInt(KEY_SELECT_TYPE));

                if(SelectType.MULTI_FOR_CHAT == type){
                    rlyBottom.setVisibility(View.GONE);

                }
            }
        }
        headView = LayoutInflater.from(this).inflate(R.layout.view_search, null);
        txtSearch = (TextView) headView.findViewById(R.id.tv_search);
        linearSearch = (LinearLayout) headView.findViewById(R.id.linearSearch);
        // The search view becomes the list header, so it scrolls with the groups and is shown even
        // before an adapter is set.
        listViewPb.addHeaderView(headView);

        getToolbarBuilder().showLeft(false).withBack(true).showRight(true).withRight("取消").withTitle("花名册").show();
        groupList = new ArrayList<>();
        // The list must be created before this call because the worker thread adds to it.
        findPbGroupsByDb();

        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Set before finishing so that the overridden finish chooses the cancel animation.
                isSelectCanceling = true;
                CommonActivityManager.getInstance().finishAllActivity();
                SelectManager.getInstance().finishAllActivity();
            }
        });

        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        Bundle bundle=new Bundle();
        if(singleChoice){
            bundle.putInt("key_search_manyorsingle",CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE);
        }else{
            bundle.putInt("key_search_manyorsingle",CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_MANY);
        }
        bundle.putInt("key_search_type", CommonSearchAty.VALUE_SEARCH_PB_CHOICE);
        // groupList is the ArrayList created in initData, so the cast holds; search receives
        // whatever the last getList left in it.
        bundle.putSerializable("key_search_obj", (Serializable) groupList);
        Tools.changeActivity(this, CommonSearchAty.class, bundle);
    }

    /**
     * 获取花名册的分组列表
     */
    private void getPbGroups() {
        // Called only after the database returned no groups; on success getList saves the result
        // to the database, so later opens read it locally.
        showWaitingDialog(this);
        IBOSApi.getPbList(this, new RespListener<List<PbGroups>>() {
            @Override
            public void onResponse(int resultCode,
                                   List<PbGroups> mData) {
                dismissOpDialog();
                if (resultCode == IBOSConst.CODE_SUCCESS) {
                    getList(mData, true);
                } else {
                    Tools.openToastShort(ChoicePhoneBookAty.this, "获取列表失败,请重试");
                }
            }
        });
    }

    /**
     * 从数据库中获取花名册分组列表
     */
    private void findPbGroupsByDb() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                List<PbGroups> list = PhoneBookService.getPbGroupList();  // query all PbGroups
                // Null and empty are treated alike, and both go to the handler, which calls
                // getPbGroups on the main thread.
                if (list == null || list.size() == 0) {
                    handler.sendEmptyMessage(WHAT_PBGROUPS_NODATA);
                } else {
                    getList(list, false);
                }
            }
        });
    }

    /**
     * Only btnSure is wired to this method, through the view binder, so the switch has a single
     * case.
     */
    @OnClick({R.id.btnSure})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                RongMessageUtils.createChat(ChoicePhoneBookAty.this);
                break;
        }
    }


    /**
     * Does nothing when data is null; otherwise it splits data in place on a worker thread.
     * Example: data [A creator 1, B visible 2, C, D creator 1] gives groupList [A, D, C], numForme
     * 2, numForOther 1 and the pbid of C, and leaves data itself as [C].
     */
    private void getList(final List<PbGroups> data, final boolean isSaveDB) {
        if (data != null) {
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    groupList.clear();
                    // Only network results are saved, and they are saved before filtering removes
                    // any entries.
                    if (isSaveDB) {//如果是从网络下载数据，则需要刷新数据库
                        DbCusUtils.saveAll(data);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        String iscreator = data.get(i).getIscreator();
                        String visible = data.get(i).getVisible();
                        if ("1".equals(iscreator)) {
                            groupList.add(data.get(i));
                            data.remove(i);
                            // Stepping the index back after a removal keeps the next element,
                            // which has shifted into slot i, from being skipped.
                            i--;
                        } else if ("2".equals(visible)) {
                            data.remove(i);
                            i--;
                        }
                    }
                    numForme = groupList.size();
                    // With no joined groups left, numForOther and pbid keep their earlier values.
                    if (data.size() > 0) {
                        numForOther = data.size();
                        pbid = data.get(0).getPbid();
                        groupList.addAll(data);
                    }
                    // UI updates are posted to the handler rather than done here because this code
                    // runs off the main thread.
                    handler.sendEmptyMessage(WHAT_PBGROUPS_SUCCESS);
                }
            });

        }
    }

    private static final int WHAT_PBGROUPS_SUCCESS = 1;
    private static final int WHAT_PBGROUPS_NODATA = 2;
    /**
     * Created along with the activity on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PBGROUPS_SUCCESS:
                    int size = groupList.size();
                    // Reached when every group was dropped for having visible 2, so the empty
                    // layout is shown.
                    if (size == 0) {
                        ly_havedate.setVisibility(View.GONE);
                        ly_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ly_havedate.setVisibility(View.VISIBLE);
                        ly_no_data.setVisibility(View.GONE);
                        // The count covers the groups in both sections.
                        txtSearch.setText("共" + groupList.size() + "位联系人");
                        // A new adapter is built on every success message instead of updating an
                        // existing one.
                        adp = new PhoneBookAdp(ChoicePhoneBookAty.this, groupList, R.layout.view_phonebook_item);
                        listViewPb.setAdapter(adp);
                        adp.notifyDataSetChanged();
                    }
                    break;
                case WHAT_PBGROUPS_NODATA:
                    getPbGroups();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Skipped in single choice mode; it runs on every resume, before the superclass call.
        if(!singleChoice){
            RongMessageUtils.addView(this, scrollView, linearAdd, btnSure);
        }
        super.onResume();
    }

    private class PhoneBookAdp extends CommonAdapter<PbGroups> {


        public PhoneBookAdp(Context context, List<PbGroups> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final PbGroups item) {
            // Position 0 always gets a header: the created section if that item was created by the
            // user, otherwise the joined section, which happens when the user created no groups.
            int position = holder.getPosition();
            LinearLayout linearLayoutHead = (LinearLayout) holder.getView(R.id.linearLayoutHead);
            TextView txtHead = (TextView) holder.getView(R.id.txtHead);
            RoundImageView imgPbIcon = (RoundImageView) holder.getView(R.id.img_pbIcon);
            TextView txtpbTitle = (TextView) holder.getView(R.id.txt_pbTitle);
            TextView txtpbDesc = (TextView) holder.getView(R.id.txt_pbDesc);
            linearLayoutHead.setVisibility(View.GONE);
            String iscreator = item.getIscreator();
            if (position == 0) {
                if ("1".equals(iscreator)) {
                    linearLayoutHead.setVisibility(View.VISIBLE);
                    if (numForme > 0) {
                        txtHead.setText("我发起的(" + numForme + ")");
                    } else {
                        txtHead.setText("我发起的");
                    }
                } else {
                    linearLayoutHead.setVisibility(View.VISIBLE);
                    txtHead.setText("已加入的");
                }
            } else {
                // Later rows get the joined header only when their pbid equals that of the first
                // joined group, which marks where the joined section starts.
                if (item.getPbid().equals(pbid)) {
                    linearLayoutHead.setVisibility(View.VISIBLE);
                    if (numForOther > 0) {
                        txtHead.setText("已加入的(" + numForOther + ")");
                    } else {
                        txtHead.setText("已加入的");
                    }
                } else {
                    linearLayoutHead.setVisibility(View.GONE);
                }
            }

            // A new listener is set on every bind so that a click always carries the item now
            // shown in this reused row.
            holder.getView(R.id.linearItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bundle = new Bundle();
                    if(singleChoice){
                        bundle.putSerializable("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE);
                    }else{
                        bundle.putSerializable("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_MANY);
                    }

                    bundle.putSerializable("phone_book_member_list",
                            item);
                    Tools.changeActivity(
                            ChoicePhoneBookAty.this,
                            ChoicePbMemberAty.class, bundle);
                }
            });

            txtpbDesc.setText(item.getTotal() + "人 " + item.getCreatorname() + " 发起");
            txtpbTitle.setText(item.getName());
            if (ObjectUtil.isNotEmpty((item.getLogo()))) {
                LoadImageUtil.displayImage(item.getLogo(), imgPbIcon, R.drawable.ic_company_default);
            } else {
                // Without a logo, the avatar is chosen from the group type through setLogo.
                imgPbIcon.setImageResource(setLogo(Integer.valueOf(item
                        .getType())));
            }
        }
    }

    /**
     * Types 0 to 3 each map to their own avatar; any other value falls back to the same avatar as
     * type 3.
     */
    private int setLogo(int type) {

        switch (type) {
            case 0:
                return R.drawable.pb_exp_ava;
            case 1:
                return R.drawable.pb_sch_ava;
            case 2:
                return R.drawable.pb_hob_ava;
            case 3:
                return R.drawable.pb_oth_ava;
        }
        return R.drawable.pb_oth_ava;
    }
}
