/*
 * Shows the phone's contacts in a list and lets the user pick one or several of them, or start a
 * chat with one. The intent extras choose the mode flags, and initView builds the adapter over
 * mobileList. A MobileContactUtil callback then fills that list and refreshes the rows. Choices go
 * back through shared state: members are appended to IBOSApp.memberList, IBOSApp.isUpdate is set
 * true when a result is ready, and checked rows are tracked by adapter position in selectList. The
 * activity registers itself with CommonActivityManager, so the cancel and send paths can finish
 * the whole stack at once.
 */
package cn.obvizo.ui.activity.contact;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.MobileContactUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ChoicePhoneContactsAty extends SwipeBackAty {
    @Bind(R.id.lvContacts)
    ListView lvContacts;
    @Bind(R.id.sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.search)
    LinearLayout search;
    @Bind(R.id.hScrollViewAdd)
    HorizontalScrollView scrollView;

    @Bind(R.id.btnSure)
    Button btnSure;
    //选中要发送聊天的布局
    @Bind(R.id.linearAdd)
    LinearLayout linearAdd;
    @Bind(R.id.rlyBottom)
    RelativeLayout rlyBottom;
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Created in initView over the same mobileList instance, so the loader callbacks only have to
     * change that list and call notifyDataSetChanged.
     */
    private ChoicePhoneAdp adp;
    
    /**
     * Holds adapter positions, not uids, of the checked rows; convert reads it to restore check
     * state on recycled rows, and choiceMember adds and removes entries.
     */
    private List<Integer> selectList;
    private boolean isKuContacts;//是否从通讯录跳转过去
    private boolean isChoice;//是否从选择发送聊天处跳转
    private boolean isOne,isMany;//是否单选多选
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced.
     */
    private List<MobileContacts> mobileList;

    private boolean isSendChat;//是否从联系人那点击跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choice_contacts);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because initDatas already sets the visibility of
        // rlyBottom.
        initDatas();
    }

    private void initDatas() {
        // The dialog is dismissed in the loader callbacks, on both the empty and the non-empty
        // path.
        showWaitingDialog(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Registration lets finishAllActivity and popOneActivity reach this activity later.
            CommonActivityManager.getInstance().pushOneActivity(this);
            // Three extras keys choose the mode, checked in this order. An unrecognised type value
            // under a known key leaves the matching flags false but still loads contacts.
            if (b.containsKey("typeDepartChoiceMemberkey")) {
                //选择发送聊天
                isSendChat = true;
                String type = b.getString("typeDepartChoiceMemberkey");
                if ("typeChoicemanyMember".equals(type)) {
                    isKuContacts = false;
                    isChoice = true;
                    rlyBottom.setVisibility(View.VISIBLE);
                } else if ("typeChoiceoneMember".equals(type)) {
                    isKuContacts = false;
                    rlyBottom.setVisibility(View.GONE);
                }
            }else if(b.containsKey("typeChoiceOneMemberkey")) {
            	//单选通讯录成员
            	IBOSApp.memberList.clear();
            	IBOSApp.isUpdate = false;
                String type = b.getString("typeChoiceOneMemberkey");
                isKuContacts = true;
                if ("typeChoiceoneKuMember".equals(type)) {
                	rlyBottom.setVisibility(View.GONE);
                	isOne = true;
                }else if ("typeChoicemanyKuMember".equals(type)) {
                    rlyBottom.setVisibility(View.VISIBLE);
                    isMany = true;
                }
            }else if(b.containsKey("typeChoiceManyMember")) {
            	//选择多个人
            	IBOSApp.memberList.clear();
            	IBOSApp.isUpdate = false;
            	isKuContacts = false;
                String type = b.getString("typeChoiceManyMember");
                if ("typeChoiceoneAllMember".equals(type)) {
                	rlyBottom.setVisibility(View.GONE);
                	isOne = true;
                }else if ("typeChoicemanyAllMember".equals(type)) {
                    rlyBottom.setVisibility(View.VISIBLE);
                    isMany = true;
                }
            }else {
                // No known key: the views are not initialised and nothing is loaded.
                return;
            }
            initView();
            // isChoice is set only for the many-member chat type, which takes the chat loader;
            // every other mode uses getMobileContact.
            if (isChoice)
                getMobileContactForChat();
            else
                getMobileContact();
        }
    }

    private void initView() {
        setTitleCustomer(true,true,"","手机联系人","取消",0);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The right toolbar action finishes every activity registered with the manager,
                // not only this one.
                CommonActivityManager.getInstance().finishAllActivity();
            }
        });

        // The sidebar stays hidden until a non-empty contact list arrives.
        sidebar.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        selectList = new ArrayList<>();
        mobileList = new ArrayList<MobileContacts>();
        adp = new ChoicePhoneAdp(this, mobileList, R.layout.item_choice_contact);
        lvContacts.setAdapter(adp);
        sidebar.setTextView(header);
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                // Empty letters are ignored, and getSection returning -1 (no contact under that
                // letter) leaves the scroll position unchanged.
                if (!TextUtils.isEmpty(s)) {
                    int position = adp.getSection(s);
                    if (position != -1) {
                        lvContacts.setSelection(position);
                    }
                }
            }
        });

        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                finish();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// In multi-select mode, Sure publishes the members already added to
            	// IBOSApp.memberList by setting isUpdate and closes the screen; in any other mode
            	// it creates a chat through RongMessageUtils.
            	if(isMany){
            		//多选
            		IBOSApp.isUpdate = true;
            		finish();
            	}else{
            		RongMessageUtils.createChat(ChoicePhoneContactsAty.this);
				}
            }
        });
    }

    private void getMobileContact() {
        // initMobileContacts starts the load, and result delivers the list to this callback.
        new MobileContactUtil(this, true,isKuContacts, new MobileContactUtil.ContactCallBack() {
            @Override
            public void result(List<MobileContacts> list) {
                if (list != null && list.size() > 0) {
                    sidebar.setVisibility(View.VISIBLE);
                    mobileList.clear();
                    mobileList.addAll(list);
                    dismissOpDialog();
                    if (mobileList.size() == 0) {
                        hideViewByIds(R.id.rl_have_contact);
                        showViewByIds(R.id.ly_no_contact);
                    } else {
                        showViewByIds(R.id.rl_have_contact);
                        hideViewByIds(R.id.ly_no_contact);
                    }
                    adp.notifyDataSetChanged();
                } else {
                    dismissOpDialog();
                    Tools.addNoDataView(ChoicePhoneContactsAty.this);
                    if (!isOne) {
                        rlyBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).initMobileContacts();
    }

    private void getMobileContactForChat() {
        new MobileContactUtil(this,false,false, new MobileContactUtil.ContactCallBack() {
            @Override
            public void result(List<MobileContacts> list) {
                if (list != null && list.size() > 0) {
                    sidebar.setVisibility(View.VISIBLE);
                    mobileList.clear();
                    // setUid both copies the list into mobileList and toggles the contact and
                    // no-contact views, so the adapter is notified only afterwards.
                    setUid(list);
                    adp.notifyDataSetChanged();
                } else {
                    dismissOpDialog();
                    Tools.addNoDataView(ChoicePhoneContactsAty.this);
                    if (!isOne) {
                        rlyBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).initMobileContacts();
    }

    /**
     * Gives contacts without a uid a placeholder uid, so selection code can key on it; for
     * example, an empty uid with phone 12345 becomes "-12345". choiceMember recognises the leading
     * '-' and removes such members by the same "-" plus phone key.
     */
    private void setUid(List<MobileContacts> list) {
        for (int i = 0; i < list.size(); i++) {
            MobileContacts m = list.get(i);
            String uid = m.getUid();
            if (uid == null || uid.length() == 0) {
            	//uid为空的，加-瞎处理一下
                m.setUid("-" + m.getPhoneNumber());
            }
            mobileList.add(m);
        }
        dismissOpDialog();
        if (mobileList.size() == 0) {
            hideViewByIds(R.id.rl_have_contact);
            showViewByIds(R.id.ly_no_contact);
        } else {
            showViewByIds(R.id.rl_have_contact);
            hideViewByIds(R.id.ly_no_contact);
        }
    }

    /**
     * Row adapter over mobileList; its list field is the same list passed to the superclass, which
     * getSection and the header logic index into.
     */
    private class ChoicePhoneAdp extends CommonAdapter<MobileContacts> {
    	private List<MobileContacts> list;
        public ChoicePhoneAdp(Context context, List<MobileContacts> datas,
                int layoutId) {
            super(context, datas, layoutId);
            this.list=datas;
        }

        @Override
        public void convert(ViewHolder holder, final MobileContacts contacts) {
            final int position = holder.getPosition();
            LinearLayout ll_head = holder.getView(R.id.ll_head);
            RoundImageView image = holder.getView(R.id.imgAvatar);
            CheckBox checkBox = holder.getView(R.id.boxSelect);
            RelativeLayout relContent = holder.getView(R.id.relContent);
            View buttomline = holder.getView(R.id.buttomline);
            View buttomline2 = holder.getView(R.id.buttomline2);
            ImageView imgisKu = holder.getView(R.id.imgisKu);
            // Every optional element is reset first because rows are recycled; each branch below
            // then turns on only what its mode needs.
            checkBox.setVisibility(View.GONE);
            buttomline.setVisibility(View.GONE);
            buttomline2.setVisibility(View.GONE);
            ll_head.setVisibility(View.VISIBLE);
            imgisKu.setVisibility(View.GONE);
            // Phone-book mode shows a check box only for multi-select, checked when its position
            // is in selectList; the IBOS mode below always starts unchecked and re-derives the
            // state.
            if(!isKuContacts){//不查IBOS通讯录,就是手机通讯录
                buttomline2.setVisibility(View.VISIBLE);
                if (2 == contacts.getIsKuwork())
                    imgisKu.setVisibility(View.VISIBLE);

                if(isOne){
                	//单选手机通讯录
                	checkBox.setVisibility(View.GONE);
                }else if(isMany){
                	//多选手机通讯录
                	checkBox.setVisibility(View.VISIBLE);
                	checkBox.setChecked(selectList.contains(position));
                }
            }else{
                imgisKu.setVisibility(View.VISIBLE);
                buttomline.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                if (isSendChat) {
                    //如果是发送聊天那里跳转过来的
                    if(Tools.getList("uidList").contains(contacts.getUid()) && !selectList.contains(position))
                        selectList.add(position);
                }
                if (selectList.contains(position)) {
                    checkBox.setChecked(true);
                }

                // The current user's own row is always shown checked, and choiceMember ignores
                // taps on it.
                if (isSendChat && contacts.getUid() != null&&contacts.getUid().equals(IBOSApp.user.uid)) {
                    checkBox.setChecked(true);
                }
                if(isOne){
                	//单选IBOS通讯录
                	checkBox.setVisibility(View.GONE);
                }else if(isMany){
                	//多选IBOS通讯录
                	checkBox.setVisibility(View.VISIBLE);
                }
            }
            // The position is stored as a tag so the click handler can read it back from the view.
            relContent.setTag(position);
            relContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击发送消息
                    if (isSendChat && !isKuContacts) {
                        sendMsg(contacts);
                    } else if(isOne){
                    	//单选
                    	IBOSApp.memberList.add(Tools.objToMember(contacts));
                    	IBOSApp.isUpdate = true;
                    	clearData();
                    } else {
                        int mPosition = (int) v.getTag();
                        // Relies on the check box being the first child of relContent in the row
                        // layout.
                        CheckBox box = (CheckBox) ((RelativeLayout) v).getChildAt(0);
                        choiceMember(ChoicePhoneContactsAty.this, contacts, box, mPosition);
                    }
                }
            });
            // The letter header is hidden when the first letter matches the previous row's. For
            // example, rows with letters A, A, B show headers at positions 0 and 2. Row 0 keeps
            // the header made visible by the reset above.
            if(list.size()>1){
                if(position>0) {
                    MobileContacts prevContact = list.get(position - 1);
                    if (ObjectUtil.isNotEmpty(contacts.getFirstLetter()) && contacts.getFirstLetter().equals(prevContact.getFirstLetter()))
                        ll_head.setVisibility(View.GONE);
                    else
                        ll_head.setVisibility(View.VISIBLE);
                }
            }
            holder.setText(R.id.headerletter,contacts.getFirstLetter());
            holder.setText(R.id.name, contacts.getContactName()).setText(R.id.mobile, contacts.getPhoneNumber());
            LoadImageUtil.displayImage(contacts.getAvatarUrl(), image, R.drawable.ic_avatar_default);
        }

        /**
         * Linear scan that returns the first index whose first letter equals the given one; for A,
         * A, B and the letter B it returns 2. Rows with empty letters never match, and no match
         * gives -1.
         */
        public int getSection(String letter){
            for (int i = 0;i< getCount();i++){
                MobileContacts mobile = list.get(i);
                String sortStr = mobile.getFirstLetter();
                if (!TextUtils.isEmpty(sortStr) && sortStr.equals(letter)) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the manager's stack before the normal back handling finishes
        // it.
        clearData();
        super.onBackPressed();
    }

    private void clearData() {
        CommonActivityManager.getInstance().popOneActivity(this);
    }

    /**
     * Toggles one contact. The current user cannot be toggled. Unchecking happens only when the
     * uid is in the stored "uidList"; otherwise a checked box stays checked. Checking appends to
     * both selectList and IBOSApp.memberList. In either case the selected-member strip is redrawn
     * afterwards.
     */
    public void choiceMember(Context context, MobileContacts member, CheckBox box, int positon) {
        if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid))
            return;
        if (box.isChecked()) {
        	//移除选中
        	if (Tools.getList("uidList").contains(member.getUid())) {
        		box.setChecked(false);
            	// The Integer cast makes this call remove(Object), which removes the position
            	// value rather than the element at that index.
            	selectList.remove((Integer) positon);
            	// The extra "" turns a null uid into the text "null", so this check does not
            	// throw.
            	if((member.getUid()+"").contains("-"))
            		Tools.removeMember("-"+member.getPhoneNumber());
            	else
            		Tools.removeMember(member.getUid());
			}
        } else {
        	//添加选中
        	box.setChecked(true);
        	selectList.add((Integer) positon);
        	IBOSApp.memberList.add(Tools.objToMember(member));
		}
        RongMessageUtils.addView(context, scrollView, linearAdd, btnSure);
    }

    private void sendMsg(MobileContacts contacts) {
        // Contacts whose IsKuwork value is 2 are sent by uid alone; any other contact is sent as
        // the whole serialized object.
        bundle = new Bundle();
        if(2 == contacts.getIsKuwork()) {
            bundle.putString("uid", contacts.getUid());
        }
        else{
            bundle.putSerializable("mobile_contact", contacts);
        }
        // All registered activities are finished first, then the broadcast carries the chosen
        // contact to its receiver.
        CommonActivityManager.getInstance().finishAllActivity();
        sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
    }

    @Override
    public void onResume() {
        // In chat mode, returning to the screen redraws the selected-member strip from the current
        // selection.
        if (isSendChat) {
            RongMessageUtils.addView(this, scrollView, linearAdd, btnSure);
        }
        super.onResume();
    }
}
