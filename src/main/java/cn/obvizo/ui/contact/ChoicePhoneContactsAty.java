/*
 * Lists the phone's contacts for picking one or several people, or for starting a chat, depending
 * on which key the launching intent carries. initDatas sets the mode flags isSendChat,
 * isKuContacts, isOne and isMany from the extras. initView then builds the list and letter side
 * bar, and getMobileContact fills mobileList through a callback. Picks are shared with other
 * screens through the static IBOSApp.memberList and IBOSApp.isUpdate. The lists that Tools.getList
 * returns for "uidList" and "imgList" drive the checked rows and the avatar strip. The adapter
 * reads the mode flags and selectList every time it binds a row.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CommonAdapter;
import cn.obvizo.ui.adapter.ViewHolder;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.MobileContactUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择手机通讯录
 */
@ContentView(R.layout.aty_choice_contacts)
public class ChoicePhoneContactsAty extends BaseAty {

    @ViewInject(R.id.search) private LinearLayout search;
    @ViewInject(R.id.sidebar) private QuickSideBar sidebar;
    @ViewInject(R.id.floating_header) private TextView header;
    @ViewInject(R.id.lvContacts) private ListView lvContacts;
    private ChoicePhoneAdp adp;
    /**
     * The adapter holds this same list instance, so refreshes must change it in place with clear
     * and addAll rather than reassign it.
     */
    private List<MobileContacts> mobileList;
    @ViewInject(R.id.linearAdd) private LinearLayout linearAdd;
    @ViewInject(R.id.hScrollViewAdd) private HorizontalScrollView svAddMember;
    @ViewInject(R.id.rlyBottom) private RelativeLayout rlyBottom;
    @ViewInject(R.id.btnSure) private Button btnSure;

    @ViewInject(R.id.txtTitle) private TextView txtTitle;
    @ViewInject(R.id.txtTitleRight) private TextView txtTitleRight;
    @ViewInject(R.id.txtLeft) private TextView txtLeft;

