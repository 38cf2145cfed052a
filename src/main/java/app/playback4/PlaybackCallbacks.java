/*
 * Declares three argument-less void callbacks, for error, start and stop.
 */
package app.playback4;

public interface PlaybackCallbacks {
    void onError();

    void onStart();

    void onStop();
}
