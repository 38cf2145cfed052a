package activeperiod;

import app.playback3.PlayerController;
import player.state.ExtendedStateStore;

/**
 * Factory that builds a new MediaTrackEventBridge on each get().
 */
public final class CallbackProvider implements sl.Factory {
    private final tl.Provider nameProvider;
    private final tl.Provider formatProvider;
    private final tl.Provider callbackProvider;
    private final tl.Provider listenerProvider;

    public CallbackProvider(tl.Provider nameProvider, tl.Provider formatProvider, tl.Provider callbackProvider, tl.Provider listenerProvider) {
        this.nameProvider = nameProvider;
        this.formatProvider = formatProvider;
        this.callbackProvider = callbackProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public MediaTrackEventBridge get() {
        // The casts must follow createCallback's parameter order; the field names do not show the
        // bound types.
        return createCallback((String) nameProvider.get(), (ExtendedStateStore) formatProvider.get(), (TrackCallback) callbackProvider.get(), (PlayerController) listenerProvider.get());
    }

    public static CallbackProvider newProvider(tl.Provider nameProvider, tl.Provider formatProvider, tl.Provider callbackProvider, tl.Provider listenerProvider) {
        return new CallbackProvider(nameProvider, formatProvider, callbackProvider, listenerProvider);
    }

    /**
     * Parameter names do not match their types; the arguments are forwarded in order.
     */
    public static MediaTrackEventBridge createCallback(String scheduler, ExtendedStateStore id, TrackCallback stateStore, PlayerController capabilitiesProvider) {
        return new MediaTrackEventBridge(scheduler, id, stateStore, capabilitiesProvider);
    }
}
