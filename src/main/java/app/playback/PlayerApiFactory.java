/*
 * Dagger factory that wires nineteen raw providers into the PlayerAdapter constructor. The
 * constructor and create() only store the providers. Each get() calls every provider once, in
 * field order, casts each value to the type of the matching constructor parameter and builds the
 * adapter from them. Because the providers are untyped, a binding of the wrong type is caught only
 * by the casts at get() time, and a null value, such as an absent ad player, passes its cast
 * unchanged.
 */
package app.playback;

import ads2.AdPlayer;
import ads2.VolumeSyncController;
import app.audio.AudioQualityService;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.live.PlaybackTimeReporter;
import app.live.PlaybackTimeSource;
import app.playback3.PlayerController;
import app.playback4.ExoErrorReporter;
import app.playback4.PlaybackControls;
import app.playback4.PlayerAdapter;
import app.playback4.PlayerSettings;
import app.player.tracks.PlayerTrackSelector;
import app.quality.FrameRateService;
import app.quality.VideoQualityService;
import app.subtitle2.CueController;
import app.vr.VrService;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import player.state.SessionStore;

/**
 * Builds the playlist's local playback API, PlayerAdapter: a new instance per get(). The ad player
 * and the volume sync may be null.
 */
public final class PlayerApiFactory implements Factory<PlayerAdapter> {
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    /**
     * Its value is cast to PlayerSettings.
     */
    private final Provider configServiceProvider;
    /**
     * This provider and the next three feed the LatencyController, PlaybackTimeSource,
     * PlaybackTimeReporter and PlaybackControls parameters, in that order.
     */
    private final Provider timeServiceProvider;
    private final Provider playbackTimeProvider;
    private final Provider timeChangedEventEmittingServiceProvider;
    private final Provider playbackServiceProvider;
    /**
     * Yields the CueController; the two quality providers that follow yield the
     * VideoQualityService and the AudioQualityService.
     */
    private final Provider subtitleServiceProvider;
    private final Provider videoQualityServiceProvider;
    private final Provider audioQualityServiceProvider;
    /**
     * Cast to AdPlayer; the cast lets null through, so the adapter receives null when the provider
     * yields it.
     */
    private final Provider adPlayerProvider;
    /**
     * Yields the VolumeSyncController, which may also be null.
     */
    private final Provider volumeSoftwareProvider;
    private final Provider frameRateServiceProvider;
    /**
     * Cast to ExoErrorReporter in get().
     */
    private final Provider exoPlayerErrorTranslatorProvider;
    private final Provider lowLatencyProvider;
    /**
     * vrServiceProvider yields the VrService and vrProvider yields the VrApi; both are passed to
     * the adapter as separate arguments.
     */
    private final Provider vrServiceProvider;
    private final Provider vrProvider;
    private final Provider trackSelectorProvider;
    /**
     * Cast to PlayerController, the adapter's last constructor argument.
     */
    private final Provider exoPlayerProvider;

    /**
     * Stores the nineteen providers without calling them, so building the factory creates no
     * dependency. Since all of them are raw Provider, swapping two arguments still compiles; the
     * mistake shows up only as a ClassCastException in get(), or not at all when the swapped
     * values are null.
     */
    public PlayerApiFactory(Provider storeProvider, Provider eventEmitterProvider, Provider configServiceProvider, Provider timeServiceProvider, Provider playbackTimeProvider, Provider timeChangedEventEmittingServiceProvider, Provider playbackServiceProvider, Provider subtitleServiceProvider, Provider videoQualityServiceProvider, Provider audioQualityServiceProvider, Provider adPlayerProvider, Provider volumeSoftwareProvider, Provider frameRateServiceProvider, Provider exoPlayerErrorTranslatorProvider, Provider lowLatencyProvider, Provider vrServiceProvider, Provider vrProvider, Provider trackSelectorProvider, Provider exoPlayerProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.configServiceProvider = configServiceProvider;
        this.timeServiceProvider = timeServiceProvider;
        this.playbackTimeProvider = playbackTimeProvider;
        this.timeChangedEventEmittingServiceProvider = timeChangedEventEmittingServiceProvider;
        this.playbackServiceProvider = playbackServiceProvider;
        this.subtitleServiceProvider = subtitleServiceProvider;
        this.videoQualityServiceProvider = videoQualityServiceProvider;
        this.audioQualityServiceProvider = audioQualityServiceProvider;
        this.adPlayerProvider = adPlayerProvider;
        this.volumeSoftwareProvider = volumeSoftwareProvider;
        this.frameRateServiceProvider = frameRateServiceProvider;
        this.exoPlayerErrorTranslatorProvider = exoPlayerErrorTranslatorProvider;
        this.lowLatencyProvider = lowLatencyProvider;
        this.vrServiceProvider = vrServiceProvider;
        this.vrProvider = vrProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it returns a new factory on every call.
     */
    public static PlayerApiFactory create(Provider storeProvider, Provider eventEmitterProvider, Provider configServiceProvider, Provider timeServiceProvider, Provider playbackTimeProvider, Provider timeChangedEventEmittingServiceProvider, Provider playbackServiceProvider, Provider subtitleServiceProvider, Provider videoQualityServiceProvider, Provider audioQualityServiceProvider, Provider adPlayerProvider, Provider volumeSoftwareProvider, Provider frameRateServiceProvider, Provider exoPlayerErrorTranslatorProvider, Provider lowLatencyProvider, Provider vrServiceProvider, Provider vrProvider, Provider trackSelectorProvider, Provider exoPlayerProvider) {
        return new PlayerApiFactory(storeProvider, eventEmitterProvider, configServiceProvider, timeServiceProvider, playbackTimeProvider, timeChangedEventEmittingServiceProvider, playbackServiceProvider, subtitleServiceProvider, videoQualityServiceProvider, audioQualityServiceProvider, adPlayerProvider, volumeSoftwareProvider, frameRateServiceProvider, exoPlayerErrorTranslatorProvider, lowLatencyProvider, vrServiceProvider, vrProvider, trackSelectorProvider, exoPlayerProvider);
    }

    @Override
    public PlayerAdapter get() {
        // Providers are called left to right. If one throws, the ones after it are not called and
        // no adapter is built. A value of the wrong type throws a ClassCastException at its own
        // cast.
        return new PlayerAdapter((SessionStore) storeProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlayerSettings) configServiceProvider.get(), (LatencyController) timeServiceProvider.get(), (PlaybackTimeSource) playbackTimeProvider.get(), (PlaybackTimeReporter) timeChangedEventEmittingServiceProvider.get(), (PlaybackControls) playbackServiceProvider.get(), (CueController) subtitleServiceProvider.get(), (VideoQualityService) videoQualityServiceProvider.get(), (AudioQualityService) audioQualityServiceProvider.get(), (AdPlayer) adPlayerProvider.get(), (VolumeSyncController) volumeSoftwareProvider.get(), (FrameRateService) frameRateServiceProvider.get(), (ExoErrorReporter) exoPlayerErrorTranslatorProvider.get(), (LowLatencyApi) lowLatencyProvider.get(), (VrService) vrServiceProvider.get(), (VrApi) vrProvider.get(), (PlayerTrackSelector) trackSelectorProvider.get(), (PlayerController) exoPlayerProvider.get());
    }
}
