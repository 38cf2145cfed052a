/*
 * Dagger factory that assembles a MediaTrackEventBridge from four providers, which supply a
 * String, an ExtendedStateStore, a TrackCallback and a PlayerController. Every get() call asks
 * each provider for a value and constructs a new bridge, so nothing is cached here. The static
 * methods let generated code build the factory or the bridge without going through get().
 */
package activeperiod;

import app.playback3.PlayerController;
import player.state.ExtendedStateStore;

public final class CallbackProvider implements dagger.internal.Factory {
    private final javax.inject.Provider nameProvider;
    private final javax.inject.Provider formatProvider;
    private final javax.inject.Provider callbackProvider;
    private final javax.inject.Provider listenerProvider;

    public CallbackProvider(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider callbackProvider, javax.inject.Provider listenerProvider) {
        this.nameProvider = nameProvider;
        this.formatProvider = formatProvider;
        this.callbackProvider = callbackProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public MediaTrackEventBridge get() {
        // The providers are raw, so each value is cast, and a binding of the wrong type fails here
        // with a ClassCastException.
        return createCallback((String) nameProvider.get(), (ExtendedStateStore) formatProvider.get(), (TrackCallback) callbackProvider.get(), (PlayerController) listenerProvider.get());
    }

    public static CallbackProvider newProvider(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider callbackProvider, javax.inject.Provider listenerProvider) {
        return new CallbackProvider(nameProvider, formatProvider, callbackProvider, listenerProvider);
    }

    public static MediaTrackEventBridge createCallback(String scheduler, ExtendedStateStore id, TrackCallback stateStore, PlayerController capabilitiesProvider) {
        return new MediaTrackEventBridge(scheduler, id, stateStore, capabilitiesProvider);
    }
}
