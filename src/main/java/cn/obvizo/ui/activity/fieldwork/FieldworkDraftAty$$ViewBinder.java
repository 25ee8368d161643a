/*
 * Connects the views of a FieldworkDraftAty layout to the activity's fields and its click handler,
 * and clears them again. bind looks up each id in source through finder, casts the view to the
 * field's type and stores it on target. Ten of the views also get a click listener that passes the
 * clicked view to target.clickEvent. unbind sets the same twenty fields back to null.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.face.JazzyViewPager;

public class FieldworkDraftAty$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.FieldworkDraftAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing one of these ids fails during bind
   * instead of leaving a null field. The quoted text names the field, and the method where there
   * is one, for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is reused for every lookup. Each pair finds the view and then casts it, and castView
    // fails with the same description when the view is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'clickEvent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches clickEvent once. clickEvent tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.address_again, "field 'address_again' and method 'clickEvent'");
    target.address_again = (LinearLayout) finder.castView(view, R.id.address_again, "field 'address_again'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.draft_save, "field 'draft_save' and method 'clickEvent'");
    target.draft_save = (LinearLayout) finder.castView(view, R.id.draft_save, "field 'draft_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    // The draft_delete id is stored in the field named delete.
    view = (View) finder.findRequiredView(source, R.id.draft_delete, "field 'delete' and method 'clickEvent'");
    target.delete = (LinearLayout) finder.castView(view, R.id.draft_delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.draft_complete, "field 'draft_complete' and method 'clickEvent'");
    target.draft_complete = (LinearLayout) finder.castView(view, R.id.draft_complete, "field 'draft_complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lay_draft, "field 'lay_draft'");
    target.lay_draft = (RelativeLayout) finder.castView(view, R.id.lay_draft, "field 'lay_draft'");
    // lay_tape takes rl_tape, while run_tape below takes draft_tape. Field names and ids do not
    // match one to one, so search by id when the layout changes.
    view = (View) finder.findRequiredView(source, R.id.rl_tape, "field 'lay_tape'");
    target.lay_tape = (RelativeLayout) finder.castView(view, R.id.rl_tape, "field 'lay_tape'");
    view = (View) finder.findRequiredView(source, R.id.draft_tape, "field 'run_tape' and method 'clickEvent'");
    target.run_tape = (RelativeLayout) finder.castView(view, R.id.draft_tape, "field 'run_tape'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tape_time, "field 'tape_time'");
    target.tape_time = (TextView) finder.castView(view, R.id.tape_time, "field 'tape_time'");
    view = (View) finder.findRequiredView(source, R.id.tape_delete, "field 'tape_delete' and method 'clickEvent'");
    target.tape_delete = (ImageView) finder.castView(view, R.id.tape_delete, "field 'tape_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    // to_tape takes img_voice, and img_keyborad below takes img_keyborad_status.
    view = (View) finder.findRequiredView(source, R.id.img_voice, "field 'to_tape' and method 'clickEvent'");
    target.to_tape = (ImageView) finder.castView(view, R.id.img_voice, "field 'to_tape'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_keyborad_status, "field 'img_keyborad' and method 'clickEvent'");
    target.img_keyborad = (RelativeLayout) finder.castView(view, R.id.img_keyborad_status, "field 'img_keyborad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_face, "field 'img_face' and method 'clickEvent'");
    target.img_face = (ImageView) finder.castView(view, R.id.img_face, "field 'img_face'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    // The last four are plain fields with no click listener. playAnima is the image whose drawable
    // the activity animates during playback.
    view = (View) finder.findRequiredView(source, R.id.img_draft_tape, "field 'playAnima'");
    target.playAnima = (ImageView) finder.castView(view, R.id.img_draft_tape, "field 'playAnima'");
    view = (View) finder.findRequiredView(source, R.id.nGridView, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.nGridView, "field 'gridView'");
    view = (View) finder.findRequiredView(source, R.id.face_dpager, "field 'mFaceViewPager'");
    target.mFaceViewPager = (JazzyViewPager) finder.castView(view, R.id.face_dpager, "field 'mFaceViewPager'");
    view = (View) finder.findRequiredView(source, R.id.face_draft, "field 'mllFace'");
    target.mllFace = (LinearLayout) finder.castView(view, R.id.face_draft, "field 'mllFace'");
  }

  /**
   * Only the references are dropped here. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.etContent = null;
    target.address_again = null;
    target.draft_save = null;
    target.delete = null;
    target.draft_complete = null;
    target.lay_draft = null;
    target.lay_tape = null;
    target.run_tape = null;
    target.tape_time = null;
    target.tape_delete = null;
    target.to_tape = null;
    target.img_keyborad = null;
    target.img_face = null;
    target.playAnima = null;
    target.gridView = null;
    target.mFaceViewPager = null;
    target.mllFace = null;
  }
}
