/*
 * Dagger factory that keeps three untyped providers and calls none of them until get(). Each get()
 * then pulls one value from each provider, in constructor order, and passes them to the
 * DataSourceFactoryProviderImpl constructor.
 */
package app.injection;

import android.content.Context;
import app.network.TrackedBuffer;
import app.playback4.PlayerSettings;
import app.source3.DataSourceFactoryProviderImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's data source factories for the component: a new DataSourceFactoryProviderImpl on the
 * context, the player settings and the bandwidth meter per get().
 */
public final class ManifestParserFactory implements Factory<DataSourceFactoryProviderImpl> {
    /**
     * Raw providers: the value types are checked only by the casts in get(), so a binding of the
     * wrong type fails there with a ClassCastException rather than when the factory is built.
     */
    private final Provider contextProvider;
    private final Provider playerSettingsProvider;
    private final Provider bandwidthMeterProvider;

    public ManifestParserFactory(Provider contextProvider, Provider playerSettingsProvider, Provider bandwidthMeterProvider) {
        this.contextProvider = contextProvider;
        this.playerSettingsProvider = playerSettingsProvider;
        this.bandwidthMeterProvider = bandwidthMeterProvider;
    }

    public static ManifestParserFactory create(Provider contextProvider, Provider playerSettingsProvider, Provider bandwidthMeterProvider) {
        return new ManifestParserFactory(contextProvider, playerSettingsProvider, bandwidthMeterProvider);
    }

    @Override
    public DataSourceFactoryProviderImpl get() {
        return new DataSourceFactoryProviderImpl((Context) contextProvider.get(), (PlayerSettings) playerSettingsProvider.get(), (TrackedBuffer) bandwidthMeterProvider.get());
    }
}
