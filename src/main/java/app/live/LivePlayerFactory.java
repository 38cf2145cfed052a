/*
 * Dagger factory that assembles a LiveLatencyController from nine dependencies: a ScopeFactory,
 * the SessionStore, an EventEmitter3, PlayerSettings, a PlayerController, a TimeShiftController, a
 * LatencyUpdater, a LatencyConfig and PlaylistSources. newProvider stores the nine providers
 * without resolving them; get resolves every one on each call and hands them to newInstance, which
 * calls the controller's constructor in the same order. Each get() therefore yields a new
 * controller.
 */
package app.live;

import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LivePlayerFactory implements Factory {
    private final Provider scopeFactory;
    private final Provider sessionStore;
    private final Provider eventEmitter;
    private final Provider playerSettings;
    private final Provider playerController;
    private final Provider timeShiftController;
    private final Provider latencyUpdater;
    private final Provider latencyConfig;
    private final Provider playlistSources;

    /**
     * Arguments are taken purely by position: the sixth provider must supply a
     * TimeShiftController, the seventh a LatencyUpdater and so on, or get throws
     * ClassCastException.
     */
    public LivePlayerFactory(Provider scopeFactory, Provider sessionStore, Provider eventEmitter, Provider playerSettings, Provider playerController, Provider timeShiftController, Provider latencyUpdater, Provider latencyConfig, Provider playlistSources) {
        this.scopeFactory = scopeFactory;
        this.sessionStore = sessionStore;
        this.eventEmitter = eventEmitter;
        this.playerSettings = playerSettings;
        this.playerController = playerController;
        this.timeShiftController = timeShiftController;
        this.latencyUpdater = latencyUpdater;
        this.latencyConfig = latencyConfig;
        this.playlistSources = playlistSources;
    }

    public static LiveLatencyController newInstance(ScopeFactory scopeFactory0, SessionStore sessionStore0, EventEmitter3 eventEmitter30, PlayerSettings playerSettings0, PlayerController playerController0, TimeShiftController timeShiftController0, LatencyUpdater latencyUpdater0, LatencyConfig latencyConfig0, PlaylistSources playlistSources0) {
        return new LiveLatencyController(scopeFactory0, sessionStore0, eventEmitter30, playerSettings0, playerController0, timeShiftController0, latencyUpdater0, latencyConfig0, playlistSources0);
    }

    public static LivePlayerFactory newProvider(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        return new LivePlayerFactory(provider0, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    @Override
    public LiveLatencyController get() {
        // Nothing is cached: calling get twice resolves all nine providers twice and builds two
        // controllers.
        return LivePlayerFactory.newInstance(((ScopeFactory)this.scopeFactory.get()), ((SessionStore)this.sessionStore.get()), ((EventEmitter3)this.eventEmitter.get()), ((PlayerSettings)this.playerSettings.get()), ((PlayerController)this.playerController.get()), ((TimeShiftController)this.timeShiftController.get()), ((LatencyUpdater)this.latencyUpdater.get()), ((LatencyConfig)this.latencyConfig.get()), ((PlaylistSources)this.playlistSources.get()));
    }
}
