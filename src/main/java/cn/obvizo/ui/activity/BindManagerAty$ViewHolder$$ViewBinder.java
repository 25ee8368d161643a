/*
 * Fills one BindManagerAty.ViewHolder from an inflated row. bind looks up the avatar, name, unbind
 * label and divider by id and stores each in its field. unbind nulls all four so the holder stops
 * referencing the row's views.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BindManagerAty$ViewHolder$$ViewBinder<T extends cn.obvizo.ui.activity.BindManagerAty.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_default, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_default, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_unbind, "field 'tvUnBind'");
    target.tvUnBind = finder.castView(view, R.id.tv_unbind, "field 'tvUnBind'");
    // The divider is stored as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.item_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvUnBind = null;
    target.vLine = null;
  }
}
