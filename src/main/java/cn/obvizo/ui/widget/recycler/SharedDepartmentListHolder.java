/*
 * Row holder for one department in the delete-share-member list. The presenter supplies the
 * department for the position and whether it is selected; the holder shows a fixed department
 * icon, the name and the checkbox state.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.ui.mvp.DeleteShareFileMemberPresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_delete_share_member)
public class SharedDepartmentListHolder extends BindRecyclerHolder<DeleteShareFileMemberPresenter> {
    @Bind(R.id.chbSelect)
    CheckBox chbSelect;
    @Bind(R.id.imgIcon)
    RoundImageView imgIcon;
    @Bind(R.id.txtName)
    TextView txtName;

    public SharedDepartmentListHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, DeleteShareFileMemberPresenter presenter) {
        super.bindView(position, presenter);
        FolderInfo.RangeDepartmentBean departmentBean = presenter.getDepartmentBean(position);

        imgIcon.setImageResource(R.drawable.department);
        txtName.setText(departmentBean.getDeptname());
        // The checked state is set on every bind from the presenter's choice record, so a recycled
        // row never keeps the previous department's tick.
        chbSelect.setChecked(presenter.departmentIsChoice(departmentBean));

        // The row carries its department as a tag, so the presenter's item click listener can tell
        // which department was tapped.
        itemView.setTag(departmentBean);
        itemView.setOnClickListener(presenter.getDepartmentItemOnclick());
    }
}
