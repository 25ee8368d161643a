/*
 * Builds a fixed six-row screen for sharing a company's invitation. Label rows at even positions
 * alternate with a share-link row, a QR-code row and a company-code row. Row types depend only on
 * the position. Every non-label row reads the CorpInfo passed to setData, so setData must run
 * before those rows bind. Label texts and all share click listeners come from the presenter. The
 * QR row encodes the company's QR content, either as a plain code or, once the logo has loaded, as
 * a code built with the logo bitmap.
 */
package cn.obvizo.ui.widget.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.InviteWorkmatesPresenter;
import cn.obvizo.ui.widget.recycler.InviteCorpCodeHolder;
import cn.obvizo.ui.widget.recycler.InviteShareLinkHolder;
import cn.obvizo.ui.widget.recycler.InviteWorkmatesLabelHolder;
import cn.obvizo.ui.widget.recycler.InviteWorkmatesQrHolder;
import cn.obvizo.util.EncodingHandler;
import cn.obvizo.util.LoadImageUtil;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import m.framework.utils.Utils;

public class InviteWorkMatesAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM_LABEL = 1;
    private static final int TYPE_ITEM_SHARE_LINK = 2;
    private static final int TYPE_ITEM_SHARE_QR = 3;
    private static final int TYPE_ITEM_INVITE_CORP_CODE = 4;

    private InviteWorkmatesPresenter mPresenter;
    /**
     * The company shown by every non-label row. It is null until setData is called.
     */
    private CorpInfo mCropInfo;

    public InviteWorkMatesAdapter(InviteWorkmatesPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Does not notify the adapter, so rows that are already bound keep the old data until the list
     * rebinds them.
     */
    public void setData(CorpInfo corpInfo){
        mCropInfo=corpInfo;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 1, 2 or 3 yields the company-code holder.
        return viewType == TYPE_ITEM_LABEL ? new InviteWorkmatesLabelHolder(inflater.inflate(R.layout.item_invite_workmates_label, parent, false)) :
                viewType == TYPE_ITEM_SHARE_LINK ? new InviteShareLinkHolder(inflater.inflate(R.layout.item_invite_sharelink, parent, false)) :
                        viewType == TYPE_ITEM_SHARE_QR ? new InviteWorkmatesQrHolder(inflater.inflate(R.layout.item_invite_qr, parent, false)) :new InviteCorpCodeHolder(inflater.inflate(R.layout.item_invite_corpcode,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType==TYPE_ITEM_LABEL){
            InviteWorkmatesLabelHolder labelHolder = (InviteWorkmatesLabelHolder)holder;
            // Label rows sit at positions 0, 2 and 4, so position/2 gives label index 0, 1 or 2.
            // For example, position 4 asks the presenter for label 2.
            labelHolder.tvLabel.setText(labelHolder.itemView.getResources().getString(mPresenter.getLabelId(position/2)));
        }else if (viewType==TYPE_ITEM_SHARE_LINK){
            InviteShareLinkHolder shareLinkHolder = (InviteShareLinkHolder)holder;
            // The tip is a string format resource with the company name filled in.
            shareLinkHolder.tvTips.setText(shareLinkHolder.itemView.getResources().getString(R.string.invite_sharelink_pattern, mCropInfo.getName()));
            // Each of the four share views in the row gets its own listener from the presenter.
            shareLinkHolder.vGroupChat.setOnClickListener(mPresenter.getIbosShareOnClickListener());
            shareLinkHolder.vRoster.setOnClickListener(mPresenter.getWXShareOnClickListener());
            shareLinkHolder.vPhoneContact.setOnClickListener(mPresenter.getQQShareOnClickListener());
            shareLinkHolder.vCardFolder.setOnClickListener(mPresenter.getShortMessageOnClickListener());
        }else if (viewType==TYPE_ITEM_SHARE_QR){
                final InviteWorkmatesQrHolder qrHolder = (InviteWorkmatesQrHolder)holder;
                qrHolder.tvCorpName.setText(mCropInfo.getName());
                // With no logo, the code is encoded right away at the d_250 size. A
                // WriterException leaves bmp null, and setting null clears the image view.
                if(Utils.isNullOrEmpty(mCropInfo.getLogo())){
                    Bitmap bmp=null;
                    try {
                        bmp = EncodingHandler.createQrcode(mCropInfo.getCorpqrcode(),mPresenter.mView.getViewContext().getResources().getDimensionPixelSize(R.dimen.d_250));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    qrHolder.ivQr.setImageBitmap(bmp);
                }else {
                    // With a logo, the QR code is encoded only after the loader delivers the logo
                    // bitmap. It is passed in with the d_40 and d_250 sizes, and the result
                    // replaces what the loader had put in the view.
                    LoadImageUtil.imageLoader.displayImage(mCropInfo.getLogo(), qrHolder.ivQr, LoadImageUtil.optionDefault(R.drawable.ic_logo), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            Bitmap bmp=null;
                            try {
                                bmp = EncodingHandler.createQRCode(mCropInfo.getCorpqrcode(), loadedImage,
                                        mPresenter.mView.getViewContext().getResources().getDimensionPixelSize(R.dimen.d_40),
                                        mPresenter.mView.getViewContext().getResources().getDimensionPixelSize(R.dimen.d_250));
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            qrHolder.ivQr.setImageBitmap(bmp);
                        }
                    });
                }
        }else{
            InviteCorpCodeHolder corpCodeHolder = (InviteCorpCodeHolder)holder;
            // Only position 5 reaches this branch, and it shows the company id as the code.
            corpCodeHolder.tvCorpCode.setText(mCropInfo.getCorpid());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are labels. Odd positions are content rows: 1 is the share link, 3 is the
        // QR code, and any other odd position, here only 5, is the company code.
        return position % 2 != 0 ? (position == 1 ? TYPE_ITEM_SHARE_LINK : position == 3 ? TYPE_ITEM_SHARE_QR : TYPE_ITEM_INVITE_CORP_CODE) : TYPE_ITEM_LABEL;
    }

    @Override
    public int getItemCount() {
        // Fixed at six rows, three labels each followed by one content row. Any extra position
        // would be typed as a label or as a company code.
        return 6;
    }
}
