/*
 * Binds search results into a list with pinned section headers for picking members. It highlights
 * the search text in each row and tracks which rows are checked. The host fills the list and,
 * through the setters, gives the search text, section start positions, choice mode and
 * selection-bar views; getView then lays out each recycled row by its module and item type. A row
 * click either ends the picking with a broadcast carrying the uid (single choice) or goes to
 * choiceMember. choiceMember updates the shared selection in Tools and IBOSApp.memberList plus the
 * checkList of row positions, then redraws. Because checkList stores positions, it only matches
 * the rows while the list order stays unchanged.
 */
package cn.obvizo.ui.activity.choice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Item;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.ui.widget.PinnedSectionListView;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索成员适配器
 *
 */
public class SearchMemberAdp extends CommonAdp<SearchMember> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment;
     * the click listener captures the row's member instead.
     */
    private ViewHolder holder = null;
    private Context context;
    /**
     * Row positions, not uids, whose box is shown as checked or locked; getView adds to it lazily
     * while binding, and choiceMember adds or removes entries.
     */
    private List<Integer> checkList;
    /**
     * Search text; checkStr finds it case-sensitively, and setColor uses its length to end the
     * highlight.
     */
    private String entryStr;
    private boolean notExistsUser;
    /**
     * When true, rows that show a mobile number highlight the number instead of the name; contacts
     * and corp rows then get no highlight at all.
     */
    private boolean isPhoneNo;
    /**
     * Index of the first organization row; the contacts row just before it gets extra spacing, and
     * the corp row at it gets the section title.
     */
    private int corpPosition = 0;
    /**
     * The corp row at phonePosition - 1 gets extra spacing, closing the organization section.
     */
    private int phonePosition = 0;
    /**
     * Index of the first phonebook row; it gets the section title, and the phone-contacts row just
     * before it gets spacing.
     */
    private int pbPosition = 0;
    private LinearLayout imageLayout;
    private HorizontalScrollView horizontalScrollView;
    private Button okBtn;
    private boolean singleChoice = false;// 单选默认多选
    private ForegroundColorSpan blueSpan;// 蓝色的span
    private boolean isFirst;


    public void setEntryStr(String entryStr) {
        this.entryStr = entryStr;
    }

    public SearchMemberAdp(Context context) {
        super(context);
        blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_blue));
        checkList = new ArrayList<Integer>();
        this.context = context;
    }

    /**
     * All three default to 0, which puts the organization and phonebook titles on row 0 until the
     * host sets real boundaries.
     */
    public void setPosition(int corpPosition, int phonePosition, int pbPosition) {
        this.corpPosition = corpPosition;
        this.phonePosition = phonePosition;
        this.pbPosition = pbPosition;
    }

    /**
     * These views are only stored here and handed to RongMessageUtils.addView after each
     * multi-choice change.
     */
    public void setView(LinearLayout layout, HorizontalScrollView scrollView, Button okButton) {
        imageLayout = layout;
        okBtn = okButton;
        horizontalScrollView = scrollView;
    }

    /**
     * True switches to single choice: a click ends the picking instead of toggling a checkbox, and
     * checkboxes are hidden.
     */
    public void setChoiceType(boolean type) {
        singleChoice = type;
    }

    public void setNotExistsUser(boolean notExistsUser) {
        this.notExistsUser = notExistsUser;
    }
    public void setIsPhoneNo(boolean isphone){
        isPhoneNo=isphone;
    };

    @Override
    public int getViewTypeCount() {
        // Two types matching getItemViewType: 0 for member rows and 1 for header rows; Android
        // needs every type to fall in 0..count-1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem's result is read as an Item, so every list element must be one and report type 0
        // or 1.
        return ((Item) getItem(position)).getItemType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type-1 header rows stick to the top while scrolling.
        return viewType == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row caches its child views in a ViewHolder stored as the view's tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_mainsearch_item, null);

            holder.linearLayoutHead = (LinearLayout) convertView.findViewById(R.id.linearLayoutHead);
            holder.linearItem = (LinearLayout) convertView.findViewById(R.id.linearItem);

            holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.txtMainTitle = (TextView) convertView.findViewById(R.id.txtMainTitle);
            holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            holder.boxSelect = (CheckBox) convertView.findViewById(R.id.boxSelect);
            holder.imgAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
            holder.item_line1 = convertView.findViewById(R.id.item_line1);// 单选线
            holder.item_line2 = convertView.findViewById(R.id.item_line2);// 多选线
            holder.item_spacing = ((TextView) convertView.findViewById(R.id.item_spacing));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every optional part starts hidden and each module branch shows
        // only what it needs; otherwise a title from an earlier row would stay visible.
        holder.txtSubTitle.setVisibility(View.GONE);
        holder.txtMainTitle.setVisibility(View.GONE);
        holder.txtPhone.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.GONE);
        holder.item_spacing.setVisibility(View.GONE);
        holder.item_line1.setVisibility(View.VISIBLE);// 单选线
        holder.item_line2.setVisibility(View.VISIBLE);// 多选线
        holder.linearItem.setVisibility(View.VISIBLE);

        final SearchMember member = mList.get(position);
        String module = member.getModule();

        // Plain name as a default; setColor below replaces it with a highlighted copy when the
        // name is the highlighted field.
        holder.txtName.setText(member.getRealname());

        if ("contacts".equals(module)) {
            // Only row 0 carries the "关注" title, so this section is expected to start the list.
            if (position == 0) {
                holder.txtMainTitle.setText("关注");
                holder.txtMainTitle.setVisibility(View.VISIBLE);
            }
            if (position == (corpPosition - 1)) {
                holder.item_spacing.setVisibility(View.VISIBLE);
            }
            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }

        } else if ("corp".equals(module)) {
            // A subtitle marks a change of group: with groupids "a" at row 4 and "b" at row 5, row
            // 5 shows its corp name. No subtitle appears if the previous row's groupid is null.
            if (position > 0) {
                SearchMember mMember = mList.get(position - 1);
                String groupId = mMember.getGroupid();
                if (groupId != null && !groupId.equals(member.getGroupid())) {
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                    holder.txtSubTitle.setText(member.getCorpname());
                }
            }
            if (position == corpPosition) {
                holder.txtMainTitle.setText("组织");
                holder.txtMainTitle.setVisibility(View.VISIBLE);

                // Row 0 has no previous row to compare against, so its subtitle is set here.
                if (position == 0) {
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                    holder.txtSubTitle.setText(member.getCorpname());
                }
            }
            holder.txtDesc.setVisibility(View.VISIBLE);
            holder.txtDesc.setText(member.getPosition());
            if (position == (phonePosition - 1)) {
                holder.item_spacing.setVisibility(View.VISIBLE);
            }

            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }
        } else if ("phonecontacts".equals(module)) {
            isFirst = true;
            // A header row titles the section; a contacts-only list, which has none, titles its first row.
            if (position == 0) {
                holder.txtMainTitle.setText("手机通讯录");
                holder.txtMainTitle.setVisibility(View.VISIBLE);
            }
            holder.txtDesc.setVisibility(View.VISIBLE);
            holder.txtDesc.setText(member.getMobile());
            if (position == (pbPosition - 1)) {
                holder.item_spacing.setVisibility(View.VISIBLE);
            }
            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }else{
                setColor(holder.txtDesc, checkStr(member.getMobile()), member.getMobile());
            }
        } else if ("phonebook".equals(module)) {
            // Same grouping as the corp branch, but the subtitle shows the group name and the
            // section title depends on pbPosition.
            if (position > 0) {
                SearchMember mMember = mList.get(position - 1);
                String groupId = mMember.getGroupid();
                if (groupId != null && !groupId.equals(member.getGroupid())) {
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                    holder.txtSubTitle.setText(member.getGroup());
                }
            }
            if (position == pbPosition) {
                holder.txtMainTitle.setText("花名册");
                holder.txtMainTitle.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                    holder.txtSubTitle.setText(member.getGroup());
                }
            }

            holder.txtPhone.setVisibility(View.VISIBLE);
            holder.txtPhone.setText(member.getMobile());

            holder.txtDesc.setVisibility(View.VISIBLE);
            holder.txtDesc.setText(member.getCorpname());

            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }else{
                setColor(holder.txtPhone, checkStr(member.getMobile()), member.getMobile());
            }
        } else if ("users".equals(module)) {
            holder.txtSubTitle.setVisibility(View.GONE);
            // Unlike the other modules, every row here gets the section title, not just the first.
            holder.txtMainTitle.setText("在线用户");
            holder.txtMainTitle.setVisibility(View.VISIBLE);
            holder.txtDesc.setVisibility(View.VISIBLE);
            holder.txtDesc.setText(member.getMobile());
            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }else{
                setColor(holder.txtDesc, checkStr(member.getMobile()), member.getMobile());
            }
        } else if ("notexistsuser".equals(module)) {
            holder.txtSubTitle.setVisibility(View.GONE);
            holder.txtMainTitle.setText("在线用户");
            holder.txtMainTitle.setVisibility(View.VISIBLE);
            holder.txtDesc.setVisibility(View.VISIBLE);

            if(!isPhoneNo){
                setColor(holder.txtName, checkStr(member.getRealname()), member.getRealname());
            }else{
                setColor(holder.txtDesc, checkStr(member.getMobile()), member.getMobile());
            }
        }

        // 设置头像
        if (member.getItemType() == 0)
            LoadImageUtil.displayImage(member.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
        else {
            // Header rows hide the member body, dividers and both titles. They then show their own
            // text as the main title for select_h1 or the subtitle for select_h2; any other or
            // null selectType leaves the row blank.
            String selectType = member.getSelectType();
            holder.item_line1.setVisibility(View.GONE);// 单选线
            holder.item_line2.setVisibility(View.GONE);// 多选线
            holder.linearItem.setVisibility(View.GONE);
            holder.item_spacing.setVisibility(View.GONE);
            holder.txtMainTitle.setVisibility(View.GONE);
            holder.txtSubTitle.setVisibility(View.GONE);

            if (selectType != null) {
                if (selectType.equals("select_h1")) {
                    holder.txtMainTitle.setText(member.getText());
                    holder.txtMainTitle.setVisibility(View.VISIBLE);
                } else if (selectType.equals("select_h2")) {
                    holder.txtSubTitle.setText(member.getText());
                    holder.txtSubTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        // 事件点击
        holder.linearItem.setTag(position);
        // A fresh listener is set on every bind so it captures this row's member rather than one
        // from the view's earlier use.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleChoice) {
                    Bundle b = new Bundle();
                    // All tracked activities are closed before the chosen uid is broadcast under
                    // the action "CurdDepartBroadcastReceiver".
                    CommonActivityManager.getInstance().finishAllActivity();
                    b.putString("uid", member.getUid());
                    context.sendBroadcast(new Intent().putExtras(b).setAction("CurdDepartBroadcastReceiver"));
                } else {
                    // The position comes from the tag set just above, and the checkbox is taken as
                    // linearItem's first child.
                    int mPosition = (Integer) view.getTag();
                    CheckBox boxSelect = (CheckBox) ((LinearLayout) view).getChildAt(0);
                    choiceMember(mList, member, boxSelect, mPosition);
                }
            }
        });

        // 分割线
        if (singleChoice) {
            holder.item_line1.setVisibility(View.VISIBLE);// 单选线
            holder.item_line2.setVisibility(View.GONE);// 多选线
            holder.boxSelect.setVisibility(View.GONE);
        } else {
            // Reset for recycling: without this, a row reused from a checked or locked position
            // would keep that state.
            holder.boxSelect.setEnabled(true);
            holder.boxSelect.setChecked(false);

            // The current user is always counted as selected.
            if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid)) {// 包括自己
                if (!checkList.contains(position))
                    checkList.add(position);
            }

            // Under action type 3, uids already in departIds are recorded; otherwise uids in the
            // saved "uidList" are. Each position is added at most once here.
            if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(member.getUid())) {// 是批量删除部门成员
                if (!checkList.contains(position))
                    checkList.add(position);
            } else if (member.getUid() != null && Tools.getList("uidList").contains(member.getUid())
                    && !checkList.contains(position)) {// 包括用户
                checkList.add(position);
            }

            if (checkList.contains(position)) {
                // Existing department members and the current user get a disabled box so they
                // cannot be toggled; any other recorded row is shown checked.
                if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(member.getUid())) {// 是批量删除部门成员
                    holder.boxSelect.setEnabled(false);
                } else if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid)) {// 是自己
                    holder.boxSelect.setEnabled(false);
                } else
                    holder.boxSelect.setChecked(true);
            }
        }

        // 底部空白处理 last
        if (position == mList.size() - 1) {
            // Set last so it also applies to header rows, whose branch hid the spacing.
            holder.item_spacing.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * 检查字符串名字中是否含有搜索字段
     *
     * @param str 源字符串
     * @return 含有：返回索引，没有：返回-1
     */
    private int checkStr(String str) {
        // Null or empty text gives -1, so setColor writes it unhighlighted.
        if ( TextUtils.isEmpty(str)){
            return -1;
        }
        return str.indexOf(entryStr);
    }

    /**
     * Example: str "Li Ming" with entryStr "Ming" gives start 3, so end is 3 + 4 = 7 and
     * characters 3 to 6 are colored.
     */
    private void setColor(TextView view, int start, String str) {
        if (start < 0) {
            // 包含搜索不一致大小写的情况
            view.setText(str);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int end = start + entryStr.length();
            builder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder);
        }
    }


    /**
     * 选择或取消选择成员
     *
     * @param list 成员列表
     * @param member 成员
     */
    public void choiceMember(List<SearchMember> list, SearchMember member, CheckBox boxSelect, int mPosition) {
        // Clicks do nothing without a member or uid, or when the member is the current user, so
        // the user cannot be deselected.
        if (member != null && member.getUid() != null && !member.getUid().equals(IBOSApp.user.uid)) {
            // The click lands on the row container, so the box still shows the state before the
            // click: checked means this click deselects.
            if (boxSelect.isChecked()) {
                if (Tools.getList("uidList").contains(member.getUid())) {
                    Tools.removeMember(member.getUid());
                    String selectUid = list.get(mPosition).getUid();
                    // Uids that are null or contain "-" get no position tracking; their box is
                    // flipped directly instead of through checkList and a redraw.
                    if (selectUid == null || selectUid.contains("-")) {
                        boxSelect.setChecked(false);
                    } else {
                        // Every row with the same uid is cleared, so a person listed in several
                        // sections is unchecked everywhere; the (Integer) cast makes remove match
                        // the value instead of treating i as an index.
                        for (int i = 0; i < list.size(); i++) {
                            if (selectUid.equals(list.get(i).getUid())) {
                                checkList.remove((Integer) i);
                            }
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    // Checked but absent from uidList: only the box is cleared and no shared state
                    // changes.
                    boxSelect.setChecked(false);
                }
            } else {
                String selectUid = list.get(mPosition).getUid();
                if (selectUid == null || selectUid.contains("-")) {
                    boxSelect.setChecked(true);
                } else {
                    // Marks every row sharing the uid, mirroring the removal branch, then redraws
                    // so each of those rows shows as checked.
                    for (int i = 0; i < list.size(); i++) {
                        if (selectUid.equals(list.get(i).getUid())) {
                            checkList.add(i);
                        }
                    }
                    notifyDataSetChanged();
                }
                // The member is appended whichever branch ran above.
                IBOSApp.memberList.add(Tools.objToMember(member));
            }
            // Uses the views stored by setView, which are null unless setView ran first.
            RongMessageUtils.addView(context, horizontalScrollView, imageLayout, okBtn);
        }
    }

    /**
     * Filled once per inflated row and kept in its tag; getView only changes visibility and
     * content through it.
     */
    private class ViewHolder {
        private CheckBox boxSelect;// 复选框
        // 用户信息
        private RoundImageView imgAvatar;
        private TextView txtName;
        private TextView txtPhone;
        // 组织信息
        private TextView txtDesc;
        private TextView txtMainTitle;
        private TextView txtSubTitle;
        private LinearLayout linearLayoutHead;
        private LinearLayout linearItem;
        // 占位
        private TextView item_spacing;
        // 底部线
        private View item_line2;// 多选线
        private View item_line1;// 单选线
    }
}
