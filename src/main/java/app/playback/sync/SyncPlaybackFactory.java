/*
 * Creates a PlaybackSyncController from PlaylistSources and a SessionStore, not from a source id
 * and an ExtendedStateStore as the per-source sync factories do. All six providers are read only
 * inside get(), in constructor order, and each get() asks them again.
 */
package app.playback.sync;

import app.events.EventEmitter3;
import app.playback3.PlayerComponent;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's metadata and renderer-report sync for the component: a new PlaybackSyncController per get().
 */
public final class SyncPlaybackFactory implements Factory<PlaybackSyncController> {
    private final Provider scopeProvider;
    private final Provider storeProvider;
    /**
     * Cast to EventEmitter3, not the EventEmitter4 the per-source sync factories use, so the two
     * bindings cannot stand in for each other.
     */
    private final Provider eventEmitterProvider;
    private final Provider sourcesProvider;
    private final Provider controllerProvider;
    /**
     * get() casts this to PlayerComponent and passes it as the last constructor argument.
     */
    private final Provider reportProcessorProvider;

    public SyncPlaybackFactory(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider sourcesProvider, Provider controllerProvider, Provider reportProcessorProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourcesProvider = sourcesProvider;
        this.controllerProvider = controllerProvider;
        this.reportProcessorProvider = reportProcessorProvider;
    }

    public static SyncPlaybackFactory create(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider sourcesProvider, Provider controllerProvider, Provider reportProcessorProvider) {
        return new SyncPlaybackFactory(scopeProvider, storeProvider, eventEmitterProvider, sourcesProvider, controllerProvider, reportProcessorProvider);
    }

    @Override
    public PlaybackSyncController get() {
        return new PlaybackSyncController((ScopeFactory) scopeProvider.get(), (SessionStore) storeProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlaylistSources) sourcesProvider.get(), (PlayerController) controllerProvider.get(), (PlayerComponent) reportProcessorProvider.get());
    }
}
