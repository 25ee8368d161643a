/*
 * Creates and fills department rows for SelectMembersPresenter. bindViewHolder fetches the
 * Department for the position and shows its name and member count. It attaches the presenter's
 * shared delete listener to the row's delete view.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.ui.mvp.SelectMembersPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * 关注人选择的面包屑的item部分
 *
 */
public class SelectDepartItemProvider implements IRecyclerItemProvider<SelectMembersPresenter> {

    private static final String PATTERN_SELECT_NUM = "%s人";

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectmembers_depart, parent,
                false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, SelectMembersPresenter presenter) {
        Department department = presenter.obtainDepartment(position);
        DepartHolder departHolder = (DepartHolder) holder;

        // The position is stored as the delete view's tag, so the one listener from
        // obtainDepartDeleteListener receives the row's position through the clicked view. The tag
        // is reset on every bind because holders are reused at other positions.
        departHolder.vDelete.setTag(position);
        departHolder.vDelete.setOnClickListener(presenter.obtainDepartDeleteListener());

        departHolder.tvName.setText(department.getDeptname());
        // The member amount fills the %s, so an amount of 12 gives "12" followed by the pattern's
        // suffix.
        departHolder.tvNum.setText(String.format(PATTERN_SELECT_NUM,department.getMemberamount()));
    }

    static final class DepartHolder extends BindRecyclerHolder {

        @Bind(R.id.tv_departname)
        TextView tvName;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_delete)
        View vDelete;

        public DepartHolder(View itemView) {
            super(itemView);
        }
    }
}
