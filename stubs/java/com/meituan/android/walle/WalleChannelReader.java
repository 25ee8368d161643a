// Replacement for Walle's channel reader (com.meituan.android.walle.WalleChannelReader), written for this project.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * This build is not signed with a channel block, so there is no channel: null.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
