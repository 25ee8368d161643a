/*
 * Connects each field of a ShareMessageProvider.ViewHolder to its view in the inflated
 * share-message layout, and later clears those fields again. It implements ButterKnife's
 * ViewBinder contract: ButterKnife finds this class by its name when the provider's newView calls
 * ButterKnife.bind(holder, view). bind looks up each view by resource id and assigns it to the
 * matching package-private holder field. unbind sets the same fields back to null, so the holder
 * no longer keeps the views alive.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

/**
 * The type parameter lets the same binder fill ViewHolder or any subclass of it.
 */
public class ShareMessageProvider$ViewHolder$$ViewBinder<T extends ShareMessageProvider.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which fails if source lacks that id, so the layout must
     * contain every id listed here. castView then converts the view to the field's declared type;
     * for example, iv_file_Avatar must really be a RoundImageView. The quoted strings only name
     * the field in those failure messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_share_other, "field 'llShareOther'");
        target.llShareOther = finder.castView(view, R.id.ll_share_other, "field 'llShareOther'");
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
        target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.txtMainMsg, "field 'txtMainMsg'");
        target.txtMainMsg = finder.castView(view, R.id.txtMainMsg, "field 'txtMainMsg'");
        view = finder.findRequiredView(source, R.id.linearContent, "field 'linearContent'");
        target.linearContent = finder.castView(view, R.id.linearContent, "field 'linearContent'");
        view = finder.findRequiredView(source, R.id.txtType, "field 'txtType'");
        target.txtType = finder.castView(view, R.id.txtType, "field 'txtType'");
        view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
        target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
        view = finder.findRequiredView(source, R.id.txtPbTj, "field 'txtPbTj'");
        target.txtPbTj = finder.castView(view, R.id.txtPbTj, "field 'txtPbTj'");
        view = finder.findRequiredView(source, R.id.linearMainContent, "field 'linearMainContent'");
        target.linearMainContent = finder.castView(view, R.id.linearMainContent, "field 'linearMainContent'");
        view = finder.findRequiredView(source, R.id.ll_annotation, "field 'llAnnotation'");
        target.llAnnotation = finder.castView(view, R.id.ll_annotation, "field 'llAnnotation'");
        view = finder.findRequiredView(source, R.id.ll_share_annotation_container, "field 'llAnnotationContainer'");
        target.llAnnotationContainer = finder.castView(view, R.id.ll_share_annotation_container, "field 'llAnnotationContainer'");
        view = finder.findRequiredView(source, R.id.iv_annotation, "field 'ivAnnotaion'");
        target.ivAnnotaion = finder.castView(view, R.id.iv_annotation, "field 'ivAnnotaion'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvAnnotationType'");
        target.tvAnnotationType = finder.castView(view, R.id.tv_type, "field 'tvAnnotationType'");
        view = finder.findRequiredView(source, R.id.ll_file_container, "field 'llFileContainer'");
        target.llFileContainer = finder.castView(view, R.id.ll_file_container, "field 'llFileContainer'");
        view = finder.findRequiredView(source, R.id.iv_file_Avatar, "field 'ivFileAvatar'");
        target.ivFileAvatar = finder.castView(view, R.id.iv_file_Avatar, "field 'ivFileAvatar'");
        view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName'");
        target.tvFileName = finder.castView(view, R.id.tv_file_name, "field 'tvFileName'");
        view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
        target.tvFileSize = finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
    }

    /**
     * Clears the same sixteen fields that bind sets, in the same order. No view is touched, so
     * unbinding a holder that was never bound just leaves its fields null.
     */
    @Override public void unbind(T target) {
        target.llShareOther = null;
        target.imgAvatar = null;
        target.txtMainMsg = null;
        target.linearContent = null;
        target.txtType = null;
        target.txtTime = null;
        target.txtPbTj = null;
        target.linearMainContent = null;
        target.llAnnotation = null;
        target.llAnnotationContainer = null;
        target.ivAnnotaion = null;
        target.tvAnnotationType = null;
        target.llFileContainer = null;
        target.ivFileAvatar = null;
        target.tvFileName = null;
        target.tvFileSize = null;
    }
}
