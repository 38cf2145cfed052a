/*
 * Builds the dependency graph for a player as four linked Dagger component implementations: a
 * player-wide component made by factory().create, a playlist component made from it through
 * getPlayerFactory().create, a per-source component made through the playlist component's
 * getSourceFactory().create, and an ad component made on demand through
 * adComponentCreatorProvider. Each implementation builds all of its providers inside the
 * initialize call in its constructor. Earlier Provider fields are passed into the factories of
 * later ones, and child components read their parent's provider fields directly, so a child shares
 * objects such as playerStoreProvider and eventEmitterProvider with its parent. Callers take the
 * finished objects out through getPlayer, getPlaylistPlayerState, getPlaylistDownloader,
 * getLiveData and getAdPlayer, and each of these casts the get() result of one provider.
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import modules.ProvideMainDispatcherFactory;
import modules.ProvidePlaylistModuleFactory;
import modules.ProvideMainHandlerFactory;
import modules.ProvideDeviceInfoFactory;
import modules.ProvideSourceServiceFactory;
import modules.ProvideScopeFactory;
import modules.ProvideAdPlaybackStateFactory;
import modules.ProvidePlaylistStateFactory;
import modules.ProvideVrRendererFactory;
import modules.ProvideAdPlaybackFactory;
import modules.ProvideAdParserFactory;
import app.modules.AndroidModule;
import modules.ProvideConnectivityManagerFactory;
import modules.PlaylistItem;

import platform.ServiceAvailabilityFactory;

import playback.PlaybackStateFactory;

import adscheduling.AdSchedulerFactory;

import cast.CastMediaLoaderFactory;
import cast.CastPlaylistSyncFactory;
import cast.CastMessageFactory;
import cast.CastSessionFactory;
import cast.CastHandlerFactory;
import cast.CastPlaybackSpeedFactory;

import source.RemoteSourceFactory;
import source.SourceTimelineFactory;
import source.SourceRegistryFactory;

import core.WarningRelayFactory;
import core.SourceChangeFactory;
import app.injection.PlayerCoreFactory;
import core.PlaybackRateFactory;
import core.PlayerCore;
import core.SourceQueueFactory;
import core.PlaylistServiceFactory;
import core.RemotePlaybackFactory;
import app.live.SourceLoaderFactory;
import core.ScopeManagerFactory;
import core.PlaylistApiFactory;
import core.PlayerStateSyncFactory;
import core.SourceStateSyncFactory;

/**
 * Entry point of the graph. It is abstract and has no instance members, so it is used only through
 * the static factory method.
 */
public abstract class PlayerComponents2 {
    /**
     * Returns a new creator on every call. The creator holds no state, so all per-player state
     * lives in the PlayerComponentImpl that its create method returns.
     */
    public static PlayerComponent.Creator factory() {
        return new PlayerComponentFactory();
    }

    /**
     * Turns the four caller-supplied objects into a fully initialized player component. Nothing is
     * built until all four arguments have been passed to Preconditions.a.
     */
    private static final class PlayerComponentFactory implements PlayerComponent.Creator {
        @Override
        public PlayerComponent create(Context context, PlayerConfig playerConfig, app.live.SourceFactory sourceFactory,
                exoplayer.ExoComponentWrapper exoComponentWrapper) {
            // The four checks run in argument order before any module or provider exists, so
            // whatever Preconditions.a does with an argument happens before any part of the graph
            // is created.
            Preconditions.a(context);
            Preconditions.a(playerConfig);
            Preconditions.a(sourceFactory);
            Preconditions.a(exoComponentWrapper);
            // A new AndroidModule and a new AdvertisingModule are made on each create call, so two
            // player components built from the same creator never share module instances. The
            // caller's four objects are passed through unchanged.
            return new PlayerComponentImpl(new AndroidModule(), new modules.AdvertisingModule(), context, playerConfig,
                    sourceFactory, exoComponentWrapper);
        }
    }

    /**
     * Root of the graph. Besides serving getPlayer, its provider fields are read directly by
     * PlaylistComponentImpl, SourceComponentImpl and SourceMetadataComponentImpl. Those children
     * therefore get the same player-wide objects, for example the same playerStoreProvider and
     * eventEmitterProvider, instead of building their own.
     */
    private static final class PlayerComponentImpl implements PlayerComponent {
        /**
         * Each provider field below is assigned exactly once, inside initialize. None is final, so
         * a field read before its assignment is simply null. That makes the assignment order in
         * initialize part of the contract.
         */
        private Provider metadataServiceProvider;
        private Provider playerStateSyncProvider;
        private Provider decoderCounterProvider;
        private Provider orientationSensorProvider;
        private Provider vrRendererProvider;
        private Provider vrRendererHolderProvider;
        private Provider vrServiceProvider;
        private Provider bufferSettingsProvider;
        private Provider lowLatencySettingsProvider;
        private Provider advertisingConfigProvider;
        private Provider serviceAvailabilityProvider;
        private Provider castContextProvider;
        private Provider castStateProvider;
        private Provider castHandlerProvider;
        private Provider eventBusProvider;
        private Provider castMessageProvider;
        private Provider castSessionProvider;
        /**
         * The only provider that getPlayer reads. It is built from nineteen other providers of
         * this component.
         */
        private Provider playerProvider;
        private Provider clockProvider;
        private Provider displayInfoProvider;
        private Provider deviceInfoProvider;
        private Provider connectivityManagerProvider;
        private Provider timelineMetadataProvider;
        /**
         * Wraps the caller's PlayerConfig. Every layer reads it, from store config and network
         * config here down to ad settings in the playlist component and the live and media source
         * pieces in the source component.
         */
        private Provider configProvider;
        private Provider contextProvider;
        private Provider mainHandlerProvider;
        private Provider mainDispatcherProvider;
        private Provider eventEmitterProvider;
        private Provider rootReducerProvider;
        private Provider storeConfigProvider;
        /**
         * Player-wide store. The playlist store is layered on top of it, and the playback state,
         * cast state, cast messages and cast playlist state also read it.
         */
        private Provider playerStoreProvider;
        private Provider deviceCapabilitiesProvider;
        private Provider playerWarningHandlerProvider;
        /**
         * One scope object shared by the license checker, renderers, player sync, cast state and
         * most playlist and source services. A child component therefore runs its work on the same
         * scope as the player that created it.
         */
        private Provider scopeProvider;
        /**
         * Wraps the caller's app.live.SourceFactory. Only the license checker here and the
         * analytics collector in the playlist component receive it.
         */
        private Provider sourceFactoryProvider;
        private Provider scopeManagerProvider;
        private Provider licenseCheckerProvider;
        private Provider playbackStateProvider;
        private Provider networkConfigProvider;
        private Provider networkClientProvider;
        private Provider exoLoadControlProvider;
        private Provider bandwidthSettingsProvider;
        private Provider bandwidthMeterProvider;
        private Provider exoRenderersProvider;
        private Provider mediaCodecSelectorProvider;
        private Provider exoComponentWrapperProvider;
        private Provider exoPlayerWrapperProvider;
        private Provider metadataDecoderProvider;
        /**
         * Self reference that getPlayerFactory hands to each new PlaylistComponentFactory, so
         * every playlist component built later points back at this exact instance.
         */
        private final PlayerComponentImpl playerComponentImpl = this;

