/*
 * Looks up the map view, the two location labels and the navigation button in the given source by
 * resource id and stores each in the matching field of the location activity, failing if a view is
 * missing or has the wrong type. The button's clicks go to the activity's onClick, and unbind
 * clears all four fields.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

import com.baidu.mapapi.map.MapView;

public class InteriewMapLocationAty$$ViewBinder<T extends InteriewMapLocationAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_location_name, "field 'mTvLocationName'");
    target.mTvLocationName = finder.castView(view, R.id.tv_location_name, "field 'mTvLocationName'");
    view = finder.findRequiredView(source, R.id.tv_location_address, "field 'mTvLocationAddress'");
    target.mTvLocationAddress = finder.castView(view, R.id.tv_location_address, "field 'mTvLocationAddress'");
    view = finder.findRequiredView(source, R.id.btn_navigation, "field 'mBtnNavigation' and method 'onClick'");
    target.mBtnNavigation = finder.castView(view, R.id.btn_navigation, "field 'mBtnNavigation'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields stops the activity from holding views after their layout is gone.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mTvLocationName = null;
    target.mTvLocationAddress = null;
    target.mBtnNavigation = null;
  }
}
