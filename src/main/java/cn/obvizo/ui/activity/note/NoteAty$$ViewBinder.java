/*
 * Connects NoteAty's annotated fields and its clickEvent handler to the views of its layout. bind
 * looks up each id in the source and assigns the field. It wraps the three clickable views in
 * debouncing listeners that all call clickEvent with the clicked view, and unbind releases the
 * fields afterwards.
 */
package cn.obvizo.ui.activity.note;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.SwipeMenuListView;

public class NoteAty$$ViewBinder<T extends NoteAty> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'textLeft' and method 'clickEvent'");
    target.textLeft = finder.castView(view, R.id.txtLeft, "field 'textLeft'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap runs clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.lv_note_list, "field 'smListView'");
    target.smListView = finder.castView(view, R.id.lv_note_list, "field 'smListView'");
    view = finder.findRequiredView(source, R.id.rl_have_note, "field 'rl_have_note'");
    target.rl_have_note = finder.castView(view, R.id.rl_have_note, "field 'rl_have_note'");
    view = finder.findRequiredView(source, R.id.rl_no_note, "field 'rl_no_note'");
    target.rl_no_note = finder.castView(view, R.id.rl_no_note, "field 'rl_no_note'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    // head needs no cast because the field is a plain View.
    target.head = view;
    view = finder.findRequiredView(source, R.id.rl_create_note, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_note, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.textLeft = null;
    target.txtTitle = null;
    target.smListView = null;
    target.rl_have_note = null;
    target.rl_no_note = null;
    target.head = null;
  }
}
