/*
 * ButterKnife binder that finds the map view and the address text by id and assigns them to the
 * activity's fields, throwing if either is missing. unbind nulls both fields so the views are not
 * kept after unbinding.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_location, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mv_location, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_location_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_location_address, "field 'mTvAddress'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mTvAddress = null;
  }
}
