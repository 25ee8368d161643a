/*
 * Binds one organisation row in the delete-share-member list: placeholder logo, short name, and a
 * checkbox showing whether the presenter has the organisation chosen. Every row gets the same
 * presenter click listener and tells it which organisation it is through the view tag.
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

/**
 * Row for one corp in the delete-share-member list, with a selection checkbox.
 */
@HolderLayout(R.layout.item_delete_share_member)
public class SharedCorpListHolder extends BindRecyclerHolder<DeleteShareFileMemberPresenter> {
    /**
     * The fields stay package-visible because SharedCorpListHolder$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.chbSelect)
    CheckBox chbSelect;
    @Bind(R.id.imgIcon)
    RoundImageView imgIcon;
    @Bind(R.id.txtName)
    TextView txtName;

    public SharedCorpListHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, DeleteShareFileMemberPresenter presenter) {
        super.bindView(position, presenter);
        FolderInfo.RangeCorpBean corpBean = presenter.getCorpBean(position);

        // Every row shows the same placeholder logo; no organisation logo is loaded.
        imgIcon.setImageResource(R.drawable.no_company_logo);
        txtName.setText(corpBean.getShortname());
        // The check state is read from the presenter on every bind, so a recycled row does not
        // keep another row's tick.
        chbSelect.setChecked(presenter.corpIsChoice(corpBean));

        // The shared listener gets the organisation back from this tag.
        itemView.setTag(corpBean);
        itemView.setOnClickListener(presenter.getCorpItemOnclick());
    }
}
