/*
 * Supplies a plug-in for the chat input's extension panel: the two obtain methods give the icon
 * and the title that the panel shows, and a click opens the card holder screen for the
 * conversation now open.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.activity.card.CardHolderAty;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 名片发送
 */
public class CardProvider extends InputProvider.ExtendProvider {
    private static final String TITLE = "名片";

    public CardProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        // The null theme loads the drawable as declared, with no theme attributes resolved.
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_card_def, null);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return TITLE;
    }

    /**
     * Opens the card holder in multi-select mode; the chosen cards are sent to this conversation.
     */
    @Override
    public void onPluginClick(View view) {
        // The screen is started from the clicked view's own context.
        view.getContext().startActivity(CardHolderAty.obtainMultiSendConversationIntent(view.getContext(), getCurrentConversation()));
    }
}