        /**
         * Builds the providers in dependency order. Each factory create call receives the current
         * value of the provider fields it is given, so a field must be assigned before the line
         * that passes it. Moving an assignment below its first use would pass null into that
         * factory.
         */
        private void initialize(AndroidModule androidModule, modules.AdvertisingModule advertisingModule,
                Context context, PlayerConfig playerConfig, app.live.SourceFactory sourceFactory,
                exoplayer.ExoComponentWrapper exoComponentWrapper) {
            // The caller-supplied values enter the graph through InstanceFactory.a instead of a
            // Factory.create call. The config and context go first because the handler, store
            // config, device capabilities and network config below all take them.
            configProvider = InstanceFactory.a(playerConfig);
            contextProvider = InstanceFactory.a(context);
            // This is a chain: the main handler needs the context, the main dispatcher needs the
            // handler, and the event emitter on the next line needs the dispatcher. These three
            // lines can only run in this order.
            mainHandlerProvider = DoubleCheck.a(ProvideMainHandlerFactory.create(androidModule, contextProvider));
            mainDispatcherProvider = DoubleCheck.a(ProvideMainDispatcherFactory.create(androidModule, mainHandlerProvider));
            eventEmitterProvider = DoubleCheck.a(event.EventEmitterFactory.create(mainDispatcherProvider));
            // The player store needs both the root reducer and a store config derived from
            // playerConfig, so both are built first.
            rootReducerProvider = DoubleCheck.a(store.RootReducerFactory.create());
            storeConfigProvider = DoubleCheck.a(modules.ProvideStoreConfigFactory.create(configProvider));
            playerStoreProvider = DoubleCheck.a(store.PlayerStoreFactory.create(rootReducerProvider, storeConfigProvider));
            deviceCapabilitiesProvider = DoubleCheck.a(core.DeviceCapabilitiesFactory.create(contextProvider, configProvider));
            // The warning handler pairs the context with the event emitter. Later the license
            // checker, renderers, warning relay and player take it.
            playerWarningHandlerProvider = DoubleCheck.a(
                    warning.PlayerWarningHandlerFactory.create(contextProvider, eventEmitterProvider));
            // The scope factory gets no inputs. The scope manager then wraps this scope, and the
            // license checker receives both of them.
            scopeProvider = DoubleCheck.a(ProvideScopeFactory.create());
            // The source factory is wrapped just before the license checker, which is the first
            // provider in this component to take it.
            sourceFactoryProvider = InstanceFactory.a(sourceFactory);
            scopeManagerProvider = DoubleCheck.a(ScopeManagerFactory.create(scopeProvider));
            // The license checker is built from six providers, including the scope, event emitter,
            // source factory, device capabilities, warning handler and scope manager.
            licenseCheckerProvider = DoubleCheck.a(licensing.LicenseCheckerFactory.create(scopeProvider,
                    eventEmitterProvider, sourceFactoryProvider, deviceCapabilitiesProvider, playerWarningHandlerProvider,
                    scopeManagerProvider));
            // The playback state reads only the player store. The playlist component's
            // playbackStatusProvider reuses this same instance.
            playbackStateProvider = DoubleCheck.a(PlaybackStateFactory.create(playerStoreProvider));
            // The network config comes from playerConfig, and the network client takes both the
            // config and the network config, so the config provider feeds it twice.
            networkConfigProvider = DoubleCheck.a(network.NetworkConfigFactory.create(configProvider));
            networkClientProvider = DoubleCheck.a(
                    network.NetworkClientFactory.create(contextProvider, networkConfigProvider, configProvider));
            // Load control and bandwidth settings take no inputs. The bandwidth meter needs the
            // settings, and the renderers need the meter, the scope and the warning handler.
            exoLoadControlProvider = DoubleCheck.a(exoplayer.ExoLoadControlFactory.create());
            bandwidthSettingsProvider = DoubleCheck.a(bandwidth.BandwidthSettingsFactory.create());
            bandwidthMeterProvider = DoubleCheck.a(bandwidth.BandwidthMeterFactory.create(bandwidthSettingsProvider));
            exoRenderersProvider = DoubleCheck.a(exoplayer.ExoRenderersFactory.create(scopeProvider,
                    bandwidthMeterProvider, playerWarningHandlerProvider));
            mediaCodecSelectorProvider = DoubleCheck.a(media.MediaCodecSelectorFactory.create());
            // InstanceFactory.a's result is stored in exoComponentWrapperProvider and, as the same
            // object, in a local typed as Factory. The local, not the field, is the argument that
            // ExoPlayerWrapperFactory.create receives.
            Factory exoComponentWrapperFactory = (Factory) (exoComponentWrapperProvider = InstanceFactory
                    .a(exoComponentWrapper));
            // The ExoPlayer wrapper needs ten providers, all assigned above. Many later services
            // in this component and in the playlist and source components take this wrapper.
            exoPlayerWrapperProvider = DoubleCheck.a(exoplayer.ExoPlayerWrapperFactory.create(contextProvider,
                    playerStoreProvider, scopeProvider, eventEmitterProvider, networkClientProvider, exoLoadControlProvider,
                    bandwidthMeterProvider, exoRenderersProvider, mediaCodecSelectorProvider, exoComponentWrapperFactory));
            metadataDecoderProvider = DoubleCheck.a(metadata.MetadataDecoderFactory.create());
            // The metadata service combines the event emitter, the device capabilities and the
            // metadata decoder built just before it. The timeline metadata at the end of
            // initialize is derived from this service.
            metadataServiceProvider = DoubleCheck.a(metadata.MetadataServiceFactory.create(eventEmitterProvider,
                    deviceCapabilitiesProvider, metadataDecoderProvider));
            // Player state sync links the scope, the player store, the event emitter and the
            // ExoPlayer wrapper, so it must follow the wrapper.
            playerStateSyncProvider = DoubleCheck.a(PlayerStateSyncFactory.create(scopeProvider, playerStoreProvider,
                    eventEmitterProvider, exoPlayerWrapperProvider));
            decoderCounterProvider = DoubleCheck.a(decoder.DecoderCounterFactory.create());
            // The VR pieces form a chain: the orientation sensor and the renderer come first, the
            // holder wraps the renderer, and the VR service takes the sensor and the holder. The
            // playlist component's playlistVrServiceProvider reuses all three.
            orientationSensorProvider = DoubleCheck.a(
                    sensor.OrientationSensorFactory.create(contextProvider, eventEmitterProvider));
            vrRendererProvider = DoubleCheck.a(ProvideVrRendererFactory.create());
            vrRendererHolderProvider = DoubleCheck.a(vr.VrRendererHolderFactory.create(vrRendererProvider));
            vrServiceProvider = DoubleCheck.a(vr.VrServiceFactory.create(eventEmitterProvider, orientationSensorProvider,
                    vrRendererHolderProvider));
            // Buffer and low latency settings each depend only on the event emitter. They feed
            // only the player itself.
            bufferSettingsProvider = DoubleCheck.a(buffer.BufferSettingsFactory.create(eventEmitterProvider));
            lowLatencySettingsProvider = DoubleCheck.a(lowlatency.LowLatencySettingsFactory.create(eventEmitterProvider));
            // The advertising config is the only provider built from the AdvertisingModule. The ad
            // component holder and each ad component reuse it for views, playback and requests.
            advertisingConfigProvider = DoubleCheck.a(modules.ProvideAdvertisingConfigFactory.create(advertisingModule));
            serviceAvailabilityProvider = DoubleCheck.a(ServiceAvailabilityFactory.create());
            // The cast context needs the service availability provider built on the line before.
            // The cast state, the cast session and much of the playlist component's remote
            // playback chain take this context.
            castContextProvider = DoubleCheck.a(
                    modules.ProvideCastContextFactory.create(serviceAvailabilityProvider, contextProvider));
            castStateProvider = DoubleCheck.a(cast.CastStateFactory.create(scopeProvider, playerStoreProvider,
                    eventEmitterProvider, castContextProvider));
            // Both the cast handler and the event bus are built on the main dispatcher. The event
            // bus is then shared by cast messages, the cast message handler and the cast playback
            // service.
            castHandlerProvider = DoubleCheck.a(CastHandlerFactory.create(mainDispatcherProvider, eventEmitterProvider));
            eventBusProvider = DoubleCheck.a(event.EventBusFactory.create(mainDispatcherProvider));
            castMessageProvider = DoubleCheck.a(
                    CastMessageFactory.create(playerStoreProvider, eventEmitterProvider, eventBusProvider));
            // The cast session combines the cast context with cast messages, and cast messages in
            // turn need the store, the emitter and the event bus, hence this order.
            castSessionProvider = DoubleCheck.a(CastSessionFactory.create(castContextProvider, castMessageProvider));
            // Last and widest step for the player itself. It takes nineteen providers, and every
            // one of them is assigned above it.
            playerProvider = DoubleCheck.a(player.PlayerImplFactory.create(configProvider, mainDispatcherProvider,
                    eventEmitterProvider, playerStoreProvider, deviceCapabilitiesProvider, playerWarningHandlerProvider,
                    licenseCheckerProvider, playbackStateProvider, exoPlayerWrapperProvider, metadataServiceProvider,
                    playerStateSyncProvider, decoderCounterProvider, vrServiceProvider, bufferSettingsProvider,
                    lowLatencySettingsProvider, advertisingConfigProvider, castStateProvider, castHandlerProvider,
                    castSessionProvider));
            // The five providers built after the player are never passed to PlayerImplFactory;
            // only child components take them. The playlist component uses the clock and device
            // info, and the source component uses display info, connectivity manager and timeline
            // metadata.
            clockProvider = DoubleCheck.a(platform.ClockFactory.create());
            displayInfoProvider = DoubleCheck.a(platform.DisplayInfoFactory.create(contextProvider));
            deviceInfoProvider = DoubleCheck.a(ProvideDeviceInfoFactory.create(androidModule, contextProvider));
            connectivityManagerProvider = DoubleCheck.a(
                    ProvideConnectivityManagerFactory.create(androidModule, contextProvider));
            timelineMetadataProvider = DoubleCheck.a(timeline.TimelineMetadataFactory.create(metadataServiceProvider));
        }

        /**
         * Returns the result of playerProvider.get(), cast to Player, for this component's graph.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }

        /**
         * Each call returns a new PlaylistComponentFactory bound to this component. Each create on
         * it builds a separate playlist graph. For example, two creates give two different
         * playlistStoreProviders that both sit on this component's single playerStoreProvider.
         */
        @Override
        public CachedPlaylistPlayer.Creator getPlayerFactory() {
            return new PlaylistComponentFactory(playerComponentImpl);
        }

        /**
         * The constructor does nothing but initialize. By the time a caller holds the instance,
         * every provider field is assigned and children may read them.
         */
        private PlayerComponentImpl(AndroidModule androidModule, modules.AdvertisingModule advertisingModule,
                Context context, PlayerConfig playerConfig, app.live.SourceFactory sourceFactory,
                exoplayer.ExoComponentWrapper exoComponentWrapper) {
            initialize(androidModule, advertisingModule, context, playerConfig, sourceFactory, exoComponentWrapper);
        }
    }

