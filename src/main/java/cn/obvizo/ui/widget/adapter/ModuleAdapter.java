/*
 * Reads its rows straight from the presenter's bench module list on every count and bind, so the
 * presenter owns the data, and whoever changes that list must notify this adapter. Each cell shows
 * the module name and either a bundled logo resource or a logo loaded from an address.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.mvp.WorkBenchPresenter;
import cn.obvizo.util.LoadImageUtil;

/**
 * 工作台顶部的应用格子，数据是 presenter 当前的工作台模块；点一格交给 presenter 的模块点击监听（模块在 tag 里）
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleHolder> {
    private WorkBenchPresenter mPresenter;

    public ModuleAdapter(WorkBenchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fgt_apply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        Module module = mPresenter.getBenchModules().get(position);
        holder.tvName.setText(module.getName());
        // A non-zero resource id wins; otherwise the logo address is loaded, with ic_logo as the
        // default image.
        if (module.getLogoResId() != 0) {
            holder.ivLogo.setImageResource(module.getLogoResId());
        } else {
            LoadImageUtil.displayImage(module.getLogo(), holder.ivLogo, R.drawable.ic_logo);
        }
        // One shared listener serves all cells, so the tag is how it tells which module was
        // tapped.
        holder.itemView.setTag(module);
        holder.itemView.setOnClickListener(mPresenter.getModuleClickListener());
    }

    @Override
    public int getItemCount() {
        return mPresenter.getBenchModules().size();
    }

    static final class ModuleHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        ModuleHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.imgApplyAvatar);
            tvName = (TextView) itemView.findViewById(R.id.txtApplyName);
        }
    }
}
