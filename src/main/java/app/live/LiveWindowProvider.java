/*
 * Builds a CastPlaybackTimeProvider around a CastMessagingService; get resolves the single
 * provider on each call and constructs a new instance through newInstance.
 */
package app.live;

import app.cast.CastMessagingService;
import di.Factory;
import inject.Provider;

public final class LiveWindowProvider implements Factory {
    private final Provider castMessagingService;

    public LiveWindowProvider(Provider castMessagingService) {
        this.castMessagingService = castMessagingService;
    }

    public static CastPlaybackTimeProvider newInstance(CastMessagingService castMessagingService0) {
        return new CastPlaybackTimeProvider(castMessagingService0);
    }

    public static LiveWindowProvider create(Provider provider0) {
        return new LiveWindowProvider(provider0);
    }

    @Override
    public CastPlaybackTimeProvider get() {
        // The provider must yield a CastMessagingService, or this cast throws ClassCastException.
        return LiveWindowProvider.newInstance(((CastMessagingService)this.castMessagingService.get()));
    }
}
