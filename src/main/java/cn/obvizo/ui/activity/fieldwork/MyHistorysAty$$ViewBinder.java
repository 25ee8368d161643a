/*
 * Connects MyHistorysAty to its layout: bind finds the required add_list and his_list views and
 * casts them into the refresh container and load-more list fields, the finder failing if either is
 * missing, and unbind nulls both fields so the views are no longer held.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;

public class MyHistorysAty$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.MyHistorysAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
        target.mRefreshAndLoadMoreView = finder.castView(view, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
        view = finder.findRequiredView(source, R.id.his_list, "field 'mloadMoreListView'");
        target.mloadMoreListView = finder.castView(view, R.id.his_list, "field 'mloadMoreListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshAndLoadMoreView = null;
        target.mloadMoreListView = null;
    }
}