    /**
     * Per-playlist layer. It holds the playlist store, the source registry and services, ads, cast
     * and remote playback, and the PlayerCore. It reaches player-wide objects through
     * playerComponentImpl, and it lends its own fields to the source and ad components it creates.
     */
    private static final class PlaylistComponentImpl implements CachedPlaylistPlayer {
        private Provider adParserProvider;
        private Provider playlistModuleProvider;
        private Provider adLoaderProvider;
        private Provider adScheduleServiceProvider;
        private Provider adComponentCreatorProvider;
        private Provider schedulerProvider;
        private Provider adComponentHolderProvider;
        private Provider mediaSourceCacheProvider;
        private Provider adLifecycleProvider;
        private Provider cacheDataSourceProvider;
        private Provider videoQualityMonitorProvider;
        private Provider playlistDecoderProvider;
        private Provider warningRelayProvider;
        private Provider lowLatencyServiceProvider;
        private Provider playlistVrServiceProvider;
        private Provider playlistPlayerProvider;
        private Provider analyticsCollectorProvider;
        private Provider bufferLevelProvider;
        private Provider playbackRateProvider;
        private Provider castAvailabilityProvider;
        private Provider castPlaylistStateProvider;
        private Provider castMediaLoaderProvider;
        private Provider castEventRelayProvider;
        private Provider castPlaylistSyncProvider;
        private Provider castMessageHandlerProvider;
        private Provider remotePlayerProvider;
        private Provider remotePlaybackProvider;
        private Provider remoteSourceProvider;
        private Provider sourceSwitcherProvider;
        private Provider remoteSourceStateProvider;
        private Provider sourceTimelineSyncProvider;
        private Provider sourceChangeProvider;
        private Provider sourceTransitionProvider;
        private Provider bufferServiceProvider;
        private Provider playlistConfigProvider;
        private Provider playbackStatusProvider;
        private Provider playlistStateProvider;
        private Provider playbackTimerProvider;
        private Provider playlistStoreProvider;
        private Provider seekServiceProvider;
        private Provider playlistApiProvider;
        private Provider timeServiceProvider;
        private Provider playlistServiceProvider;
        private Provider trackSelectionProvider;
        private Provider playlistNetworkProvider;
        private Provider subtitleSyncProvider;
        private Provider playlistTransitionProvider;
        private Provider sourcePreloadProvider;
        private Provider sourceLifecycleProvider;
        private Provider sourceQueueProvider;
        private Provider playbackQueueProvider;
        private Provider remoteVideoProvider;
        private Provider sourceQueueControllerProvider;
        private Provider remoteAudioProvider;
        private Provider mediaSourceBuilderProvider;
        private Provider castVolumeProvider;
        private Provider sourceRegistryProvider;
        private Provider castPlaybackSpeedProvider;
        private Provider sourceTimelineProvider;
        private Provider vrViewingDirectionProvider;
        private Provider sourceConfigValidatorProvider;
        private Provider remoteControlProvider;
        private Provider sourceLoaderProvider;
        private Provider castPlaybackServiceProvider;
        private Provider sourceOrderProvider;
        private Provider remoteSubtitleProvider;
        private Provider playbackServiceProvider;
        private Provider remoteQualityProvider;
        private Provider sourceServiceProvider;
        private Provider playerCoreProvider;
        private Provider subtitleServiceProvider;
        private Provider adStateProvider;
        private Provider videoServiceProvider;
        private Provider drmServiceProvider;
        private Provider audioServiceProvider;
        private Provider adBreakTrackerProvider;
        private Provider adHttpClientProvider;
        private Provider adManifestLoaderProvider;
        private Provider adSettingsProvider;
        private Provider adScheduleParserProvider;
        private Provider adSettingsParserProvider;
        private Provider adSchedulerProvider;
        /**
         * Self reference that getSourceFactory and the ad creator pass down, so source and ad
         * components read this playlist's fields.
         */
        private final PlaylistComponentImpl playlistComponentImpl = this;
        /**
         * Parent player component. It is set in the constructor before initialize, because
         * initialize reads its fields straight away.
         */
        private final PlayerComponentImpl playerComponentImpl;

