/*
 * Copies the avatar, search digits and tips views, found by id in the row, into
 * SearchDigitsHolder's fields; unbind sets all three back to null.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SearchMixDigitsProvider$SearchDigitsHolder$$ViewBinder<T extends SearchMixDigitsProvider.SearchDigitsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id and castView on a view of the wrong type, naming the
   * quoted field, so a layout change shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_search_digits, "field 'tvSearchDigits'");
    target.tvSearchDigits = finder.castView(view, R.id.tv_search_digits, "field 'tvSearchDigits'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvSearchDigits = null;
    target.tvTips = null;
  }
}
