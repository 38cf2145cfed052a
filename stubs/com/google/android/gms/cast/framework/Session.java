// Stand-in for Google Cast's Session: a connection to a receiver, connecting, connected or ended.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private boolean connecting = true;
    private boolean connected;

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnection(boolean connecting, boolean connected) {
        this.connecting = connecting;
        this.connected = connected;
    }
}
