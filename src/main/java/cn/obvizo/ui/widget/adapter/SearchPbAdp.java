/*
 * Lists phone-book search results and highlights the search text in each row. Depending on mode, a
 * click either toggles a member in a multi-selection or picks one member and broadcasts it.
 * setUserList merges entries that share a uid into one row whose pbname lists every group the user
 * came from. getView binds those rows and restores checkbox state from checkList and from existing
 * selections: the current user, IBOSApp.departIds and Tools.getList("uidList"). In checkbox mode,
 * clicks go to choiceMember, which updates checkList and IBOSApp.memberList and redraws the
 * selection strip built from the views passed to setView. setEntryStr must be called before rows
 * are bound, because checkStr and setColor read it.
 */
package cn.obvizo.ui.widget.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SearchPbAdp extends CommonAdp {
    
    /**
     * These three views are set only through setView and are passed to RongMessageUtils.addView
     * after each selection change.
     */
    private Button okBtn ;
    private LinearLayout imageLayout;
    private HorizontalScrollView horizontalScrollView;
    private  List<PbGroupUser> userList;
    
    private Activity activity;
    /**
     * "Groups" shows the merged group names under the name, and "Member" hides the initial header
     * and shows the organization name; other values leave that line untouched.
     */
    private String type;
    private boolean showCheckBox;
    private ForegroundColorSpan blueSpan;
    private String EntryStr;
    /**
     * Holds adapter positions, not uids, which is why setUserList clears it whenever the rows are
     * replaced.
     */
    private List<Integer> checkList; //控制显示是否被选中的位置
    /**
     * Set when the checkbox is hidden and never set back to false, so a later isShowCheckBox(true)
     * leaves both flags true and clicks then take the checkbox branch.
     */
    private boolean isSingleSelect;

    public SearchPbAdp(Activity activity,String types) {
        super(activity);
        this.type = types;
        this.activity = activity;
        blueSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.tab_blue));
        checkList = new ArrayList<Integer>();
    }

    //用于判断字符位置
    public void setEntryStr(String entryStr) {
        EntryStr = entryStr;
    }
    
    /**
     * Each entry's pbname is rewritten in place into a "来自：" list. A later entry with the same uid
     * appends its own group to the earlier entry's list and replaces that entry in the map.
     * Example: entries (u1, "A") and (u1, "B") give one row with pbname "来自：A、B、", and getView
     * strips the trailing "、". Rows come out in HashMap iteration order, not input order.
     */
    public void setUserList(List<PbGroupUser> list) {
        Map<String,PbGroupUser> soleUserMap = new HashMap<String,PbGroupUser>();
        int len = list.size();
        PbGroupUser pbGroupUser,group;
        StringBuilder pbNames = new StringBuilder();
        for (int i = 0; i < len; i++) {
            pbGroupUser = list.get(i);
            String uid = pbGroupUser.getUid();
            group = soleUserMap.get(uid);
            if(group != null){
                pbNames.append(group.getPbname()).append(pbGroupUser.getPbname()).append("、");
            }else {
                pbNames.append("来自：").append(pbGroupUser.getPbname()).append("、");
            }
            pbGroupUser.setPbname(pbNames.toString());
            soleUserMap.put(uid, pbGroupUser);
            // Empties the builder so the next entry starts fresh.
            pbNames.delete(0, pbNames.length());
        }
         userList = new ArrayList<PbGroupUser>(soleUserMap.values());
         checkList.clear();
    }
    
    
    public void setView(LinearLayout img,Button btn,HorizontalScrollView horizontalScrollView){
        this.imageLayout=img;
        this.okBtn=btn;
        this.horizontalScrollView = horizontalScrollView;
    }
    
    public void isShowCheckBox(boolean isShow){
        showCheckBox=isShow;
        //当不显示checkbox时即为单选模式
        if(!isShow){
            isSingleSelect = true;
        }
    }

    @Override
    public int getCount() {
        
        // Returns 0 before setUserList has been called or when it produced no rows.
        return  !ObjectUtil.isNotEmpty(userList)?0:userList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.phonebook_group, null);
            holder.groups = (RelativeLayout) convertView.findViewById(R.id.item_groups);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.pb_msg_avatar);
            holder.header = (TextView) convertView.findViewById(R.id.pb_header);
            holder.name = (TextView) convertView.findViewById(R.id.pb_msg_top_big);
            holder.bottom = (TextView) convertView.findViewById(R.id.pb_msg_bottom);
            holder.isclaim = (TextView) convertView.findViewById(R.id.pb_pend_number);
            
            holder.btnFrienSelect = (CheckBox) convertView.findViewById(R.id.btnFrienSelect);
            holder.lineItem1 = convertView.findViewById(R.id.item_line);
            holder.lineItem2 = convertView.findViewById(R.id.item_line2);
            holder.isclaim_text = (TextView) convertView.findViewById(R.id.isclaim_text);
            holder.lyItem = (LinearLayout) convertView.findViewById(R.id.lyItem);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final PbGroupUser user = userList.get(position);
        // equals is called on type, so the constructor must receive a non-null value.
        if(type.equals("Groups")){
            String pbNames = user.getPbname();
            holder.bottom.setText(pbNames.substring(0, pbNames.length()-1));
        }else if(type.equals("Member")){
            holder.header.setVisibility(View.GONE);
            holder.bottom.setText(user.getCorpname());
        }
        
        if(ObjectUtil.isNotEmpty(user.getAvatar())){
            Picasso.with(activity).load(user.getAvatar()).into(holder.avatar);
        }else{
            Picasso.with(activity).load(R.drawable.ic_avatar_default).into(holder.avatar);
         }
        if (user.getIsclaim().equals("0")) {
            holder.isclaim.setText("未激活");
            holder.isclaim.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
            holder.isclaim.setVisibility(View.VISIBLE);
            holder.isclaim.setBackgroundDrawable(null);
        } else {
            holder.isclaim.setVisibility(View.GONE);
        }
       // If the search text occurs in the real name, it is highlighted there. Otherwise the plain
       // name is shown, and any match is highlighted in the mobile number on the bottom line.
       // Example: with EntryStr "138" and mobile "13800001111", indexOf gives 0 and characters 0
       // to 3 turn blue. With no match, setColor does nothing and the bottom text stays as set
       // above.
       if(checkStr(user.getRealname()) != -1){
           setColor(holder.name, checkStr(user.getRealname()), user.getRealname());
       }else {
           holder.name.setText(user.getRealname());
           setColor(holder.bottom, checkStr(user.getMobile()), user.getMobile());
       }

        // Enabled and checked are reset first because rows are recycled. A row is then marked
        // selected if it is the current user, is in departIds when actionType is 3, or otherwise
        // has a uid already in "uidList".
        if(showCheckBox){
            holder.btnFrienSelect.setVisibility(View.VISIBLE);
            holder.lineItem2.setVisibility(View.VISIBLE);
            holder.lineItem1.setVisibility(View.GONE);
            holder.isclaim_text.setVisibility(View.GONE);//活动
            holder.isclaim.setVisibility(View.GONE);
            
            holder.btnFrienSelect.setEnabled(true);
            holder.btnFrienSelect.setChecked(false);
            
            if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid)) {
                if (!checkList.contains(position)) {
                    checkList.add(position);
                }
            }
            if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(user.getUid())) {
                if (!checkList.contains(position)) {
                    checkList.add(position);
                }
            } else {
                if (user.getUid() != null && Tools.getList("uidList").contains(user.getUid())) {
                    if (!checkList.contains(position)) {
                        checkList.add(position);
                    }
                }
            }
            // Among selected rows, departIds members (when actionType is 3) and the current user
            // get a disabled box, and every other row is checked. The current user's row is
            // disabled but left unchecked.
            if (checkList.contains(position)) {
                if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(user.getUid())) {
                    holder.btnFrienSelect.setEnabled(false);
                } else {
                    if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid)) {
                        holder.btnFrienSelect.setEnabled(false);
                    } else {
                        holder.btnFrienSelect.setChecked(true);
                    }
                }
            }
        }
        
        //监听点击事件
        if(showCheckBox || isSingleSelect){
            // The position tag tells the listener which row was clicked; the listener takes the
            // CheckBox to be the first child of lyItem.
            holder.lyItem.setTag(position);
            holder.lyItem.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(showCheckBox){
                        int mPosition = (Integer) v.getTag();
                        LinearLayout ly = (LinearLayout) v;
                        CheckBox boxSelect = (CheckBox) ly.getChildAt(0);
                        choiceMember(userList, user, boxSelect, mPosition);
                    }else if (isSingleSelect) {
                    		// Single-select mode finishes every activity tracked by
                    		// CommonActivityManager and broadcasts the chosen uid under the action
                    		// "CurdDepartBroadcastReceiver".
                    		Bundle bundle = new Bundle();
                    		CommonActivityManager.getInstance().finishAllActivity();
                    		bundle.putString("uid", user.getUid());//广播通知
                    		activity.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
                    }
                }
            });
        }
        
        return convertView;
    }
    
    /**
     * Returns the index of the first occurrence of EntryStr in Str, or -1 if there is none; the
     * match is case-sensitive.
     */
    private int checkStr(String Str){
        return Str.indexOf(EntryStr);
    }
    
    /**
     * Colors EntryStr.length() characters from position with the shared blue span; a negative
     * position leaves tv unchanged.
     */
    private void setColor(TextView tv,int position,String str){
        if(position >= 0){
            SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(str);
            int endPos = position + EntryStr.length();
            spannableStringBuilder.setSpan(blueSpan, position, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableStringBuilder);
        }
    }
    
    /**
     * Toggles pbGroupUser based on the box's current checked state. The current user is never
     * toggled, and with actionType 3 neither are departIds members. Unchecking has an effect only
     * if the uid is in "uidList": the uid is removed there, then every position with a matching
     * uid is dropped from checkList. Checking adds every matching position and appends the member
     * to IBOSApp.memberList. For uids without "-", the list is redrawn from checkList; for uids
     * containing "-", the box is set directly instead.
     */
    public void choiceMember(List<PbGroupUser> data, PbGroupUser pbGroupUser,
            CheckBox boxSelect, int position) {
        if (pbGroupUser != null && pbGroupUser.getUid() != null) {
            if (!pbGroupUser.getUid().equals(IBOSApp.user.uid)) {
                if (3 == IBOSApp.actionType) {
                    if (IBOSApp.departIds.contains(pbGroupUser.getUid())) {
                        return;
                    }
                }
                boolean isExitMember = boxSelect.isChecked();
                if (isExitMember) {
                    if (Tools.getList("uidList").contains(pbGroupUser.getUid())) {
                        Tools.removeMember(pbGroupUser.getUid());
                        String uId = data.get(position).getUid();
                        if (uId != null && !uId.contains("-")) {
                            int len = data.size();
                            for (int i = 0; i < len; i++) {
                                if (uId.equals(data.get(i).getUid())) {
                                    // Integer.valueOf makes this call remove(Object), which
                                    // deletes the position value; remove(i) would delete by index
                                    // instead.
                                    checkList.remove(Integer.valueOf(i));
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            boxSelect.setChecked(false);
                        }
                    }
                } else {
                    // 选中的朋友
                    String uId = data.get(position).getUid();
                    if (uId != null && !uId.contains("-")) {
                        int len = data.size();
                        for (int i = 0; i < len; i++) {
                            if (uId.equals(data.get(i).getUid())) {
                                checkList.add(i);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        boxSelect.setChecked(true);
                    }
                    IBOSApp.memberList.add(Tools.objToMember(pbGroupUser));
                }
                // Rebuilds the selected-member strip after every toggle, including when unchecking
                // found nothing to remove.
                RongMessageUtils.addView(activity,horizontalScrollView,imageLayout,okBtn);
            }
        }
    }

    /**
     * Child views of one row, cached as the convertView tag.
     */
    private class ViewHolder {
        private RelativeLayout groups;// 标题
        private RoundImageView avatar; // 头像
        private TextView header; // 头像的首字母
        private TextView name;// 姓名
        private TextView bottom;// 部门 职位
        private TextView isclaim; // 是否激活
        
        private CheckBox btnFrienSelect;
        private View lineItem1;
        private View lineItem2;
        private TextView isclaim_text;//活动
        private LinearLayout lyItem; //点击事件
        
    }
}
