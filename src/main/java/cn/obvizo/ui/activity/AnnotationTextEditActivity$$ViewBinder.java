/*
 * Binds the text field and its container of an AnnotationTextEditActivity from the layout, failing
 * with the field name if either is absent or of the wrong type, and clears both on unbind.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AnnotationTextEditActivity$$ViewBinder<T extends AnnotationTextEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'etText'");
    target.etText = finder.castView(view, R.id.et_text, "field 'etText'");
    view = finder.findRequiredView(source, R.id.ll_text, "field 'llText'");
    target.llText = finder.castView(view, R.id.ll_text, "field 'llText'");
  }

  @Override public void unbind(T target) {
    target.etText = null;
    target.llText = null;
  }
}
