/*
 * Dagger Factory that builds a VolumeController from a scope factory, session manager, event
 * emitter and player controller. The Factory type is raw, so no type argument checks what get()
 * returns. get() declares VolumeController, casts each raw Provider value, and calls createHolder,
 * which constructs a new instance per call.
 */
package app.playback4;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.SessionManager;

public final class SourceHolderProvider implements Factory {
    private final Provider eventEmitterProvider;
    private final Provider playerControllerProvider;
    private final Provider scopeFactoryProvider;
    private final Provider sessionManagerProvider;

    /**
     * The argument order is scope factory, session manager, emitter, then player controller. A
     * swap compiles because every argument is Provider, and it then fails at the casts in get().
     */
    public SourceHolderProvider(Provider scopeFactoryProvider, Provider sessionManagerProvider, Provider eventEmitterProvider, Provider playerControllerProvider) {
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerControllerProvider = playerControllerProvider;
    }

    /**
     * Passes its arguments unchanged, in the same order, to the VolumeController constructor and
     * returns the new object.
     */
    public static VolumeController createHolder(ScopeFactory scopeFactory, SessionManager sessionManager, EventEmitter3 eventEmitter, PlayerController playerController) {
        return new VolumeController(scopeFactory, sessionManager, eventEmitter, playerController);
    }

    public static SourceHolderProvider create(Provider scopeFactoryProvider, Provider sessionManagerProvider, Provider eventEmitterProvider, Provider playerControllerProvider) {
        return new SourceHolderProvider(scopeFactoryProvider, sessionManagerProvider, eventEmitterProvider, playerControllerProvider);
    }

    @Override
    public VolumeController get() {
        // Providers are queried left to right and the player controller is fetched last. A failure
        // in any earlier get() or cast leaves it unqueried and builds nothing.
        return createHolder((ScopeFactory) scopeFactoryProvider.get(), (SessionManager) sessionManagerProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (PlayerController) playerControllerProvider.get());
    }
}
