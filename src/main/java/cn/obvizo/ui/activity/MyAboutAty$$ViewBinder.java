/*
 * Connects MyAboutAty's view fields to the views in a source by resource id, and sends clicks on
 * six of them to the activity's single bindEvent method. bind finds each required id, casts it to
 * the field's declared type and stores it in the target. For the clickable views it also attaches
 * a DebouncingOnClickListener that forwards the tapped view. unbind clears all ten fields that
 * bind set, so the two are meant to be called as a pair around the life of the views.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MyAboutAty$$ViewBinder<T extends MyAboutAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, and the method where one is wired, so a failed lookup
   * reports which member needed the missing id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relAboutVersion, "field 'relAboutVersion' and method 'bindEvent'");
    // castView infers the target type from the field, here RelativeLayout, so a layout view of a
    // different class fails at bind time rather than at first use.
    target.relAboutVersion = finder.castView(view, R.id.relAboutVersion, "field 'relAboutVersion'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores a second click that arrives before its posted reset
        // runs. A quick double tap therefore reaches bindEvent only once.
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txtAboutFuntion, "field 'txtAboutFuntion' and method 'bindEvent'");
    target.txtAboutFuntion = finder.castView(view, R.id.txtAboutFuntion, "field 'txtAboutFuntion'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txtAboutUsinghelp, "field 'txtAboutUsinghelp' and method 'bindEvent'");
    target.txtAboutUsinghelp = finder.castView(view, R.id.txtAboutUsinghelp, "field 'txtAboutUsinghelp'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txtAboutGrade, "field 'txtAboutGrade' and method 'bindEvent'");
    target.txtAboutGrade = finder.castView(view, R.id.txtAboutGrade, "field 'txtAboutGrade'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    view = finder.findRequiredView(source, R.id.txtAboutFeedback, "field 'txtAboutFeedback' and method 'bindEvent'");
    target.txtAboutFeedback = finder.castView(view, R.id.txtAboutFeedback, "field 'txtAboutFeedback'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    // txtAboutVersion, imgVersionNew and tvVersion are only stored and get no click listener, so
    // bindEvent never sees their ids.
    view = finder.findRequiredView(source, R.id.txtAboutVersion, "field 'txtAboutVersion'");
    target.txtAboutVersion = finder.castView(view, R.id.txtAboutVersion, "field 'txtAboutVersion'");
    view = finder.findRequiredView(source, R.id.imgVersionNew, "field 'imgVersionNew'");
    target.imgVersionNew = finder.castView(view, R.id.imgVersionNew, "field 'imgVersionNew'");
    view = finder.findRequiredView(source, R.id.txtAboutProtocol, "field 'txtAboutProtocol' and method 'bindEvent'");
    target.txtAboutProtocol = finder.castView(view, R.id.txtAboutProtocol, "field 'txtAboutProtocol'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.bindEvent(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    // mVCopyright is declared as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.tv_copyright, "field 'mVCopyright'");
    target.mVCopyright = view;
  }

  /**
   * Nulling every bound field drops the activity's references to the views; any later access to
   * these fields before another bind gets null.
   */
  @Override public void unbind(T target) {
    target.relAboutVersion = null;
    target.txtAboutFuntion = null;
    target.txtAboutUsinghelp = null;
    target.txtAboutGrade = null;
    target.txtAboutFeedback = null;
    target.txtAboutVersion = null;
    target.imgVersionNew = null;
    target.txtAboutProtocol = null;
    target.tvVersion = null;
    target.mVCopyright = null;
  }
}
