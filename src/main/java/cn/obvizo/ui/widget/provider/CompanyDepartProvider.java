/*
 * Renders one department row in a RecyclerView list driven by a presenter that manages departments
 * and members. newViewHolder inflates the department row layout into the holder whose fields
 * ButterKnife fills. bindViewHolder maps the adapter position to an index in the presenter's
 * department list, then writes the name, the member count and fixed icons. While the presenter
 * allows touch, the row's click goes to the presenter's shared department listener, and the
 * Department travels in the view tag.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/** 公司部门
 *
 */
public class CompanyDepartProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    /**
     * The fields are package-private because the binder class in this package assigns them by
     * name.
     */
    static final class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.txtDepartNum)
        TextView txtDepartNum;
        @Bind(R.id.imgEnter)
        ImageView imgEnter;
        @Bind(R.id.boxSelect)
        CheckBox boxSelect;
        @Bind(R.id.relDepart)
        RelativeLayout relDepart;
        @Bind(R.id.imgNotjoin)
        ImageView imgNotjoin;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_department, parent, false));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                         DepartMemberManagePresenter presenter) {
        // The cast holds only because the adapter gives this provider holders that its own
        // newViewHolder created.
        DepartMemeberHolder departHolder = (DepartMemeberHolder) holder;
        // Optional views are hidden first so a recycled holder drops what an earlier bind showed;
        // the count view is made visible again further down.
        departHolder.txtDepartNum.setVisibility(View.GONE);
        departHolder.boxSelect.setVisibility(View.GONE);
        // The department list is read at the mapped position, not the raw adapter position.
        int fixPosition = presenter.getmDepartPositionFix().packToSelf(position);
        departHolder.imgNotjoin.setVisibility(View.GONE);

        // get throws if the mapped index falls outside the department list, so the position
        // mapping and the list must change together.
        final Department depart = presenter.getmDepartList().get(fixPosition);

        if (presenter.isEnableTouch()) {
            // A single presenter listener serves every row and can tell rows apart only by this
            // tag.
            departHolder.itemView.setTag(depart);
            departHolder.itemView.setOnClickListener(presenter.getDepartListener());
        }
        departHolder.txtDepartNum.setVisibility(View.VISIBLE);

        departHolder.imgEnter.setImageResource(R.drawable.ic_right_arrow);
        departHolder.imgAvatar.setImageResource(R.drawable.ic_organization);
        // The count gets a fixed suffix, so a member amount of 12 shows as "12人".
        departHolder.txtDepartNum.setText(depart.getMemberamount() + "人");
        departHolder.txtDepartName.setText(depart.getDeptname());
    }
}
