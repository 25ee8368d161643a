/*
 * Copies the views of a ChoiceDepartmentAty layout into the activity's fields and clears them
 * again. bind looks up each required view by id in the given source through the Finder, casts it
 * to the field's type and assigns it. unbind nulls the same eight fields. bind must run after the
 * layout is set, because ButterKnife's findRequiredView throws when the id is not found in the
 * hierarchy.
 */
package cn.obvizo.ui.activity.choice;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ChoiceDepartmentAty$$ViewBinder<T extends ChoiceDepartmentAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_department, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView_department, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    // The view with id hScrollViewAdd goes into the field named scrollView. The quoted text only
    // names the field in error messages.
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
  }

  /**
   * Nulls exactly the eight fields that bind assigns, so the activity stops holding references to
   * its views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
    target.rlyBottom = null;
    target.btnSure = null;
    target.scrollView = null;
    target.linearAdd = null;
  }
}
