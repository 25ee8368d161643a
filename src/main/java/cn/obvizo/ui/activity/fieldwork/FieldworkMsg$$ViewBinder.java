/*
 * Connects each view field of a FieldworkMsg to the view with the matching layout id, and later
 * clears those fields again. bind looks up every id through the finder and casts the result into
 * the target's field. For ten of these views it also attaches a debounced click listener that
 * forwards the tap to the target's single clickEvent method. unbind sets the same twenty-four
 * fields back to null, so it is meant to follow a bind and leaves the target holding no view
 * references.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

/**
 * T is bounded by FieldworkMsg and this class sits in the same package, so it can assign that
 * activity's package-private fields and call clickEvent directly.
 */
public class FieldworkMsg$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.FieldworkMsg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view found
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.user_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.user_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.user_job, "field 'tvJob'");
    target.tvJob = finder.castView(view, R.id.user_job, "field 'tvJob'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.txtTime, "field 'tvTime'");
    // Views that also take a click are looked up with a description naming both the field and
    // clickEvent. The listener goes on the same view object that was just stored in the field.
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'clickEvent'");
    target.tvDelete = finder.castView(view, R.id.tvDelete, "field 'tvDelete'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it on the next main-thread post, so a burst of taps on any of these views reaches
    // clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // clickEvent receives the tapped view and switches on its id, so all ten listeners funnel
        // into one handler.
        target.clickEvent(p0);
      }
    });
    // The comment body text is clickable so that clickEvent can reset the reply target back to the
    // record's owner.
    view = finder.findRequiredView(source, R.id.txtContent, "field 'tvContent' and method 'clickEvent'");
    target.tvContent = finder.castView(view, R.id.txtContent, "field 'tvContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.msg_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.ll_likes, "field 'layLikes'");
    target.layLikes = finder.castView(view, R.id.ll_likes, "field 'layLikes'");
    view = finder.findRequiredView(source, R.id.txtLikes, "field 'tvLikes'");
    target.tvLikes = finder.castView(view, R.id.txtLikes, "field 'tvLikes'");
    view = finder.findRequiredView(source, R.id.sv_message, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sv_message, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.getMap, "field 'getMap' and method 'clickEvent'");
    target.getMap = finder.castView(view, R.id.getMap, "field 'getMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tape, "field 'lay_tape'");
    target.lay_tape = finder.castView(view, R.id.rl_tape, "field 'lay_tape'");
    view = finder.findRequiredView(source, R.id.tape_time, "field 'tvTapeTime'");
    target.tvTapeTime = finder.castView(view, R.id.tape_time, "field 'tvTapeTime'");
    view = finder.findRequiredView(source, R.id.start_tape, "field 'run_tape' and method 'clickEvent'");
    target.run_tape = finder.castView(view, R.id.start_tape, "field 'run_tape'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_tape_Anima, "field 'playAnima'");
    target.playAnima = finder.castView(view, R.id.img_tape_Anima, "field 'playAnima'");
    view = finder.findRequiredView(source, R.id.face, "field 'face' and method 'clickEvent'");
    target.face = finder.castView(view, R.id.face, "field 'face'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    // The comment input box carries a click handler too; clickEvent uses it to hide the emoji
    // panel and show the keyboard.
    view = finder.findRequiredView(source, R.id.comment_et, "field 'mEditTextContent' and method 'clickEvent'");
    target.mEditTextContent = finder.castView(view, R.id.comment_et, "field 'mEditTextContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'btnSend' and method 'clickEvent'");
    target.btnSend = finder.castView(view, R.id.comment_btn, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'clickEvent'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'clickEvent'");
    target.imgShare = finder.castView(view, R.id.imgShare, "field 'imgShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'clickEvent'");
    target.imgMore = finder.castView(view, R.id.img_more, "field 'imgMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickEvent(p0);
      }
    });
    // The last three views (comment list, emoji panel container and emoji pager) are bound without
    // click handlers.
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'comListView'");
    target.comListView = finder.castView(view, R.id.lv_comment, "field 'comListView'");
    view = finder.findRequiredView(source, R.id.face_ll, "field 'mllFace'");
    target.mllFace = finder.castView(view, R.id.face_ll, "field 'mllFace'");
    view = finder.findRequiredView(source, R.id.face_pager, "field 'mFaceViewPager'");
    target.mFaceViewPager = finder.castView(view, R.id.face_pager, "field 'mFaceViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvTime = null;
    target.tvDelete = null;
    target.tvContent = null;
    target.gridView = null;
    target.layLikes = null;
    target.tvLikes = null;
    target.scrollView = null;
    target.getMap = null;
    target.lay_tape = null;
    target.tvTapeTime = null;
    target.run_tape = null;
    target.playAnima = null;
    target.face = null;
    target.mEditTextContent = null;
    target.btnSend = null;
    target.imgBack = null;
    target.imgShare = null;
    target.imgMore = null;
    target.comListView = null;
    target.mllFace = null;
    target.mFaceViewPager = null;
  }
}
