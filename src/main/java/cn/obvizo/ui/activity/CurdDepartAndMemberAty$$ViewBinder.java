/*
 * Connects CurdDepartAndMemberAty to its layout. bind finds the scroll view that hosts the
 * inflated form and the three toolbar text views in source, casts each one and stores it in the
 * matching activity field. unbind sets those same four fields back to null.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CurdDepartAndMemberAty$$ViewBinder<T extends CurdDepartAndMemberAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an id it cannot find and uses the quoted field name in its
    // message, so every id here must exist in the activity layout.
    view = finder.findRequiredView(source, R.id.scrollView_content, "field 'scrollViewContent'");
    target.scrollViewContent = finder.castView(view, R.id.scrollView_content, "field 'scrollViewContent'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.scrollViewContent = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
  }
}
