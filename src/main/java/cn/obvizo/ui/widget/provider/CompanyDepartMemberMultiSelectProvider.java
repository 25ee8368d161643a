/*
 * Binds rows of the department-and-member multi-select list, where each row holds either a
 * Department or a Member taken from the presenter. Both kinds share one holder: bindViewHolder
 * first resets the views that differ between the kinds, then fills the row for whichever type
 * getItem returned. Selection state is read from the SelectedMemberHelper singleton. The click,
 * select-all and enter listeners come from the presenter, which also supplies the section sizes
 * used for the group headers.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.DepartMemberMultiSelectPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyDepartMemberMultiSelectProvider implements IRecyclerItemProvider<DepartMemberMultiSelectPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_department_select, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, DepartMemberMultiSelectPresenter presenter) {

        DepartMemeberHolder holder = (DepartMemeberHolder) vh;

        holder.line.setVisibility(View.GONE);
        holder.txtDepartNum.setVisibility(View.GONE);
        holder.ivAvatar.setVisibility(View.GONE);
        holder.vEnterContainer.setVisibility(View.VISIBLE);
        // Headers are chosen by this corrected index, while the item itself and the position tags
        // use the raw adapter position.
        int fixedPosition = presenter.getPositionFix().packToSelf(position);
        holder.imgNotjoin.setVisibility(View.GONE);

        Object item = presenter.getItem(position);

        // The select-all bar is shown only on the row at adapter position 2. Its checkbox is made
        // non-clickable so that taps reach the bar's listener, and the checkbox only mirrors
        // presenter.isAllSelect().
        if (position == 2) {

            holder.vSelectAll.setVisibility(View.VISIBLE);
            holder.cbSelectAll.setClickable(false);
            holder.cbSelectAll.setChecked(presenter.isAllSelect());

            holder.vSelectAll.setOnClickListener(presenter.getAllSelectListener());

        } else {
            holder.vSelectAll.setVisibility(View.GONE);
        }

        if (item instanceof Department) {
            Department depart = (Department) item;

            holder.itemView.setTag(depart);
            // The adapter position is kept under a second tag key so that the listeners can read
            // it alongside the item.
            holder.itemView.setTag(R.id.position_id, position);

            boolean isSelected = SelectedMemberHelper.getInstance().isSelectDepartment(depart);

            holder.itemView.setOnClickListener(presenter.obtainSelectDepartListener());
            holder.cbSelect.setEnabled(true);
            // cbSelect is a Button, so its state is carried by setSelected rather than by a
            // checked flag.
            holder.cbSelect.setSelected(isSelected);
            holder.vEnterContainer.setTag(depart);
            // A selected department gets no enter listener, so tapping its enter area does nothing
            // until the department is deselected.
            holder.vEnterContainer.setOnClickListener(isSelected ? null : presenter.getDepartListener());

            // Only the first department, at corrected index 0, carries the department section
            // header.
            if (fixedPosition == 0) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("部门");
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            holder.txtDepartNum.setVisibility(View.VISIBLE);
            holder.txtDepartNum.setText(depart.getMemberamount() + "人");

            holder.txtDepartName.setText(depart.getDeptname());

        } else if (item instanceof Member) {
            Member member = (Member) item;

            holder.itemView.setTag(member);
            holder.itemView.setTag(R.id.position_id, position);

            // Members follow the departments. With 3 departments and 5 joined members, for
            // example, corrected index 3 gets the joined header and index 8 gets the unjoined
            // header, each provided the status there matches. Any other member with status "0"
            // only gets the not-joined marker.
            if (fixedPosition == presenter.getDepartSize()
                    && !member.getStatus().equals("0")) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("成员" + "(" + presenter.getMemberSize() + ")");
            } else if (fixedPosition == presenter.getDepartSize() + presenter.getMemberSize() && member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("未加入" + "(" + presenter.getUnJoinSize() + ")");
            } else if (member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.GONE);
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }

            // 当前用户自己不可选，置灰
            if (IBOSApp.user.uid.equals(member.getUid())) {
                holder.cbSelect.setSelected(false);
                holder.cbSelect.setEnabled(false);
                // Removing the row's click listener, as well as disabling the button, keeps taps
                // anywhere on this row from toggling the member.
                holder.itemView.setOnClickListener(null);

            } else {
                holder.cbSelect.setSelected(SelectedMemberHelper.getInstance().isSelectMember(member));
                holder.cbSelect.setEnabled(true);
                holder.itemView.setOnClickListener(presenter.getMemberListener());

            }

            // These lines undo the department-row settings made at the top of the method, because
            // a reused holder may have shown a department before.
            holder.vEnterContainer.setVisibility(View.GONE);
            holder.txtDepartNum.setVisibility(View.GONE);
            holder.ivAvatar.setVisibility(View.VISIBLE);

            LoadImageUtil.displayImage(member.getAvatar(), holder.ivAvatar, R.drawable.ic_avatar_default);
            holder.txtDepartName.setText(member.getRealname());
        }
    }


    /**
     * Holder shared by both row kinds. Its fields are filled in by the matching ViewBinder, using
     * the ids in the annotations.
     */
    final static class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.txtHead)
        TextView txtHead;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.cb_select)
        Button cbSelect;
        @Bind(R.id.imgAvatar)
        ImageView ivAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.txtDepartNum)
        TextView txtDepartNum;
        @Bind(R.id.imgEnter)
        ImageView imgEnter;
        @Bind(R.id.buttomline)
        TextView buttomline;
        @Bind(R.id.relDepart)
        RelativeLayout relDepart;
        @Bind(R.id.imgNotjoin)
        ImageView imgNotjoin;
        @Bind(R.id.txtNoDepartment)
        TextView txtNoDepartment;
        @Bind(R.id.ll_enter)
        View vEnterContainer;
        @Bind(R.id.ll_select_all)
        View vSelectAll;
        @Bind(R.id.cb_selectall)
        CheckBox cbSelectAll;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

}
