// Replacement for the chat kit's context (io.rong.imkit.RongContext), written for this project.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/** The application context as the kit holds it. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    public static RongContext getInstance() {
        return instance;
    }

    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
