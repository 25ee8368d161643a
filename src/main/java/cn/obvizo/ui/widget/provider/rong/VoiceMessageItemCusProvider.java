/*
 * Draws voice message bubbles whose minimum width grows with the clip length. It lets the base
 * provider bind the message first, then widens the item view.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.util.DisplayUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.message.VoiceMessage;

/**
 * 语音消息：气泡随时长变长，60 秒时最长
 */
@ProviderTag(messageContent = VoiceMessage.class, showPortrait = true, showProgress = true)
public class VoiceMessageItemCusProvider extends VoiceMessageItemProvider {
    private static final int MIN_WIDTH = 64;
    private static final int MAX_WIDTH = 200;

    public VoiceMessageItemCusProvider(Context context) {
        super(context);
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        super.bindView(v, position, content, message);
        // The duration is clamped to 0–60 s, and the width in dp is 64 + 136 × s / 60. For
        // example, 30 s gives 132 dp and anything from 60 s up gives 200 dp. The cast assumes the
        // item view is a TextView.
        int seconds = Math.max(0, Math.min(60, content.getDuration()));
        ((TextView) v).setMinWidth(DisplayUtil.dip2px(v.getContext(), MIN_WIDTH + (MAX_WIDTH - MIN_WIDTH) * seconds / 60f));
    }
}
