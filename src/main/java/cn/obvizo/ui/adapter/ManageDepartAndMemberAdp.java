/*
 * Renders an admin's department view as one flat list: Department entries first, then joined
 * members, then members whose status is "0" under a not-joined heading. getView inflates every row
 * afresh and places section headers by position, using the counts given through setMemberNum.
 * Those counts must match the list order, so setMemberNum should be called whenever the list
 * changes, before rows are drawn. With departNum 2 and memberNum 3, the members header sits at
 * position 2 and the not-joined header at position 5.
 */
package cn.obvizo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

/**
 * 功能：管理员权限显示部门和人员适配器
 */

public class ManageDepartAndMemberAdp extends CommonAdp<Object> {
    private Context context;
    /**
     * Section sizes that locate the header rows; all zero until setMemberNum is called.
     */
    private int departNum = 0;
    private int memberNum = 0;
    private int unJoinNum = 0;

    public ManageDepartAndMemberAdp(Context context) {
        super(context);
        this.context = context;
    }

    public void setMemberNum(int departNum, int memberNum, int unJoinNum) {
        this.departNum = departNum;
        this.memberNum = memberNum;
        this.unJoinNum = unJoinNum;
    }

    @Override
    @SuppressLint("CutPasteId")
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so no state carries over
        // from a recycled row.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_department, null);
        holder.txtHead = (TextView) convertView.findViewById(R.id.txtHead);
        holder.line = convertView.findViewById(R.id.line);
        holder.imgAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
        holder.txtDepartName = (TextView) convertView.findViewById(R.id.txtDepartName);
        holder.txtDepartNum = (TextView) convertView.findViewById(R.id.txtDepartNum);
        holder.imgEnter = (ImageView) convertView.findViewById(R.id.imgEnter);
        holder.buttomline = (TextView) convertView.findViewById(R.id.buttomline);
        holder.boxSelect = (CheckBox) convertView.findViewById(R.id.boxSelect);
        holder.relDepart = (RelativeLayout) convertView.findViewById(R.id.relDepart);
        holder.imgNotjoin = (ImageView) convertView.findViewById(R.id.imgNotjoin);
        // Optional views start hidden; the branches below show only what each row type needs.
        holder.line.setVisibility(View.GONE);
        holder.txtDepartNum.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        holder.imgNotjoin.setVisibility(View.GONE);
        Object object = mList.get(position);
        if (object instanceof Department) {
            Department d = (Department) object;
            // Only the row at position 0 carries the departments header, which relies on
            // departments leading the list.
            if (position == 0) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("部门");
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            holder.txtDepartNum.setVisibility(View.VISIBLE);
            holder.imgEnter.setImageResource(R.drawable.ic_right_arrow);
            holder.imgAvatar.setImageResource(R.drawable.ic_organization);
            // Member count followed by the "人" suffix, for example "12人".
            holder.txtDepartNum.setText(d.getMemberamount() + "人");
            holder.txtDepartName.setText(d.getDeptname());
        } else if (object instanceof Member) {
            Member member = (Member) object;
            // The first member row, at index departNum, gets the members header with memberNum; a
            // status other than "0" marks a joined member.
            if (position == departNum && !member.getStatus().equals("0")) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("成员(" + memberNum + "人)");
            } else if (position == departNum + memberNum && member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("未加入(" + unJoinNum + "人)");
            } else if (member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.GONE);
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            // Member rows show an edit icon in place of the arrow that department rows use.
            holder.imgEnter.setImageResource(R.drawable.edit_member);
            holder.txtDepartNum.setVisibility(View.GONE);
            LoadImageUtil.displayImage(member.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
            holder.txtDepartName.setText(member.getRealname());

        }
        return convertView;
    }

    private class ViewHolder {
        private RoundImageView imgAvatar;
        private ImageView imgEnter, imgNotjoin;
        private TextView txtHead, txtDepartNum, txtDepartName, buttomline;
        private RelativeLayout relDepart;
        private View line;
        private CheckBox boxSelect;
    }


}
