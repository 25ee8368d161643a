/*
 * Binds the eight views of a VoiceAty from a layout source into its fields and wires up click
 * handling, then clears those fields on unbind. bind looks up each id with findRequiredView and
 * casts it to the field's type with castView. For rl_outside and img_start_voice it also attaches
 * a DebouncingOnClickListener that forwards the clicked view to clickEvent. unbind nulls the same
 * eight fields, so the target no longer holds the views.
 */
package cn.obvizo.ui.activity.note;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class VoiceAty$$ViewBinder<T extends VoiceAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, so each of these ids must
        // exist in the inflated layout; the description string is the text that appears in that
        // failure message.
        view = finder.findRequiredView(source, R.id.rl_outside, "field 'rl_outside' and method 'clickEvent'");
        target.rl_outside = finder.castView(view, R.id.rl_outside, "field 'rl_outside'");
        // Both click listeners call the same clickEvent, which tells the two sources apart by view
        // id, so any new clickable view bound here also needs a case there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_start_record, "field 'rl_startRecord'");
        target.rl_startRecord = finder.castView(view, R.id.rl_start_record, "field 'rl_startRecord'");
        view = finder.findRequiredView(source, R.id.tv_remind_start, "field 'tv_remind_start'");
        target.tv_remind_start = finder.castView(view, R.id.tv_remind_start, "field 'tv_remind_start'");
        view = finder.findRequiredView(source, R.id.img_start_voice, "field 'img_startVoice' and method 'clickEvent'");
        target.img_startVoice = finder.castView(view, R.id.img_start_voice, "field 'img_startVoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_speaking, "field 'tv_speaking'");
        target.tv_speaking = finder.castView(view, R.id.tv_speaking, "field 'tv_speaking'");
        view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
        target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
        view = finder.findRequiredView(source, R.id.img_left, "field 'img_left'");
        target.img_left = finder.castView(view, R.id.img_left, "field 'img_left'");
        view = finder.findRequiredView(source, R.id.img_right, "field 'img_right'");
        target.img_right = finder.castView(view, R.id.img_right, "field 'img_right'");
    }

    @Override
    public void unbind(T target) {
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
