/*
 * Builds an AudioTrackSelection from seven providers. It pulls a fresh value from each provider on
 * every get rather than at construction, and caches nothing, so each call yields an independent
 * instance.
 */
package app.video;

import android.os.Handler;
import app.audio.tracks.AudioTrackSelection;
import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import app.player.tracks.PlayerTrackSelector;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's audio quality selection for the component (the seven providers fit AudioTrackSelection's
 * constructor): a new AudioTrackSelection per get().
 */
public final class VideoQualityFactory implements Factory<AudioTrackSelection> {
    /**
     * Untyped providers: each value is cast in get to the type AudioTrackSelection's constructor
     * needs, so a mismatch only shows up as a ClassCastException when get runs.
     */
    private final Provider eventEmitterProvider;
    private final Provider sourcesProvider;
    private final Provider settingsProvider;
    private final Provider controllerProvider;
    private final Provider trackSelectorProvider;
    private final Provider selectionFactoryProvider;
    private final Provider handlerProvider;

    /**
     * Only stores the providers. The argument order here and in create must match the field names,
     * since all seven share the raw Provider type and the compiler can't catch a swap.
     */
    public VideoQualityFactory(Provider eventEmitterProvider, Provider sourcesProvider, Provider settingsProvider, Provider controllerProvider, Provider trackSelectorProvider, Provider selectionFactoryProvider, Provider handlerProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourcesProvider = sourcesProvider;
        this.settingsProvider = settingsProvider;
        this.controllerProvider = controllerProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.selectionFactoryProvider = selectionFactoryProvider;
        this.handlerProvider = handlerProvider;
    }

    public static VideoQualityFactory create(Provider eventEmitterProvider, Provider sourcesProvider, Provider settingsProvider, Provider controllerProvider, Provider trackSelectorProvider, Provider selectionFactoryProvider, Provider handlerProvider) {
        return new VideoQualityFactory(eventEmitterProvider, sourcesProvider, settingsProvider, controllerProvider, trackSelectorProvider, selectionFactoryProvider, handlerProvider);
    }

    @Override
    public AudioTrackSelection get() {
        // Providers are read from left to right in this order: emitter, sources, settings,
        // controller, track selector, selection factory, handler. Each cast position must match
        // the matching AudioTrackSelection parameter.
        return new AudioTrackSelection((EventEmitter3) eventEmitterProvider.get(), (PlaylistSources) sourcesProvider.get(), (PlayerSettings) settingsProvider.get(), (PlayerController) controllerProvider.get(), (PlayerTrackSelector) trackSelectorProvider.get(), (ExoTrackSelection.Factory) selectionFactoryProvider.get(), (Handler) handlerProvider.get());
    }
}
