// Replacement for TalkingData's analytics agent (com.tendcloud.tenddata.TCAgent), written for this project.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Records nothing and sends nothing.
 */
public class TCAgent {

    public static boolean LOG_ON = true;

    public static void setPushDisabled() {
    }

    public static void init(Context context, String appKey, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
