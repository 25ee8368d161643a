/*
 * Provides the remove-admin entry row: newViewHolder inflates item_corp_delete_admin into a
 * DeleteHolder, and bindViewHolder makes the whole row invoke the presenter's remove-admin
 * listener. The holder's ivAvatar is bound but this provider never changes it, so it shows what
 * the layout defines.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseAdminCorpPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class AdminSuperRemoveProvider implements IRecyclerItemProvider<BaseAdminCorpPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DeleteHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_corp_delete_admin, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseAdminCorpPresenter presenter) {
        // Position is unused; each bind only reattaches the presenter's listener, so a recycled
        // row still responds.
        holder.itemView.setOnClickListener(presenter.obtainRemoveAdminListener());
    }

    /**
     * ivAvatar is filled by the matching ViewBinder in this package and must stay package-visible
     * for that.
     */
    static final class DeleteHolder extends BindRecyclerHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;

        public DeleteHolder(View itemView) {
            super(itemView);
        }
    }
}
