/*
 * Binds the four views of a GatewayViewHolder by id and nulls them all on unbind. The avatar, name
 * and checkbox are cast to their field types through castView, while the row container is kept as
 * a plain View.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BenchSettingAdapter$GatewayViewHolder$$ViewBinder<T extends BenchSettingAdapter.GatewayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_layout, "field 'vItemContainer'");
    target.vItemContainer = view;
    view = finder.findRequiredView(source, R.id.imgApplyAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.imgApplyAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // This checkbox is the one whose checked state and change listener the holder's bindView sets
    // from the presenter.
    view = finder.findRequiredView(source, R.id.cb_showgate, "field 'cbShow'");
    target.cbShow = finder.castView(view, R.id.cb_showgate, "field 'cbShow'");
  }

  @Override public void unbind(T target) {
    target.vItemContainer = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.cbShow = null;
  }
}
