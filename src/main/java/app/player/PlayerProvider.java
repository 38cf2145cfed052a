/*
 * Dagger factory that assembles a PlayerImpl from nineteen injected dependencies. These cover
 * configuration, a Handler, events, session state, settings, deficiency reporting, licensing,
 * buffering, playback control, clock sync, volume, DRM session caching, VR, playlist, low latency,
 * ad views and three cast collaborators. get() resolves every provider on each call and passes the
 * results by position to createPlayer, which builds a new PlayerImpl each time. The static create
 * and createPlayer methods let component code get the factory or a player without calling get().
 */
package app.player;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.vr.VrApi;

import app.cast.CastPlaybackControl;
import app.cast.CastSessionLifecycle;
import app.cast.CastVolumeHandler;
import clock.ClockSyncService;
import app.drm.DrmSessionManagerCache;
import app.errors.PlayerDeficiencyService;
import app.events.EventEmitter3;
import app.lowlatency.UnsupportedLowLatency;
import app.playback3.PlayerController;
import app.playback4.PlayerSettings;
import app.playback4.VolumeController;
import ads2.AdViewGroupHolder;
import dagger.internal.Factory;
import javax.inject.Provider;
import licensing.LicenseCallbacks;
import player.state.SessionManager;
import playlist.EmptyPlaylist;

public final class PlayerProvider implements Factory {
    /**
     * Further position-based mappings: listenerProvider supplies the SessionManager,
     * connectorProvider the PlayerSettings, trackProvider the LicenseCallbacks, analyticsProvider
     * the PlayerController, cacheProvider the ClockSyncService, sourceProvider the
     * VolumeController, eventProvider the EmptyPlaylist, dataProvider the UnsupportedLowLatency,
     * loaderProvider the AdViewGroupHolder, codecProvider the CastVolumeHandler, contextProvider
     * the CastPlaybackControl and callbackProvider the CastSessionLifecycle.
     */
    private final Provider analyticsProvider;
    private final Provider bufferProvider;
    private final Provider cacheProvider;
    private final Provider callbackProvider;
    private final Provider clockProvider;
    private final Provider codecProvider;
    private final Provider configProvider;
    private final Provider connectorProvider;
    private final Provider contextProvider;
    private final Provider dataProvider;
    private final Provider drmProvider;
    private final Provider eventProvider;
    private final Provider handlerProvider;
    private final Provider inputProvider;
    private final Provider listenerProvider;
    private final Provider loaderProvider;
    private final Provider sourceProvider;
    private final Provider trackProvider;
    private final Provider vrProvider;

    /**
     * Each parameter is stored into the field of the same name. The parameter order, not the order
     * in which the fields are declared, decides which dependency each provider must supply, and
     * create passes the providers through unchanged in that order.
     */
    public PlayerProvider(Provider configProvider, Provider handlerProvider, Provider inputProvider, Provider listenerProvider, Provider connectorProvider, Provider clockProvider, Provider trackProvider, Provider bufferProvider, Provider analyticsProvider, Provider cacheProvider, Provider sourceProvider, Provider drmProvider, Provider vrProvider, Provider eventProvider, Provider dataProvider, Provider loaderProvider, Provider codecProvider, Provider contextProvider, Provider callbackProvider) {
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
        this.inputProvider = inputProvider;
        this.listenerProvider = listenerProvider;
        this.connectorProvider = connectorProvider;
        this.clockProvider = clockProvider;
        this.trackProvider = trackProvider;
        this.bufferProvider = bufferProvider;
        this.analyticsProvider = analyticsProvider;
        this.cacheProvider = cacheProvider;
        this.sourceProvider = sourceProvider;
        this.drmProvider = drmProvider;
        this.vrProvider = vrProvider;
        this.eventProvider = eventProvider;
        this.dataProvider = dataProvider;
        this.loaderProvider = loaderProvider;
        this.codecProvider = codecProvider;
        this.contextProvider = contextProvider;
        this.callbackProvider = callbackProvider;
    }

