/*
 * Copies five views, found by id in a search-result row, into SearchMixProvider.SearchMixHolder's
 * fields and clears them in unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SearchMixProvider$SearchMixHolder$$ViewBinder<T extends SearchMixProvider.SearchMixHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the row lacks an id, and castView fails when a view is of another
   * type. The quoted field name appears in that error, so a row without tv_letter fails naming
   * tvLabel.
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
  }

  /**
   * Nulling every field drops the holder's references to the row.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvSource = null;
    target.tvLabel = null;
    target.tvUnRegist = null;
  }
}
