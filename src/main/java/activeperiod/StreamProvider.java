package activeperiod;

import player.state.ExtendedStateStore;

/**
 * Factory that builds a new SourceTrackSelector on each get().
 */
public final class StreamProvider implements sl.Factory {
    private final tl.Provider idProvider;
    private final tl.Provider formatProvider;

    public StreamProvider(tl.Provider idProvider, tl.Provider formatProvider) {
        this.idProvider = idProvider;
        this.formatProvider = formatProvider;
    }

    @Override
    public SourceTrackSelector get() {
        return createStream((String) idProvider.get(), (ExtendedStateStore) formatProvider.get());
    }

    public static StreamProvider newProvider(tl.Provider idProvider, tl.Provider formatProvider) {
        return new StreamProvider(idProvider, formatProvider);
    }

    public static SourceTrackSelector createStream(String appId, ExtendedStateStore stateStore) {
        return new SourceTrackSelector(appId, stateStore);
    }
}
