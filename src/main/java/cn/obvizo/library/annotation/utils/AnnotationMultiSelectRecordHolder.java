/*
 * Shows one saved annotation in a multi-select list, reading the presenter's ManagerImageObject in
 * reverse order so the newest entry comes first.
 */
package cn.obvizo.library.annotation.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_annotation_multi_select_record)
public class AnnotationMultiSelectRecordHolder extends BindRecyclerHolder<AnnotationSelectRecordsPresenter> {
    @Bind(R.id.iv_record)
    ImageView ivRecord;
    @Bind(R.id.tv_datetime)
    TextView tvDatetime;
    @Bind(R.id.rl_select)
    View rlSelect;

    public AnnotationMultiSelectRecordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, AnnotationSelectRecordsPresenter presenter) {
        super.bindView(position, presenter);
        // Maps adapter position to list index backwards; with 5 objects, position 0 shows index 4
        // and position 4 shows index 0.
        int cachePosition = presenter.getManagerImageObjects().getListChooseDrawObject().size() - 1 - position;
        ImageDrawObject drawObject = presenter.getManagerImageObjects().getListChooseDrawObject().get(cachePosition);
        // The selection list is indexed like the object list, so the overlay uses the same
        // cachePosition.
        if (presenter.getSelectList().get(cachePosition)) {
            rlSelect.setVisibility(View.VISIBLE);
        } else {
            rlSelect.setVisibility(View.GONE);
        }
        tvDatetime.setText(drawObject.getmDate());
        LoadImageUtil.displayFromSDCard(drawObject.getEditImagePath(), ivRecord);
        // Storing the list index, not the adapter position, lets the shared click listener find
        // the object directly.
        itemView.setTag(R.id.position_id, cachePosition);
        itemView.setOnClickListener(presenter.itemClickListener());
    }
}
