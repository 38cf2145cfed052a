/*
 * Has no dependencies, so get() simply constructs a TrackIdRegistry.
 */
package app.audio;

import dagger.internal.Factory;

/**
 * The source's audio track ids for the component: a new TrackIdRegistry per get().
 */
public final class AudioSourceFactory implements Factory<TrackIdRegistry> {
    /**
     * Each call returns a new factory, not one shared instance.
     */
    public static AudioSourceFactory getInstance() {
        return new AudioSourceFactory();
    }

    @Override
    public TrackIdRegistry get() {
        return new TrackIdRegistry();
    }
}
