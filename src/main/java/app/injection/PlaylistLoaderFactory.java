/*
 * Dagger factory that keeps six raw providers and resolves all of them again on every get(), so
 * each MediaSourceFactoryProvider gets whatever the bindings yield at that moment; create() and
 * the constructor only store the providers and call none of them.
 */
package app.injection;

import app.dash.CustomDashMediaSource2;
import app.events.EventEmitter4;
import app.playback4.PlayerSettings;
import app.playback5.ConfiguredLoaderTrackerFactory;
import app.source3.MediaSourceFactoryProvider;
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import com.bitmovin.player.api.live.SourceLiveConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's media source factories for the component: a new MediaSourceFactoryProvider on the
 * player settings, the source's live config, the DASH clock, the loader factory, the base URL
 * exclusion list and the source's event emitter per get().
 */
public final class PlaylistLoaderFactory implements Factory<MediaSourceFactoryProvider> {
    private final Provider playerSettingsProvider;
    private final Provider liveConfigProvider;
    /**
     * Its value is cast to CustomDashMediaSource2.LiveConfiguration in get() and passed as the
     * third constructor argument.
     */
    private final Provider dashClockProvider;
    private final Provider loaderFactoryProvider;
    private final Provider exclusionListProvider;
    private final Provider eventEmitterProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get() runs.
     */
    public PlaylistLoaderFactory(Provider playerSettingsProvider, Provider liveConfigProvider, Provider dashClockProvider,
                                 Provider loaderFactoryProvider, Provider exclusionListProvider, Provider eventEmitterProvider) {
        this.playerSettingsProvider = playerSettingsProvider;
        this.liveConfigProvider = liveConfigProvider;
        this.dashClockProvider = dashClockProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.exclusionListProvider = exclusionListProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static PlaylistLoaderFactory create(Provider playerSettingsProvider, Provider liveConfigProvider, Provider dashClockProvider,
                                               Provider loaderFactoryProvider, Provider exclusionListProvider, Provider eventEmitterProvider) {
        return new PlaylistLoaderFactory(playerSettingsProvider, liveConfigProvider, dashClockProvider, loaderFactoryProvider, exclusionListProvider, eventEmitterProvider);
    }

    @Override
    public MediaSourceFactoryProvider get() {
        // Calls the providers in constructor-argument order: settings, live config, DASH clock,
        // loader factory, exclusion list, emitter. A provider that yields a value of another type
        // throws a ClassCastException here, and a null passes its cast unchanged into the
        // constructor.
        return new MediaSourceFactoryProvider((PlayerSettings) playerSettingsProvider.get(), (SourceLiveConfig) liveConfigProvider.get(),
                (CustomDashMediaSource2.LiveConfiguration) dashClockProvider.get(), (ConfiguredLoaderTrackerFactory) loaderFactoryProvider.get(),
                (BaseUrlExclusionList) exclusionListProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
