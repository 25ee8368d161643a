/*
 * Renders a select-all row for a department member multi-select list. The checkbox mirrors the
 * presenter's isAllSelect state, and a tap anywhere on the row is passed to the presenter's
 * select-all listener.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.DepartMemberMultiSelectPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class DepartSelectAllItemProvider implements IRecyclerItemProvider<DepartMemberMultiSelectPresenter> {

	@Override
	public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return new DepartSelectAllHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectall, parent, false));
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, DepartMemberMultiSelectPresenter basePresenter) {
		DepartSelectAllHolder  selectAllHolder = (DepartSelectAllHolder) holder;
		// The check state is copied at bind time only, so the row shows a changed isAllSelect
		// value only after it is bound again.
		selectAllHolder.cbSelect.setChecked(basePresenter.isAllSelect());
		// The listener sits on itemView, not on the CheckBox, so the whole row acts as the click
		// target.
		selectAllHolder.itemView.setOnClickListener(basePresenter.getAllSelectListener());
	}

	final static class DepartSelectAllHolder extends BindRecyclerHolder {
		@Bind(R.id.cb_select) CheckBox cbSelect;
		public DepartSelectAllHolder(View itemView) {
			super(itemView);
		}
	}
}
