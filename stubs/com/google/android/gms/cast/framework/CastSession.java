// Stand-in for Google Cast's CastSession: the session with one device, keeping its message callbacks.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private final List<Cast.Listener> castListeners = new CopyOnWriteArrayList<>();
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private double volume = 1.0;
    private boolean mute;

    public CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        messageCallbacks.put(namespace, callback);
    }

    /** The receiver sends a message on a namespace: it reaches the callback set for it. */
    public void receiveMessage(String namespace, String message) {
        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
        if (callback != null) {
            callback.onMessageReceived(castDevice, namespace, message);
        }
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void addCastListener(Cast.Listener listener) {
        castListeners.add(listener);
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    public double getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    /** Sets the device's volume, 0.0 to 1.0, whether the sender or the device itself changes it. */
    public void setVolume(double volume) throws java.io.IOException {
        // Stores the value and calls every listener at once on this thread, whereas Google Cast
        // sends the change to the receiver and calls onVolumeChanged only when the receiver
        // reports it back.
        this.volume = volume;
        for (Cast.Listener listener : castListeners) listener.onVolumeChanged();
    }

    public void setMute(boolean mute) throws java.io.IOException {
        // As with volume, the listeners hear of the change at once on this thread.
        this.mute = mute;
        for (Cast.Listener listener : castListeners) listener.onVolumeChanged();
    }
}
