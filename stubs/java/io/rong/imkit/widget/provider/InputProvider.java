// Replacement for the chat kit's input extension bases (io.rong.imkit.widget.provider.InputProvider), written for this project.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

/** A part of the chat input bar, bound to the conversation that is open. */
public abstract class InputProvider {
    private final RongContext context;
    private Conversation currentConversation;
    private Host host;

    /** The conversation screen that holds the input bar (ConversationFragment). */
    public interface Host {
        void startActivityForResult(InputProvider provider, Intent intent, int requestCode);
    }

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public Conversation getCurrentConversation() {
        return currentConversation;
    }

    public void setCurrentConversation(Conversation conversation) {
        this.currentConversation = conversation;
    }

    /** Called by the conversation screen when it shows this provider. */
    public void onAttached(Host host, Conversation conversation) {
        this.host = host;
        this.currentConversation = conversation;
    }

    public void onDetached() {
        this.host = null;
    }

    /** Starts an activity whose result comes back to this provider's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (host != null) {
            host.startActivityForResult(this, intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A "+" plugin: an icon and a title in the plugin board, a click that starts its job. */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }

    /**
     * An input that the switch button of the bar swaps in for the text box (e.g. hold to talk).
     */
    public abstract static class MainInputProvider extends InputProvider {

        public MainInputProvider(RongContext context) {
            super(context);
        }

        /** The icon of the switch button that brings this input in. */
        public abstract Drawable obtainSwitchDrawable(Context context);

        public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);

        public void onActive(Context context) {
        }

        public void onInactive(Context context) {
        }
    }
}
