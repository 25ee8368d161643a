/*
 * Renders a header row for unjoined members that shows how many there are. newViewHolder inflates
 * the indicator layout. bindViewHolder makes the header visible and rebuilds its text from the
 * presenter on every bind, so the count updates whenever the adapter rebinds the row.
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

/**
 * 公司部门成员页：未加入成员标题
 */
public class CompanyDepartUnJoinedMemberIndicateProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {

    /**
     * This holder is a non-static inner class, so each instance keeps a reference to the provider
     * that created it.
     */
    final class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.txtHead)
        TextView txtHead;
        @Bind(R.id.line)
        View line;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new CompanyDepartUnJoinedMemberIndicateProvider.DepartMemeberHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_department_member_indicate, parent, false));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                         BaseDepartMemeberPresenter presenter) {
        DepartMemeberHolder departHolder = (DepartMemeberHolder) holder;
        departHolder.txtHead.setVisibility(View.VISIBLE);
        // When getUnJoinSize() returns 3, the header reads "未加入(3)".
        departHolder.txtHead.setText("未加入(" + presenter.getUnJoinSize() + ")");
    }
}
