/*
 * Lists the members of one phone-book group and lets the user pick one contact or several.
 * initData reads the group and the choice mode from the intent extras, then loads members for the
 * group's pbid from the local database on a worker thread. An empty result makes the handler fetch
 * them from the server, filter them and save them. Both paths end in WHAT_PBMEMBERS_SUCCESS, which
 * builds the adapter on the main thread. In multi-choice mode, picks go to IBOSApp.memberList and
 * the strip of chosen contacts, and the confirm button starts the chat; in single choice, a tapped
 * row's uid is broadcast.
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
import android.widget.CheckBox;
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
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class ChoicePbMemberAty extends SwipeBackAty {

    /**
     * Handler message codes: SUCCESS means pbMemberList is filled and can be shown; NODATA means
     * the database returned nothing, so the server is asked.
     */
    private static final int WHAT_PBMEMBERS_SUCCESS = 1;

    private static final int WHAT_PBMEMBERS_NODATA = 2;

    @Bind(R.id.listView_pb)
    ListView listViewPb;

    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;

    @Bind(R.id.btnSure)
    Button btnSure;

    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;

    @Bind(R.id.txtLeft)
    TextView txtLeft;

    @Bind(R.id.txtRight)
    TextView txtRight;

    @Bind(R.id.txtTitle)
    TextView txtTitle;

    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;

    /**
     * Group passed in under phone_book_member_list. Its pbid keys both the database query and the
     * server request.
     */
    private PbGroups mGroup;

    /**
     * Backing list handed to the adapter. It is filled on the worker thread or in the network
     * callback before SUCCESS is posted.
     */
    private List<PbGroupUser> pbMemberList;

    private PhoneBookAdp adp;

    private TextView txtSearch;
    private LinearLayout linearSearch;
    private View headView;
    private String pbid;

    /**
     * True when the caller asks for single choice. It hides the bottom bar, the checkboxes and the
     * selection strip, and makes a row tap end the flow.
     */
    private boolean singleChoice;
    /**
     * Set only by the right toolbar action, so that finish plays the bottom_out exit animation.
     */
    private boolean isSelectCanceling;

    private boolean isSelectFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonebook);
        // Views must be bound before initData, which uses rlyBottom and listViewPb.
        ButterKnife.bind(this);
        // Registering here lets the cancel action and a single-choice pick close this screen
        // together with the other registered screens.
        CommonActivityManager.getInstance().pushOneActivity(this);
        initData();
    }

    private void initData() {
        bundle = getIntent().getExtras();
        // Without extras nothing is loaded and the list never gets an adapter.
        if (bundle != null) {
            if (bundle.containsKey("key_search_manyorsingle")) {
                // A missing key, or any value other than the single-choice constant, leaves
                // multi-choice on.
                if (bundle.getInt("key_search_manyorsingle") == CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE) {
                    rlyBottom.setVisibility(View.GONE);
                    singleChoice = true;
                }
            }
            headView = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            txtSearch = (TextView) headView.findViewById(R.id.tv_search);
            linearSearch = (LinearLayout) headView.findViewById(R.id.linearSearch);
            // The search bar header is added here, before the handler sets the adapter.
            listViewPb.addHeaderView(headView);
            initClickEvent();
            // mGroup must be present in the extras; getPbid and getName are called on it without a
            // check.
            mGroup = (PbGroups) bundle.getSerializable("phone_book_member_list");
            pbid = mGroup.getPbid();
            setTitleCustomer(true, true, "", mGroup.getName(), "取消", 0);
            pbMemberList = new ArrayList<>();
            findMemberByPbid();
        }
    }

    private void findMemberByPbid() {
        // A null pbid skips loading entirely.
        if (pbid != null) {
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PbGroupUser> userList = null;
                    // A database error is only printed and then handled like an empty result,
                    // which falls through to the network request.
                    try {
                        userList = x.getDb(IBOSApp.getDaoConfig()).selector(PbGroupUser.class).where("pbid", "=", pbid).findAll();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (userList == null || userList.size() == 0) {
                        //没有数据进行网络请求
                        handler.sendEmptyMessage(WHAT_PBMEMBERS_NODATA);
                    } else {
                        // The list is filled on the worker thread, and it is read only after
                        // SUCCESS arrives on the main thread.
                        pbMemberList.addAll(userList);
                        handler.sendEmptyMessage(WHAT_PBMEMBERS_SUCCESS);
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The bottom_out exit animation applies only after the cancel action.
        if (isSelectCanceling) {
            overridePendingTransition(-1, R.anim.bottom_out);
        }
    }

    /**
     * The handler is created along with the activity on the main thread, so handleMessage runs
     * there and may touch views after work posted from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PBMEMBERS_SUCCESS:
                    // The count is read from pbMemberList when SUCCESS arrives, after any uid
                    // filtering.
                    txtSearch.setText("共" + pbMemberList.size() + "位联系人");
                    // Each SUCCESS builds a fresh adapter, which starts with an empty checkList.
                    adp = new PhoneBookAdp(ChoicePbMemberAty.this, pbMemberList, R.layout.view_phonebookmember_item);
                    listViewPb.setAdapter(adp);
                    break;
                case WHAT_PBMEMBERS_NODATA:
                    //没有数据,进行网络请求
                    getPbMember();
                    break;
            }
        }
    };

    private void getPbMember() {
        // The waiting dialog is dismissed at the start of the callback, for both success and
        // failure.
        showWaitingDialog(this);
        IBOSApi.getPbMember(this, mGroup.getPbid(), "0", mGroup.getTotal(), "0", new RespListener<List<PbGroupUser>>() {
            @Override
            public void onResponse(int responseCode, List<PbGroupUser> pbMember) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (pbMember != null) {
                        // Rows with uid "0" are removed in place, and stepping i back rechecks the
                        // element that shifted into slot i. For uids [0, 0, 7]: at i=0 the first
                        // is removed, leaving [0, 7]; i returns to 0 and the second is removed,
                        // leaving [7]; 7 is then kept.
                        for (int i = 0; i < pbMember.size(); i++) {
                            if (pbMember.get(i).getUid().equals("0")) {//过滤掉uid为"0"的项
                                pbMember.remove(i);
                                i--;
                            }
                        }
                        // Saved before display, so the next visit finds these rows in the database
                        // and skips the request.
                        DbCusUtils.saveAll(pbMember);
                        pbMemberList.clear();
                        pbMemberList.addAll(pbMember);
                    }
                    // SUCCESS is posted even for a null body, which then shows whatever
                    // pbMemberList already holds (empty on a first load).
                    handler.sendEmptyMessage(WHAT_PBMEMBERS_SUCCESS);
                } else {
                    // On failure only a toast appears and no adapter is set.
                    Tools.openToastShort(ChoicePbMemberAty.this, "获取数据失败");
                }
            }
        });
    }

    private void initClickEvent() {
        // The right toolbar action cancels the whole selection flow: it flags the exit animation
        // and closes the screens registered with both managers.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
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

    /**
     * 搜索
     */
    protected void search() {
        // This replaces the inherited bundle field, so the extras read in initData are no longer
        // held there.
        bundle = new Bundle();
        if (singleChoice) {
            bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE);
        } else {
            bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_MANY);
        }
        // Search type 3 and the pbid scope the search screen to this group, and the choice mode is
        // forwarded unchanged.
        bundle.putInt("key_search_type", 3);
        bundle.putString("key_phone_book_id", mGroup.getPbid());
        Tools.changeActivity(this, CommonSearchAty.class, bundle);

    }


    /**
     * Adapter for member rows. checkList holds the adapter positions shown as checked, and convert
     * rebuilds it row by row from the signed-in user, IBOSApp.departIds and the uidList.
     */
    private class PhoneBookAdp extends CommonAdapter<PbGroupUser> {

        private List<Integer> checkList = new ArrayList<>();

        public PhoneBookAdp(Context context, List<PbGroupUser> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final PbGroupUser user) {
            // Position comes from the holder because row views are recycled. It is stored as the
            // row tag for the click handler.
            final int position = holder.getPosition();
            //设置界面上的各种数据
            holder.setText(R.id.tvPbName, user.getRealname())
                    .setText(R.id.tvPhone, user.getMobile())
                    .setText(R.id.tvCompanyName, user.getCorpname())
                    .setImageURI(R.id.imgPbAvatar, user.getAvatar(), R.drawable.ic_avatar_default);

            CheckBox box = (CheckBox) holder.getView(R.id.boxSelect);
            RelativeLayout relContent = (RelativeLayout) holder.getView(R.id.relContent);
            View item_line = holder.getView(R.id.item_line);
            View item_line2 = holder.getView(R.id.item_line2);
            if (!singleChoice) {
                //多选
                box.setEnabled(true);
                box.setChecked(false);
                // Integer.valueOf makes remove drop the matching value rather than the element at
                // that index.
                checkList.remove(Integer.valueOf(position));
                // The signed-in user always counts as checked.
                if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid) && !checkList.contains(position)) {
                    checkList.add(position);
                }
                // With actionType 3, members whose uid is in IBOSApp.departIds count as checked.
                // Otherwise, a uid already in the uidList counts as checked.
                if ((3 == IBOSApp.actionType) && IBOSApp.departIds.contains(user.getUid())) {
                    if (!checkList.contains(position)) {
                        checkList.add(position);
                    }
                } else if (user.getUid() != null && Tools.getList("uidList").contains(user.getUid()) && !checkList.contains(position)) {
                    checkList.add(position);
                }
                // Locked entries (departIds members under actionType 3, or the signed-in user) get
                // a disabled box that stays unticked. Other checked positions get a ticked box.
                if (checkList.contains(position)) {
                    if ((3 == IBOSApp.actionType) && IBOSApp.departIds.contains(user.getUid())) {
                        box.setEnabled(false);
                    } else if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid)) {
                        box.setEnabled(false);
                    } else {
                        box.setChecked(true);
                    }
                }
            } else {//单选
                // In single choice the checkbox is hidden and the other divider line is shown.
                box.setVisibility(View.GONE);
                item_line2.setVisibility(View.VISIBLE);
                item_line.setVisibility(View.GONE);
            }
            relContent.setTag(position);
            relContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleChoice) {
                        //单选,
                        Bundle bundle = new Bundle();
                        // Single choice closes the registered screens and broadcasts the chosen
                        // uid with action CurdDepartBroadcastReceiver. No selection list is
                        // touched.
                        CommonActivityManager.getInstance().finishAllActivity();
                        bundle.putString("uid", user.getUid());
                        sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
                    } else {
                        // The position is read from the tag, and the row's first child is cast as
                        // the checkbox, so boxSelect must stay child 0 of relContent.
                        int mPosition = (int) v.getTag();
                        CheckBox box = (CheckBox) ((RelativeLayout) v).getChildAt(0);
                        choiceMember(user, box, mPosition);
                    }
                }
            });
        }

        //选择联系人
        public void choiceMember(PbGroupUser user, CheckBox boxSelect, int position) {
            // Taps on a null member or uid, on the signed-in user, or on a locked department
            // member under actionType 3 do nothing.
            if (user != null && user.getUid() != null && !user.getUid().equals(IBOSApp.user.uid) && (3 != IBOSApp.actionType || !IBOSApp.departIds.contains(user.getUid()))) {

                if (boxSelect.isChecked()) {//已选
                    // A checked row is unchecked only when its uid is in the uidList; otherwise it
                    // stays checked.
                    if (Tools.getList("uidList").contains(user.getUid())) {
                        boxSelect.setChecked(false);
                        checkList.remove(Integer.valueOf(position));
                        Tools.removeMember(user.getUid());
                    }
                } else {//没选中
                    // Checking adds the member to IBOSApp.memberList. Either change then refreshes
                    // the strip and the confirm button through RongMessageUtils.addView.
                    boxSelect.setChecked(true);
                    checkList.add(position);
                    IBOSApp.memberList.add(Tools.objToMember(user));
                }
                if (linearAdd != null) {
                    RongMessageUtils.addView(ChoicePbMemberAty.this, scrollView, linearAdd, btnSure);
                }
            }
        }
    }


    @OnClick(R.id.btnSure)
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnSure:
                // Confirm sets isSelectFinishing and hands this activity to
                // RongMessageUtils.createChat.
                isSelectFinishing = true;
                RongMessageUtils.createChat(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRestart() {
        // On returning from another screen such as search, the rows are redrawn, so each visible
        // row's checkbox is recomputed in convert.
        if (!singleChoice) {
            if (adp != null) {
                adp.notifyDataSetChanged();
            }
        }

        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // In multi-choice mode, every resume refreshes the strip of chosen contacts and the
        // confirm button.
        if (!singleChoice) {
            RongMessageUtils.addView(this, scrollView, linearAdd, btnSure);
        }
        super.onResume();
    }
}
