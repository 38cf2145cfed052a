/*
 * Dagger factory that makes a SubtitleSync for the playlist from the session store, the scope
 * factory and a SubtitleTrackController, building a new one on every get().
 */
package app.subtitle;

import app.scope.ScopeFactory;
import app.subtitle2.SubtitleSync;
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's selected-subtitle sync for the component: a new SubtitleSync per get().
 */
public final class SubtitleTrackFactory implements Factory<SubtitleSync> {
    private final Provider storeProvider;
    private final Provider scopeProvider;
    private final Provider controllerProvider;

    public SubtitleTrackFactory(Provider storeProvider, Provider scopeProvider, Provider controllerProvider) {
        this.storeProvider = storeProvider;
        this.scopeProvider = scopeProvider;
        this.controllerProvider = controllerProvider;
    }

    public static SubtitleTrackFactory create(Provider storeProvider, Provider scopeProvider, Provider controllerProvider) {
        return new SubtitleTrackFactory(storeProvider, scopeProvider, controllerProvider);
    }

    @Override
    public SubtitleSync get() {
        // Each provider is read again on every call and cast in constructor order: store, scope,
        // controller. A mismatched binding throws ClassCastException, and any sharing follows the
        // providers' scoping.
        return new SubtitleSync((SessionStore) storeProvider.get(), (ScopeFactory) scopeProvider.get(), (SubtitleTrackController) controllerProvider.get());
    }
}
