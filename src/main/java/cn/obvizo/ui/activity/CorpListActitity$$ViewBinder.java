/*
 * Connects CorpListActitity's mRc_corpList field to the rc_corpList view when bind runs, and
 * clears it in unbind.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CorpListActitity$$ViewBinder<T extends CorpListActitity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.rc_corpList, "field 'mRc_corpList'");
    target.mRc_corpList = finder.castView(view, R.id.rc_corpList, "field 'mRc_corpList'");
  }

  @Override public void unbind(T target) {
    target.mRc_corpList = null;
  }
}
