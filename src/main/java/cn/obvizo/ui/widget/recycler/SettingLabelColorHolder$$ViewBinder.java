/*
 * Looks up the colour swatch of a SettingLabelColorHolder row by the id cb_label_color, casts it
 * to ImageView and stores it; unbind clears the field.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SettingLabelColorHolder$$ViewBinder<T extends SettingLabelColorHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_label_color, "field 'ivLabelColor'");
    target.ivLabelColor = finder.castView(view, R.id.cb_label_color, "field 'ivLabelColor'");
  }

  @Override public void unbind(T target) {
    target.ivLabelColor = null;
  }
}
