// Replacement for the chat kit's text item template (io.rong.imkit.widget.provider.TextMessageItemProvider), written for this project.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongUtils;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int p = RongUtils.dip2px(context, 8);
        text.setPadding(p, p, p, p);
        text.setTextSize(16);
        text.setMaxWidth(RongUtils.dip2px(context, 240));
        return text;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        TextView text = (TextView) v;
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        text.setBackground(RongUtils.bubble(v.getContext(), sent ? 0xFF9FE658 : Color.WHITE));
        text.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