        /**
         * As in the player component, each provider must be assigned before it is passed on.
         * Several assignments are nested inside another factory's argument list, and Java
         * evaluates such arguments first, so the inner field is set before the outer factory
         * receives it.
         */
        private void initialize(PlaylistItem playlistItem, PlaylistConfig playlistConfig) {
            playlistConfigProvider = InstanceFactory.a(playlistConfig);
            // Playlist state mixes the player-wide config with this playlist's config. The
            // playlist store then layers that state on top of the player store, which links the
            // two stores.
            playlistStateProvider = DoubleCheck.a(
                    ProvidePlaylistStateFactory.create(playerComponentImpl.configProvider, playlistConfigProvider));
            playlistStoreProvider = DoubleCheck.a(
                    store.PlaylistStoreFactory.create(playerComponentImpl.playerStoreProvider, playlistStateProvider));
            // The playlist API is built before the playlist service because the service takes it.
            // getPlaylistDownloader also returns this API directly.
            playlistApiProvider = DoubleCheck.a(PlaylistApiFactory.create(playerComponentImpl.eventEmitterProvider,
                    playlistStoreProvider, playlistConfigProvider, playerComponentImpl.configProvider));
            playlistServiceProvider = DoubleCheck.a(
                    PlaylistServiceFactory.create(playlistStoreProvider, playlistApiProvider));
            // The playlist network gets the player store rather than the playlist store, together
            // with the playlist service.
            playlistNetworkProvider = DoubleCheck.a(
                    network.PlaylistNetworkFactory.create(playerComponentImpl.playerStoreProvider, playlistServiceProvider));
            // Playlist transition pulls seven providers, mostly player-wide ones such as the
            // context, the network client and the ExoPlayer wrapper, plus the playlist service and
            // the playlist network.
            playlistTransitionProvider = DoubleCheck.a(core.PlaylistTransitionFactory.create(
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.contextProvider,
                    playerComponentImpl.configProvider, playlistServiceProvider, playerComponentImpl.networkClientProvider,
                    playlistNetworkProvider, playerComponentImpl.exoPlayerWrapperProvider));
            // Source lifecycle takes the clock from the player component. It must exist before the
            // source registry and the source queue, which both take it.
            sourceLifecycleProvider = DoubleCheck.a(source.SourceLifecycleFactory.create(playlistStoreProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playerComponentImpl.clockProvider,
                    playerComponentImpl.scopeProvider, playerComponentImpl.configProvider, playlistServiceProvider));
            // playbackQueueProvider is assigned inside the argument list, so it is set and passed
            // to the queue controller in one step. That also makes it the only way
            // playbackQueueProvider is assigned.
            sourceQueueControllerProvider = DoubleCheck.a(source.SourceQueueControllerFactory.create(
                    playbackQueueProvider = DoubleCheck.a(playback.PlaybackQueueFactory.create(playlistServiceProvider))));
            mediaSourceBuilderProvider = DoubleCheck.a(
                    source.MediaSourceBuilderFactory.create(playerComponentImpl.exoPlayerWrapperProvider));
            // The source registry needs the lifecycle, the queue controller and the media source
            // builder from the lines above. Later the loader, low latency service, DRM, ad
            // tracking, scheduling and each ad component take it.
            sourceRegistryProvider = DoubleCheck.a(SourceRegistryFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, playerComponentImpl.exoPlayerWrapperProvider,
                    sourceLifecycleProvider, sourceQueueControllerProvider, mediaSourceBuilderProvider,
                    playlistServiceProvider));
            sourceTimelineProvider = DoubleCheck.a(SourceTimelineFactory.create(playlistStoreProvider,
                    playlistServiceProvider, playerComponentImpl.exoPlayerWrapperProvider));
            sourceConfigValidatorProvider = DoubleCheck.a(source.SourceConfigValidatorFactory.create(
                    playerComponentImpl.scopeProvider, playlistStoreProvider, playerComponentImpl.configProvider,
                    playerComponentImpl.eventEmitterProvider));
            // The source loader feeds both the playback service just below and the source preload
            // and source queue later, so it must be built before all three.
            sourceLoaderProvider = DoubleCheck.a(
                    SourceLoaderFactory.create(playlistStoreProvider, playlistServiceProvider, sourceRegistryProvider));
            sourceOrderProvider = DoubleCheck.a(source.SourceOrderFactory.create(playlistStoreProvider));
            // The playback service is built inline as the first argument, after the loader and
            // source order it needs. The source service then wraps it together with the source
            // registry.
            sourceServiceProvider = DoubleCheck.a(ProvideSourceServiceFactory.create(
                    playbackServiceProvider = DoubleCheck.a(core.PlaybackServiceFactory.create(
                            playerComponentImpl.scopeProvider, playlistStoreProvider,
                            playerComponentImpl.eventEmitterProvider, playerComponentImpl.deviceCapabilitiesProvider,
                            playerComponentImpl.exoPlayerWrapperProvider, playlistServiceProvider, sourceLoaderProvider,
                            sourceOrderProvider)),
                    sourceRegistryProvider));
            // Subtitle, video and audio services all read the playlist service and the ExoPlayer
            // wrapper. Video and audio also take the network client, the network config and the
            // main dispatcher from the player component.
            subtitleServiceProvider = DoubleCheck.a(subtitle.SubtitleServiceFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.exoPlayerWrapperProvider));
            videoServiceProvider = DoubleCheck.a(video.VideoServiceFactory.create(playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.displayInfoProvider, playlistServiceProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, playerComponentImpl.exoPlayerWrapperProvider,
                    playerComponentImpl.networkClientProvider, playerComponentImpl.networkConfigProvider,
                    playerComponentImpl.mainDispatcherProvider));
            audioServiceProvider = DoubleCheck.a(audio.AudioServiceFactory.create(playerComponentImpl.eventEmitterProvider,
                    playlistServiceProvider, playerComponentImpl.deviceCapabilitiesProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playerComponentImpl.networkClientProvider,
                    playerComponentImpl.networkConfigProvider, playerComponentImpl.mainDispatcherProvider));
            // A single ad HTTP client is shared by the ad loader, the component holder, the
            // manifest loader, the ad scheduler and each ad component's request provider.
            adHttpClientProvider = DoubleCheck.a(adnetwork.AdHttpClientFactory.create());
            // Three providers are built inside out here: ad settings from the player config, then
            // the settings parser from those settings, then the ad parser from the parser. Each
            // field is assigned as its call returns.
            adParserProvider = DoubleCheck.a(ProvideAdParserFactory.create(
                    adSettingsParserProvider = DoubleCheck.a(adconfig.AdSettingsParserFactory.create(
                            adSettingsProvider = DoubleCheck.a(
                                    modules.ProvideAdSettingsFactory.create(playerComponentImpl.configProvider))))));
            // The ad loader combines the scope, the ad parser and the HTTP client, so it follows
            // both.
            adLoaderProvider = DoubleCheck.a(adloading.AdLoaderFactory.create(playerComponentImpl.scopeProvider,
                    adParserProvider, adHttpClientProvider));
            // Hands out a new ad component every time it is requested.
            adComponentCreatorProvider = new Provider() {
                // Unlike its neighbors, this provider is not wrapped by DoubleCheck.a, and its get
                // builds a new SourceMetadataComponentFactory on every call. Each create on that
                // factory then builds a separate ad component.
                @Override
                public di.ComponentProvider.Creator get() {
                    // The factory captures this playlist component. The ad component it creates
                    // reads adStateProvider and adScheduleServiceProvider while initializing, and
                    // both are assigned later in this method. The returned creator must therefore
                    // be used only after this initialize has returned.
                    return new SourceMetadataComponentFactory(PlaylistComponentImpl.this.playerComponentImpl,
                            PlaylistComponentImpl.this.playlistComponentImpl);
                }
            };
            // The ad component holder receives the creator provider itself, not an ad component,
            // plus the advertising config, the HTTP client and the loader.
            adComponentHolderProvider = DoubleCheck.a(ads.AdComponentHolderFactory.create(
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.configProvider,
                    playerComponentImpl.advertisingConfigProvider, adHttpClientProvider, adLoaderProvider,
                    adComponentCreatorProvider));
            // Ad lifecycle ties the shared scope and the playlist store to the component holder.
            adLifecycleProvider = DoubleCheck.a(ads.AdLifecycleFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, adComponentHolderProvider));
            // The video quality monitor uses the player-wide renderers and clock, and no playlist
            // state.
            videoQualityMonitorProvider = DoubleCheck.a(video.VideoQualityMonitorFactory.create(
                    playerComponentImpl.exoRenderersProvider, playerComponentImpl.clockProvider));
            // The warning relay connects the player-wide warning handler and ExoPlayer wrapper to
            // this playlist's service.
            warningRelayProvider = DoubleCheck.a(WarningRelayFactory.create(playerComponentImpl.playerWarningHandlerProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playlistServiceProvider));
            lowLatencyServiceProvider = DoubleCheck.a(lowlatency.LowLatencyServiceFactory.create(sourceRegistryProvider));
            // The playlist VR service reuses the player's orientation sensor, VR service and
            // renderer holder, so all playlists of one player share those.
            playlistVrServiceProvider = DoubleCheck.a(vr.PlaylistVrServiceFactory.create(
                    playerComponentImpl.eventEmitterProvider, playlistServiceProvider,
                    playerComponentImpl.orientationSensorProvider, playerComponentImpl.vrServiceProvider,
                    playerComponentImpl.vrRendererHolderProvider));
            // The playlist player needs nineteen providers, from the source registry and services
            // to ads, VR and low latency. The cast playback service and PlayerCore both take it
            // later.
            playlistPlayerProvider = DoubleCheck.a(player.factory.PlaylistPlayerFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.deviceCapabilitiesProvider,
                    sourceRegistryProvider, sourceTimelineProvider, sourceConfigValidatorProvider, sourceServiceProvider,
                    subtitleServiceProvider, videoServiceProvider, audioServiceProvider, adComponentHolderProvider,
                    adLifecycleProvider, videoQualityMonitorProvider, warningRelayProvider, lowLatencyServiceProvider,
                    playlistVrServiceProvider, playerComponentImpl.vrServiceProvider,
                    playerComponentImpl.networkClientProvider, playerComponentImpl.exoPlayerWrapperProvider));
            // Analytics collects from eight providers. Seven of them belong to the player
            // component, including the source factory, device info, scope manager and clock; the
            // playlist store is the exception.
            analyticsCollectorProvider = DoubleCheck.a(analytics.AnalyticsCollectorFactory.create(
                    playerComponentImpl.scopeProvider, playlistStoreProvider, playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.sourceFactoryProvider, playerComponentImpl.deviceCapabilitiesProvider,
                    playerComponentImpl.deviceInfoProvider, playerComponentImpl.scopeManagerProvider,
                    playerComponentImpl.clockProvider));
            // The cast event relay takes buffer level, and the source component reaches this relay
            // through castEventRelayProvider. Buffer level must therefore exist before the cast
            // chain.
            bufferLevelProvider = DoubleCheck.a(buffer.BufferLevelFactory.create(playlistStoreProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playerComponentImpl.eventEmitterProvider,
                    playlistServiceProvider));
            playbackRateProvider = DoubleCheck.a(PlaybackRateFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.exoPlayerWrapperProvider));
            // Cast availability needs service availability, the scope and the emitter. The cast
            // media loader below then takes both it and the cast playlist state.
            castAvailabilityProvider = DoubleCheck.a(cast.CastAvailabilityFactory.create(
                    playerComponentImpl.serviceAvailabilityProvider, playerComponentImpl.scopeProvider,
                    playerComponentImpl.eventEmitterProvider));
            castPlaylistStateProvider = DoubleCheck.a(cast.CastPlaylistStateFactory.create(
                    playerComponentImpl.castContextProvider, playlistServiceProvider,
                    playerComponentImpl.playerStoreProvider, playerComponentImpl.scopeProvider));
            castMediaLoaderProvider = DoubleCheck.a(CastMediaLoaderFactory.create(playerComponentImpl.configProvider,
                    playerComponentImpl.serviceAvailabilityProvider, playlistServiceProvider,
                    playerComponentImpl.castContextProvider, castAvailabilityProvider, castPlaylistStateProvider));
            // The cast event relay combines the emitter with buffer level. Cast playlist sync then
            // pairs it with the cast playlist state.
            castEventRelayProvider = DoubleCheck.a(
                    cast.CastEventRelayFactory.create(playerComponentImpl.eventEmitterProvider, bufferLevelProvider));
            castPlaylistSyncProvider = DoubleCheck.a(
                    CastPlaylistSyncFactory.create(castPlaylistStateProvider, castEventRelayProvider));
            // The cast message handler uses the player's event bus, emitter and main dispatcher
            // along with playlist sync. The remote player takes it on the next step.
            castMessageHandlerProvider = DoubleCheck.a(cast.CastMessageHandlerFactory.create(
                    playerComponentImpl.castContextProvider, castPlaylistSyncProvider, playerComponentImpl.eventBusProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.mainDispatcherProvider));
            // The remote player is the hub of remote playback: remote playback, remote source and
            // state, remote video, audio, volume, speed, subtitles, quality and remote control all
            // take it.
            remotePlayerProvider = DoubleCheck.a(cast.RemotePlayerFactory.create(playerComponentImpl.castContextProvider,
                    playerComponentImpl.mainDispatcherProvider, playerComponentImpl.eventEmitterProvider,
                    playlistServiceProvider, castMessageHandlerProvider, castPlaylistStateProvider));
            remotePlaybackProvider = DoubleCheck.a(RemotePlaybackFactory.create(playlistStoreProvider,
                    playlistServiceProvider, castMediaLoaderProvider, playerComponentImpl.castContextProvider,
                    remotePlayerProvider, playerComponentImpl.mainDispatcherProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.deviceCapabilitiesProvider));
            remoteSourceProvider = DoubleCheck.a(RemoteSourceFactory.create(remotePlayerProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.deviceCapabilitiesProvider));
            // The source switcher joins remote playback and remote source, and the source change,
            // buffer service and remote control take it.
            sourceSwitcherProvider = DoubleCheck.a(
                    modules.ProvideSourceSwitcherFactory.create(remotePlaybackProvider, remoteSourceProvider));
            remoteSourceStateProvider = DoubleCheck.a(source.RemoteSourceStateFactory.create(remotePlayerProvider));
            // Timeline sync reads the source timeline and the remote source state. Source change
            // and source transition both take it, so it comes before them.
            sourceTimelineSyncProvider = DoubleCheck.a(source.SourceTimelineSyncFactory.create(
                    playerComponentImpl.scopeProvider, playlistStoreProvider, sourceTimelineProvider,
                    remoteSourceStateProvider));
            sourceChangeProvider = DoubleCheck.a(SourceChangeFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playerComponentImpl.eventEmitterProvider, sourceServiceProvider,
                    sourceSwitcherProvider, sourceTimelineSyncProvider));
            sourceTransitionProvider = DoubleCheck.a(source.SourceTransitionFactory.create(
                    playerComponentImpl.scopeProvider, playlistStoreProvider, playerComponentImpl.eventEmitterProvider,
                    playlistServiceProvider, playerComponentImpl.exoPlayerWrapperProvider, sourceTimelineSyncProvider));
            // The buffer service spans eight providers, including the playlist transition, cast
            // media loader, source service and source switcher, all assigned above.
            bufferServiceProvider = DoubleCheck.a(buffer.BufferServiceFactory.create(playlistStoreProvider,
                    playlistApiProvider, playlistServiceProvider, playerComponentImpl.eventEmitterProvider,
                    playlistTransitionProvider, castMediaLoaderProvider, sourceServiceProvider, sourceSwitcherProvider));
            // Playback status joins the playlist service with the player component's
            // playbackStateProvider rather than a per-playlist state.
            playbackStatusProvider = DoubleCheck.a(
                    playback.PlaybackStatusFactory.create(playlistServiceProvider, playerComponentImpl.playbackStateProvider));
            // The playback timer uses the player-wide load control. The same load control also
            // drives each source component's playback timer.
            playbackTimerProvider = DoubleCheck.a(playback.PlaybackTimerFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playerComponentImpl.exoLoadControlProvider));
            seekServiceProvider = DoubleCheck.a(seeking.SeekServiceFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playerComponentImpl.eventEmitterProvider, playlistServiceProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playerComponentImpl.exoRenderersProvider));
            timeServiceProvider = DoubleCheck.a(time.TimeServiceFactory.create(playlistStoreProvider,
                    playlistServiceProvider, playerComponentImpl.exoPlayerWrapperProvider));
            trackSelectionProvider = DoubleCheck.a(track.TrackSelectionFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playlistServiceProvider, playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.exoPlayerWrapperProvider));
            subtitleSyncProvider = DoubleCheck.a(subtitle.SubtitleSyncFactory.create(playlistStoreProvider,
                    playerComponentImpl.scopeProvider, subtitleServiceProvider));
            // Source preload wraps the source loader with the player config, and the source queue
            // below takes it.
            sourcePreloadProvider = DoubleCheck.a(
                    core.SourcePreloadFactory.create(sourceLoaderProvider, playerComponentImpl.configProvider));
            // The source queue needs the loader, order, lifecycle, registry and preload, so it
            // sits after all five.
            sourceQueueProvider = DoubleCheck.a(SourceQueueFactory.create(playlistStoreProvider, playlistServiceProvider,
                    playerComponentImpl.scopeProvider, sourceLoaderProvider, sourceOrderProvider, sourceLifecycleProvider,
                    sourceRegistryProvider, sourcePreloadProvider));
            remoteVideoProvider = DoubleCheck.a(video.RemoteVideoFactory.create(remotePlayerProvider,
                    playerComponentImpl.eventEmitterProvider, playlistServiceProvider));
            remoteAudioProvider = DoubleCheck.a(audio.RemoteAudioFactory.create(remotePlayerProvider,
                    playerComponentImpl.eventEmitterProvider, playlistServiceProvider));
            castVolumeProvider = DoubleCheck.a(cast.CastVolumeFactory.create(playlistStoreProvider, remotePlayerProvider));
            castPlaybackSpeedProvider = DoubleCheck.a(
                    CastPlaybackSpeedFactory.create(playlistStoreProvider, remotePlayerProvider));
            vrViewingDirectionProvider = DoubleCheck.a(vr.VrViewingDirectionFactory.create());
            // Remote control bundles seventeen remote and cast providers. The cast playback
            // service and PlayerCore both take it.
            remoteControlProvider = DoubleCheck.a(core.RemoteControlFactory.create(playlistStoreProvider,
                    playerComponentImpl.castContextProvider, remotePlayerProvider, playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, remoteSourceProvider, remoteSourceStateProvider,
                    sourceSwitcherProvider, remoteVideoProvider, remoteAudioProvider, castVolumeProvider,
                    castPlaybackSpeedProvider, lowLatencyServiceProvider, vrViewingDirectionProvider,
                    castEventRelayProvider, castPlaylistStateProvider, castMessageHandlerProvider));
            // The cast playback service is the one cast provider that takes the playlist player,
            // the buffer service and remote control together, so it follows all of them.
            castPlaybackServiceProvider = DoubleCheck.a(cast.CastPlaybackServiceFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playlistServiceProvider, bufferServiceProvider,
                    sourceServiceProvider, playlistPlayerProvider, castMediaLoaderProvider, remoteControlProvider,
                    playerComponentImpl.eventBusProvider));
            remoteSubtitleProvider = DoubleCheck.a(subtitle.RemoteSubtitleFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, remotePlayerProvider));
            remoteQualityProvider = DoubleCheck.a(quality.RemoteQualityFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, remotePlayerProvider));
            // PlayerCore is what getPlaylistPlayerState returns. It is built from twenty-seven
            // providers, so nearly every earlier step of this method feeds into it.
            playerCoreProvider = DoubleCheck.a(PlayerCoreFactory.create(playlistConfigProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playlistApiProvider, playlistServiceProvider,
                    playlistTransitionProvider, playlistPlayerProvider, analyticsCollectorProvider, bufferLevelProvider,
                    playbackRateProvider, sourceChangeProvider, sourceTransitionProvider, bufferServiceProvider,
                    playbackStatusProvider, playbackTimerProvider, seekServiceProvider, timeServiceProvider,
                    trackSelectionProvider, subtitleSyncProvider, sourceTimelineSyncProvider, sourceQueueProvider,
                    playerComponentImpl.castHandlerProvider, castMediaLoaderProvider, remoteControlProvider,
                    castPlaybackServiceProvider, remoteSubtitleProvider, remoteQualityProvider));
            // Ad state is built after the ad creator provider, but only the ad component reads it,
            // so it is ready once this initialize has returned.
            adStateProvider = DoubleCheck.a(ads.AdStateFactory.create(playerComponentImpl.eventEmitterProvider));
            // The DRM service needs the source registry and source service together with
            // player-wide providers. The ad schedule service below takes it.
            drmServiceProvider = DoubleCheck.a(drm.DrmServiceFactory.create(playerComponentImpl.eventEmitterProvider,
                    sourceRegistryProvider, playlistStoreProvider, playerComponentImpl.scopeProvider,
                    sourceServiceProvider, playerComponentImpl.mainDispatcherProvider, playerComponentImpl.configProvider));
            // The ad break tracker watches the source registry and the source service, and the ad
            // scheduler takes it.
            adBreakTrackerProvider = DoubleCheck.a(adscheduling.AdBreakTrackerFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, sourceRegistryProvider, sourceServiceProvider));
            // Two levels again: the manifest loader is built from the HTTP client and the emitter,
            // and the schedule parser is built from that loader.
            adScheduleParserProvider = DoubleCheck.a(adscheduling.AdScheduleParserFactory.create(
                    adManifestLoaderProvider = DoubleCheck.a(adscheduling.AdManifestLoaderFactory.create(
                            adHttpClientProvider, playerComponentImpl.eventEmitterProvider))));
            // The ad scheduler gathers the break tracker, ad parser, HTTP client, config and
            // schedule parser, so it must follow all of them.
            adSchedulerProvider = DoubleCheck.a(AdSchedulerFactory.create(playerComponentImpl.scopeProvider,
                    sourceRegistryProvider, playerComponentImpl.eventEmitterProvider, adBreakTrackerProvider,
                    playlistStoreProvider, adParserProvider, adHttpClientProvider, playerComponentImpl.configProvider,
                    adScheduleParserProvider));
            // The playlist item enters here and only here. The factory's result is stored as is,
            // without the DoubleCheck.a wrapping used for the surrounding providers.
            playlistModuleProvider = ProvidePlaylistModuleFactory.create(playlistItem);
            // The ad schedule service combines DRM, the ad scheduler and the playlist module.
            // Every ad component takes it for event relay, playback state and the ad player.
            adScheduleServiceProvider = DoubleCheck.a(ads.AdScheduleServiceFactory.create(
                    playerComponentImpl.eventEmitterProvider, drmServiceProvider, adSchedulerProvider,
                    playlistModuleProvider));
            // The scheduler, the cache data source and the playlist decoder are not used by any
            // other step of this method. SourceComponentImpl reads them for chunk loading, event
            // streams, media source creation and time config.
            schedulerProvider = DoubleCheck.a(platform.SchedulerFactory.create());
            // The media source cache is built inline as the cache data source's only input. Its
            // field is assigned as part of that call.
            cacheDataSourceProvider = DoubleCheck.a(datasource.CacheDataSourceFactory.create(
                    mediaSourceCacheProvider = DoubleCheck.a(mediasource.MediaSourceCacheFactory.create())));
            playlistDecoderProvider = DoubleCheck.a(decoder.PlaylistDecoderFactory.create(
                    playerComponentImpl.decoderCounterProvider, playerComponentImpl.contextProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, playerComponentImpl.eventEmitterProvider));
        }

        /**
         * Each call returns a new creator bound to this playlist and its parent. Every source it
         * creates therefore shares this playlist's store and services.
         */
        @Override
        public LiveSource.Creator getSourceFactory() {
            return new SourceComponentFactory(playerComponentImpl, playlistComponentImpl);
        }

        /**
         * Returns the playlist API provider's result, cast to app.playback4.PlayerSourceApi.
         */
        @Override
        public app.playback4.PlayerSourceApi getPlaylistDownloader() {
            return (app.playback4.PlayerSourceApi) playlistApiProvider.get();
        }

        /**
         * The parent must be stored before initialize runs, because initialize reads
         * playerComponentImpl on its first steps. With the order reversed, that final field would
         * still be null and the first parent access would throw NullPointerException.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponentImpl, PlaylistItem playlistItem,
                PlaylistConfig playlistConfig) {
            this.playerComponentImpl = playerComponentImpl;
            initialize(playlistItem, playlistConfig);
        }

        /**
         * Returns the PlayerCore built last in initialize, cast from playerCoreProvider.get().
         */
        @Override
        public PlayerCore getPlaylistPlayerState() {
            return (PlayerCore) playerCoreProvider.get();
        }
    }

    /**
     * Per-source layer, keyed by a source id. It holds the source store, track, quality, subtitle,
     * live, seek, event stream and media source pieces, and exposes them only as one SourceBundle
     * through getLiveData.
     */
    private static final class SourceComponentImpl implements LiveSource {
        private Provider manifestConfigProvider;
        private Provider manifestParserProvider;
        private Provider manifestLoaderProvider;
        private Provider chunkLoaderProvider;
        private Provider timelineProvider;
        private Provider timelineClockProvider;
        private Provider mediaSourceCreatorProvider;
        private Provider videoTrackFilterProvider;
        private Provider eventStreamFilterProvider;
        private Provider audioTrackFilterProvider;
        private Provider trackFilterCollectionProvider;
        private Provider liveEdgeProvider;
        private Provider liveConfigProvider;
        private Provider liveOffsetProvider;
        private Provider liveStateProvider;
        private Provider sourceTrackEventProvider;
        private Provider exoSourceConfigProvider;
        private Provider liveServiceProvider;
        private Provider sourceVideoEventProvider;
        private Provider sourceAudioSeekProvider;
        private Provider sourceVideoSeekProvider;
        private Provider eventStreamSchedulerProvider;
        private Provider eventStreamParserProvider;
        private Provider eventStreamDecoderProvider;
        private Provider eventStreamServiceProvider;
        private Provider sourceDurationProvider;
        private Provider sourceDecoderProvider;
        private Provider sourceTimeConfigProvider;
        private Provider sourcePlaybackTimerProvider;
        private Provider sourceIdProvider;
        private Provider sourcePlaybackTimerRelayProvider;
        private Provider sourceStateProvider;
        private Provider sourceTrackStateProvider;
        private Provider sourceStoreProvider;
        private Provider sourceTrackSyncProvider;
        private Provider sourceEventsProvider;
        private Provider sourceVideoTrackProvider;
        private Provider sourceEventEmitterProvider;
        private Provider sourceSubtitleEventProvider;
        private Provider sourceErrorHandlerProvider;
        private Provider sourceSubtitleTrackProvider;
        private Provider sourceStateSyncProvider;
        private Provider sourceSubtitleStateProvider;
        private Provider trackCapabilityProvider;
        private Provider sourceQualityEventProvider;
        private Provider sourceWarningHandlerProvider;
        private Provider sourceQualityChangeProvider;
        private Provider sourceVideoQualityProvider;
        private Provider sourceQualityTrackProvider;
        private Provider trackNameProvider;
        private Provider sourceAudioEventProvider;
        private Provider sourceSubtitleProvider;
        private Provider sourceTrackTransitionProvider;
        private Provider sourceAudioQualityProvider;
        private Provider sourceBundleProvider;
        private Provider qualityFilterProvider;
        private Provider sourceAudioQualityServiceProvider;
        private Provider sourceTrackServiceProvider;
        private Provider timeSourceProvider;
        private Provider sourcePlaybackStateProvider;
        private Provider sourcePlaybackControllerProvider;
        private Provider sourceTrackFilterProvider;
        private Provider sourceTimeServiceProvider;
        private Provider mediaItemConverterProvider;
        private Provider mediaSourceNetworkProvider;
        private final SourceComponentImpl sourceComponentImpl = this;
        /**
         * Both parents are final and set before initialize, which reads their fields for the
         * playlist store, playlist service, scheduler, cache data source and cast event relay.
         */
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Every provider must be assigned before it is passed on, as in the other layers. Here the
         * id, events and live config are wrapped at their first use rather than all at the start.
         */
        private void initialize(String sourceId, event.SourceEvents sourceEvents, SourceLiveConfig liveConfig) {
            // The source id is wrapped inline so that the source state gets it first. The same
            // sourceIdProvider then goes to about two dozen later factories.
            sourceStateProvider = DoubleCheck.a(
                    store.SourceStateFactory.create(sourceIdProvider = InstanceFactory.a(sourceId)));
            // The source store is layered on the playlist store, which itself is on the player
            // store. A source's state therefore sits three levels deep.
            sourceStoreProvider = DoubleCheck.a(
                    store.SourceStoreFactory.create(playlistComponentImpl.playlistStoreProvider, sourceStateProvider));
            // The caller's SourceEvents are wrapped inline and paired with the player-wide
            // emitter. Most later source services take this source-level emitter instead of the
            // player one.
            sourceEventEmitterProvider = DoubleCheck.a(modules.ProvideSourceEventEmitterFactory.create(
                    sourceEventsProvider = InstanceFactory.a(sourceEvents), playerComponentImpl.eventEmitterProvider));
            sourceErrorHandlerProvider = DoubleCheck.a(source.SourceErrorHandlerFactory.create(
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider));
            // Source state sync links this id, emitter and store to the playlist service. The
            // source time service later takes it.
            sourceStateSyncProvider = DoubleCheck.a(SourceStateSyncFactory.create(sourceIdProvider,
                    sourceEventEmitterProvider, sourceStoreProvider, playlistComponentImpl.playlistServiceProvider));
            // Track capability comes from device capabilities alone. Both the video and the audio
            // quality providers take it.
            trackCapabilityProvider = DoubleCheck.a(
                    track.TrackCapabilityFactory.create(playerComponentImpl.deviceCapabilitiesProvider));
            // The source warning handler uses this source's emitter. Quality, manifest, chunk
            // loading, media source creation, live state, event streams and the bundle take it.
            sourceWarningHandlerProvider = DoubleCheck.a(warning.SourceWarningHandlerFactory.create(
                    playerComponentImpl.contextProvider, sourceEventEmitterProvider));
            sourceVideoQualityProvider = DoubleCheck.a(video.SourceVideoQualityFactory.create(sourceIdProvider,
                    playlistComponentImpl.playlistServiceProvider, trackCapabilityProvider, sourceWarningHandlerProvider));
            trackNameProvider = DoubleCheck.a(track.TrackNameFactory.create());
            sourceSubtitleProvider = DoubleCheck.a(subtitle.SourceSubtitleFactory.create(
                    playerComponentImpl.configProvider, sourceIdProvider, playlistComponentImpl.playlistServiceProvider,
                    trackNameProvider));
            sourceAudioQualityProvider = DoubleCheck.a(audio.SourceAudioQualityFactory.create(sourceIdProvider,
                    playlistComponentImpl.playlistServiceProvider, trackCapabilityProvider, sourceWarningHandlerProvider));
            qualityFilterProvider = DoubleCheck.a(quality.QualityFilterFactory.create());
            // The audio quality service layers the quality filter on top of audio quality. The
            // track service then takes the video quality, the subtitles and this service.
            sourceAudioQualityServiceProvider = DoubleCheck.a(quality.SourceAudioQualityServiceFactory.create(
                    sourceIdProvider, playlistComponentImpl.playlistServiceProvider, sourceAudioQualityProvider,
                    sourceWarningHandlerProvider, qualityFilterProvider));
            sourceTrackServiceProvider = DoubleCheck.a(track.SourceTrackServiceFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceVideoQualityProvider, sourceSubtitleProvider,
                    sourceAudioQualityServiceProvider, sourceEventEmitterProvider));
            // The time source depends only on device capabilities. Playback state, live offset and
            // the bundle all take it.
            timeSourceProvider = DoubleCheck.a(
                    time.TimeSourceFactory.create(playerComponentImpl.deviceCapabilitiesProvider));
            sourcePlaybackStateProvider = DoubleCheck.a(playback.SourcePlaybackStateFactory.create(sourceIdProvider,
                    sourceStoreProvider, timeSourceProvider));
            // The playback controller combines the source store and playback state with the
            // player-wide scope, ExoPlayer wrapper and service availability.
            sourcePlaybackControllerProvider = DoubleCheck.a(playback.SourcePlaybackControllerFactory.create(
                    sourceIdProvider, sourceStoreProvider, playerComponentImpl.scopeProvider, sourcePlaybackStateProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, sourceEventEmitterProvider,
                    playerComponentImpl.serviceAvailabilityProvider));
            sourceTrackFilterProvider = DoubleCheck.a(
                    track.SourceTrackFilterFactory.create(sourceIdProvider, sourceStoreProvider, qualityFilterProvider));
            // The source time service needs ten providers, including state sync, the track
            // service, the playback controller and the track filter. All of these must be assigned
            // above it.
            sourceTimeServiceProvider = DoubleCheck.a(time.SourceTimeServiceFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, sourceStoreProvider, playerComponentImpl.exoPlayerWrapperProvider,
                    sourceStateSyncProvider, sourceTrackServiceProvider, sourcePlaybackControllerProvider,
                    sourceTrackFilterProvider, playerComponentImpl.networkClientProvider, sourceEventEmitterProvider));
            mediaItemConverterProvider = DoubleCheck.a(mediasource.MediaItemConverterFactory.create());
            // Media source networking uses the connectivity manager that the player component
            // built but never used itself. Both the manifest loader and the chunk loader take it.
            mediaSourceNetworkProvider = DoubleCheck.a(mediasource.MediaSourceNetworkFactory.create(
                    playerComponentImpl.connectivityManagerProvider, playerComponentImpl.scopeProvider));
            // The manifest config is built inline as the parser's only input, and the loader on
            // the next step combines the network, the parser and the warning handler.
            manifestParserProvider = DoubleCheck.a(manifest.ManifestParserFactory.create(
                    manifestConfigProvider = DoubleCheck.a(modules.ProvideManifestConfigFactory.create())));
            manifestLoaderProvider = DoubleCheck.a(manifest.ManifestLoaderFactory.create(mediaSourceNetworkProvider,
                    manifestParserProvider, sourceWarningHandlerProvider));
            // The chunk loader uses the playlist's scheduler, which is shared by every source of
            // that playlist.
            chunkLoaderProvider = DoubleCheck.a(loading.ChunkLoaderFactory.create(playerComponentImpl.scopeProvider,
                    mediaSourceNetworkProvider, sourceWarningHandlerProvider, playlistComponentImpl.schedulerProvider));
            // The timeline provider is assigned inline as the timeline clock's input. The live
            // offset later reuses the same timeline provider.
            timelineClockProvider = DoubleCheck.a(timeline.TimelineClockFactory.create(
                    timelineProvider = DoubleCheck.a(modules.ProvideTimelineFactory.create())));
            // The media source creator draws fifteen providers from all three layers, including
            // the playlist's cache data source and scheduler and the player's display info.
            mediaSourceCreatorProvider = DoubleCheck.a(mediasource.MediaSourceCreatorFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider,
                    playlistComponentImpl.playlistServiceProvider, playerComponentImpl.configProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, playerComponentImpl.displayInfoProvider,
                    sourceWarningHandlerProvider, mediaItemConverterProvider, manifestLoaderProvider, chunkLoaderProvider,
                    playlistComponentImpl.cacheDataSourceProvider, playlistComponentImpl.schedulerProvider,
                    timelineClockProvider));
            // Three filters with no inputs. Besides forming the filter collection, the video
            // filter feeds video seeking, the audio filter feeds audio seeking, and the event
            // stream filter feeds the event stream service.
            videoTrackFilterProvider = DoubleCheck.a(modules.ProvideVideoTrackFilterFactory.create());
            eventStreamFilterProvider = DoubleCheck.a(modules.ProvideEventStreamFilterFactory.create());
            audioTrackFilterProvider = DoubleCheck.a(modules.ProvideAudioTrackFilterFactory.create());
            trackFilterCollectionProvider = DoubleCheck.a(modules.ProvideTrackFilterCollectionFactory.create(
                    videoTrackFilterProvider, eventStreamFilterProvider, audioTrackFilterProvider));
            liveEdgeProvider = DoubleCheck.a(live.LiveEdgeFactory.create(playerComponentImpl.contextProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, playerComponentImpl.mediaCodecSelectorProvider));
            // The caller's live config is wrapped only here, just before the live offset, which is
            // its first user. The bundle also receives this provider directly.
            liveConfigProvider = InstanceFactory.a(liveConfig);
            // The live offset is the one source provider that reads the player's timeline
            // metadata. It also takes the time source, the timeline and the source emitter.
            liveOffsetProvider = DoubleCheck.a(live.LiveOffsetFactory.create(playerComponentImpl.deviceCapabilitiesProvider,
                    liveConfigProvider, playerComponentImpl.timelineMetadataProvider, timeSourceProvider,
                    timelineProvider, sourceEventEmitterProvider));
            liveStateProvider = DoubleCheck.a(live.LiveStateFactory.create(sourceWarningHandlerProvider,
                    playerComponentImpl.exoPlayerWrapperProvider));
            sourceTrackEventProvider = DoubleCheck.a(track.SourceTrackEventFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceEventEmitterProvider));
            exoSourceConfigProvider = DoubleCheck.a(
                    exoplayer.ExoSourceConfigFactory.create(playerComponentImpl.configProvider));
            // The live service joins the edge, offset, state, track events and ExoPlayer source
            // config with the source time service, so it follows all of them.
            liveServiceProvider = DoubleCheck.a(live.LiveServiceFactory.create(sourceIdProvider,
                    playerComponentImpl.configProvider, playerComponentImpl.mainDispatcherProvider,
                    playlistComponentImpl.playlistServiceProvider, sourceTimeServiceProvider, liveEdgeProvider,
                    liveOffsetProvider, liveStateProvider, sourceTrackEventProvider, exoSourceConfigProvider,
                    sourceStoreProvider));
            sourceVideoEventProvider = DoubleCheck.a(video.SourceVideoEventFactory.create(
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider));
            sourceAudioSeekProvider = DoubleCheck.a(seeking.SourceAudioSeekFactory.create(
                    playerComponentImpl.scopeProvider, sourceIdProvider, sourceStoreProvider, sourceEventEmitterProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, audioTrackFilterProvider));
            sourceVideoSeekProvider = DoubleCheck.a(seeking.SourceVideoSeekFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, videoTrackFilterProvider));
            eventStreamSchedulerProvider = DoubleCheck.a(
                    eventstream.EventStreamSchedulerFactory.create(playlistComponentImpl.schedulerProvider));
            eventStreamParserProvider = DoubleCheck.a(eventstream.EventStreamParserFactory.create());
            // The event stream decoder pairs the scheduler, which wraps the playlist's shared
            // scheduler, with the parser. The event stream service then takes the decoder and the
            // event stream filter.
            eventStreamDecoderProvider = DoubleCheck.a(
                    eventstream.EventStreamDecoderFactory.create(eventStreamSchedulerProvider, eventStreamParserProvider));
            eventStreamServiceProvider = DoubleCheck.a(eventstream.EventStreamServiceFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider,
                    playerComponentImpl.exoPlayerWrapperProvider, eventStreamFilterProvider, eventStreamDecoderProvider,
                    sourceWarningHandlerProvider));
            sourceDurationProvider = DoubleCheck.a(source.SourceDurationFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceEventEmitterProvider, playerComponentImpl.exoPlayerWrapperProvider));
            sourceDecoderProvider = DoubleCheck.a(decoder.SourceDecoderFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider,
                    playerComponentImpl.exoPlayerWrapperProvider));
            // Time config is the only source provider that reads the playlist decoder and the
            // playlist store directly.
            sourceTimeConfigProvider = DoubleCheck.a(time.SourceTimeConfigFactory.create(sourceIdProvider,
                    playerComponentImpl.configProvider, playlistComponentImpl.playlistStoreProvider,
                    playlistComponentImpl.playlistServiceProvider, playlistComponentImpl.playlistDecoderProvider,
                    sourceEventEmitterProvider));
            // The playback timer uses the player-wide load control, and the relay below wraps it
            // together with the source store.
            sourcePlaybackTimerProvider = DoubleCheck.a(playback.SourcePlaybackTimerFactory.create(sourceIdProvider,
                    sourceStoreProvider, playerComponentImpl.exoLoadControlProvider));
            sourcePlaybackTimerRelayProvider = DoubleCheck.a(playback.SourcePlaybackTimerRelayFactory.create(
                    sourceStoreProvider, sourcePlaybackTimerProvider));
            sourceTrackStateProvider = DoubleCheck.a(
                    track.SourceTrackStateFactory.create(sourceIdProvider, sourceStoreProvider));
            sourceTrackSyncProvider = DoubleCheck.a(track.SourceTrackSyncFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceTrackServiceProvider, playerComponentImpl.exoPlayerWrapperProvider));
            sourceVideoTrackProvider = DoubleCheck.a(video.SourceVideoTrackFactory.create(sourceStoreProvider,
                    sourceEventEmitterProvider, playerComponentImpl.networkClientProvider,
                    playerComponentImpl.scopeProvider));
            sourceSubtitleEventProvider = DoubleCheck.a(subtitle.SourceSubtitleEventFactory.create(
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider));
            sourceSubtitleTrackProvider = DoubleCheck.a(subtitle.SourceSubtitleTrackFactory.create(sourceStoreProvider,
                    sourceEventEmitterProvider, playerComponentImpl.networkClientProvider,
                    playerComponentImpl.scopeProvider));
            sourceSubtitleStateProvider = DoubleCheck.a(subtitle.SourceSubtitleStateFactory.create(sourceIdProvider,
                    sourceStoreProvider, playerComponentImpl.scopeProvider));
            sourceQualityEventProvider = DoubleCheck.a(quality.SourceQualityEventFactory.create(
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider));
            sourceQualityChangeProvider = DoubleCheck.a(quality.SourceQualityChangeFactory.create(
                    playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventEmitterProvider));
            sourceQualityTrackProvider = DoubleCheck.a(quality.SourceQualityTrackFactory.create(sourceStoreProvider,
                    playerComponentImpl.networkClientProvider, playerComponentImpl.scopeProvider));
            sourceAudioEventProvider = DoubleCheck.a(audio.SourceAudioEventFactory.create(sourceIdProvider,
                    sourceStoreProvider, playerComponentImpl.scopeProvider));
            sourceTrackTransitionProvider = DoubleCheck.a(track.SourceTrackTransitionFactory.create(sourceIdProvider,
                    playerComponentImpl.scopeProvider, playlistComponentImpl.playlistServiceProvider, sourceStoreProvider,
                    sourceEventEmitterProvider, playerComponentImpl.exoPlayerWrapperProvider));
            // The bundle returned by getLiveData takes thirty-two providers. Several built above,
            // such as the state sync, track service, playback controller and live edge, reach it
            // only through other providers.
            sourceBundleProvider = DoubleCheck.a(core.SourceBundleFactory.create(
                    playerComponentImpl.exoPlayerWrapperProvider, sourceStoreProvider,
                    playlistComponentImpl.castEventRelayProvider, sourceErrorHandlerProvider, sourceTimeServiceProvider,
                    mediaSourceCreatorProvider, trackFilterCollectionProvider, liveServiceProvider,
                    sourceVideoEventProvider, sourceAudioSeekProvider, sourceVideoSeekProvider,
                    eventStreamServiceProvider, sourceDurationProvider, sourceDecoderProvider, sourceTimeConfigProvider,
                    timeSourceProvider, sourcePlaybackTimerRelayProvider, sourceTrackEventProvider,
                    sourceTrackStateProvider, sourceTrackSyncProvider, sourceVideoTrackProvider,
                    sourceSubtitleEventProvider, sourceSubtitleTrackProvider, sourceSubtitleStateProvider,
                    qualityFilterProvider, sourceQualityEventProvider, sourceQualityChangeProvider,
                    sourceQualityTrackProvider, sourceAudioEventProvider, sourceWarningHandlerProvider,
                    sourceTrackTransitionProvider, liveConfigProvider));
        }

        /**
         * Returns the result of sourceBundleProvider.get(), cast to app.playback4.SourceBundle.
         */
        @Override
        public app.playback4.SourceBundle getLiveData() {
            return (app.playback4.SourceBundle) sourceBundleProvider.get();
        }

        /**
         * The parents are assigned before initialize for the same reason as in the playlist
         * component: initialize reads both of them on its first steps.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponentImpl,
                PlaylistComponentImpl playlistComponentImpl, String sourceId, event.SourceEvents sourceEvents,
                SourceLiveConfig liveConfig) {
            this.playerComponentImpl = playerComponentImpl;
            this.playlistComponentImpl = playlistComponentImpl;
            initialize(sourceId, sourceEvents, liveConfig);
        }
    }

    /**
     * Ad layer created through the playlist's ad creator. It reads the ad state, ad schedule
     * service, source registry and HTTP client of its playlist, so it can only be built after that
     * playlist's initialize has finished.
     */
    private static final class SourceMetadataComponentImpl implements di.ComponentProvider {
        private Provider adPlayerConfigProvider;
        private Provider adViewProvider;
        private Provider adEventRelayProvider;
        private Provider adProgressProvider;
        private Provider adPlaybackStateProvider;
        private Provider adPlaybackProvider;
        private Provider adRequestProvider;
        private Provider adPlayerProvider;
        private final SourceMetadataComponentImpl sourceMetadataComponentImpl = this;
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * The ad player config comes first because the view, event relay, playback state, request
         * and ad player all take it.
         */
        private void initialize() {
            // This line reads playlistComponentImpl.adStateProvider. If this component were
            // created while that field was still unassigned, the ad player config would receive
            // null.
            adPlayerConfigProvider = DoubleCheck.a(modules.ProvideAdPlayerConfigFactory.create(
                    playerComponentImpl.contextProvider, playerComponentImpl.configProvider,
                    playlistComponentImpl.playlistStoreProvider, playlistComponentImpl.adStateProvider));
            adViewProvider = DoubleCheck.a(modules.ProvideAdViewFactory.create(playerComponentImpl.contextProvider,
                    adPlayerConfigProvider, playerComponentImpl.advertisingConfigProvider));
            // The event relay and the ad playback state both take the playlist's ad schedule
            // service, so every ad component made for one playlist shares that service.
            adEventRelayProvider = DoubleCheck.a(modules.ProvideAdEventRelayFactory.create(adPlayerConfigProvider,
                    playerComponentImpl.eventEmitterProvider, playlistComponentImpl.adScheduleServiceProvider));
            adProgressProvider = DoubleCheck.a(ads.AdProgressFactory.create(playerComponentImpl.eventEmitterProvider));
            adPlaybackStateProvider = DoubleCheck.a(ProvideAdPlaybackStateFactory.create(adPlayerConfigProvider,
                    playerComponentImpl.eventEmitterProvider, playlistComponentImpl.adScheduleServiceProvider,
                    adProgressProvider));
            // Ad playback is the ad provider that reaches furthest: it takes the playlist store,
            // the source registry, the shared scope and the player config.
            adPlaybackProvider = DoubleCheck.a(ProvideAdPlaybackFactory.create(playlistComponentImpl.playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.scopeProvider,
                    playerComponentImpl.configProvider, playlistComponentImpl.sourceRegistryProvider,
                    adPlaybackStateProvider, adEventRelayProvider, playerComponentImpl.advertisingConfigProvider));
            adRequestProvider = DoubleCheck.a(modules.ProvideAdRequestFactory.create(adPlayerConfigProvider,
                    playlistComponentImpl.adHttpClientProvider, playerComponentImpl.advertisingConfigProvider));
            // The ad player is assembled from the six providers above plus the playlist's ad
            // schedule service. getAdPlayer returns it.
            adPlayerProvider = DoubleCheck.a(ads.AdPlayerFactory.create(adPlayerConfigProvider, adViewProvider,
                    adEventRelayProvider, adPlaybackStateProvider, adPlaybackProvider, adRequestProvider,
                    playlistComponentImpl.adScheduleServiceProvider));
        }

        /**
         * Returns the result of adPlayerProvider.get(), cast to ads.AdPlayer.
         */
        @Override
        public ads.AdPlayer getAdPlayer() {
            return (ads.AdPlayer) adPlayerProvider.get();
        }

        /**
         * Parents are stored before initialize, because its first step reads contextProvider and
         * adStateProvider from them.
         */
        private SourceMetadataComponentImpl(PlayerComponentImpl playerComponentImpl,
                PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponentImpl = playerComponentImpl;
            this.playlistComponentImpl = playlistComponentImpl;
            initialize();
        }
    }

    /**
     * Creator for source components. Each instance is bound to one playlist and its parent player.
     */
    private static final class SourceComponentFactory implements LiveSource.Creator {
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Each call builds a new SourceComponentImpl with its own source store. Two calls with the
         * same sourceId still give two separate graphs.
         */
        @Override
        public LiveSource create(String sourceId, event.SourceEvents sourceEvents, SourceLiveConfig liveConfig) {
            // All three arguments go through Preconditions.a before any provider of the source
            // graph is created.
            Preconditions.a(sourceId);
            Preconditions.a(sourceEvents);
            Preconditions.a(liveConfig);
            return new SourceComponentImpl(playerComponentImpl, playlistComponentImpl, sourceId, sourceEvents,
                    liveConfig);
        }

        /**
         * Only PlaylistComponentImpl.getSourceFactory calls this constructor, so the playlist
         * passed in has already finished initializing.
         */
        private SourceComponentFactory(PlayerComponentImpl playerComponentImpl,
                PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponentImpl = playerComponentImpl;
            this.playlistComponentImpl = playlistComponentImpl;
        }
    }

    /**
     * Creator for ad components. The ad creator provider makes a new one each time its get is
     * called.
     */
    private static final class SourceMetadataComponentFactory implements di.ComponentProvider.Creator {
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Takes no arguments, and each call builds a separate SourceMetadataComponentImpl. For
         * example, two calls give two adPlayerProviders that share one playlist's
         * adScheduleServiceProvider.
         */
        @Override
        public di.ComponentProvider create() {
            return new SourceMetadataComponentImpl(playerComponentImpl, playlistComponentImpl);
        }

        private SourceMetadataComponentFactory(PlayerComponentImpl playerComponentImpl,
                PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponentImpl = playerComponentImpl;
            this.playlistComponentImpl = playlistComponentImpl;
        }
    }

    /**
     * Creator for playlist components, bound to one player component.
     */
    private static final class PlaylistComponentFactory implements CachedPlaylistPlayer.Creator {
        private final PlayerComponentImpl playerComponentImpl;

        /**
         * Each call builds a new PlaylistComponentImpl with a new PlaylistItem. The only input a
         * caller controls is the PlaylistConfig.
         */
        @Override
        public CachedPlaylistPlayer create(PlaylistConfig playlistConfig) {
            // The config is passed to Preconditions.a before the new playlist component or its
            // PlaylistItem is created.
            Preconditions.a(playlistConfig);
            return new PlaylistComponentImpl(playerComponentImpl, new PlaylistItem(), playlistConfig);
        }

        /**
         * Only PlayerComponentImpl.getPlayerFactory calls this constructor, and it passes that
         * component's own self reference.
         */
        private PlaylistComponentFactory(PlayerComponentImpl playerComponentImpl) {
            this.playerComponentImpl = playerComponentImpl;
        }
    }
}
