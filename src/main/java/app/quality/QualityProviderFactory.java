/*
 * Builds the video track selection, which needs eight collaborators. They are: an event emitter, a
 * display size source, the playlist sources, the player settings, the player controller, the track
 * selector, an ExoTrackSelection factory and an Android Handler. The constructor and create just
 * keep the providers. get() resolves all eight at once, in declaration order, and casts each raw
 * value. That means a misplaced provider surfaces only when the first instance is requested.
 */
package app.quality;

import android.os.Handler;
import app.events.EventEmitter3;
import app.hls.DisplaySizeSource;
import app.playback3.PlayerController;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import app.player.tracks.PlayerTrackSelector;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's video quality selection for the component: a new VideoTrackSelection per get().
 */
public final class QualityProviderFactory implements Factory<VideoTrackSelection> {
    private final Provider eventEmitterProvider;
    /**
     * VideoTrackSelection accepts this value but does not use it; it is still resolved on every
     * get().
     */
    private final Provider displaySizeProvider;
    private final Provider sourcesProvider;
    private final Provider settingsProvider;
    private final Provider controllerProvider;
    private final Provider trackSelectorProvider;
    /**
     * Must yield an ExoTrackSelection.Factory, the nested factory type, not a track selection.
     */
    private final Provider selectionFactoryProvider;
    /**
     * Supplies the Android Handler passed on to the selection.
     */
    private final Provider handlerProvider;

    public QualityProviderFactory(Provider eventEmitterProvider, Provider displaySizeProvider, Provider sourcesProvider, Provider settingsProvider, Provider controllerProvider, Provider trackSelectorProvider, Provider selectionFactoryProvider, Provider handlerProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.displaySizeProvider = displaySizeProvider;
        this.sourcesProvider = sourcesProvider;
        this.settingsProvider = settingsProvider;
        this.controllerProvider = controllerProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.selectionFactoryProvider = selectionFactoryProvider;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Static equivalent of the constructor; the eight providers go in the same order.
     */
    public static QualityProviderFactory create(Provider eventEmitterProvider, Provider displaySizeProvider, Provider sourcesProvider, Provider settingsProvider, Provider controllerProvider, Provider trackSelectorProvider, Provider selectionFactoryProvider, Provider handlerProvider) {
        return new QualityProviderFactory(eventEmitterProvider, displaySizeProvider, sourcesProvider, settingsProvider, controllerProvider, trackSelectorProvider, selectionFactoryProvider, handlerProvider);
    }

    @Override
    public VideoTrackSelection get() {
        // The cast order mirrors VideoTrackSelection's parameters exactly; swapping two providers
        // of different types throws ClassCastException here.
        return new VideoTrackSelection((EventEmitter3) eventEmitterProvider.get(), (DisplaySizeSource) displaySizeProvider.get(), (PlaylistSources) sourcesProvider.get(), (PlayerSettings) settingsProvider.get(), (PlayerController) controllerProvider.get(), (PlayerTrackSelector) trackSelectorProvider.get(), (ExoTrackSelection.Factory) selectionFactoryProvider.get(), (Handler) handlerProvider.get());
    }
}
