/*
 * Recycler view holder for one annotation record row. It shows the row's thumbnail and date and
 * wires delete, open and share clicks to the presenter's listeners. Rows appear newest first: the
 * adapter position is mirrored into the list index, and that index is stored as a view tag so each
 * listener acts on the right entry.
 */
package cn.obvizo.library.annotation.utils;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.extensions.objects.ImageDrawObject;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_annotation_record)
public class AnnotationRecordHolder extends BindRecyclerHolder<AnnotationRecordsPresenter>{
    @Bind(R.id.iv_record)
    ImageView ivRecord;
    @Bind(R.id.tv_datetime)
    TextView tvDatetime;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_preview)
    ImageView ivShare;

    public AnnotationRecordHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindView(int position, AnnotationRecordsPresenter presenter) {
        super.bindView(position, presenter);
        // The adapter position is mirrored into the list index, so the newest entry comes first;
        // with five entries, position 0 maps to index 4 and position 4 to index 0.
        int cachePosition=presenter.getManagerImageObjects().getListChooseDrawObject().size()-1-position;
        ImageDrawObject drawObject= presenter.getManagerImageObjects().getListChooseDrawObject().get(cachePosition);

        this.ivDelete.setTag(R.id.position_id, cachePosition);
        this.ivDelete.setOnClickListener(presenter.deleteProjectListener());

        this.ivRecord.setTag(R.id.position_id,cachePosition);
        this.ivRecord.setOnClickListener(presenter.itemClickListener());

        this.tvDatetime.setText(drawObject.getmDate());
        // The saved edit image is decoded from disk on each bind; if the file is missing,
        // decodeFile returns null and the image is cleared.
        this.ivRecord.setImageBitmap(BitmapFactory.decodeFile(drawObject.getEditImagePath()));

        this.ivShare.setTag(R.id.position_id, cachePosition);
        this.ivShare.setOnClickListener(presenter.shareClickListener());
    }
}
