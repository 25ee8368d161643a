/*
 * Connects each field of an AddressRootAdp.HeadHolder to its view in the header layout and clears
 * those references again. bind finds nine views by resource id and casts each to its field type,
 * leaving viewH as a plain View; unbind sets the same nine fields back to null.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AddressRootAdp$HeadHolder$$ViewBinder<T extends AddressRootAdp.HeadHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the header layout must contain each of these ids or binding fails
   * with an error naming the missing field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // viewTop is cast to a TextView here, while the data-row holders keep a view with the same id
    // as a plain View, so the header layout's viewTop has to be a TextView.
    view = finder.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.viewTop = finder.castView(view, R.id.viewTop, "field 'viewTop'");
    view = finder.findRequiredView(source, R.id.txtAddressName, "field 'txtAddressName'");
    target.txtAddressName = finder.castView(view, R.id.txtAddressName, "field 'txtAddressName'");
    view = finder.findRequiredView(source, R.id.relMyCorp, "field 'relMyCorp'");
    target.relMyCorp = finder.castView(view, R.id.relMyCorp, "field 'relMyCorp'");
    view = finder.findRequiredView(source, R.id.viewH, "field 'viewH'");
    target.viewH = view;
    view = finder.findRequiredView(source, R.id.tvLocationLabel, "field 'tvLocationLabel'");
    target.tvLocationLabel = finder.castView(view, R.id.tvLocationLabel, "field 'tvLocationLabel'");
    view = finder.findRequiredView(source, R.id.tvLocationCityName, "field 'tvLocationCityName'");
    target.tvLocationCityName = finder.castView(view, R.id.tvLocationCityName, "field 'tvLocationCityName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.rlLocation, "field 'rlLocation'");
    target.rlLocation = finder.castView(view, R.id.rlLocation, "field 'rlLocation'");
    view = finder.findRequiredView(source, R.id.viewLabel, "field 'viewLabel'");
    target.viewLabel = finder.castView(view, R.id.viewLabel, "field 'viewLabel'");
  }

  @Override public void unbind(T target) {
    target.viewTop = null;
    target.txtAddressName = null;
    target.relMyCorp = null;
    target.viewH = null;
    target.tvLocationLabel = null;
    target.tvLocationCityName = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.viewLabel = null;
  }
}
