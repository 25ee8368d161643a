/*
 * Binds the four views of the search-and-sort header holder: the search area and the sort
 * container as plain Views, and the sort icon and label through casts. unbind nulls all four.
 * Field vSort is bound to id ll_sort and ivSort to id iv_sort, so field names and ids differ.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanySearchSortItemProvider$ContactSearchHolder$$ViewBinder<T extends CompanySearchSortItemProvider.ContactSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vSearch, "field 'vSearch'");
    target.vSearch = view;
    view = finder.findRequiredView(source, R.id.ll_sort, "field 'vSort'");
    target.vSort = view;
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort'");
    target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'");
    view = finder.findRequiredView(source, R.id.tvSort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tvSort, "field 'tvSort'");
  }

  @Override public void unbind(T target) {
    target.vSearch = null;
    target.vSort = null;
    target.ivSort = null;
    target.tvSort = null;
  }
}
