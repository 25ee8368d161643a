/*
 * Connects the footer holder's count TextView and divider view to contactNums and footer_line,
 * stores the divider as a plain View, and nulls both fields on unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactFootItemProvider$ContactKuNumHolder$$ViewBinder<T extends ContactFootItemProvider.ContactKuNumHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.contactNums, "field 'tvKuNum'");
    target.tvKuNum = finder.castView(view, R.id.contactNums, "field 'tvKuNum'");
    view = finder.findRequiredView(source, R.id.footer_line, "field 'footer_line'");
    target.footer_line = view;
  }

  @Override public void unbind(T target) {
    target.tvKuNum = null;
    target.footer_line = null;
  }
}
