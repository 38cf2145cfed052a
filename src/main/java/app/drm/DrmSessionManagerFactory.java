/*
 * Contract for building a media3 DrmSessionManager for a given player source.
 */
package app.drm;

import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;

import app.playback4.PlayerSource;

public interface DrmSessionManagerFactory {
    DrmSessionManager createSessionManager(PlayerSource playerSource);
}
