// Stands in for media3's Player (the listener type the project registers).
package com.bitmovin.media3.common;

public interface Player {
    /** Called back on changes of the player's state. */
    interface Listener {
        default void onTimelineChanged(Timeline timeline, int reason) {}

        default void onCues(com.bitmovin.media3.common.text.CueGroup cueGroup) {}
    }
}
