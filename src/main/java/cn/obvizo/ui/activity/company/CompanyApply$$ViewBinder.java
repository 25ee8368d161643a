/*
 * Wires the CompanyApply screen's search bar, paged list and empty-state text to their layout
 * views by id, and clears those three references on unbind.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.LoadMoreListView;

public class CompanyApply$$ViewBinder<T extends cn.obvizo.ui.activity.company.CompanyApply> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent, and castView
    // checks the view's type, so a layout missing any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (RelativeLayout) finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.pb_list, "field 'listView'");
    target.listView = (LoadMoreListView) finder.castView(view, R.id.pb_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txtNoApply, "field 'tvPrompt'");
    target.tvPrompt = (TextView) finder.castView(view, R.id.txtNoApply, "field 'tvPrompt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity no longer holds these views after unbinding.
    target.search = null;
    target.listView = null;
    target.tvPrompt = null;
  }
}
