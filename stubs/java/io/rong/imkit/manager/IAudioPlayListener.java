// Replacement for the chat kit's audio play listener (io.rong.imkit.manager.IAudioPlayListener), written for this project.
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
