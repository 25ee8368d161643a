/*
 * View holder for one label row in the invite workmates list; the constructor binds tvLabel, so it
 * is usable as soon as the holder exists.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

/**
 * 类  描  述：标签
 */

public class InviteWorkmatesLabelHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_label)
    public TextView tvLabel;

    public InviteWorkmatesLabelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


    }
}
