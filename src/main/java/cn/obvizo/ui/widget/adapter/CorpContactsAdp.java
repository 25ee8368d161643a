/*
 * Binds a list of Clerk rows for a company's contact screen, where each row's type string picks
 * one of three layouts: a "newMember" entry showing the pending-application count from
 * setApplyNum, a "department" entry, or an ordinary member row that shows a letter header when its
 * name's first letter differs from the previous row's. Rows reuse views through a ViewHolder
 * stored as the view's tag, so visibilities are reset before the row type decides what to show.
 * Each row's click area carries its list position as tag, and ClerkOnClerkListener reads it back
 * to open the application list, the department screen with the CorpInfo, or one member's contact
 * page.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.activity.DepartmentAty;
import cn.obvizo.ui.activity.company.CompanyApply;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

public class CorpContactsAdp extends CommonAdp<Clerk> {
    /**
     * Pending join-application count shown on the newMember row; it stays 0 until setApplyNum is
     * called, and 0 switches that row to its no-requests tip with the count badge hidden.
     */
    private int num;
    /**
     * Company handed on to the application screen and the department screen when their rows are
     * clicked.
     */
    private CorpInfo corp;
    public CorpContactsAdp(Context mContext, CorpInfo corp) {
        super(mContext);
        this.corp = corp;
    }

    /**
     * Only stores the count; the newMember row picks it up the next time it is bound.
     */
    public void setApplyNum(int num) {
        this.num = num;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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
        // Recycled views keep whatever a previous row left visible, so both dividers and the
        // checkbox are hidden first and each branch below re-enables only what it needs.
        holder.buttomLine.setVisibility(View.GONE);
        holder.buttomLine2.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        final Clerk clerk = mList.get(position);
        // Comparing against the constant means a null type falls through to the ordinary member
        // branch instead of throwing.
        if ("newMember".equals(clerk.getType())) {
            holder.lyHead.setVisibility(View.GONE);
            holder.newMembertips.setVisibility(View.VISIBLE);
            if (num == 0){
                holder.newMenberCount.setVisibility(View.GONE);
                holder.newMembertips.setText("暂无新的加入申请");
            }else {
                holder.newMenberCount.setVisibility(View.VISIBLE);
                holder.newMenberCount.setText(String.valueOf(num));
                holder.newMembertips.setText("你有新的新成员加入申请");
            }
            LoadImageUtil.displayImage(clerk.getAvatar(), holder.clerkAvatar, R.drawable.new_member);
            holder.buttomLine.setVisibility(View.VISIBLE);
        } else if ("department".equals(clerk.getType())) {
            holder.lyHead.setVisibility(View.GONE);
            holder.newMembertips.setVisibility(View.GONE);
            holder.newMenberCount.setVisibility(View.GONE);
            LoadImageUtil.displayImage(clerk.getAvatar(), holder.clerkAvatar, R.drawable.department);
        } else {
            // The letter-header comparison needs a previous row, so this branch runs only from
            // position 1 on; at position 0 only the name, tag and click handler below are applied.
            if (position != 0) {
                holder.newMembertips.setVisibility(View.GONE);
                holder.newMenberCount.setVisibility(View.GONE);
                Clerk preclerk = mList.get(position - 1);
                String pre = PinyinHelper.getFirstLetter(preclerk.getRealname());
                // A department just before this member swaps in the marker "-1", so the member is
                // compared against the marker rather than the department's name; e.g. previous
                // "Li" (L) and current "Liu" (L) hides the header, while current "Wang" shows
                // header W.
                if ("department".equals(preclerk.getType())) {
                    pre = "-1";
                }
                //如果首字母与上一个数据项的首字母不一致，则显示首字母;否则不显示
                if (!pre.equals(PinyinHelper.getFirstLetter(clerk.getRealname()))) {
                    holder.lyHead.setVisibility(View.VISIBLE);
                    holder.headerLetter.setText(PinyinHelper.getFirstLetter(clerk.getRealname()));
                } else {
                    holder.lyHead.setVisibility(View.GONE);
                }
                LoadImageUtil.displayImage(clerk.getAvatar(), holder.clerkAvatar, R.drawable.ic_avatar_default);
                holder.buttomLine.setVisibility(View.VISIBLE);
            }
        }
        holder.clerkName.setText(clerk.getRealname());
        // The position, not the Clerk, is stored so one listener class can look the row up in the
        // list at click time.
        holder.relClerk.setTag(position);
        holder.relClerk.setOnClickListener(new ClerkOnClerkListener());
        // The last row drops both dividers, overriding whatever the branches above set.
        if (position == getCount() - 1) {
            holder.buttomLine.setVisibility(View.GONE);
            holder.buttomLine2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 根据分类的首字母获取其第一次出现的位置，没有则返回-1
     */
    public int getSection(String key) {
        // Linear scan from the top that returns the first index whose stored first letter equals
        // key, skipping null or empty letters; e.g. letters [null, "A", "B", "B"] with key "B"
        // returns 2. It reads Clerk.getFirstLetter, not the PinyinHelper value getView shows in
        // headers.
        for (int i = 0; i < getCount(); i++) {
            Clerk clerk = mList.get(i);
            String sortStr = clerk.getFirstLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                if (sortStr.equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 点击各个项目跳转
     *
     */
    class ClerkOnClerkListener implements View.OnClickListener{
        private CheckBox boxSelect;
        @Override
        public void onClick(View view) {
            Bundle bundle;
            // The tag is the position set in getView, so the Clerk is taken from the list as it is
            // when the click happens.
            int position = (Integer) view.getTag();
            final Clerk clerk = mList.get(position);
            boxSelect = (CheckBox) ((RelativeLayout) view).getChildAt(0);
            // Same type dispatch as getView: newMember opens the application screen for corp,
            // department opens DepartmentAty with a fixed action key plus corp, and anything else
            // opens the member's contact page.
            if ("newMember".equals(clerk.getType())) {
                mContext.startActivity(CompanyApply.getCompanyApplyIntent(mContext,corp));
            } else if ("department".equals(clerk.getType())) {
                bundle = new Bundle();
                bundle.putString("typeActionofDepartment", "departAndMember");
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(mContext, DepartmentAty.class, bundle);
            } else {
                // A member without a uid is not opened, so the click does nothing.
                if (ObjectUtil.isNotEmpty(clerk) && ObjectUtil.isNotEmpty(clerk.getUid())) {
                    bundle = new Bundle();
                    bundle.putString("uid", clerk.getUid());
                    Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
                }
            }

        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row view is first inflated.
     */
    class ViewHolder {
        public TextView clerkName, newMembertips;
        public RoundImageView clerkAvatar;
        public View buttomLine, buttomLine2;
        public LinearLayout lyHead;
        public TextView headerLetter;
        public RelativeLayout relClerk;
        public CheckBox boxSelect;
        public TextView newMenberCount;
    }
}
