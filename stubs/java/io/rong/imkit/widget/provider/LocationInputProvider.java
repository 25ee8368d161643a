// Replacement for the chat kit's location plugin (io.rong.imkit.widget.provider.LocationInputProvider), written for this project.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

/** Asks the app's LocationProvider for a place and sends it as a LocationMessage. */
public class LocationInputProvider extends InputProvider.ExtendProvider {

    public LocationInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "位置";
    }

    @Override
    public void onPluginClick(View view) {
        RongIM.LocationProvider provider = RongIM.getInstance().getLocationProvider();
        final Conversation conversation = getCurrentConversation();
        if (provider == null || conversation == null) return;
        provider.onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                        message, null, null, null, null);
            }

            @Override
            public void onFailure(String msg) {
                RLog.w("LocationInputProvider", msg);
            }
        });
    }
}
