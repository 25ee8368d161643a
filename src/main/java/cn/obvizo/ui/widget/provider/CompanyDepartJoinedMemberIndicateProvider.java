/*
 * Supplies the member-count header row of a department list: newViewHolder inflates
 * item_department_member_indicate, and bindViewHolder writes the presenter's current member size
 * into the header text. The line view is bound but not touched here.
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

public class CompanyDepartJoinedMemberIndicateProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_department_member_indicate, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseDepartMemeberPresenter presenter) {
        DepartMemeberHolder h = (DepartMemeberHolder) holder;
        // The label reads 成员(n), meaning members, e.g. 成员(12) for a member size of 12; it is
        // rebuilt on each bind, so the count updates whenever the row rebinds.
        h.txtHead.setText("成员(" + presenter.getMemberSize() + ")");
    }

    /**
     * Same layout and fields as the holder in CompanyDepartMemberIndicateProvider, but a separate
     * class with its own binder.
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
