/*
 * Binds the four views of AnnotationRecordHolder by ID and nulls them on unbind; findRequiredView
 * uses the field description to report a view missing from the layout.
 */
package cn.obvizo.library.annotation.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AnnotationRecordHolder$$ViewBinder<T extends AnnotationRecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_record, "field 'ivRecord'");
    target.ivRecord = finder.castView(view, R.id.iv_record, "field 'ivRecord'");
    view = finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDatetime'");
    target.tvDatetime = finder.castView(view, R.id.tv_datetime, "field 'tvDatetime'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    // The iv_preview view is bound to the ivShare field, matching the holder's @Bind annotation.
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_preview, "field 'ivShare'");
  }

  @Override public void unbind(T target) {
    target.ivRecord = null;
    target.tvDatetime = null;
    target.ivDelete = null;
    target.ivShare = null;
  }
}
