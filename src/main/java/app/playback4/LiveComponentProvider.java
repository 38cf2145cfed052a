/*
 * Builds a PlayerAdapter from nineteen dependencies spanning session state, events, latency and
 * playback time, subtitles, quality, track selection, ads, volume sync, error reporting, VR and
 * frame rate. The constructor or create stores nineteen tl.a_2 objects without querying them. Each
 * get() asks every one for a value, casts it and hands all of them to createLivePlayer, which
 * constructs a new PlayerAdapter. A mistyped value fails with ClassCastException at its cast in
 * get(), not at construction.
 */
package app.playback4;

import ads2.AdPlayer;
import ads2.VolumeSyncController;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.live.PlaybackTimeReporter;
import app.live.PlaybackTimeSource;
import app.playback3.PlayerController;
import app.quality.QualityMonitor;
import app.quality.QualitySelector;
import app.subtitle2.SubtitleDefaults;
import app.vr.VrService;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import framerate.FrameRateService;
import player.state.SessionStore;
import trackselection.TrackSelectionSource;

/**
 * Holds one final tl.a_2 object per PlayerAdapter constructor argument. They are set once and
 * never replaced, so one instance can serve many get() calls.
 */
public final class LiveComponentProvider implements sl.b_2 {
    private final tl.a_2 adPlayerProvider;
    private final tl.a_2 eventEmitterProvider;
    /**
     * Its value is cast to ExoErrorReporter and passed as the errorReporter argument, fourteenth
     * in order.
     */
    private final tl.a_2 exoErrorReporterProvider;
    private final tl.a_2 frameRateServiceProvider;
    private final tl.a_2 latencyControllerProvider;
    /**
     * Its value is cast to the Bitmovin LowLatencyApi type. vrApiProvider is cast the same way to
     * VrApi, and both reach PlayerAdapter unchanged.
     */
    private final tl.a_2 lowLatencyApiProvider;
    private final tl.a_2 macroExpanderProvider;
    private final tl.a_2 playbackControlsProvider;
    private final tl.a_2 playbackTimeReporterProvider;
    private final tl.a_2 playbackTimeSourceProvider;
    /**
     * Its value, a PlayerController, is the last argument. PlayerProvider and SourceHolderProvider
     * take one as well.
     */
    private final tl.a_2 playerControllerProvider;
    private final tl.a_2 qualityMonitorProvider;
    private final tl.a_2 qualitySelectorProvider;
    private final tl.a_2 sessionStoreProvider;
    private final tl.a_2 subtitleDefaultsProvider;
    private final tl.a_2 trackSelectionSourceProvider;
    private final tl.a_2 volumeSyncControllerProvider;
    private final tl.a_2 vrApiProvider;
    private final tl.a_2 vrServiceProvider;

    /**
     * Arguments are positional and all share one type, so their order must match the
     * createLivePlayer parameters exactly. A swap compiles and only fails when get() casts the
     * values.
     */
    public LiveComponentProvider(tl.a_2 sessionStoreProvider, tl.a_2 eventEmitterProvider, tl.a_2 macroExpanderProvider, tl.a_2 latencyControllerProvider, tl.a_2 playbackTimeSourceProvider, tl.a_2 playbackTimeReporterProvider, tl.a_2 playbackControlsProvider, tl.a_2 subtitleDefaultsProvider, tl.a_2 qualitySelectorProvider, tl.a_2 trackSelectionSourceProvider, tl.a_2 adPlayerProvider, tl.a_2 volumeSyncControllerProvider, tl.a_2 qualityMonitorProvider, tl.a_2 exoErrorReporterProvider, tl.a_2 lowLatencyApiProvider, tl.a_2 vrServiceProvider, tl.a_2 vrApiProvider, tl.a_2 frameRateServiceProvider, tl.a_2 playerControllerProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.macroExpanderProvider = macroExpanderProvider;
        this.latencyControllerProvider = latencyControllerProvider;
        this.playbackTimeSourceProvider = playbackTimeSourceProvider;
        this.playbackTimeReporterProvider = playbackTimeReporterProvider;
        this.playbackControlsProvider = playbackControlsProvider;
        this.subtitleDefaultsProvider = subtitleDefaultsProvider;
        this.qualitySelectorProvider = qualitySelectorProvider;
        this.trackSelectionSourceProvider = trackSelectionSourceProvider;
        this.adPlayerProvider = adPlayerProvider;
        this.volumeSyncControllerProvider = volumeSyncControllerProvider;
        this.qualityMonitorProvider = qualityMonitorProvider;
        this.exoErrorReporterProvider = exoErrorReporterProvider;
        this.lowLatencyApiProvider = lowLatencyApiProvider;
        this.vrServiceProvider = vrServiceProvider;
        this.vrApiProvider = vrApiProvider;
        this.frameRateServiceProvider = frameRateServiceProvider;
        this.playerControllerProvider = playerControllerProvider;
    }

