/*
 * Lets the library bind the text bubble first, then rebuilds the text with its own clickable spans
 * if it contains web addresses. Each span's click goes to the conversation behavior listener, and
 * the app opens the address in its own web screen only when that listener is absent or returns
 * false.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.library.base.WebViewRoutingFactory;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

/**
 * 文本消息：网址可点击，先交给会话监听处理，未处理的用应用内网页打开
 */
@ProviderTag(messageContent = TextMessage.class, showPortrait = true)
public class TextMessageItemCusProvider extends TextMessageItemProvider {

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        super.bindView(v, position, content, message);
        if (TextUtils.isEmpty(content.getContent())) {
            return;
        }
        SpannableString text = new SpannableString(content.getContent());
        // addLinks returns false when no address is found, and the text set by the library then
        // stays as it is.
        if (Linkify.addLinks(text, Linkify.WEB_URLS)) {
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                // Each URLSpan is swapped for a LinkSpan over the same range, so the click reaches
                // LinkSpan.onClick rather than the default URL handling.
                text.setSpan(new LinkSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = (TextView) v;
            textView.setText(text);
            // Without LinkMovementMethod, the TextView does not pass taps to its clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static class LinkSpan extends ClickableSpan {
        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
            if (listener == null || !listener.onMessageLinkClick(context, url)) {
                context.startActivity(WebViewRoutingFactory.getWebIntent(context, "", null, url));
            }
        }
    }
}