    /**
     * Builds the player from dependencies that are already resolved, and the argument order must
     * match PlayerImpl's constructor. Adding or reordering a dependency therefore means changing
     * this signature, the get() call, and the provider order in the constructor and in create, all
     * together.
     */
    public static PlayerImpl createPlayer(PlayerConfig playerConfig, Handler handler, EventEmitter3 eventEmitter3, SessionManager sessionManager, PlayerSettings playerSettings, PlayerDeficiencyService metadataHolder, LicenseCallbacks licenseCallbacks, BufferApi bufferApi, PlayerController playerController, ClockSyncService clockSyncService, VolumeController volumeController, DrmSessionManagerCache drmSessionManagerCache, VrApi vrApi, EmptyPlaylist emptyPlaylist, UnsupportedLowLatency unsupportedLowLatency, AdViewGroupHolder adViewGroupHolder, CastVolumeHandler volumeSync, CastPlaybackControl castPlaybackControl, CastSessionLifecycle castSessionLifecycle) {
        return new PlayerImpl(playerConfig, handler, eventEmitter3, sessionManager, playerSettings, metadataHolder, licenseCallbacks, bufferApi, playerController, clockSyncService, volumeController, drmSessionManagerCache, vrApi, emptyPlaylist, unsupportedLowLatency, adViewGroupHolder, volumeSync, castPlaybackControl, castSessionLifecycle);
    }

    /**
     * Static entry point used in place of the constructor. It resolves nothing, so no dependency
     * is created until get() runs.
     */
    public static PlayerProvider create(Provider configProvider, Provider handlerProvider, Provider inputProvider, Provider listenerProvider, Provider connectorProvider, Provider clockProvider, Provider trackProvider, Provider bufferProvider, Provider analyticsProvider, Provider cacheProvider, Provider sourceProvider, Provider drmProvider, Provider vrProvider, Provider eventProvider, Provider dataProvider, Provider loaderProvider, Provider codecProvider, Provider contextProvider, Provider callbackProvider) {
        return new PlayerProvider(configProvider, handlerProvider, inputProvider, listenerProvider, connectorProvider, clockProvider, trackProvider, bufferProvider, analyticsProvider, cacheProvider, sourceProvider, drmProvider, vrProvider, eventProvider, dataProvider, loaderProvider, codecProvider, contextProvider, callbackProvider);
    }

    /**
     * Every call resolves all nineteen providers and builds a fresh PlayerImpl; whether the
     * dependencies themselves are shared depends on how each provider is scoped, not on this
     * method. A provider wired to the wrong type shows up here as a ClassCastException.
     */
    @Override // javax.inject.Provider
    public PlayerImpl get() {
        // Each provider's field name does not match the type it is cast to (inputProvider yields
        // the EventEmitter3, clockProvider the deficiency service, and so on), so the casts follow
        // constructor position, not names.
        return createPlayer((PlayerConfig) this.configProvider.get(), (Handler) this.handlerProvider.get(), (EventEmitter3) this.inputProvider.get(), (SessionManager) this.listenerProvider.get(), (PlayerSettings) this.connectorProvider.get(), (PlayerDeficiencyService) this.clockProvider.get(), (LicenseCallbacks) this.trackProvider.get(), (BufferApi) this.bufferProvider.get(), (PlayerController) this.analyticsProvider.get(), (ClockSyncService) this.cacheProvider.get(), (VolumeController) this.sourceProvider.get(), (DrmSessionManagerCache) this.drmProvider.get(), (VrApi) this.vrProvider.get(), (EmptyPlaylist) this.eventProvider.get(), (UnsupportedLowLatency) this.dataProvider.get(), (AdViewGroupHolder) this.loaderProvider.get(), (CastVolumeHandler) this.codecProvider.get(), (CastPlaybackControl) this.contextProvider.get(), (CastSessionLifecycle) this.callbackProvider.get());
    }
}
