/*
 * Shows one picture of the annotation gallery in a list row. bindView takes the SaveSelectState at
 * the row's position from the presenter's list and loads its path into ivPicture. It then gives
 * the view a click listener that all rows share through the presenter. The position is stored on
 * the view as a tag under R.id.position_id, so that shared listener can tell rows apart.
 */
package cn.obvizo.library.annotation.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.ui.mvp.AnnotationGalleryPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 批注相册中的一张图片卡片，点击后开始批注
 */
@HolderLayout(R.layout.item_annotation_picture)
public class PreviewHolder extends BindRecyclerHolder<AnnotationGalleryPresenter> {
    /**
     * Left package-private so the ButterKnife binder can assign it directly.
     */
    @Bind(R.id.iv_picture)
    ImageView ivPicture;

    public PreviewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, AnnotationGalleryPresenter presenter) {
        super.bindView(position, presenter);
        SaveSelectState picture = presenter.getPictures().get(position);
        LoadImageUtil.displayFromSDCard(picture.getPath(), ivPicture);
        ivPicture.setTag(R.id.position_id, position);
        ivPicture.setOnClickListener(presenter.obtainItemClickListener());
    }
}
