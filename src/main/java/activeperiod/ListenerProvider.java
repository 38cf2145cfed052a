package activeperiod;

import app.audio.AudioTrackSupport;
import player.state.ExtendedStateStore;

/**
 * Factory that builds a new AudioTrackSelector on each get().
 */
public final class ListenerProvider implements sl.Factory {
    private final tl.Provider nameProvider;
    private final tl.Provider formatProvider;
    private final tl.Provider supportProvider;

    public ListenerProvider(tl.Provider nameProvider, tl.Provider formatProvider, tl.Provider supportProvider) {
        this.nameProvider = nameProvider;
        this.formatProvider = formatProvider;
        this.supportProvider = supportProvider;
    }

    @Override
    public AudioTrackSelector get() {
        // The casts must match createListener's parameter order.
        return createListener((String) nameProvider.get(), (ExtendedStateStore) formatProvider.get(), (AudioTrackSupport) supportProvider.get());
    }

    public static ListenerProvider newProvider(tl.Provider nameProvider, tl.Provider formatProvider, tl.Provider supportProvider) {
        return new ListenerProvider(nameProvider, formatProvider, supportProvider);
    }

    public static AudioTrackSelector createListener(String appId, ExtendedStateStore stateStore, AudioTrackSupport config) {
        return new AudioTrackSelector(appId, stateStore, config);
    }
}
