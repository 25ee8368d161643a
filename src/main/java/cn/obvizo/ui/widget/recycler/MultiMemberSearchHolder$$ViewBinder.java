/*
 * Connects MultiMemberSearchHolder's letter header, checkbox, name, phone and avatar fields to the
 * row's views, and clears all five on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class MultiMemberSearchHolder$$ViewBinder<T extends MultiMemberSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the five lookups throws, quoting the field name, if its id is missing from the row
    // layout.
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    // castView takes its target type from the field, so cb_select must be a CheckBox and the name
    // and phone views TextViews.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_contactName, "field 'tvContactName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // The view id contactAvatar differs from the field name ivAvatar; the error message names the
    // field.
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
  }

  @Override public void unbind(T target) {
    target.tvLetter = null;
    target.cbSelect = null;
    target.tvContactName = null;
    target.tvPhone = null;
    target.ivAvatar = null;
  }
}