    /**
     * Passes its nineteen arguments unchanged, in the same order, to the PlayerAdapter constructor
     * and returns the new instance. Nothing is checked here, so nulls reach PlayerAdapter as
     * given.
     */
    public static PlayerAdapter createLivePlayer(SessionStore sessionStore, EventEmitter3 eventEmitter, MacroExpander macroExpander, LatencyController latencyController, PlaybackTimeSource playbackTimeSource, PlaybackTimeReporter timeReporter, PlaybackControls playbackControls, SubtitleDefaults subtitleDefaults, QualitySelector qualitySelector, TrackSelectionSource trackSelectionSource, AdPlayer adPlayer, VolumeSyncController volumeSyncController, QualityMonitor qualityMonitor, ExoErrorReporter errorReporter, LowLatencyApi lowLatencyApi, VrService vrService, VrApi vrApi, FrameRateService frameRateService, PlayerController playerController) {
        return new PlayerAdapter(sessionStore, eventEmitter, macroExpander, latencyController, playbackTimeSource, timeReporter, playbackControls, subtitleDefaults, qualitySelector, trackSelectionSource, adPlayer, volumeSyncController, qualityMonitor, errorReporter, lowLatencyApi, vrService, vrApi, frameRateService, playerController);
    }

    /**
     * Static counterpart of the constructor with the same parameter order. It adds no behavior
     * besides constructing, so changing one signature means changing the other to match.
     */
    public static LiveComponentProvider create(tl.a_2 sessionStoreProvider, tl.a_2 eventEmitterProvider, tl.a_2 macroExpanderProvider, tl.a_2 latencyControllerProvider, tl.a_2 playbackTimeSourceProvider, tl.a_2 playbackTimeReporterProvider, tl.a_2 playbackControlsProvider, tl.a_2 subtitleDefaultsProvider, tl.a_2 qualitySelectorProvider, tl.a_2 trackSelectionSourceProvider, tl.a_2 adPlayerProvider, tl.a_2 volumeSyncControllerProvider, tl.a_2 qualityMonitorProvider, tl.a_2 exoErrorReporterProvider, tl.a_2 lowLatencyApiProvider, tl.a_2 vrServiceProvider, tl.a_2 vrApiProvider, tl.a_2 frameRateServiceProvider, tl.a_2 playerControllerProvider) {
        return new LiveComponentProvider(sessionStoreProvider, eventEmitterProvider, macroExpanderProvider, latencyControllerProvider, playbackTimeSourceProvider, playbackTimeReporterProvider, playbackControlsProvider, subtitleDefaultsProvider, qualitySelectorProvider, trackSelectionSourceProvider, adPlayerProvider, volumeSyncControllerProvider, qualityMonitorProvider, exoErrorReporterProvider, lowLatencyApiProvider, vrServiceProvider, vrApiProvider, frameRateServiceProvider, playerControllerProvider);
    }

    /**
     * Each call builds a separate PlayerAdapter. Whether two adapters share a dependency depends
     * on what the held objects' get() returns, which is not decided here.
     */
    @Override
    public PlayerAdapter get() {
        // Arguments are evaluated left to right, so the held objects are queried in constructor
        // order, session store first and player controller last. If one get() throws or one cast
        // fails, the later ones are never queried and no adapter is created.
        return createLivePlayer((SessionStore) sessionStoreProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (MacroExpander) macroExpanderProvider.get(), (LatencyController) latencyControllerProvider.get(), (PlaybackTimeSource) playbackTimeSourceProvider.get(), (PlaybackTimeReporter) playbackTimeReporterProvider.get(), (PlaybackControls) playbackControlsProvider.get(), (SubtitleDefaults) subtitleDefaultsProvider.get(), (QualitySelector) qualitySelectorProvider.get(), (TrackSelectionSource) trackSelectionSourceProvider.get(), (AdPlayer) adPlayerProvider.get(), (VolumeSyncController) volumeSyncControllerProvider.get(), (QualityMonitor) qualityMonitorProvider.get(), (ExoErrorReporter) exoErrorReporterProvider.get(), (LowLatencyApi) lowLatencyApiProvider.get(), (VrService) vrServiceProvider.get(), (VrApi) vrApiProvider.get(), (FrameRateService) frameRateServiceProvider.get(), (PlayerController) playerControllerProvider.get());
    }
}
