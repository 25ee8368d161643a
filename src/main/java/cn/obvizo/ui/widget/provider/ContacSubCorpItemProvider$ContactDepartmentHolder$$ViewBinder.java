/*
 * Connects the sub-corp row holder's single name field to the tv_contactName view and clears it on
 * unbind; binding fails with the given description if that id is missing or is not a TextView.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContacSubCorpItemProvider$ContactDepartmentHolder$$ViewBinder<T extends ContacSubCorpItemProvider.ContactDepartmentHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
