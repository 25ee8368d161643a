/*
 * Supplies the section header that introduces departments in a department-member list.
 * newViewHolder inflates item_department_member_indicate, the same layout the member-count header
 * uses, and bindViewHolder sets a fixed label. Neither position nor presenter affects what is
 * shown.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyDepartMemberIndicateProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_department_member_indicate, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseDepartMemeberPresenter presenter) {
        DepartMemeberHolder h = (DepartMemeberHolder) holder;
        // Made visible on every bind in case a recycled holder's header was hidden; the label 部门
        // means department.
        h.txtHead.setVisibility(View.VISIBLE);
        h.txtHead.setText("部门");
    }

    /**
     * Holder for the shared header layout; line is bound but left as the layout defines it.
     */
    static final class DepartMemeberHolder extends BindRecyclerHolder {
        @Bind(R.id.txtHead)
        TextView txtHead;
        @Bind(R.id.line)
        View line;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }
}
