/*
 * Adapter for a mixed list of Department and Member rows in an organisation picker, which also
 * tracks which members are chosen. Department rows show a head count and an enter arrow. Member
 * rows can carry a checkbox whose state comes from three sources: the positions in checkList, the
 * uids returned by Tools.getList("uidList"), and the shared IBOSApp.memberList, which taps add to
 * and remove from. Callers set up the adapter with setMemberPosition, setActionType, setMemberList
 * and setView before any tap, because the click handler reads the views set by setView and the
 * flags set by the other methods.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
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
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class DepartMentAdp extends CommonAdp<Object> {
    /**
     * Adapter positions of member rows shown as checked; getView and choiceMember add to it,
     * choiceMember removes single entries, and only the deselect-all branch empties it.
     */
    private List<Integer> checkList;//已选集合
    /**
     * Adapter position of the first member row; that row gets the "成员" header and, in multi-select
     * mode, becomes the select-all row.
     */
    private int mPosition;
    private List<Member> memberList;
    /**
     * Size of checkList taken after each tap; getView checks the select-all box when it equals
     * memberSize.
     */
    private int checkSize;
    private Context context;
    private LinearLayout  imageLayout;
    private HorizontalScrollView  horizontalScrollView;
    private Button okBtn;
    /**
     * When true, every member row's checkbox is disabled and taps are ignored.
     */
    private boolean choiceAllFixMember;//全选固定部门成员是否被选中
    private boolean choiceAllMember;
    /**
     * Set only by setActionType("selectMember") and never cleared; turns on checkbox state
     * handling and the select-all row.
     */
    private boolean choiceManyMember;
    private String actionType;
    /**
     * Size of the list passed to setMemberList, counted before the current user is removed.
     */
    private int memberSize;

    public DepartMentAdp(Context context) {
        super(context);
        this.context=context;
        checkList=new ArrayList<>();
        memberList=new ArrayList<>();
    }

    public void setMemberPosition(int position){
        mPosition=position;
    }

    /**
     * Copies the given members, drops the current user, and sets one of the select-all flags when
     * every given uid is already in "uidList". Example: 4 members, all 4 uids listed, actionType 3
     * gives choiceAllFixMember; with 3 of 4 listed, no flag changes.
     */
    public void setMemberList(List<Member> list){
        memberList.clear();
        memberList.addAll(list);
        // The count runs over the list before the current user is removed, so a listed current
        // user still counts toward num.
        List<String> uidList = Tools.getList("uidList");

        int num = 0;
        if(memberList!=null&&memberList.size()>0){
            // On an empty list memberSize keeps its old value and num stays 0, so neither flag is
            // touched.
            memberSize=list.size();
            for(int i=0;i<memberList.size();i++){
                String uid=memberList.get(i).getUid();
                if(uidList.contains(uid)){
                    num++;
                }
                if(IBOSApp.user.uid.equals(memberList.get(i).getUid())){
                    // Stepping i back keeps the loop on the element that moved into the removed
                    // slot.
                    memberList.remove(i);
                    i--;
                }
            }

        }
        if (num != 0 && num == memberSize) {
            if (IBOSApp.actionType == 3) {
                choiceAllFixMember = true;
            } else {
                choiceAllMember = true;
            }
        }
    }

    /**
     * actionType must not be null because equals is called on it directly; "selectMember" turns on
     * multi-select and it cannot be turned off again.
     */
    public void setActionType(String actionType){
        if(actionType.equals("selectMember")){
            choiceManyMember=true;
        }
        this.actionType=actionType;
    }

    /**
     * These views are only handed to RongMessageUtils.addView after each row tap.
     */
    public void setView(LinearLayout linearLayout, Button okBtn, HorizontalScrollView horizontalScrollView){
        this.imageLayout=linearLayout;
        this.okBtn=okBtn;
        this.horizontalScrollView=horizontalScrollView;
    }




    /**
     * Inflates a new row on every call, ignoring convertView, and resets all optional parts to
     * hidden before the row type decides what to show.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_department,
                null);
        holder.txtHead = (TextView) convertView.findViewById(R.id.txtHead);
        holder.line = convertView.findViewById(R.id.line);
        holder.imgAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
        holder.txtDepartName = (TextView) convertView.findViewById(R.id.txtDepartName);
        holder.txtDepartNum = (TextView) convertView.findViewById(R.id.txtDepartNum);
        holder.imgEnter = (ImageView) convertView.findViewById(R.id.imgEnter);
        holder.buttomline=(TextView)convertView.findViewById(R.id.buttomline);
        holder.boxSelect=(CheckBox)convertView.findViewById(R.id.boxSelect);
        holder.relDepart=(RelativeLayout)convertView.findViewById(R.id.relDepart);
        holder.linearDesc=(LinearLayout)convertView.findViewById(R.id.linearDesc);
        holder.txtChoiceAll=(TextView)convertView.findViewById(R.id.txtChoiceAll);
        holder.txtHead.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.txtDepartNum.setVisibility(View.GONE);
        holder.imgEnter.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        holder.txtChoiceAll.setVisibility(View.GONE);
        holder.linearDesc.setVisibility(View.VISIBLE);
        holder.imgAvatar.setVisibility(View.VISIBLE);
        final Object object = mList.get(position);
        if (object instanceof Department) {
            final Department depart = (Department) object;
            if (position == 0) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("部门");
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            holder.txtDepartNum.setVisibility(View.VISIBLE);
            holder.imgEnter.setVisibility(View.VISIBLE);
            holder.imgAvatar.setImageResource(R.drawable.ic_organization);
            holder.txtDepartNum.setText(depart.getMemberamount() + "人");
            holder.txtDepartName.setText(depart.getDeptname());

        } else if (object instanceof Member) {
            final Member member = (Member) object;
            // In multi-select mode the header row swaps avatar and name for the select-all label.
            if (position == mPosition) {//如果第一个对象等于成员的位置，则为部门的成员
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("成员");
                if(choiceManyMember){
                    holder.imgAvatar.setVisibility(View.GONE);
                    holder.linearDesc.setVisibility(View.GONE);
                    holder.txtChoiceAll.setVisibility(View.VISIBLE);
                }

            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            if(choiceManyMember){
                // The box starts enabled and unchecked, and is then checked or disabled from
                // checkList, "uidList" and IBOSApp.departIds.
                holder.boxSelect.setEnabled(true);
                holder.boxSelect.setChecked(false);
                // The current user's row is always put in checkList so it counts as chosen.
                if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid) && !checkList.contains(position)) {
                    checkList.add(position);
                }
                // With actionType 3, members in IBOSApp.departIds are fixed picks and are marked
                // regardless of "uidList".
                if (IBOSApp.actionType == 3 && IBOSApp.departIds.contains(member.getUid())) {//选择固定成员
                    if (!checkList.contains(position)) {
                        checkList.add(position);
                    }
                } else {
                    if (member.getUid() != null && Tools.getList("uidList").contains(member.getUid())) {

                        if (!checkList.contains(position)) {
                            checkList.add(position);
                        }
                    }
                }
                // Fixed members and the current user get a disabled box; any other listed position
                // gets a checked box.
                if (checkList.contains(position)) {//选中固定成员
                    if (IBOSApp.actionType == 3 &&IBOSApp.departIds.contains(member.getUid())) {
                        holder.boxSelect.setEnabled(false);
                    } else {
                        if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid)) {
                            holder.boxSelect.setEnabled(false);
                        } else {
                            holder.boxSelect.setChecked(true);
                        }
                    }
                }
            }

            // Only the two selection modes show the checkbox, indent the bottom divider by 49dp
            // and react to taps.
            if(actionType!=null&&(actionType.equals("selectMember")||actionType.equals("selectAdminGroup"))){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,1);
                layoutParams.setMargins(DisplayUtil.dip2px(context,49),0,0,0);
                holder.buttomline.setLayoutParams(layoutParams);
                holder.boxSelect.setVisibility(View.VISIBLE);
                // The position is kept as a tag so the listener reads it back when the row is
                // tapped.
                holder.relDepart.setTag(position);
                holder.relDepart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(choiceAllFixMember)return;
                        int mPosition = (Integer) holder.relDepart.getTag();
                        RelativeLayout relativeLayout = (RelativeLayout) v;
                        // Assumes the checkbox is the first child of the row layout.
                        CheckBox boxSelect = (CheckBox) relativeLayout.getChildAt(0);
                        // A member with a null uid stands for the select-all row.
                        if(member.getUid()!=null){
                            choiceMember(member, boxSelect, mPosition);
                            checkSize = checkList.size();
                        }else{//选择所有成员
                            // The flag or the box's current state decides the toggle: if either is
                            // set, every member is removed and checkList is emptied; otherwise all
                            // members are added.
                            if (choiceAllMember || boxSelect.isChecked()) {//取消所有成员
                                checkList.clear();
                                removeMember();
                                choiceAllMember = false;
                                checkSize = checkList.size();
                            } else {
                                choiceAllMember = true;
                                SelectAllMember();
                            }
                        }

                        // The shared selection has changed, so the supplied views are refreshed
                        // before the list is redrawn.
                        RongMessageUtils.addView(context,horizontalScrollView,imageLayout,okBtn);

                        notifyDataSetChanged();
                    }
                });
            }

            holder.txtDepartNum.setVisibility(View.GONE);
            if(TextUtils.isEmpty(member.getAvatar())){
                holder.imgAvatar.setImageResource(R.drawable.ic_avatar_default);
            }else{
                LoadImageUtil.displayImage(member.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
            }
            holder.txtDepartName.setText(member.getRealname());
            // Select-all box is checked when every member position is in checkList or the all flag
            // is set. Example: memberSize 5 and checkSize 5 gives a checked box.
            if(choiceManyMember&&member.getUid()==null){
                if(checkSize==memberSize||choiceAllMember){
                    holder.boxSelect.setChecked(true);
                }else{
                    holder.boxSelect.setChecked(false);
                }
            }

            // Admin-group mode derives the box only from membership in the shared
            // IBOSApp.memberList, overriding the earlier state.
            if("selectAdminGroup".equals(actionType)){//管理员列表
                if(IBOSApp.memberList.contains(member)){
                    holder.boxSelect.setChecked(true);
                }else{
                    holder.boxSelect.setChecked(false);
                }
                if ((IBOSApp.actionType == 3 && IBOSApp.departIds.contains(member.getUid()))||IBOSApp.user.uid.equals(member.getUid())) {
                    holder.boxSelect.setEnabled(false);
                } else {
                    holder.boxSelect.setEnabled(true);
                }
            }
            // Applied last, so the fixed-all flag wins over every earlier enable.
            if(choiceAllFixMember){
                holder.boxSelect.setEnabled(false);
            }
        }



        return convertView;
    }

    /**
     * Returns the uids of the shared selection in list order, keeping any duplicates.
     */
    public List<String> getCheckedMemberIds(){
        List<String> list = new ArrayList<>();
        for (Member member:IBOSApp.memberList){
            list.add(member.getUid());
        }
        return list;
    }


    /**
     * Removes from the shared selection every entry whose uid matches one of this adapter's
     * members; with actionType 3, members in IBOSApp.departIds are kept.
     */
    protected void removeMember() {
        for (int i = 0; i < memberList.size(); i++) {
            String uid = memberList.get(i).getUid();
            for (int j = 0; j < IBOSApp.memberList.size(); j++) {
                String mUid = IBOSApp.memberList.get(j).getUid();
                // Each member's uid is compared with equals, so every entry in memberList needs a
                // non-null uid here.
                if (uid.equals(mUid)) {
                    if (IBOSApp.actionType == 3) {
                        if (!IBOSApp.departIds.contains(mUid)) {
                            IBOSApp.memberList.remove(j);
                            // Stepping j back keeps the scan on the entry shifted into the removed
                            // slot, so duplicates are removed too.
                            j--;
                        }
                    } else {
                        IBOSApp.memberList.remove(j);
                        j--;
                    }

                }
            }

        }

    }

    /**
     * Adds to the shared selection each member whose uid is not already in "uidList", skipping
     * fixed members when actionType is 3; checkList is left untouched.
     */
    protected void SelectAllMember() {
        List<String> uidList = Tools.getList("uidList");
        for (Member member : memberList) {
            if (!uidList.contains(member.getUid())) {
                if (IBOSApp.actionType == 3) {
                    if (!IBOSApp.departIds.contains(member.getUid())) {
                        IBOSApp.memberList.add(member);
                    }
                } else {
                    IBOSApp.memberList.add(member);
                }

            }
        }

    }


    /**
     * Toggles one member from the box's current state: a checked box is cleared only when the uid
     * is in "uidList", an unchecked box is checked and the member is added to both checkList and
     * the shared list.
     */
    public void choiceMember(Member member,CheckBox boxSelect,int position){

        // The current user and members without a uid cannot be toggled.
        if(member==null||member.getUid()==null||member.getUid().equals(IBOSApp.user.uid))return;
        if (IBOSApp.actionType == 3 &&IBOSApp.departIds.contains(member.getUid())) return;
        if (boxSelect.isChecked()) {
            choiceAllMember=false;
            if (Tools.getList("uidList").contains(member.getUid())) {
                boxSelect.setChecked(false);
                // Boxing the position makes remove match the value rather than treat it as an
                // index.
                checkList.remove(Integer.valueOf(position));
               Tools.removeMember(member.getUid());
            }

            choiceAllMember=false;
        } else {
            // Re-enabled here because getView may have disabled this box.
            boxSelect.setEnabled(true);
            boxSelect.setChecked(true);
            checkList.add(position);
            IBOSApp.memberList.add(member);
        }

    }

    /**
     * Holds the row's subviews for a single getView call; it is not stored as a tag, so it is
     * never reused.
     */
    private class ViewHolder{
        private TextView txtHead;
        private View line;
        private RoundImageView imgAvatar;
        private TextView txtDepartName;
        private TextView txtDepartNum;
        private ImageView imgEnter;
        private TextView buttomline;
        private CheckBox boxSelect;
        private RelativeLayout relDepart;
        private LinearLayout linearDesc;
        private TextView txtChoiceAll;

    }


}