    /**
     * Set only when the intent carries "typeDepartChoiceMemberkey"; it also makes onResume rebuild
     * the avatar strip.
     */
    private boolean isSendChat;
    /**
     * Holds adapter row positions, not uids. Removal uses Integer.valueOf so that remove(Object)
     * is called and not remove(int index).
     */
    private List<Integer> selectList;//记录选中
    private boolean isOne;//一个选人
    private boolean isMany;//多个选人
    private boolean isKuContacts;//是否显示酷联系人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Without extras nothing else runs: there is no view setup and no contact loading.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Registering with CommonActivityManager lets sendMsg's finishAllActivity close this
            // screen; clearData pops it again.
            CommonActivityManager.getInstance().pushOneActivity(this);
            if (bundle.containsKey("typeDepartChoiceMemberkey")) {
                isSendChat = true;
                String type = bundle.getString("typeDepartChoiceMemberkey");
                // "typeChoicemanyMember" shows Ku contacts with the bottom bar, and
                // "typeChoiceoneMember" shows all contacts without it. Neither sets isOne or
                // isMany.
                if ("typeChoicemanyMember".equals(type)) {  //多个酷可通
                    isKuContacts = true;
                    rlyBottom.setVisibility(View.VISIBLE);
                }else if("typeChoiceoneMember".equals(type)){
                    isKuContacts = false;
                    rlyBottom.setVisibility(View.GONE);
                }
            } else if (bundle.containsKey("typeChoiceOneMemberkey")) {  //搜索选人，酷可通
                // Clearing the shared memberList and isUpdate starts a new picking session; the
                // chat branch above leaves them untouched.
                IBOSApp.memberList.clear();
                IBOSApp.isUpdate = false;
                String type = bundle.getString("typeChoiceOneMemberkey");
                isKuContacts = true;
                if ("typeChoiceoneKuMember".equals(type)) { //一个选人
                    rlyBottom.setVisibility(View.GONE);
                    isOne = true;
                }else if("typeChoicemanyKuMember".equals(type)) { //多个选人
                    rlyBottom.setVisibility(View.VISIBLE);
                    isMany = true;
                }
            } else if(bundle.containsKey("typeChoiceManyMember")) {
                IBOSApp.memberList.clear();
                IBOSApp.isUpdate = false;
                isKuContacts = false;
                String type =  bundle.getString("typeChoiceManyMember");
                if("typeChoiceoneAllMember".equals(type)){  //一个选人，全部联系人
                    rlyBottom.setVisibility(View.GONE);
                    isOne = true;
                }else if("typeChoicemanyAllMember".equals(type)) {//多个选人，全部联系人
                    rlyBottom.setVisibility(View.VISIBLE);
                    isMany = true;
                }
            }else {
                // Extras holding none of the three keys return here, so the list gets no adapter
                // and no contacts are loaded.
                return;
            }
            initView();
            getMobileContact();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitleCustomer(true,false,"返回","手机联系人",null,null);
        // The side bar stays hidden until getMobileContact delivers a non-empty list.
        sidebar.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        selectList = new ArrayList<>();
        mobileList = new ArrayList<>();
        adp = new ChoicePhoneAdp(this,mobileList,R.layout.item_choice_contact);
        lvContacts.setAdapter(adp);
        sidebar.setTextView(header);
        // Touching a letter jumps to the first row with that first letter; getSection returns -1
        // when none matches, and the selection is then left as it is.
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    int position = adp.getSection(s);
                    if (position != -1) {
                        lvContacts.setSelection(position);
                    }
                }
            }
        });
        // In multi-select mode, confirming sets IBOSApp.isUpdate so the caller can read
        // memberList, then closes. In every other mode it calls RongMessageUtils.createDiscussion.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMany) {
                    IBOSApp.isUpdate = true;
                    finish();
                }else {
                    RongMessageUtils.createDiscussion(ChoicePhoneContactsAty.this,null);
                }
            }
        });
    }

    /**
     * 获取手机联系人接口
     */
    private void getMobileContact() {
        // isKuContacts is passed through to MobileContactUtil. The callback copies results into
        // mobileList so the adapter's shared list sees them.
        new MobileContactUtil(this, true, isKuContacts, new MobileContactUtil.ContactCallBack() {
            @Override
            public void result(List<MobileContacts> list) {
                if (list != null && list.size() > 0) {
                    sidebar.setVisibility(View.VISIBLE);
                    mobileList.clear();
                    mobileList.addAll(list);
                    adp.notifyDataSetChanged();
                }else {
                    // A null or empty result shows the no-data view, and the bottom bar is still
                    // shown unless the screen is in single-select mode.
                    Tools.addNoDataView(ChoicePhoneContactsAty.this);
                    if (!isOne) { //多个选择
                        rlyBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unregisters from CommonActivityManager before the normal back handling finishes the
        // activity.
        clearData();
        super.onBackPressed();
    }

    /**
     * 清除数据
     */
    private void clearData() {
        CommonActivityManager.getInstance().popOneActivity(this);
    }


    /**
     * 联系人选择
     *
     * @param contact
     */
    public void choiceMember(MobileContacts contact, CheckBox boxSelect, int position) {
        // Tapping your own row does nothing; the check compares the contact's uid with
        // IBOSApp.user.uid.
        if (contact.getUid() != null && contact.getUid().equals(IBOSApp.user.uid)) { //过滤自己
            return;
        }
        // The checkbox state drives the toggle. A checked row is unchecked only when its uid is in
        // "uidList"; it is then dropped from selectList and Tools.removeMember is called. An
        // unchecked row becomes checked, its position is recorded, and the contact is converted
        // and appended to memberList. Example: tapping unchecked row 3 gives selectList [3].
        if (boxSelect.isChecked()) {
            if (Tools.getList("uidList").contains(contact.getUid())) { //已添加再次点击则移除
                boxSelect.setChecked(false);
                selectList.remove(Integer.valueOf(position));
                Tools.removeMember(contact.getUid());
            }
        } else {
            boxSelect.setChecked(true);
            selectList.add(Integer.valueOf(position));
            IBOSApp.memberList.add(Tools.objToMember(contact));
        }
        // The avatar strip is redrawn after every tap, whichever branch ran.
        addView();
    }

    /**
     * 选择发送消息
     *
     * @param contact
     */
    private void sendMsg(MobileContacts contact) {
        Bundle bundle = new Bundle();
        // A contact with getIsKuwork() of 1 is sent by uid only; any other value sends the whole
        // serialized contact.
        if (1 == contact.getIsKuwork()) { //酷联系人
            bundle.putString("uid", contact.getUid());
        } else {
            bundle.putSerializable("mobile_contact", contact);
        }
        // Every activity registered with the manager is closed first, then the bundle is broadcast
        // with the action "CurdDepartBroadcastReceiver".
        CommonActivityManager.getInstance().finishAllActivity();
        sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
    }

    @Override
    public void onResume() {
        // In chat mode the strip is rebuilt whenever the screen comes back to the foreground, so
        // it matches the current "imgList".
        if (isSendChat) {
            addView();
        }
        super.onResume();
    }

    /**
     * 动态添加View
     */
    private void addView() {
        if (linearAdd != null) {
            linearAdd.removeAllViews();
            List<String> imgList = Tools.getList("imgList");
            // Each URL becomes a 35dp square avatar with 8px side margins. The strip is then
            // scrolled to its right end.
            for (String imgUrl : imgList) {
                ImageView image = new ImageView(ChoicePhoneContactsAty.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(ChoicePhoneContactsAty.this, 35),
                        DisplayUtil.dip2px(ChoicePhoneContactsAty.this, 35));
                params.setMargins(8, 0, 8, 0);
                LoadImageUtil.displayImage(imgUrl, image, R.drawable.ic_avatar_default);
                linearAdd.addView(image, params);
            }
            svAddMember.fullScroll(View.FOCUS_RIGHT);
            String msg = "";
            // The count is added to the button label: three images give "确定(3)", and none gives
            // just "确定".
            if(Tools.getList("imgList").size() != 0){
                msg = "(" + Tools.getList("imgList").size() + ")";
            }
            btnSure.setText("确定" + msg);
        }
    }
    /**
     * Binds one contact row; how it looks and what a tap does depend on the activity's mode flags
     * and on selectList.
     */
    private class ChoicePhoneAdp extends CommonAdapter<MobileContacts>{
        private List<MobileContacts> list;
        private Context context;

        public ChoicePhoneAdp(Context context, List<MobileContacts> list, int layoutId) {
            super(context, list, layoutId);
            this.list = list;
            this.context = context;
        }

        @Override
        public void convert(ViewHolder holder, final MobileContacts contacts) {
            final int position = holder.getPosition();
            LinearLayout ll_head = (LinearLayout) holder.getView(R.id.ll_head);
            RoundImageView image = (RoundImageView) holder.getView(R.id.imgAvatar);
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.boxSelect);
            RelativeLayout relContent = (RelativeLayout) holder.getView(R.id.relContent);
            View buttomline = holder.getView(R.id.buttomline); //下面的线
            View buttomline2 = holder.getView(R.id.buttomline2);//全屏幕的
            ImageView imgisKu = (ImageView) holder.getView(R.id.imgisKu);//是否是酷学联系人
            // Every optional view is hidden first because the holder may be reused from another
            // row; the mode then turns views back on.
            checkBox.setVisibility(View.GONE);
            buttomline.setVisibility(View.GONE);
            buttomline2.setVisibility(View.GONE);
            ll_head.setVisibility(View.VISIBLE);
            imgisKu.setVisibility(View.GONE);
            // All-contacts mode shows the full-width line. The Ku badge appears only when
            // getIsKuwork() is 1, and the checkbox appears only in multi-select mode.
            if (!isKuContacts) {
                buttomline2.setVisibility(View.VISIBLE);
                if (1 == contacts.getIsKuwork()) {
                    imgisKu.setVisibility(View.VISIBLE);
                }
                if (isOne) {//一个选人不显示
                    checkBox.setVisibility(View.GONE);
                } else if (isMany) {//多选人显示
                    checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                // Ku mode always shows the badge and short line. The checkbox is reset to
                // unchecked and then rechecked from selectList, so recycled rows do not keep a
                // stale tick.
                imgisKu.setVisibility(View.VISIBLE);
                buttomline.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                // In chat mode, rows whose uid is already in "uidList" get their position added to
                // selectList, so they are drawn checked.
                if (isSendChat && Tools.getList("uidList").contains(contacts.getUid())
                        && !selectList.contains(position)) { //已添加
                    selectList.add(Integer.valueOf(position));
                }
                if (selectList.contains(position)) {
                    checkBox.setChecked(true);
                }
                // In chat mode your own row is always drawn checked.
                if (isSendChat && contacts.getUid() != null && contacts.getUid().equals(IBOSApp.user.uid)) { //自己
                    checkBox.setChecked(true);
                }

                if (isOne) {//一个选人不显示
                    checkBox.setVisibility(View.GONE);
                } else if (isMany) {//多选人显示
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
            relContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat mode over all contacts sends the message at once. Single-select appends
                    // the contact to memberList, sets isUpdate and unregisters from the manager.
                    // Every other case toggles the row through choiceMember.
                    if (isSendChat && !isKuContacts) { //聊天，别人酷可通
                        sendMsg(contacts);
                    } else if (isOne) {//聊天，一个选人
                        IBOSApp.memberList.add(Tools.objToMember(contacts));
                        IBOSApp.isUpdate = true;
                        clearData();
                    } else {
                        choiceMember(contacts, checkBox, position); //通讯录会话选人
                    }
                }
            });

            // The letter header appears only on the first row of each letter group. If rows 4 and
            // 5 both start with "B", row 5's header is hidden; row 0 always shows its header.
            if (list.size() > 1 && position > 0) {
                MobileContacts mobile = list.get(position - 1);
                if (ObjectUtil.isNotEmpty(contacts.getFirstLetter()) && contacts.getFirstLetter().equals(mobile.getFirstLetter())) {
                    ll_head.setVisibility(View.GONE);
                }
            }
            holder.setText(R.id.headerletter, contacts.getFirstLetter());
            holder.setText(R.id.name, contacts.getContactName())
                    .setText(R.id.mobile, contacts.getPhoneNumber());
            LoadImageUtil.displayImage(contacts.getAvatarUrl(),image,R.drawable.ic_avatar_default);

        }

        /**
         * 根据分类的首字母获取次数据源中该字母起始角标
         *
         * @param letter
         * @return
         */
        public int getSection(String letter) {
            int position;
            // Scans the rows in order and returns the first index whose first letter equals the
            // argument. For first letters [A, A, B] and "B", the result is 2; rows with empty
            // letters are skipped.
            for (int i = 0; i < getCount(); i++) {
                MobileContacts contacts = list.get(i);
                String letterId = contacts.getFirstLetter();
                if (!TextUtils.isEmpty(letterId) && letterId.equals(letter)) {
                    position = i;
                    return position;
                }
            }
            return -1;
        }
    }
}
