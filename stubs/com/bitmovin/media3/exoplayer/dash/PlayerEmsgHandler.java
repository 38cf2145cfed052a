// Stands in for media3's PlayerEmsgHandler (plain: keeps the manifest; no EMSG is read).
package com.bitmovin.media3.exoplayer.dash;

import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;

public final class PlayerEmsgHandler {
    /** Told of manifest expiry by EMSG events. */
    public interface PlayerEmsgCallback {}

    /** A track's share of the handler. */
    public final class PlayerTrackEmsgHandler {}

    /**
     * The callback is stored but never called, so no manifest refresh is ever requested, unlike
     * media3.
     */
    private final PlayerEmsgCallback playerEmsgCallback;
    private DashManifest manifest;

    public PlayerEmsgHandler(DashManifest manifest, PlayerEmsgCallback playerEmsgCallback) {
        this.manifest = manifest;
        this.playerEmsgCallback = playerEmsgCallback;
    }

    public void updateManifest(DashManifest newManifest) {
        manifest = newManifest;
    }

    public PlayerTrackEmsgHandler newPlayerTrackEmsgHandler() {
        return new PlayerTrackEmsgHandler();
    }
}
