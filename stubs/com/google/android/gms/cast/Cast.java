// Stand-in for Google Cast's Cast API holder: the callbacks for messages and volume changes of a receiver.
package com.google.android.gms.cast;

public final class Cast {
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public abstract static class Listener {
        public void onVolumeChanged() {
        }
    }
}
