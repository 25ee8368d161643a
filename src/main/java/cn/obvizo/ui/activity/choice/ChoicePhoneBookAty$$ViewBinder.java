/*
 * Binds ten views of the phone book screen to the activity's fields by resource id, and wires
 * btnSure's click to clickEvent; unbind clears the same ten fields. Each lookup goes through
 * findRequiredView, so the layout must contain every id, or binding stops with an error that uses
 * the description string to name the field. ButterKnife.bind in the activity's onCreate runs bind
 * after setContentView, so the views already exist.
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
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class ChoicePhoneBookAty$$ViewBinder<T extends ChoicePhoneBookAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view local is reused for every lookup, and the quoted descriptions only appear in
    // error messages.
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = (TextView) finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = (TextView) finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = (TextView) finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.listView_pb, "field 'listViewPb'");
    target.listViewPb = (ListView) finder.castView(view, R.id.listView_pb, "field 'listViewPb'");
    view = finder.findRequiredView(source, R.id.pb_have_date, "field 'ly_havedate'");
    target.ly_havedate = (LinearLayout) finder.castView(view, R.id.pb_have_date, "field 'ly_havedate'");
    view = finder.findRequiredView(source, R.id.pb_no_date, "field 'ly_no_data'");
    target.ly_no_data = (LinearLayout) finder.castView(view, R.id.pb_no_date, "field 'ly_no_data'");
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = (HorizontalScrollView) finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    // This description names both the field and the method because the same view also receives the
    // click listener below.
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'clickEvent'");
    target.btnSure = (Button) finder.castView(view, R.id.btnSure, "field 'btnSure'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap calls clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = (LinearLayout) finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = (RelativeLayout) finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
  }

  /**
   * Nulls every field that bind set so the activity keeps no reference to the views; the click
   * listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
    target.listViewPb = null;
    target.ly_havedate = null;
    target.ly_no_data = null;
    target.scrollView = null;
    target.btnSure = null;
    target.linearAdd = null;
    target.rlyBottom = null;
  }
}
