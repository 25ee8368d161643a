/*
 * View holder for a row showing one corp code; the constructor runs the binding, so tvCorpCode is
 * ready as soon as the holder exists.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

/**
 * 说明 :公司和企业码列表项
 */

public class InviteCorpCodeHolder  extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_corpid)
    public TextView tvCorpCode;
    public InviteCorpCodeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


    }
}
