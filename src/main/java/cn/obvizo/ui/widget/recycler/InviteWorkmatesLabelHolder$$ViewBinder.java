/*
 * Connects InviteWorkmatesLabelHolder's label text field to its row view, and clears it on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteWorkmatesLabelHolder$$ViewBinder<T extends InviteWorkmatesLabelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, if the id is missing or the view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  @Override public void unbind(T target) {
    target.tvLabel = null;
  }
}
