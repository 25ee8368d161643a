/*
 * Row holder for one member in the delete-share-member list, laid out like the department row. The
 * presenter gives the member for the position and its selection state, and the row shows the
 * avatar, real name and checkbox.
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
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_delete_share_member)
public class SharedMemberListHolder extends BindRecyclerHolder<DeleteShareFileMemberPresenter> {

    @Bind(R.id.chbSelect)
    CheckBox chbSelect;
    @Bind(R.id.imgIcon)
    RoundImageView imgIcon;
    @Bind(R.id.txtName)
    TextView txtName;

    public SharedMemberListHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, DeleteShareFileMemberPresenter presenter) {
        super.bindView(position, presenter);
        FolderInfo.RangeUidBean memberBean = presenter.getMemberBean(position);

        // The avatar value is passed to LoadImageUtil together with the ic_avatar_default resource
        // and the target view.
        LoadImageUtil.displayImage(memberBean.getAvatar(), imgIcon, R.drawable.ic_avatar_default);
        txtName.setText(memberBean.getRealname());
        // Setting the checkbox from memberIsChoice on every bind keeps recycled rows from showing
        // another member's selection.
        chbSelect.setChecked(presenter.memberIsChoice(memberBean));

        // Tagging the row with its member lets the presenter's member click listener find which
        // member was tapped.
        itemView.setTag(memberBean);
        itemView.setOnClickListener(presenter.getMemberItemOnclick());
    }
}
