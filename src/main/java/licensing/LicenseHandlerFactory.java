/*
 * Dagger factory for LicenseManager. It holds one provider per constructor argument and, on each
 * get, pulls a value from every provider, casts it to the expected type and builds a new manager.
 * The static create and of methods offer the same construction from plain values and from
 * providers.
 */
package licensing;

import app.errors.PlayerDeficiencyService;
import app.events.EventEmitter3;
import app.playback4.HttpRequester2;
import app.playback4.LicenseKeyHolder;
import app.playback4.PlayerSettings;
import app.scope.ScopeFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LicenseHandlerFactory implements Factory<LicenseManager> {

    /**
     * The providers are raw, so get casts their values; a provider yielding the wrong type fails
     * with ClassCastException only when get runs.
     */
    private final Provider scopeFactoryProvider;
    private final Provider eventEmitterProvider;
    /**
     * Must yield a LicenseKeyHolder, which is passed as the manager's playback argument.
     */
    private final Provider playbackProvider;
    private final Provider playerSettingsProvider;
    /**
     * Must yield a PlayerDeficiencyService, used as the manager's error handler.
     */
    private final Provider errorHandlerProvider;
    private final Provider httpRequesterProvider;

    public LicenseHandlerFactory(
            Provider scopeFactoryProvider,
            Provider eventEmitterProvider,
            Provider playbackProvider,
            Provider playerSettingsProvider,
            Provider errorHandlerProvider,
            Provider httpRequesterProvider
    ) {
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playbackProvider = playbackProvider;
        this.playerSettingsProvider = playerSettingsProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.httpRequesterProvider = httpRequesterProvider;
    }

    /**
     * Arguments pass through in the same order to the LicenseManager constructor, so any change
     * there must be mirrored here and in get.
     */
    public static LicenseManager create(
            ScopeFactory scopeFactory,
            EventEmitter3 eventEmitter,
            LicenseKeyHolder playback,
            PlayerSettings playerSettings,
            PlayerDeficiencyService errorHandler,
            HttpRequester2 httpRequester
    ) {
        return new LicenseManager(
                scopeFactory,
                eventEmitter,
                playback,
                playerSettings,
                errorHandler,
                httpRequester
        );
    }

    /**
     * Same as calling the constructor; the providers are stored, not called.
     */
    public static LicenseHandlerFactory of(
            Provider scopeFactoryProvider,
            Provider eventEmitterProvider,
            Provider playbackProvider,
            Provider playerSettingsProvider,
            Provider errorHandlerProvider,
            Provider httpRequesterProvider
    ) {
        return new LicenseHandlerFactory(
                scopeFactoryProvider,
                eventEmitterProvider,
                playbackProvider,
                playerSettingsProvider,
                errorHandlerProvider,
                httpRequesterProvider
        );
    }

    /**
     * Nothing is cached: every call builds a fresh manager and calls get once on each of the six
     * providers, which decide whether they return shared or new values.
     */
    @Override
    public LicenseManager get() {
        return create(
                (ScopeFactory) scopeFactoryProvider.get(),
                (EventEmitter3) eventEmitterProvider.get(),
                (LicenseKeyHolder) playbackProvider.get(),
                (PlayerSettings) playerSettingsProvider.get(),
                (PlayerDeficiencyService) errorHandlerProvider.get(),
                (HttpRequester2) httpRequesterProvider.get()
        );
    }
}
