/*
 * Resolves the map view and the place list from the inflated layout by their ids and stores them
 * in the activity's injected fields, failing if either view is missing or has another type; unbind
 * clears both fields so the activity stops holding the views.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MapLocationAty$$ViewBinder<T extends cn.obvizo.ui.activity.MapLocationAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.obvizo.R.id.bmapView, "field 'mMapView'");
    target.mMapView = (com.baidu.mapapi.map.MapView) finder.castView(view, cn.obvizo.R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, cn.obvizo.R.id.lv_location_select, "field 'mListView'");
    target.mListView = (android.widget.ListView) finder.castView(view, cn.obvizo.R.id.lv_location_select, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mListView = null;
  }
}
