/*
 * Binds each ImageTape in mList to an image cell that Picasso loads from its src, and gives each
 * cell a click listener built for that position.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageTape;
import cn.obvizo.ui.activity.fieldwork.ShowPhotoAty;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

/**
 * 外勤记录里的图片九宫格，点一张进入大图浏览（ShowPhotoAty，从点的那张开始）
 */
public class ImageAdp extends CommonAdp<ImageTape> {

    public ImageAdp(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fw_gv_last, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.add_img);
            // The ImageView is stored as the tag, so recycled cells skip findViewById.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        ImageTape image = mList.get(position);
        Picasso.with(mContext).load(image.getSrc()).into(imageView);
        // A new listener is set on every bind, so a recycled cell opens the position it now shows,
        // not the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // mList is cast to Serializable, so any list passed in must be serializable; the
                // default ArrayList is.
                bundle.putSerializable("Imagelist", (Serializable) mList);
                bundle.putInt("imgId", position);
                Tools.changeActivity(mContext, ShowPhotoAty.class, bundle);
            }
        });
        return convertView;
    }
}
