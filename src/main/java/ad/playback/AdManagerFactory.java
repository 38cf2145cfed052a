/*
 * Dagger factory that wraps an AdEventListener in a new LinearAdMapper. get() pulls the listener
 * from its provider on every call, so nothing is cached, and the static createManager builds the
 * mapper for callers without a provider.
 */
package ad.playback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdManagerFactory implements Factory<LinearAdMapper> {
    private final Provider<AdEventListener> managerProvider;

    public AdManagerFactory(Provider<AdEventListener> managerProvider) {
        this.managerProvider = managerProvider;
    }

    @Override
    public LinearAdMapper get() {
        return createManager(this.managerProvider.get());
    }

    public static AdManagerFactory create(Provider<AdEventListener> managerProvider) {
        return new AdManagerFactory(managerProvider);
    }

    public static LinearAdMapper createManager(AdEventListener manager) {
        return new LinearAdMapper(manager);
    }
}
