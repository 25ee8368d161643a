/*
 * Renders a corporation's contact list made of a "newMember" row showing the pending join-request
 * count, "department" rows, and clerk rows grouped under first-letter headers. Two flags set by
 * the caller choose how taps behave. With getMember set, a clerk tap closes all activities and
 * broadcasts the chosen uid. With choiceManyMember set, rows get checkboxes backed by the shared
 * IBOSApp.memberList, and an avatar strip plus the count on the OK button are rebuilt on each
 * change. With neither flag set, a clerk tap opens ContactInfoAty. The strip views come from
 * setView, and choiceMember only refreshes them once setView has been called.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.ui.activity.DepartmentAty;
import cn.obvizo.ui.company.CompanyApply;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CorpContactsAdp extends CommonAdp<Clerk> {
    /**
     * Number of pending join requests; 0 shows the "暂无新的加入申请" tip and hides the count badge.
     */
    private int num;
    private boolean getMember; // true只能获取单独选择用户信息
    private boolean choiceManyMember; // true只能获取获取多用户信息 for 会话 创建讨论组
    private Context context;
    private Button okBtn;
    private LinearLayout imageLayout;
    private HorizontalScrollView horizontalScrollView;
    private int sHeight, nHeight;
    private Corpinfo corp;
    /**
     * Row positions, not uids, that are currently shown as chosen; filled while binding and by
     * choiceMember, and never cleared here.
     */
    private List<Integer> checkList;
    private BitmapUtils bitmapUtils;

    /**
     * BitmapUtils is configured to show the default avatar while a remote avatar loads.
     */
    public CorpContactsAdp(Context context, Corpinfo corp) {
        super(context);
        this.context = context;
        this.corp = corp;
        checkList = new ArrayList<Integer>();
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_avatar_default);
    }

    public void ApplyNum(int num) {
        this.num = num;
    }

    public void setHeight(int sHeight, int nHeight) {
        this.sHeight = sHeight;
        this.nHeight = nHeight;
    }

    public void setMemberFlag(boolean getMember) {
        this.getMember = getMember;
    }

    public void setChoiceManyMemberFlag(boolean t) {
        this.choiceManyMember = t;
    }

    /**
     * Must be called before multi-choice taps can update the avatar strip; the OK button then
     * starts a discussion through RongMessageUtils.
     */
    public void setView(LinearLayout layout, Button btn, HorizontalScrollView scrollView) {
        imageLayout = layout;
        okBtn = btn;
        horizontalScrollView = scrollView;
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongMessageUtils.createDiscussion(context, null);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_corpcontacts, null);
            holder.newMenberCount = (TextView) convertView.findViewById(R.id.newMenberCount);
            holder.newMembertips = (TextView) convertView.findViewById(R.id.newMembertips);
            holder.clerkAvatar = (RoundImageView) convertView.findViewById(R.id.clerkAvatar);
            holder.clerkName = (TextView) convertView.findViewById(R.id.clerkName);
            holder.buttomLine = convertView.findViewById(R.id.buttomline);
            holder.lyHead = (LinearLayout) convertView.findViewById(R.id.ll_head);
            holder.headerLetter = (TextView) convertView.findViewById(R.id.headerletter);
            holder.relClerk = (RelativeLayout) convertView.findViewById(R.id.relClerk);
            holder.buttomLine2 = convertView.findViewById(R.id.buttomline2);
            holder.boxSelect = (CheckBox) convertView.findViewById(R.id.boxSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets dividers, the checkbox and the avatar first, since a recycled row may carry
        // another row type's state.
        holder.buttomLine.setVisibility(View.GONE);
        holder.buttomLine2.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        holder.clerkAvatar.setImageResource(R.drawable.ic_avatar_default);
        Clerk clerk = mList.get(position);
        // A row counts as chosen when actionType is 3 and its uid is in departIds (set by
        // CorpAdminAdp.addMember), or when its uid is in Tools.getList("uidList"); the contains
        // checks keep checkList free of duplicates.
        if (choiceManyMember) {
            holder.boxSelect.setEnabled(true);
            holder.boxSelect.setChecked(false);
            // 标记讨论组成员
            if (3 == IBOSApp.actionType
                    && IBOSApp.departIds.contains(clerk.getUid())) {
                if (!checkList.contains(position)) {
                    checkList.add(position);
                }
            } else if (clerk.getUid() != null
                    && Tools.getList("uidList").contains(clerk.getUid())) {
                if (!checkList.contains(position)) {
                    checkList.add(position);
                }
            }
            // 已选成员：讨论组成员和自己不可取消，其余显示为勾选
            if (checkList.contains(position)) {
                if (3 == IBOSApp.actionType
                        && IBOSApp.departIds.contains(clerk.getUid())) {
                    holder.boxSelect.setEnabled(false);
                } else if (clerk.getUid() != null
                        && clerk.getUid().equals(IBOSApp.user.uid)) {
                    holder.boxSelect.setEnabled(false);
                } else {
                    holder.boxSelect.setChecked(true);
                }
            }
        }
        if ("newMember".equals(clerk.getType())) {
            holder.lyHead.setVisibility(View.GONE);
            holder.newMembertips.setVisibility(View.VISIBLE);

            if (num == 0) {
                holder.newMenberCount.setVisibility(View.GONE);
                holder.newMembertips.setText("暂无新的加入申请");
            } else {
                holder.newMenberCount.setVisibility(View.VISIBLE);
                holder.newMenberCount.setText(String.valueOf(num));
                holder.newMembertips.setText("你有新的新成员加入申请");
            }
            holder.clerkAvatar.setImageResource(R.drawable.new_member);
            holder.buttomLine
                    .setVisibility(View.VISIBLE);
        } else if ("department".equals(clerk.getType())) {
            holder.lyHead.setVisibility(View.GONE);
            holder.newMembertips.setVisibility(View.GONE);
            holder.newMenberCount.setVisibility(View.GONE);
            holder.clerkAvatar.setImageResource(R.drawable.department);
        } else {
            // A header appears when this clerk's first letter differs from the previous row's. For
            // example, previous "张三" (Z) and current "赵四" (Z) gives no header, while current "李明"
            // (L) shows "L". A department row before forces "-1" as the compared letter, so the
            // first clerk after the departments always gets a header. A clerk at position 0 skips
            // this whole branch and keeps the default avatar.
            if (0 != position) {
                Clerk c = mList.get(position - 1);
                String letter = PinyinHelper.getFirstLetter(c.getRealname());
                holder.newMembertips.setVisibility(View.GONE);
                holder.newMenberCount.setVisibility(View.GONE);
                if ("department".equals(c.getType())) {
                    letter = "-1";
                }
                if (!letter.equals(PinyinHelper.getFirstLetter(clerk.getRealname()))) {
                    holder.lyHead.setVisibility(View.VISIBLE);
                    holder.headerLetter.setText(PinyinHelper.getFirstLetter(clerk.getRealname()));
                } else {
                    holder.lyHead.setVisibility(View.GONE);
                }
                if (ObjectUtil.isNotEmpty(clerk.getAvatar())) {
                    bitmapUtils.display(holder.clerkAvatar, clerk.getAvatar());
                } else {
                    holder.clerkAvatar.setImageResource(R.drawable.ic_avatar_default);
                }
                // Checkboxes become visible only in multi-choice mode, which uses the second
                // divider style.
                if (choiceManyMember) {
                    holder.buttomLine2.setVisibility(View.VISIBLE);
                    holder.boxSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.buttomLine
                            .setVisibility(View.VISIBLE);
                }
            }
        }
        holder.clerkName.setText(clerk.getRealname());
        // The position tag lets the shared listener class find the clerk; a new listener is
        // created on each bind.
        holder.relClerk.setTag(position);
        holder.relClerk.setOnClickListener(new ClerkOnClerkListener());
        // The last row drops both dividers, whatever the branches above set.
        if (position == getCount() - 1) {
            holder.buttomLine.setVisibility(View.GONE);
            holder.buttomLine2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Scans rows in order and returns the first index whose getFirstLetter equals sectionLetter,
     * skipping empty letters. With rows [dept, dept, "A…", "B…"], asking for "B" returns 3. It
     * returns -1 when no row matches.
     */
    public int getSection(String sectionLetter) {

        for (int i = 0; i < getCount(); i++) {
            Clerk clerk = mList.get(i);
            String sortStr = clerk.getFirstLetter();
            if (!TextUtils.isEmpty(sortStr) && sortStr.equals(sectionLetter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Dispatches a tap on the tagged row by row type and by the adapter's selection flags.
     */
    class ClerkOnClerkListener implements View.OnClickListener {
        private CheckBox boxSelect;

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Clerk clerk = mList.get(position);
            // Takes child 0 of the row layout as its checkbox, so the layout must keep the
            // checkbox first.
            boxSelect = (CheckBox) ((RelativeLayout) v).getChildAt(0);
            if ("newMember".equals(clerk.getType())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(mContext, CompanyApply.class, bundle);
            } else if ("department".equals(clerk.getType())) {
                Bundle bundle = new Bundle();
                // getMember is checked before choiceManyMember, so when both flags are set the
                // department screen opens in single-choice mode.
                if (getMember) {
                    bundle.putString("typeActionofDepartment",
                            "typeChoiceoneMember");
                } else if (choiceManyMember) {
                    bundle.putString("typeActionofDepartment",
                            "selectMember");
                } else {
                    bundle.putString("typeActionofDepartment",
                            "departAndMember");
                }
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(mContext, DepartmentAty.class, bundle);
            } else {
                // 单选时关闭所有页面并广播所选成员
                if (getMember) {
                    Bundle bundle = new Bundle();
                    // The Activity reference is taken before finishAllActivity so the uid
                    // broadcast can still be sent from it.
                    Activity aty = (Activity) mContext;
                    CommonActivityManager.getInstance().finishAllActivity();
                    bundle.putString("uid", clerk.getUid());
                    aty.sendBroadcast(new Intent().putExtras(bundle).setAction(
                            "CurdDepartBroadcastReceiver"));
                } else if (choiceManyMember) {
                    choiceMember(clerk, boxSelect, position);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", clerk.getUid());
                    Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
                }
            }
        }
    }

    /**
     * Does nothing for a null clerk, a missing uid, the current user, or a member locked by
     * actionType 3. A checked box is cleared only when its uid is in "uidList", which removes both
     * the position and the member. An unchecked box is checked and the clerk is added to
     * IBOSApp.memberList. When setView has supplied a layout, the strip and label are rebuilt: 3
     * members gives "确定(3)" and none gives "确定".
     */
    public void choiceMember(Clerk clerk, CheckBox boxSelect, int position) {
        if (clerk == null || clerk.getUid() == null || clerk.getUid().equals(IBOSApp.user.uid)) {
            return;
        }
        if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(clerk.getUid())) {
            return;
        }
        if (boxSelect.isChecked()) {
            List<String> list = Tools.getList("uidList");
            if (list.contains(clerk.getUid())) {
                boxSelect.setChecked(false);
                // The Integer cast selects List.remove(Object), removing the position value rather
                // than the element at that index.
                checkList.remove((Integer) position);
                Tools.removeMember(clerk.getUid());
            }
        } else {
            boxSelect.setChecked(true);
            checkList.add(position);
            IBOSApp.memberList.add(Tools.objToMember(clerk));
        }
        if (imageLayout != null) {
            imageLayout.removeAllViews();
            addView();
            String msg = "";
            if (IBOSApp.memberList.size() != 0) {
                msg = "(" + IBOSApp.memberList.size() + ")";
            }
            okBtn.setText("确定" + msg);
        }
    }

    /**
     * Adds one 35dp square avatar per entry of Tools.getList("imgList"), with 8px side margins,
     * then scrolls the strip to its right end.
     */
    private void addView() {
        List<String> list = Tools.getList("imgList");
        if (list == null) {
            return;
        }
        for (String strAvatar : list) {
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(mContext, 35), DisplayUtil.dip2px(mContext, 35));
            params.setMargins(8, 0, 8, 0);
            LoadImageUtil.displayImage(strAvatar, icon, R.drawable.ic_avatar_default);
            imageLayout.addView(icon, params);
        }
        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Caches the row's child views for reuse by recycled rows.
     */
    class ViewHolder {
        TextView newMenberCount;
        TextView newMembertips;
        RoundImageView clerkAvatar;
        TextView clerkName;
        View buttomLine;
        LinearLayout lyHead;
        TextView headerLetter;
        RelativeLayout relClerk;
        View buttomLine2;
        CheckBox boxSelect;
    }
}
