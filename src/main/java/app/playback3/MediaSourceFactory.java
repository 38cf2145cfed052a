/*
 * A Dagger factory that wires the player bridge. create and the constructor only store ten
 * providers, and nothing is resolved until get(). Each get() calls every provider once, in
 * argument order, casts the results and hands them to createMediaSource, which passes them
 * straight to the ExoPlayerBridge constructor. The providers are raw, so their value types are
 * checked only by those casts at get() time. No instance is cached, so each get() yields a new
 * bridge, and whether its dependencies are shared depends on each provider's own scope.
 */
package app.playback3;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

import app.events.EventEmitter3;
import app.network.TrackedBuffer;
import app.scope.ScopeFactory;
import app.player.tracks.PlayerTrackSelector;
import media.tracking.MediaPeriodTracker;
import player.state.SessionManager;

/**
 * Dependency-injection factory that builds an ExoPlayerBridge from ten providers.
 */
public final class MediaSourceFactory implements Factory {

    /**
     * There are ten raw providers, one per bridge constructor argument; their declaration order
     * here matches the argument order used in get().
     */
    private final Provider contextProvider;
    private final Provider sessionManagerProvider;
    private final Provider scopeFactoryProvider;
    private final Provider eventEmitterProvider;
    /**
     * Must yield a PlayerTrackSelector, as the cast in get() requires.
     */
    private final Provider macroExpanderProvider;
    /**
     * Must yield an AdaptiveBitrateController. AdaptiveBitrateControllerProvider fits this slot
     * and gives a fresh controller on each call.
     */
    private final Provider adaptiveBitrateControllerProvider;
    private final Provider mediaPeriodTrackerProvider;
    /**
     * Must yield a PlayerComponent, the disposable report sink whose listener hooks are declared
     * in this package.
     */
    private final Provider playerComponentProvider;
    private final Provider trackedBufferProvider;
    /**
     * Must yield an ExoPlayerConfig, the last constructor argument.
     */
    private final Provider exoPlayerConfigProvider;

    public MediaSourceFactory(Provider contextProvider, Provider sessionManagerProvider, Provider scopeFactoryProvider,
                              Provider eventEmitterProvider, Provider macroExpanderProvider,
                              Provider adaptiveBitrateControllerProvider,
                              Provider mediaPeriodTrackerProvider,
                              Provider playerComponentProvider,
                              Provider trackedBufferProvider,
                              Provider exoPlayerConfigProvider) {
        // These are plain stores with no null checks, so a null provider surfaces only as a
        // NullPointerException when get() runs.
        this.contextProvider=contextProvider;
        this.sessionManagerProvider=sessionManagerProvider;
        this.scopeFactoryProvider=scopeFactoryProvider;
        this.eventEmitterProvider=eventEmitterProvider;
        this.macroExpanderProvider=macroExpanderProvider;
        this.adaptiveBitrateControllerProvider=adaptiveBitrateControllerProvider;
        this.mediaPeriodTrackerProvider=mediaPeriodTrackerProvider;
        this.playerComponentProvider=playerComponentProvider;
        this.trackedBufferProvider=trackedBufferProvider;
        this.exoPlayerConfigProvider=exoPlayerConfigProvider;
    }

    /**
     * Argument order must match the ExoPlayerBridge constructor exactly; several parameters
     * share no type relation, so a swap fails at runtime through casting in get().
     */
    public static ExoPlayerBridge createMediaSource(Context context, SessionManager sessionManager,
                                                        ScopeFactory scopeFactory, EventEmitter3 eventEmitter,
                                                        PlayerTrackSelector macroExpander,
                                                        AdaptiveBitrateController adaptiveBitrateController,
                                                        MediaPeriodTracker mediaPeriodTracker,
                                                        PlayerComponent playerComponent,
                                                        TrackedBuffer trackedBuffer,
                                                        ExoPlayerConfig exoPlayerConfig) {
        return new ExoPlayerBridge(context, sessionManager, scopeFactory, eventEmitter,
                macroExpander, adaptiveBitrateController, mediaPeriodTracker, playerComponent,
                trackedBuffer, exoPlayerConfig);
    }

    /**
     * Equivalent to the constructor, with the same parameter order; it only stores the providers.
     */
    public static MediaSourceFactory create(Provider contextProvider, Provider sessionManagerProvider,
                                            Provider scopeFactoryProvider, Provider eventEmitterProvider,
                                            Provider macroExpanderProvider,
                                            Provider adaptiveBitrateControllerProvider,
                                            Provider mediaPeriodTrackerProvider,
                                            Provider playerComponentProvider,
                                            Provider trackedBufferProvider,
                                            Provider exoPlayerConfigProvider) {
        return new MediaSourceFactory(contextProvider, sessionManagerProvider, scopeFactoryProvider, eventEmitterProvider,
                macroExpanderProvider, adaptiveBitrateControllerProvider, mediaPeriodTrackerProvider, playerComponentProvider,
                trackedBufferProvider, exoPlayerConfigProvider);
    }

    @Override
public ExoPlayerBridge get() {
    // Java evaluates arguments left to right, so any provider side effects run in this order, from
    // context first to exoPlayerConfig last, before the bridge is constructed.
    return createMediaSource(
        (Context) contextProvider.get(),
        (SessionManager) sessionManagerProvider.get(),
        (ScopeFactory) scopeFactoryProvider.get(),
        (EventEmitter3) eventEmitterProvider.get(),
        (PlayerTrackSelector) macroExpanderProvider.get(),
        (AdaptiveBitrateController) adaptiveBitrateControllerProvider.get(),
        (MediaPeriodTracker) mediaPeriodTrackerProvider.get(),
        (PlayerComponent) playerComponentProvider.get(),
        (TrackedBuffer) trackedBufferProvider.get(),
        (ExoPlayerConfig) exoPlayerConfigProvider.get());
}
}
