// Replacement for the chat kit's voice item template (io.rong.imkit.widget.provider.VoiceMessageItemProvider), written for this project.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongUtils;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
    private final Context context;

    public VoiceMessageItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int p = RongUtils.dip2px(context, 8);
        text.setPadding(p, p, p, p);
        text.setMinWidth(RongUtils.dip2px(context, 64));
        return text;
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        TextView text = (TextView) v;
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        text.setBackground(RongUtils.bubble(v.getContext(), sent ? 0xFF9FE658 : Color.WHITE));
        text.setText((AudioPlayManager.getInstance().isPlaying(content.getUri()) ? "■ " : "▶ ") + content.getDuration() + "\"");
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString("[语音]");
    }

    @Override
    public void onItemClick(final View view, int position, final VoiceMessage content, UIMessage message) {
        Uri uri = content.getUri();
        if (AudioPlayManager.getInstance().isPlaying(uri)) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        final TextView text = (TextView) view;
        AudioPlayManager.getInstance().startPlay(context, uri, new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                text.setText("■ " + content.getDuration() + "\"");
            }

            @Override
            public void onStop(Uri uri) {
                text.setText("▶ " + content.getDuration() + "\"");
            }

            @Override
            public void onComplete(Uri uri) {
                text.setText("▶ " + content.getDuration() + "\"");
            }
        });
    }
}
