/*
 * Holds one row with an avatar image and two text views for a name and an id. The constructor
 * calls ButterKnife.bind on the item view, and CorpListHolder$$ViewBinder then fills the three
 * @Bind fields.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

public class CorpListHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.corpAvatar)
    public ImageView corpAvatar;
    @Bind(R.id.tv_corpName)
    public TextView tvCorpName;
    @Bind(R.id.tv_corpId)
    public TextView tcCorpId;

    public CorpListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
