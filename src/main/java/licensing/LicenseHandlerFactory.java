package licensing;

import app.errors.ErrorHandler;
import app.events.EventEmitter3;
import app.playback4.HttpRequester2;
import app.playback4.PlaybackService;
import app.playback4.PlayerSettings;
import app.scope.ScopeFactory;

/**
 * Provider-style factory that builds a new LicenseManager on every get call, resolving all six
 * dependencies from their providers at that moment.
 */
public final class LicenseHandlerFactory implements sl.b_2 {

    private final tl.a_2 scopeFactoryProvider;
    private final tl.a_2 eventEmitterProvider;
    private final tl.a_2 playbackProvider;
    private final tl.a_2 playerSettingsProvider;
    private final tl.a_2 errorHandlerProvider;
    private final tl.a_2 httpRequesterProvider;

    public LicenseHandlerFactory(
            tl.a_2 scopeFactoryProvider,
            tl.a_2 eventEmitterProvider,
            tl.a_2 playbackProvider,
            tl.a_2 playerSettingsProvider,
            tl.a_2 errorHandlerProvider,
            tl.a_2 httpRequesterProvider
    ) {
        this.scopeFactoryProvider = scopeFactoryProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playbackProvider = playbackProvider;
        this.playerSettingsProvider = playerSettingsProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.httpRequesterProvider = httpRequesterProvider;
    }

    /**
     * Builds a manager directly from resolved dependencies, with no caching; each call returns a
     * distinct instance.
     */
    public static LicenseManager create(
            ScopeFactory scopeFactory,
            EventEmitter3 eventEmitter,
            PlaybackService playback,
            PlayerSettings playerSettings,
            ErrorHandler errorHandler,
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

    public static LicenseHandlerFactory of(
            tl.a_2 scopeFactoryProvider,
            tl.a_2 eventEmitterProvider,
            tl.a_2 playbackProvider,
            tl.a_2 playerSettingsProvider,
            tl.a_2 errorHandlerProvider,
            tl.a_2 httpRequesterProvider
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

    @Override
    public LicenseManager get() {
        return create(
                (ScopeFactory) scopeFactoryProvider.get(),
                (EventEmitter3) eventEmitterProvider.get(),
                (PlaybackService) playbackProvider.get(),
                (PlayerSettings) playerSettingsProvider.get(),
                (ErrorHandler) errorHandlerProvider.get(),
                (HttpRequester2) httpRequesterProvider.get()
        );
    }
}
