/*
 * Binds the eight views VoiceActivity uses into its fields and sends clicks on its two
 * RelativeLayouts to clickEvent. bind finds each view by id with findRequiredView and casts it to
 * the field's type. For the two clickable areas, it also installs a debouncing listener that
 * passes the clicked view on, so clickEvent can branch on its id. unbind clears the same eight
 * fields.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class VoiceActivity$$ViewBinder<T extends VoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, and it appears in the error
    // raised when this id is missing from the layout. A required lookup fails loudly rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.rl_outside, "field 'rl_outside' and method 'clickEvent'");
    target.rl_outside = finder.castView(view, R.id.rl_outside, "field 'rl_outside'");
    // rl_outside and rl_startRecord share clickEvent. The debouncing listener ignores a repeat
    // click that arrives before the main thread has reset it, then forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_start_record, "field 'rl_startRecord' and method 'clickEvent'");
    target.rl_startRecord = finder.castView(view, R.id.rl_start_record, "field 'rl_startRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remind_start, "field 'tv_remind_start'");
    target.tv_remind_start = finder.castView(view, R.id.tv_remind_start, "field 'tv_remind_start'");
    view = finder.findRequiredView(source, R.id.img_start_voice, "field 'img_startVoice'");
    target.img_startVoice = finder.castView(view, R.id.img_start_voice, "field 'img_startVoice'");
    view = finder.findRequiredView(source, R.id.tv_speaking, "field 'tv_speaking'");
    target.tv_speaking = finder.castView(view, R.id.tv_speaking, "field 'tv_speaking'");
    view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
    target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'img_left'");
    target.img_left = finder.castView(view, R.id.img_left, "field 'img_left'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'img_right'");
    target.img_right = finder.castView(view, R.id.img_right, "field 'img_right'");
  }

  /**
   * unbind nulls the same eight fields bind set, in the same order. It does not remove the two
   * click listeners installed in bind.
   */
  @Override public void unbind(T target) {
    target.rl_outside = null;
    target.rl_startRecord = null;
    target.tv_remind_start = null;
    target.img_startVoice = null;
    target.tv_speaking = null;
    target.chronometer = null;
    target.img_left = null;
    target.img_right = null;
  }
}
