/*
 * Grid adapter for up to nine draft images plus a trailing add tile. getCount reserves the extra
 * cell, and getView turns the cell at index mList.size() into the add button, which calls back
 * through AddOnClickListener. Other cells show a local file from the path set by setImagePath if
 * it exists, otherwise the remote source via Picasso. Tapping a cell opens ShowPhotoAty for a
 * result.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageTape;
import cn.obvizo.ui.activity.fieldwork.ShowPhotoAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

public class DraftImageAdp extends CommonAdp<ImageTape> {
    /**
     * Joined directly to each file name with no separator added, so it must be set before images
     * are shown.
     */
    private String path;

    public DraftImageAdp(Context context) {
        super(context);
    }



    public void setImagePath(String imagePath){
        this.path=imagePath;
    }

    public interface AddOnClickListener {
        public void addOnclik();
    }

    private AddOnClickListener addlistener;

    public void setAddOnClickListener(AddOnClickListener addOnClickListener) {
        addlistener = addOnClickListener;
    }

    /**
     * Adds one cell for the add tile while fewer than nine images exist. Example: 3 images give 4
     * cells, 9 images give 9 cells with no add tile, and 12 images show only the first 9.
     */
    public int getCount() {
        // 保护加号
        return mList != null ? (mList.size() < 9 ? mList.size() + 1 : 9) : 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fw_gv_last,
                    null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.add_img);
            holder.word = (TextView) convertView.findViewById(R.id.add_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        int id = position;
        // A recycled cell may still have a load pending for an earlier image; cancelling it stops
        // that image from landing in this cell.
        Picasso.with(mContext).cancelRequest(holder.avatar);
            // This index is one past the last image, so it is the add tile.
            if (position == mList.size()) {
                holder.word.setVisibility(View.VISIBLE);
                // An empty list shows a camera icon; otherwise the add icon is shown.
                if (position == 0) {
                    holder.avatar.setImageResource(R.drawable.fw_camera);
                } else {
                    holder.avatar.setImageResource(R.drawable.btn_add_selector);
                }
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // setAddOnClickListener must be called before this tile is tapped.
                        addlistener.addOnclik();
                    }
                });
            } else {
                holder.word.setVisibility(View.GONE);
                ImageTape imageVo= mList.get(position);
               // A local copy is preferred; it is decoded with 100, 100 as the size arguments
               // instead of fetching the remote src.
               boolean hasLocalFile= FieldWorkTools.fileExists(path+imageVo.getFilename());
                Bitmap bm;
                if(hasLocalFile){
                    bm = FieldWorkTools.convertToBitmap(path+imageVo.getFilename(),100,100);
                    holder.avatar.setImageBitmap(bm);
                }else{
                    Picasso.with(mContext).load(imageVo.getSrc()).into(holder.avatar);
                }

                holder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        // Passes the whole list, the tapped index and a draft marker; mContext
                        // must be an Activity, and 101 is the request code returned with the
                        // result.
                        bundle.putSerializable("Imagelist", (Serializable) mList);
                        bundle.putInt("imgId", id);
                        bundle.putString("draft","draft");
                        Tools.changeActivityForResult((Activity) mContext,
                                ShowPhotoAty.class, bundle,101);
                    }
                });
            }
        return convertView;
    }

    /**
     * Cached in the row's tag so recycled cells skip the view lookups.
     */
    private class ViewHolder {
        RoundImageView avatar;
        TextView word;

    }
}
