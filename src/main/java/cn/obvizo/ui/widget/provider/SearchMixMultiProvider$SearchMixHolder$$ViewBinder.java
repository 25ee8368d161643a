/*
 * Copies the six views of a multi-select search row, found by id, into the package-private fields
 * of SearchMixMultiProvider.SearchMixHolder. Sharing that package lets this class set them. unbind
 * sets all six back to null.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SearchMixMultiProvider$SearchMixHolder$$ViewBinder<T extends SearchMixMultiProvider.SearchMixHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails on a missing id and each cast on a wrong view type, with the quoted field
   * name in the error; cb_select must be a CheckBox to fill cbSelect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_letter, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tv_unregist, "field 'tvUnRegist'");
    target.tvUnRegist = finder.castView(view, R.id.tv_unregist, "field 'tvUnRegist'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvSource = null;
    target.tvLabel = null;
    target.tvUnRegist = null;
    target.cbSelect = null;
  }
}
