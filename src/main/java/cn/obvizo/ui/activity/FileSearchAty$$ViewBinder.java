/*
 * Connects the views of a FileSearchAty to its fields: bind looks up each required view in the
 * source, casts it and stores it on the target, and wires the cancel view's clicks to the target's
 * onClick; unbind clears the fields again.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.SearchEditText;

public class FileSearchAty$$ViewBinder<T extends FileSearchAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error ButterKnife raises when the view is missing
    // from the source.
    view = finder.findRequiredView(source, 2131624168, "field 'etSearch'");
    target.etSearch = (SearchEditText) finder.castView(view, 2131624168, "field 'etSearch'");
    view = finder.findRequiredView(source, 2131624169, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = (TextView) finder.castView(view, 2131624169, "field 'tvCancel'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding a click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = (RecyclerView) finder.castView(view, R.id.rv_search, "field 'rvSearch'");
  }

  @Override public void unbind(T target) {
    target.etSearch = null;
    target.tvCancel = null;
    target.rvSearch = null;
  }
}
