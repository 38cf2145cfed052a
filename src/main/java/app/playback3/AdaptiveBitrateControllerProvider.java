/*
 * A Dagger factory with one lazily created shared instance of itself. Every get() builds a fresh
 * AdaptiveBitrateController with default settings.
 */
package app.playback3;

import dagger.internal.Factory;

public final class AdaptiveBitrateControllerProvider implements Factory {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and class initialization
     * makes that thread-safe.
     */
    private abstract static class Holder {
        private static final AdaptiveBitrateControllerProvider INSTANCE = new AdaptiveBitrateControllerProvider();
    }

    public static AdaptiveBitrateControllerProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static AdaptiveBitrateController createController() {
        return new AdaptiveBitrateController();
    }

    @Override
    public AdaptiveBitrateController get() {
        return createController();
    }
}
