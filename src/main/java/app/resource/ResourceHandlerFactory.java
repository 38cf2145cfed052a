/*
 * Builds the clock sync service from three providers held until get(). Building the service starts
 * its background sync whenever time servers are configured. So every get() may start a new network
 * thread.
 */
package app.resource;

import app.events.EventEmitter3;
import app.playback4.PlayerSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's clock sync service for the component: a new ServerClockSyncService on the event
 * emitter, the player settings and the time server reader per get().
 */
public final class ResourceHandlerFactory implements Factory<ServerClockSyncService> {
    /**
     * Raw Provider fields; the types are checked only by the casts in get().
     */
    private final Provider eventEmitterProvider;
    private final Provider playerSettingsProvider;
    private final Provider timeLoaderProvider;

    public ResourceHandlerFactory(Provider eventEmitterProvider, Provider playerSettingsProvider, Provider timeLoaderProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerSettingsProvider = playerSettingsProvider;
        this.timeLoaderProvider = timeLoaderProvider;
    }

    /**
     * Static equivalent of the constructor, with the same emitter, settings, loader order.
     */
    public static ResourceHandlerFactory create(Provider eventEmitterProvider, Provider playerSettingsProvider, Provider timeLoaderProvider) {
        return new ResourceHandlerFactory(eventEmitterProvider, playerSettingsProvider, timeLoaderProvider);
    }

    @Override
    public ServerClockSyncService get() {
        // A provider of the wrong type throws ClassCastException here, before the service is
        // built.
        return new ServerClockSyncService((EventEmitter3) eventEmitterProvider.get(), (PlayerSettings) playerSettingsProvider.get(), (ServerTimeLoader) timeLoaderProvider.get());
    }
}
