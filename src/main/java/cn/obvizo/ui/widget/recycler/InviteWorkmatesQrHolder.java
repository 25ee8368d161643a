/*
 * View holder for the QR code row, showing a corp name and a QR image; both fields are bound in
 * the constructor, so they are ready once the holder exists.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

/**
 * 类  描  述：二维码
 */

public class InviteWorkmatesQrHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_corpname)
    public TextView tvCorpName;
    @Bind(R.id.iv_qr)
    public ImageView ivQr;

    public InviteWorkmatesQrHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


    }
}
