/*
 * Builds a CastSessionLifecycle from a CastContext and a CastSessionEventListener supplied by two
 * providers; create stores the providers, and get resolves them in order on each call and returns
 * a new instance every time.
 */
package app.cast;

import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackControllerFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public PlaybackControllerFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static CastSessionLifecycle newInstance(CastContext castContext0, CastSessionEventListener castSessionEventListener0) {
        return new CastSessionLifecycle(castContext0, castSessionEventListener0);
    }

    public static PlaybackControllerFactory create(Provider provider0, Provider provider1) {
        return new PlaybackControllerFactory(provider0, provider1);
    }

    @Override
    public CastSessionLifecycle get() {
        // The first provider must yield a CastContext and the second a CastSessionEventListener;
        // passing them to create in swapped order makes these casts throw ClassCastException.
        return PlaybackControllerFactory.newInstance(((CastContext)this.firstProvider.get()), ((CastSessionEventListener)this.secondProvider.get()));
    }
}
