package app.playback3;

import ads.AdBuffetFallback;
import analytics.AnalyticsAction;
import app.renderer.MainContentPlayer;

/**
 * Combines the main content player with b5.a_2 and adds listener registration.
 */
public interface PlayerComponent extends MainContentPlayer, b5.a_2 {
    void addAnalyticsListener(AnalyticsAction chatMessage);

    void addMetadataListener(AdBuffetFallback bufferSettings);
}
