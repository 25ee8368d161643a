/*
 * Binds the card-holder activity's views once its layout is inflated. Each id is looked up in the
 * source, cast to the field's type and stored in the target. The three clickable views send their
 * clicks to the target's single onClick handler through debouncing listeners, and unbind clears
 * only the stored references.
 */
package cn.obvizo.ui.activity.card;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CardHolderAty$$ViewBinder<T extends CardHolderAty> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.layout_default, "field 'seachLayout' and method 'onClick'");
    target.seachLayout = finder.castView(view, R.id.layout_default, "field 'seachLayout'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a task posted
    // after the first click has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_edt, "field 'seach_edt'");
    target.seach_edt = finder.castView(view, R.id.search_edt, "field 'seach_edt'");
    view = finder.findRequiredView(source, R.id.sort_iv, "field 'mIvSort' and method 'onClick'");
    target.mIvSort = finder.castView(view, R.id.sort_iv, "field 'mIvSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bcOtherlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.bcOtherlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'header'");
    target.header = finder.castView(view, R.id.dialog, "field 'header'");
    view = finder.findRequiredView(source, R.id.rl_have_card, "field 'rl_have_card'");
    target.rl_have_card = finder.castView(view, R.id.rl_have_card, "field 'rl_have_card'");
    view = finder.findRequiredView(source, R.id.rl_no_card, "field 'rl_no_card'");
    target.rl_no_card = finder.castView(view, R.id.rl_no_card, "field 'rl_no_card'");
    view = finder.findRequiredView(source, R.id.rl_no_search_result, "field 'mVNoSearchResult'");
    // No cast is needed because the target field is typed as a plain View.
    target.mVNoSearchResult = view;
    // The confirm button has no field, so only its click listener is installed.
    view = finder.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay attached to the views, and only the target's references are
   * dropped.
   */
  @Override
  public void unbind(T target) {
    target.seachLayout = null;
    target.seach_edt = null;
    target.mIvSort = null;
    target.listView = null;
    target.sidebar = null;
    target.header = null;
    target.rl_have_card = null;
    target.rl_no_card = null;
    target.mVNoSearchResult = null;
  }
}
