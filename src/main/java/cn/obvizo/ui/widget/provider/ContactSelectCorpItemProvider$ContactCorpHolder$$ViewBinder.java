/*
 * Looks up the three views of the company row by id and assigns them to the holder, and unbind
 * sets those fields back to null. findRequiredView throws if an id is missing, and castView throws
 * on a type mismatch.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactSelectCorpItemProvider$ContactCorpHolder$$ViewBinder<T extends ContactSelectCorpItemProvider.ContactCorpHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_label is stored as a plain View, so any widget type satisfies this field.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'vLabel'");
    target.vLabel = (View) view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.vLabel = null;
    target.ivAvatar = null;
    target.tvName = null;
  }
}
