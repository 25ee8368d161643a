/*
 * Connects an InviteCorpCodeHolder's code text field to its view in the row, and clears it on
 * unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteCorpCodeHolder$$ViewBinder<T extends InviteCorpCodeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, if the id is missing or the view is not a TextView.
    view = finder.findRequiredView(source, R.id.iv_corpid, "field 'tvCorpCode'");
    target.tvCorpCode = finder.castView(view, R.id.iv_corpid, "field 'tvCorpCode'");
  }

  @Override public void unbind(T target) {
    target.tvCorpCode = null;
  }
}
