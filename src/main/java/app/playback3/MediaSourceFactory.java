package app.playback3;

import android.content.Context;

import app.events.EventEmitter3;
import app.network.TrackedBuffer;
import app.scope.ScopeFactory;
import macros.MacroExpander;
import media.tracking.MediaPeriodTracker;
import player.state.SessionManager;

/**
 * Dependency-injection factory that builds a PlayerStateListener from ten providers.
 */
public final class MediaSourceFactory implements sl.b_2 {

    private final tl.a_2 contextProvider;
    private final tl.a_2 sessionManagerProvider;
    private final tl.a_2 scopeFactoryProvider;
    private final tl.a_2 eventEmitterProvider;
    private final tl.a_2 macroExpanderProvider;
    private final tl.a_2 adaptiveBitrateControllerProvider;
    private final tl.a_2 mediaPeriodTrackerProvider;
    private final tl.a_2 playerComponentProvider;
    private final tl.a_2 trackedBufferProvider;
    private final tl.a_2 exoPlayerConfigProvider;

    public MediaSourceFactory(tl.a_2 contextProvider, tl.a_2 sessionManagerProvider, tl.a_2 scopeFactoryProvider,
                              tl.a_2 eventEmitterProvider, tl.a_2 macroExpanderProvider,
                              tl.a_2 adaptiveBitrateControllerProvider,
                              tl.a_2 mediaPeriodTrackerProvider,
                              tl.a_2 playerComponentProvider,
                              tl.a_2 trackedBufferProvider,
                              tl.a_2 exoPlayerConfigProvider) {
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
     * Argument order must match the PlayerStateListener constructor exactly; several parameters
     * share no type relation, so a swap fails at runtime through casting in get().
     */
    public static PlayerStateListener createMediaSource(Context context, SessionManager sessionManager,
                                                        ScopeFactory scopeFactory, EventEmitter3 eventEmitter,
                                                        MacroExpander macroExpander,
                                                        AdaptiveBitrateController adaptiveBitrateController,
                                                        MediaPeriodTracker mediaPeriodTracker,
                                                        PlayerComponent playerComponent,
                                                        TrackedBuffer trackedBuffer,
                                                        ExoPlayerConfig exoPlayerConfig) {
        return new PlayerStateListener(context, sessionManager, scopeFactory, eventEmitter,
                macroExpander, adaptiveBitrateController, mediaPeriodTracker, playerComponent,
                trackedBuffer, exoPlayerConfig);
    }

    /**
     * Static creation entry used by generated wiring; it only stores the providers, and nothing is
     * resolved until get() runs.
     */
    public static MediaSourceFactory create(tl.a_2 contextProvider, tl.a_2 sessionManagerProvider,
                                            tl.a_2 scopeFactoryProvider, tl.a_2 eventEmitterProvider,
                                            tl.a_2 macroExpanderProvider,
                                            tl.a_2 adaptiveBitrateControllerProvider,
                                            tl.a_2 mediaPeriodTrackerProvider,
                                            tl.a_2 playerComponentProvider,
                                            tl.a_2 trackedBufferProvider,
                                            tl.a_2 exoPlayerConfigProvider) {
        return new MediaSourceFactory(contextProvider, sessionManagerProvider, scopeFactoryProvider, eventEmitterProvider,
                macroExpanderProvider, adaptiveBitrateControllerProvider, mediaPeriodTrackerProvider, playerComponentProvider,
                trackedBufferProvider, exoPlayerConfigProvider);
    }

    @Override
public PlayerStateListener get() {
    // Each provider is queried anew on every call, so unscoped providers give fresh dependencies
    // per listener, including a new AdaptiveBitrateController from its provider.
    return createMediaSource(
        (Context) contextProvider.get(),
        (SessionManager) sessionManagerProvider.get(),
        (ScopeFactory) scopeFactoryProvider.get(),
        (EventEmitter3) eventEmitterProvider.get(),
        (MacroExpander) macroExpanderProvider.get(),
        (AdaptiveBitrateController) adaptiveBitrateControllerProvider.get(),
        (MediaPeriodTracker) mediaPeriodTrackerProvider.get(),
        (PlayerComponent) playerComponentProvider.get(),
        (TrackedBuffer) trackedBufferProvider.get(),
        (ExoPlayerConfig) exoPlayerConfigProvider.get());
}
}
