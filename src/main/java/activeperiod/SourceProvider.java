/*
 * Implements sl.Factory to build a DownloadQualityListener from three tl.Provider values, which
 * supply a String, an ExtendedStateStore and an EventEmitter4. Each get() reads all three and
 * constructs a new listener. The newProvider and createSource methods let callers make the factory
 * or the listener directly.
 */
package activeperiod;

import app.events.EventEmitter4;
import player.state.ExtendedStateStore;

public final class SourceProvider implements sl.Factory {
    private final tl.Provider idProvider;
    private final tl.Provider typeProvider;
    private final tl.Provider configProvider;

    public SourceProvider(tl.Provider idProvider, tl.Provider typeProvider, tl.Provider configProvider) {
        this.idProvider = idProvider;
        this.typeProvider = typeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public DownloadQualityListener get() {
        // Raw values are cast to the argument types, so a wrong binding throws ClassCastException
        // here.
        return createSource((String) idProvider.get(), (ExtendedStateStore) typeProvider.get(), (EventEmitter4) configProvider.get());
    }

    public static SourceProvider newProvider(tl.Provider idProvider, tl.Provider typeProvider, tl.Provider configProvider) {
        return new SourceProvider(idProvider, typeProvider, configProvider);
    }

    public static DownloadQualityListener createSource(String appId, ExtendedStateStore stateStore, EventEmitter4 eventEmitter) {
        return new DownloadQualityListener(appId, stateStore, eventEmitter);
    }
}
