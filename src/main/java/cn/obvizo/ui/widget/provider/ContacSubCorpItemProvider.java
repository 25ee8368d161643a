/*
 * Creates and fills RecyclerView rows that list sub-companies for screens driven by
 * BaseContactPresenter. newViewHolder inflates the contact department row. bindViewHolder asks the
 * presenter for the DepartmentVo at the adapter position and shows its name. It also hands every
 * row the presenter's sub-corp click listener.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.ui.mvp.BaseContactPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContacSubCorpItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContacSubCorpItemProvider.ContactDepartmentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_department, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter mPresenter) {
        ContactDepartmentHolder h = (ContactDepartmentHolder) holder;
        // The position goes into the keyed tag slot, which is separate from the plain tag, so it
        // is still readable after the plain tag is replaced by the DepartmentVo below.
        h.itemView.setTag(R.id.position_id, position);
        DepartmentVo departmentVo = mPresenter.getDepartmentVo(position);
        // A null DepartmentVo clears the name but is still set as the tag, so the sub-corp listener
        // must cope with a null tag.
        if (departmentVo != null) {
            h.tvName.setText(departmentVo.getDeptname());
        } else {
            h.tvName.setText("");
        }
        h.itemView.setTag(departmentVo);
        h.itemView.setOnClickListener(mPresenter.obtainSubCorpListener());
    }


    /**
     * Being a non-static inner class, each holder keeps a reference to the provider instance that
     * created it.
     */
    public class ContactDepartmentHolder extends BindRecyclerHolder {
        @Bind(R.id.tv_contactName)
        public TextView tvName;

        public ContactDepartmentHolder(View itemView) {
            super(itemView);
        }
    }
}
