/*
 * Binds the record holder's views. bind looks up each required view by id in the source and stores
 * it in the holder field, casting the image and text views to their field types and keeping the
 * selection view as a plain View. unbind clears the three fields again.
 */
package cn.obvizo.library.annotation.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AnnotationMultiSelectRecordHolder$$ViewBinder<T extends AnnotationMultiSelectRecordHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_record, "field 'ivRecord'");
        target.ivRecord = finder.castView(view, R.id.iv_record, "field 'ivRecord'");
        view = finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDatetime'");
        target.tvDatetime = finder.castView(view, R.id.tv_datetime, "field 'tvDatetime'");
        view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
        target.rlSelect = view;
    }

    @Override public void unbind(T target) {
        target.ivRecord = null;
        target.tvDatetime = null;
        target.rlSelect = null;
    }
}
