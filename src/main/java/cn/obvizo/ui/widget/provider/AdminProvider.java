/*
 * Inflates item_corp_admin rows for the admin grid and binds one CorpAdmin per position from the
 * presenter's admin list: the avatar loads from its address with a default image, and the real
 * name is shown.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.ui.mvp.BaseAdminCorpPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * One normal admin in the admin grid: avatar and name. A tap goes to the presenter's admin listener, with the admin in the row's tag.
 */
public class AdminProvider implements IRecyclerItemProvider<BaseAdminCorpPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new AdminHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_corp_admin, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseAdminCorpPresenter presenter) {
        // The cast holds only when this provider's newViewHolder made the holder.
        AdminHolder adminHolder = (AdminHolder) holder;
        // position is used as given, as an index into getAdminList.
        CorpAdmin admin = presenter.getAdminList().get(position);
        LoadImageUtil.displayImage(admin.getAvatar(), adminHolder.ivAvatar, R.drawable.ic_avatar_default);
        adminHolder.tvName.setText(admin.getRealname());
        holder.itemView.setTag(admin);
        // The tag is set first, so the shared listener has the row's admin to hand when it runs.
        holder.itemView.setOnClickListener(presenter.obtainAdminListener());
    }

    static final class AdminHolder extends BindRecyclerHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;

        public AdminHolder(View itemView) {
            super(itemView);
        }
    }
}
