// Stand-in for Google Cast's Cast API holder: the callback for messages a receiver sends.
package com.google.android.gms.cast;

public final class Cast {
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
