/*
 * Builds a MediaSourceStateAggregator for one source from ten injected providers, in the shape of
 * a Dagger factory. The component calls create once with the providers and then calls get()
 * whenever it needs an aggregator. get() asks every provider for a value on each call and passes
 * the values in constructor order. Whether the source id, store, controller and other parts are
 * shared between aggregators therefore depends on how each provider is scoped, not on this class.
 * The providers are raw types, and get() casts each result.
 */
package app.session;

import activeperiod.TrackCallback;
import activeperiod.TrackListCallback;
import app.buffer.BufferLevelUpdater;
import app.events.EventEmitter4;
import app.playback3.PlayerController;
import app.playback4.PlaybackCallbacks;
import app.playback5.MediaSourceStateAggregator;
import app.scope.ScopeFactory;
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's media source state for the component: a new MediaSourceStateAggregator per get().
 */
public final class PlaybackEventFactory implements Factory<MediaSourceStateAggregator> {
    /**
     * Each field keeps the provider for the constructor argument at the same position. The raw
     * Provider type means a wrongly bound provider shows up only as a ClassCastException in get().
     */
    private final Provider sourceIdProvider;
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider controllerProvider;
    private final Provider playbackCallbacksProvider;
    private final Provider trackCallbackProvider;
    private final Provider bufferLevelUpdaterProvider;
    private final Provider trackListCallbackProvider;
    private final Provider trackSelectorProvider;
    private final Provider eventEmitterProvider;

    public PlaybackEventFactory(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider controllerProvider, Provider playbackCallbacksProvider, Provider trackCallbackProvider, Provider bufferLevelUpdaterProvider, Provider trackListCallbackProvider, Provider trackSelectorProvider, Provider eventEmitterProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.controllerProvider = controllerProvider;
        this.playbackCallbacksProvider = playbackCallbacksProvider;
        this.trackCallbackProvider = trackCallbackProvider;
        this.bufferLevelUpdaterProvider = bufferLevelUpdaterProvider;
        this.trackListCallbackProvider = trackListCallbackProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    /**
     * Static entry point with the same argument order as the constructor. Swapping two providers
     * compiles, because all are raw Provider, but hands the aggregator the wrong values.
     */
    public static PlaybackEventFactory create(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider controllerProvider, Provider playbackCallbacksProvider, Provider trackCallbackProvider, Provider bufferLevelUpdaterProvider, Provider trackListCallbackProvider, Provider trackSelectorProvider, Provider eventEmitterProvider) {
        return new PlaybackEventFactory(sourceIdProvider, scopeProvider, storeProvider, controllerProvider, playbackCallbacksProvider, trackCallbackProvider, bufferLevelUpdaterProvider, trackListCallbackProvider, trackSelectorProvider, eventEmitterProvider);
    }

    @Override
    public MediaSourceStateAggregator get() {
        // Every call builds a new aggregator; nothing is cached here.
        return new MediaSourceStateAggregator((String) sourceIdProvider.get(), (ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (PlayerController) controllerProvider.get(), (PlaybackCallbacks) playbackCallbacksProvider.get(), (TrackCallback) trackCallbackProvider.get(), (BufferLevelUpdater) bufferLevelUpdaterProvider.get(), (TrackListCallback) trackListCallbackProvider.get(), (MappingTrackSelector) trackSelectorProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
