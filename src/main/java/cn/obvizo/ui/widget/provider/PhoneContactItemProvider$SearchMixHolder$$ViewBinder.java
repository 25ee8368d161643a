/*
 * Fills the four view fields of a PhoneContactItemProvider.SearchMixHolder from a row view and
 * clears them on unbind. Each id is required, and each view is cast to its field's type:
 * ImageView, TextView or Button.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class PhoneContactItemProvider$SearchMixHolder$$ViewBinder<T extends PhoneContactItemProvider.SearchMixHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_unregist, "field 'tvUnRegist'");
    target.tvUnRegist = finder.castView(view, R.id.tv_unregist, "field 'tvUnRegist'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
  }

  /**
   * Nulling every field lets the holder release the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvUnRegist = null;
    target.btnSelect = null;
  }
}
