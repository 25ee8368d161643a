// Replacement for the chat kit's template for unregistered types (io.rong.imkit.widget.provider.UnknownMessageItemProvider), written for this project.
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
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = MessageContent.class, showPortrait = false, showProgress = false, centerInHorizontal = true)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int p = RongUtils.dip2px(context, 4);
        text.setPadding(p * 2, p, p * 2, p);
        text.setTextSize(12);
        text.setTextColor(Color.WHITE);
        text.setBackground(RongUtils.bubble(context, 0xFFC8C8C8));
        return text;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText("[其它消息]");
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString("[其它消息]");
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
