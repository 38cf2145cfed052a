/*
 * Builds the player's object graph in three nested scopes with Dagger's runtime helpers.
 * createFactory yields a builder whose create checks four inputs and builds the player component.
 * That component's getPlayerHost hands out builders that make one playlist component per
 * PlaylistConfig, and each playlist component's getSourceFactory makes one source component per
 * source id. Each initialize fills Provider fields, mostly wrapped in DoubleCheck, so an object is
 * built on its first get() and reused within that component. Children read their parents' Provider
 * fields directly, so sibling playlists share player-level instances and sibling sources share
 * playlist-level ones. A field must be assigned before any later line passes it on.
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

import modules.AdConfigFactory;
import app.modules.AndroidModule;
import modules.ApplicationContextFactory;
import modules.CodecModule;
import modules.ConnectivityManagerFactory;
import modules.EventBusFactory;
import app.modules.HandlerFactory;
import modules.MediaCodecFactory;
import modules.NotificationFactory;
import modules.PlatformModule;
import modules.PlaybackServiceFactory;
import modules.PlaylistListenerFactory;
import modules.PlaylistModule;
import modules.PlaylistOptionsFactory;
import modules.QualityConfigFactory;
import modules.SourceCacheFactory;
import modules.SourceConfigFactory;
import modules.SourceParserFactory;
import modules.SourceTrackerFactory;
import modules.SourceValidatorFactory;
import modules.SurfaceFactory;
import modules.ThumbnailConfigFactory;
import modules.TimelineListenerFactory;
import modules.TimelineModule;
import modules.TimelineObserverFactory;
import modules.ViewModule;

import device.ScreenStateFactory;

import drm.DrmControllerFactory;
import drm.DrmStateFactory;

import timeline.SeekControllerFactory;
import timeline.TimelineControllerFactory;

import app.playback4.PlaybackSessionFactory;
import playlist.PlayerControllerFactory;
import playlist.PlayerStateObserverFactory;
import playlist.PlaylistDownloaderFactory;
import playlist.PlaylistEventsFactory;
import playlist.PlaylistPlayerStateFactory;
import playlist.ResourceTrackerFactory;
import playlist.SourceRegistryFactory;
import playlist.TransitionSettingsFactory;

// Dependency wiring for the player, playlist and source scopes.
public abstract class PlayerFactory2 {
    /**
     * Takes no arguments and keeps no state; each call returns a fresh builder, and every create()
     * on that builder builds an independent player graph with its own singletons.
     */
    public static PlayerFactory.PlayerFactoryBuilder createFactory() {
        return new DaggerPlayerFactory2_PlayerFactoryImpl();
    }

    /**
     * This builder is the only way to reach the player component, whose constructor is private. It
     * holds no fields, so one instance can build any number of players.
     */
    private static final class DaggerPlayerFactory2_PlayerFactoryImpl implements PlayerFactory.PlayerFactoryBuilder {
        @Override
        public PlayerFactory create(Context context, PlayerConfig config, playlist.StreamSettings streamSettings, session.PlayerSettings playerSettings) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument, so a
            // missing input fails here, before any provider is wired, instead of surfacing later
            // inside a get() call.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(config);
            Preconditions.checkNotNull(streamSettings);
            Preconditions.checkNotNull(playerSettings);
            // New AndroidModule, CodecModule, ViewModule and PlatformModule instances are made on
            // each call. The module-based factories in initialize (handler, application context,
            // codec, surface, audio focus, wake lock, notification and connectivity manager) are
            // therefore bound to modules that belong to this player alone.
            return new DaggerPlayerFactory2_PlayerComponent(new AndroidModule(), new CodecModule(), new ViewModule(), new PlatformModule(), context, config, streamSettings, playerSettings);
        }
    }

    /**
     * Root scope, with one instance per builder create() call. Its Provider fields are private but
     * are read directly by the nested playlist and source components, so renaming, removing or
     * reassigning one changes what those child graphs receive. Singletons here, such as the event
     * bus, emitter, store, scope and HTTP client, are shared by every playlist and source built
     * beneath this instance.
     */
    private static final class DaggerPlayerFactory2_PlayerComponent implements PlayerFactory {
        /**
         * The fields use the raw Provider type, so every get() returns Object and callers cast at
         * the point of use, as getPlayer does. A binding of the wrong type shows up only as a
         * ClassCastException on that cast.
         */
        private Provider telemetryConfigProvider;
        private Provider mediaSessionProvider;
        private Provider adConfigProvider;
        private Provider adLoaderProvider;
        private Provider adManagerProvider;
        private Provider castManagerProvider;
        private Provider vrManagerProvider;
        private Provider surfaceProvider;
        private Provider audioFocusProvider;
        private Provider wakeLockProvider;
        private Provider notificationProvider;
        private Provider playerProvider;
        private Provider deviceInfoProvider;
        private Provider displayInfoProvider;
        private Provider screenStateProvider;
        private Provider connectivityManagerProvider;
        private Provider trackingListenerProvider;
        private Provider playerConfigProvider;
        private Provider contextProvider;
        private Provider applicationContextProvider;
        private Provider handlerProvider;
        private Provider scopeProvider;
        private Provider storeProvider;
        private Provider configStateProvider;
        private Provider playerStoreProvider;
        private Provider environmentProvider;
        private Provider resourceLoaderProvider;
        private Provider codecProvider;
        private Provider drmStateProvider;
        private Provider eventBusProvider;
        private Provider networkConfigProvider;
        private Provider httpClientProvider;
        private Provider sessionStateProvider;
        private Provider metricsConfigProvider;
        private Provider metricsCollectorProvider;
        private Provider settingsValidatorProvider;
        private Provider clockProvider;
        private Provider playerSettingsProvider;
        private Provider eventEmitterProvider;
        private Provider trackerConfigProvider;
        private Provider trackerProvider;
        private Provider stateObserverProvider;
        /**
         * Self-reference handed to PlaylistComponentFactory so that playlist components can reach
         * these fields. As a field initializer, it is set before the constructor body runs
         * initialize.
         */
        private final DaggerPlayerFactory2_PlayerComponent playerComponent = this;

        /**
         * Only wires providers: DoubleCheck defers building each object until its first get(), so
         * nothing here constructs the Player itself. Lines run in dependency order. A field is
         * read at the moment it is passed, so a factory handed a field that is still unassigned
         * receives null, not the value assigned later.
         */
        private void initialize(AndroidModule androidModule, CodecModule codecModule, ViewModule viewModule, PlatformModule platformModule, Context context, PlayerConfig config, playlist.StreamSettings streamSettings, session.PlayerSettings playerSettings) {
            // InstanceFactory returns the very config object passed to create() on every get().
            playerConfigProvider = InstanceFactory.create(config);
            // Java evaluates arguments left to right, so these nested assignments run innermost
            // first: contextProvider, then applicationContextProvider, then handlerProvider, then
            // scopeProvider. Each field is therefore set just before the factory that takes it is
            // created, and all four remain available to later lines and to child components.
            scopeProvider = DoubleCheck.provider(scope.ScopeFactory.create(handlerProvider = DoubleCheck.provider(HandlerFactory.create(androidModule, applicationContextProvider = DoubleCheck.provider(ApplicationContextFactory.create(androidModule, contextProvider = InstanceFactory.create(context)))))));
            storeProvider = DoubleCheck.provider(store.StoreFactory.create());
            // configState is only a local alias of configStateProvider, used on the next line;
            // both refer to the same DoubleCheck.
            Provider configState = configStateProvider = DoubleCheck.provider(modules.PlayerConfigStateFactory.create(playerConfigProvider));
            // The player store is built from the base store and the config state. drmState below
            // and each playlist component's playlist store are both built on this same instance.
            playerStoreProvider = DoubleCheck.provider(store.PlayerStoreFactory.create(storeProvider, configState));
            // The playback environment comes from the context and player config. It is passed to
            // the tracker and the Player, and to many playlist and source objects such as the
            // renderers, manifest parser, buffer settings and live clock.
            environmentProvider = DoubleCheck.provider(playlist.PlaybackEnvironmentFactory.create(contextProvider, playerConfigProvider));
            resourceLoaderProvider = DoubleCheck.provider(resource.ResourceLoaderFactory.create(contextProvider, scopeProvider));
            codecProvider = DoubleCheck.provider(MediaCodecFactory.create(codecModule));
            drmStateProvider = DoubleCheck.provider(DrmStateFactory.create(playerStoreProvider));
            eventBusProvider = DoubleCheck.provider(EventBusFactory.create());
            // networkConfig aliases the field. The HTTP client is built from it plus the context
            // and player config, and the playlist scope's video and subtitle renderers take both
            // the client and networkConfigProvider.
            Provider networkConfig = networkConfigProvider = DoubleCheck.provider(connectivity.NetworkConfigFactory.create(playerConfigProvider));
            httpClientProvider = DoubleCheck.provider(connectivity.HttpClientFactory.create(contextProvider, networkConfig, playerConfigProvider));
            sessionStateProvider = DoubleCheck.provider(session.SessionStateFactory.create());
            // metricsConfigProvider is assigned inside the argument list, so it exists before the
            // collector that depends on it; the local metricsCollector is the same provider object
            // as the field.
            Provider metricsCollector = metricsCollectorProvider = DoubleCheck.provider(metrics.MetricsCollectorFactory.create(metricsConfigProvider = DoubleCheck.provider(metrics.MetricsConfigFactory.create())));
            // Needs the event bus, metrics collector and resource loader, which is why those three
            // are assigned on earlier lines. The playlist scope's video settings and quality
            // controller reuse this validator.
            settingsValidatorProvider = DoubleCheck.provider(session.SettingsValidatorFactory.create(eventBusProvider, metricsCollector, resourceLoaderProvider));
            clockProvider = DoubleCheck.provider(util.ClockFactory.create());
            // InstanceFactory implements Dagger's Factory, so the cast holds. The player settings
            // end up both in playerSettingsProvider and, typed as Factory, in the local that is
            // passed to the emitter.
            Factory playerSettingsFactory = (Factory) (playerSettingsProvider = InstanceFactory.create(playerSettings));
            // The emitter takes ten inputs, all assigned above. Because it is a DoubleCheck in the
            // root scope, the state observer, the Player and most playlist-level and source-level
            // objects receive the same emitter instance for a given player.
            eventEmitterProvider = DoubleCheck.provider(session.EventEmitterFactory.create(contextProvider, playerStoreProvider, eventBusProvider, scopeProvider, httpClientProvider, sessionStateProvider, metricsCollectorProvider, settingsValidatorProvider, clockProvider, playerSettingsFactory));
            Provider trackerConfig = trackerConfigProvider = DoubleCheck.provider(tracking.TrackerConfigFactory.create());
            // trackerConfig aliases its field. The tracker combines it with the scope and
            // environment, and trackingListenerProvider at the end of this method wraps this same
            // tracker.
            trackerProvider = DoubleCheck.provider(tracking.TrackerFactory.create(scopeProvider, environmentProvider, trackerConfig));
            // The state observer joins the event bus, player store, scope and emitter. It must be
            // assigned before playerProvider, which takes it.
            stateObserverProvider = DoubleCheck.provider(PlayerStateObserverFactory.create(eventBusProvider, playerStoreProvider, scopeProvider, eventEmitterProvider));
            telemetryConfigProvider = DoubleCheck.provider(telemetry.TelemetryConfigFactory.create());
            // The media session is used both by the ad manager below and by each playlist's ad
            // controller.
            mediaSessionProvider = DoubleCheck.provider(app.live.MediaSessionFactory.create(contextProvider, scopeProvider));
            // adConfigProvider is set inside the argument list, ahead of the loader. The local
            // adLoader is passed to the ad manager, and each playlist's ad controller reads the
            // field again.
            Provider adLoader = adLoaderProvider = DoubleCheck.provider(ads.AdLoaderFactory.create(adConfigProvider = DoubleCheck.provider(AdConfigFactory.create())));
            adManagerProvider = DoubleCheck.provider(app.playback4.AdManagerFactory.create(scopeProvider, mediaSessionProvider, adLoader));
            castManagerProvider = DoubleCheck.provider(cast.CastManagerFactory.create(scopeProvider));
            vrManagerProvider = DoubleCheck.provider(vr.VrManagerFactory.create(scopeProvider));
            surfaceProvider = DoubleCheck.provider(SurfaceFactory.create(viewModule));
            audioFocusProvider = DoubleCheck.provider(modules.AudioFocusFactory.create(platformModule));
            wakeLockProvider = DoubleCheck.provider(modules.WakeLockFactory.create(platformModule));
            // notification is declared first and assigned together with notificationProvider, so
            // both hold the same DoubleCheck, which the Player receives as its last argument.
            Provider notification;
            notificationProvider = notification = DoubleCheck.provider(NotificationFactory.create(platformModule));
            // The Player depends on nineteen providers, so every other provider it names is
            // assigned above this line. Through DoubleCheck, the Player is created on the first
            // getPlayer() call, and that one instance is returned on every later call.
            playerProvider = DoubleCheck.provider(core.PlayerInstanceFactory.create(playerConfigProvider, handlerProvider, scopeProvider, playerStoreProvider, environmentProvider, resourceLoaderProvider, codecProvider, drmStateProvider, eventEmitterProvider, trackerProvider, stateObserverProvider, telemetryConfigProvider, adManagerProvider, castManagerProvider, vrManagerProvider, surfaceProvider, audioFocusProvider, wakeLockProvider, notification));
            // The Player does not use these five providers; they are wired for the child scopes.
            // Device info goes to the playlist timeline and video settings, display info to the
            // video renderer and offline source, screen state to DRM sessions, the connectivity
            // manager to offline content, and the tracking listener to live settings.
            deviceInfoProvider = DoubleCheck.provider(device.DeviceInfoFactory.create());
            displayInfoProvider = DoubleCheck.provider(device.DisplayInfoFactory.create(contextProvider));
            screenStateProvider = DoubleCheck.provider(ScreenStateFactory.create());
            connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(androidModule, contextProvider));
            trackingListenerProvider = DoubleCheck.provider(event.TrackingListenerFactory.create(trackerProvider));
        }

        /**
         * Returns a new builder on each call, but every builder points at this same component. All
         * playlist components created from it therefore share this player's singletons while each
         * keeps its own playlist-level ones.
         */
        @Override
        public PlaylistComponent.Builder getPlayerHost() {
            return new PlaylistComponentFactory(playerComponent);
        }

        @Override
        public Player getPlayer() {
            // The cast is needed because playerProvider is a raw Provider; repeated calls return
            // the same memoized Player.
            return (Player) playerProvider.get();
        }

        /**
         * Private, so instances come only from the builder. initialize runs here once, and no code
         * in this class assigns a provider field anywhere else.
         */
        private DaggerPlayerFactory2_PlayerComponent(AndroidModule androidModule, CodecModule codecModule, ViewModule viewModule, PlatformModule platformModule, Context context, PlayerConfig config, playlist.StreamSettings streamSettings, session.PlayerSettings playerSettings) {
            initialize(androidModule, codecModule, viewModule, platformModule, context, config, streamSettings, playerSettings);
        }
    }

    /**
     * Middle scope, with one instance per PlaylistConfig passed to
     * PlaylistComponentFactory.create. It reads the parent player component's providers directly.
     * Every source component built from it reads its own fields, such as playlistStoreProvider,
     * sourceRegistryProvider, sourceEventsProvider, deviceCapabilitiesProvider,
     * downloadManagerProvider and telemetryReporterProvider.
     */
    private static final class DaggerPlayerFactory2_PlaylistComponent implements PlaylistComponent {
        private Provider resourceTrackerProvider;
        private Provider vrControllerProvider;
        private Provider adControllerProvider;
        private Provider playerControllerProvider;
        private Provider playlistListenerProvider;
        private Provider castControllerProvider;
        private Provider playlistEventsProvider;
        private Provider sourceLoaderProvider;
        private Provider sourceParserProvider;
        private Provider timelineUpdaterProvider;
        private Provider sourceSwitcherProvider;
        private Provider timelineSyncProvider;
        private Provider sourceValidatorProvider;
        private Provider castSessionProvider;
        private Provider drmControllerProvider;
        private Provider licenseManagerProvider;
        private Provider qualityControllerProvider;
        private Provider bufferControllerProvider;
        private Provider sourceControllerProvider;
        private Provider audioTrackControllerProvider;
        private Provider transitionSettingsProvider;
        private Provider queueControllerProvider;
        private Provider sourceMetadataProvider;
        private Provider sourceErrorHandlerProvider;
        private Provider sourceTrackerProvider;
        private Provider sourceCacheProvider;
        private Provider playlistPlayerStateProvider;
        private Provider sourceEventsProvider;
        private Provider playlistConfigProvider;
        private Provider deviceCapabilitiesProvider;
        private Provider playlistOptionsProvider;
        private Provider offlineConfigProvider;
        private Provider playlistStoreProvider;
        private Provider downloadManagerProvider;
        private Provider playlistDownloaderProvider;
        private Provider telemetryReporterProvider;
        private Provider sourceRegistryProvider;
        private Provider requestManagerProvider;
        private Provider playbackSessionProvider;
        private Provider timelineProvider;
        private Provider drmSessionProvider;
        private Provider licenseTimelineProvider;
        private Provider periodProvider;
        private Provider timelineControllerProvider;
        private Provider seekControllerProvider;
        private Provider positionTrackerProvider;
        private Provider transitionControllerProvider;
        private Provider windowProvider;
        private Provider playbackControllerProvider;
        private Provider playbackServiceProvider;
        private Provider audioControllerProvider;
        private Provider videoRendererProvider;
        private Provider subtitleRendererProvider;
        private Provider timelineListenerProvider;
        private Provider timelineObserverProvider;
        private Provider videoSettingsProvider;
        /**
         * Self-reference passed to SourceComponentFactory; playerComponent is the parent whose
         * provider fields initialize reads.
         */
        private final DaggerPlayerFactory2_PlaylistComponent playlistComponent = this;
        private final DaggerPlayerFactory2_PlayerComponent playerComponent;

        /**
         * Same rule as the player scope: providers are wired in dependency order and created
         * lazily on first get(). Parent providers are passed by reference, so playlist objects
         * receive the very instances the player scope memoizes.
         */
        private void initialize(PlaylistModule playlistModule, TimelineModule timelineModule, modules.SourceModule sourceModule, PlaylistConfig config) {
            playlistConfigProvider = InstanceFactory.create(config);
            // Playlist options merge the player-wide config with this playlist's config. The
            // playlist store is then layered on the parent player store plus these options.
            playlistOptionsProvider = DoubleCheck.provider(PlaylistOptionsFactory.create(playerComponent.playerConfigProvider, playlistConfigProvider));
            playlistStoreProvider = DoubleCheck.provider(store.PlaylistStoreFactory.create(playerComponent.playerStoreProvider, playlistOptionsProvider));
            // The downloader is bound to the player's scope and both configs. Its local alias
            // feeds the source registry, and the field is also passed to the cast session and the
            // playlist player state, so all three share one downloader.
            Provider playlistDownloader = playlistDownloaderProvider = DoubleCheck.provider(PlaylistDownloaderFactory.create(playerComponent.scopeProvider, playlistStoreProvider, playlistConfigProvider, playerComponent.playerConfigProvider));
            // The source registry is built from the playlist store and downloader. It is passed to
            // most controllers below and to each source component, so this playlist's controllers
            // and sources all share it.
            sourceRegistryProvider = DoubleCheck.provider(SourceRegistryFactory.create(playlistStoreProvider, playlistDownloader));
            requestManagerProvider = DoubleCheck.provider(connectivity.RequestManagerFactory.create(playerComponent.playerStoreProvider, sourceRegistryProvider));
            // The playback session takes the request manager assigned just above, plus the
            // player's HTTP client and emitter.
            playbackSessionProvider = DoubleCheck.provider(PlaybackSessionFactory.create(playerComponent.scopeProvider, playerComponent.contextProvider, playerComponent.playerConfigProvider, sourceRegistryProvider, playerComponent.httpClientProvider, requestManagerProvider, playerComponent.eventEmitterProvider));
            timelineProvider = DoubleCheck.provider(timeline.TimelineFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider, playerComponent.eventBusProvider, playerComponent.playerConfigProvider, sourceRegistryProvider));
            // drmSessionProvider is assigned inside the argument list, so the DRM session exists
            // before the license timeline that takes it.
            licenseTimelineProvider = DoubleCheck.provider(timeline.LicenseTimelineFactory.create(drmSessionProvider = DoubleCheck.provider(drm.DrmSessionFactory.create(sourceRegistryProvider))));
            periodProvider = DoubleCheck.provider(timeline.PeriodFactory.create(playerComponent.eventEmitterProvider));
            // The timeline controller needs the timeline, license timeline and period providers
            // from the three lines above. The transition controller, playback service, VR
            // controller, player controller and queue controller later take it.
            timelineControllerProvider = DoubleCheck.provider(TimelineControllerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.scopeProvider, playerComponent.environmentProvider, playerComponent.eventEmitterProvider, timelineProvider, licenseTimelineProvider, periodProvider, sourceRegistryProvider));
            seekControllerProvider = DoubleCheck.provider(SeekControllerFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider));
            positionTrackerProvider = DoubleCheck.provider(timeline.PositionTrackerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.playerConfigProvider, playerComponent.scopeProvider));
            transitionControllerProvider = DoubleCheck.provider(playlist.TransitionControllerFactory.create(playlistStoreProvider, sourceRegistryProvider, timelineControllerProvider));
            windowProvider = DoubleCheck.provider(timeline.WindowFactory.create(playlistStoreProvider));
            // playbackControllerProvider is assigned inside the playback service's argument list.
            // It needs transitionControllerProvider and windowProvider, which is why those two
            // lines come first.
            playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(playbackControllerProvider = DoubleCheck.provider(playlist.PlaybackControllerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.scopeProvider, playerComponent.environmentProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, transitionControllerProvider, windowProvider)), timelineControllerProvider));
            audioControllerProvider = DoubleCheck.provider(audio.AudioControllerFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.eventEmitterProvider));
            // The video and subtitle renderers share seven inputs (scope, registry, environment,
            // emitter, HTTP client, network config and handler); only the video renderer also
            // takes display info.
            videoRendererProvider = DoubleCheck.provider(video.VideoRendererFactory.create(playerComponent.scopeProvider, playerComponent.displayInfoProvider, sourceRegistryProvider, playerComponent.environmentProvider, playerComponent.eventEmitterProvider, playerComponent.httpClientProvider, playerComponent.networkConfigProvider, playerComponent.handlerProvider));
            subtitleRendererProvider = DoubleCheck.provider(subtitle.SubtitleRendererFactory.create(playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.environmentProvider, playerComponent.eventEmitterProvider, playerComponent.httpClientProvider, playerComponent.networkConfigProvider, playerComponent.handlerProvider));
            timelineListenerProvider = DoubleCheck.provider(TimelineListenerFactory.create(timelineModule));
            // Unlike its neighbours, this binding is not wrapped in DoubleCheck. This component
            // does not memoize it, so each get() is answered by the factory directly.
            timelineObserverProvider = TimelineObserverFactory.create(timelineModule);
            videoSettingsProvider = DoubleCheck.provider(video.VideoSettingsFactory.create(playerComponent.settingsValidatorProvider, playerComponent.deviceInfoProvider));
            resourceTrackerProvider = DoubleCheck.provider(ResourceTrackerFactory.create(playerComponent.resourceLoaderProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider));
            vrControllerProvider = DoubleCheck.provider(app.vr.VrControllerFactory.create(timelineControllerProvider));
            adControllerProvider = DoubleCheck.provider(ads.AdControllerFactory.create(playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.mediaSessionProvider, playerComponent.adManagerProvider, playerComponent.adLoaderProvider));
            // The player controller gathers nineteen providers, so every playlist-level provider
            // it names, from the timeline controller through the ad controller, is assigned above.
            // The ad manager, HTTP client and emitter come from the parent scope.
            playerControllerProvider = DoubleCheck.provider(PlayerControllerFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.environmentProvider, timelineControllerProvider, seekControllerProvider, positionTrackerProvider, playbackServiceProvider, audioControllerProvider, videoRendererProvider, subtitleRendererProvider, timelineListenerProvider, timelineObserverProvider, videoSettingsProvider, resourceTrackerProvider, vrControllerProvider, adControllerProvider, playerComponent.adManagerProvider, playerComponent.httpClientProvider, playerComponent.eventEmitterProvider));
            playlistListenerProvider = DoubleCheck.provider(PlaylistListenerFactory.create(playlistModule));
            castControllerProvider = DoubleCheck.provider(cast.CastControllerFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.scopeProvider, sourceRegistryProvider));
            playlistEventsProvider = DoubleCheck.provider(PlaylistEventsFactory.create(playlistStoreProvider, playerComponent.scopeProvider, playerComponent.eventEmitterProvider));
            // The source loader and parser come straight from this playlist's SourceModule without
            // DoubleCheck, so they are not memoized here. The timeline updater takes the parser,
            // while the source switcher and the cast session take the loader.
            sourceLoaderProvider = app.live.SourceLoaderFactory.create(sourceModule);
            sourceParserProvider = SourceParserFactory.create(sourceModule);
            timelineUpdaterProvider = DoubleCheck.provider(timeline.TimelineUpdaterFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, seekControllerProvider, sourceParserProvider));
            sourceSwitcherProvider = DoubleCheck.provider(playlist.SourceSwitcherFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.scopeProvider, playbackServiceProvider, sourceLoaderProvider, timelineUpdaterProvider));
            timelineSyncProvider = DoubleCheck.provider(timeline.TimelineSyncFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider, timelineUpdaterProvider));
            // Also unmemoized; the validator provider is passed to the cast session and to the
            // playlist player state.
            sourceValidatorProvider = SourceValidatorFactory.create(sourceModule);
            // The cast session ties together the downloader, registry, playback session,
            // validator, playback service and source loader, all of which are wired earlier.
            castSessionProvider = DoubleCheck.provider(cast.CastSessionFactory.create(playlistStoreProvider, playlistDownloaderProvider, sourceRegistryProvider, playerComponent.scopeProvider, playbackSessionProvider, sourceValidatorProvider, playbackServiceProvider, sourceLoaderProvider));
            drmControllerProvider = DoubleCheck.provider(DrmControllerFactory.create(sourceRegistryProvider, playerComponent.drmStateProvider));
            licenseManagerProvider = DoubleCheck.provider(drm.LicenseManagerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.sessionStateProvider));
            qualityControllerProvider = DoubleCheck.provider(quality.QualityControllerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider, playerComponent.settingsValidatorProvider));
            bufferControllerProvider = DoubleCheck.provider(buffer.BufferControllerFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider));
            sourceControllerProvider = DoubleCheck.provider(source.SourceControllerFactory.create(playerComponent.eventBusProvider, playlistStoreProvider, sourceRegistryProvider, playerComponent.scopeProvider, playerComponent.eventEmitterProvider));
            audioTrackControllerProvider = DoubleCheck.provider(audio.AudioTrackControllerFactory.create(playlistStoreProvider, playerComponent.eventBusProvider, audioControllerProvider));
            // Transition settings combine the transition controller with the player config. The
            // queue controller on the next line takes them, along with the window and both
            // timeline providers.
            transitionSettingsProvider = DoubleCheck.provider(TransitionSettingsFactory.create(transitionControllerProvider, playerComponent.playerConfigProvider));
            queueControllerProvider = DoubleCheck.provider(playlist.QueueControllerFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.eventBusProvider, transitionControllerProvider, windowProvider, timelineProvider, timelineControllerProvider, transitionSettingsProvider));
            // These four SourceModule bindings are also unmemoized and are handed to the playlist
            // player state below.
            sourceMetadataProvider = modules.SourceMetadataFactory.create(sourceModule);
            sourceErrorHandlerProvider = modules.SourceErrorHandlerFactory.create(sourceModule);
            sourceTrackerProvider = SourceTrackerFactory.create(sourceModule);
            sourceCacheProvider = SourceCacheFactory.create(sourceModule);
            // The playlist player state is this scope's root object, returned by
            // getPlaylistPlayerState. It receives twenty-seven providers, including the parent
            // wake lock, and every one of them must be assigned above. It is created on the first
            // getPlaylistPlayerState() call.
            playlistPlayerStateProvider = DoubleCheck.provider(PlaylistPlayerStateFactory.create(playlistConfigProvider, playlistStoreProvider, playerComponent.scopeProvider, playlistDownloaderProvider, sourceRegistryProvider, playbackSessionProvider, playerControllerProvider, playlistListenerProvider, castControllerProvider, playlistEventsProvider, sourceSwitcherProvider, timelineSyncProvider, castSessionProvider, drmControllerProvider, licenseManagerProvider, qualityControllerProvider, bufferControllerProvider, sourceControllerProvider, audioTrackControllerProvider, timelineUpdaterProvider, queueControllerProvider, playerComponent.wakeLockProvider, sourceValidatorProvider, sourceMetadataProvider, sourceErrorHandlerProvider, sourceTrackerProvider, sourceCacheProvider));
            // Nothing in this scope uses it; source components read this field for their source
            // session. Source components can only be created after this constructor returns, so
            // the field is set by then.
            sourceEventsProvider = modules.SourceEventsFactory.create(sourceModule);
            // Source components also consume the device capabilities, the download manager (with
            // its offline config assigned inline) and the telemetry reporter, through their
            // storage manager, offline source, thumbnail settings and buffer monitor.
            deviceCapabilitiesProvider = DoubleCheck.provider(device.DeviceCapabilitiesFactory.create());
            downloadManagerProvider = DoubleCheck.provider(download.DownloadManagerFactory.create(offlineConfigProvider = DoubleCheck.provider(offline.OfflineConfigFactory.create())));
            telemetryReporterProvider = DoubleCheck.provider(telemetry.TelemetryReporterFactory.create(playerComponent.telemetryConfigProvider, playerComponent.contextProvider, playerComponent.environmentProvider, playerComponent.scopeProvider));
        }

        /**
         * Returns a new factory on each call. Every factory links to this playlist and its player,
         * so all sources created through any of them share this playlist's singletons.
         */
        @Override
        public LiveSource.LiveSourceFactory getSourceFactory() {
            return new SourceComponentFactory(playerComponent, playlistComponent);
        }

        @Override
        public playlist.PlaylistDownloader getPlaylistDownloader() {
            // Memoized, so this is the same downloader instance that was given to the source
            // registry, cast session and playlist player state.
            return (playlist.PlaylistDownloader) playlistDownloaderProvider.get();
        }

        /**
         * playerComponent must be stored before initialize runs, because initialize dereferences
         * it in its second statement. Reversing the two statements would throw
         * NullPointerException.
         */
        private DaggerPlayerFactory2_PlaylistComponent(DaggerPlayerFactory2_PlayerComponent playerComponent, PlaylistModule playlistModule, TimelineModule timelineModule, modules.SourceModule sourceModule, PlaylistConfig config) {
            this.playerComponent = playerComponent;
            initialize(playlistModule, timelineModule, sourceModule, config);
        }

        @Override
        public playlist.PlaylistPlayerState getPlaylistPlayerState() {
            // Casts the raw provider result; repeated calls return the one memoized playlist
            // player state.
            return (playlist.PlaylistPlayerState) playlistPlayerStateProvider.get();
        }
    }

    /**
     * Leaf scope, with one instance per create() call on SourceComponentFactory. It reads
     * providers from both the player and playlist components, and most of what it wires feeds the
     * source session returned by getLiveData.
     */
    private static final class DaggerPlayerFactory2_SourceComponent implements LiveSource {
        private Provider cacheConfigProvider;
        private Provider cacheProvider;
        private Provider cacheDataSourceProvider;
        private Provider storageManagerProvider;
        private Provider liveDefaultsProvider;
        private Provider liveEventProvider;
        private Provider offlineSourceProvider;
        private Provider qualityConfigProvider;
        private Provider thumbnailConfigProvider;
        private Provider audioConfigProvider;
        private Provider sourceConfigProvider;
        private Provider liveClockProvider;
        private Provider liveConfigProvider;
        private Provider liveSettingsProvider;
        private Provider liveManifestLoaderProvider;
        private Provider sourceInfoProvider;
        private Provider latencyConfigProvider;
        private Provider liveControllerProvider;
        private Provider videoQualityProvider;
        private Provider audioQualityProvider;
        private Provider qualitySelectorProvider;
        private Provider thumbnailSettingsProvider;
        private Provider thumbnailParserProvider;
        private Provider thumbnailLoaderProvider;
        private Provider thumbnailControllerProvider;
        private Provider sourceTimeProvider;
        private Provider sourceTelemetryProvider;
        private Provider bufferMonitorProvider;
        private Provider drmLicenseStateProvider;
        private Provider sourceIdProvider;
        private Provider drmEventsProvider;
        private Provider sourceKeyProvider;
        private Provider metadataReaderProvider;
        private Provider sourceStoreProvider;
        private Provider mediaPeriodProvider;
        private Provider sourceInputProvider;
        private Provider videoEventsProvider;
        private Provider sourceScopeProvider;
        private Provider audioEventsProvider;
        private Provider sourceTimelineProvider;
        private Provider audioDownloaderProvider;
        private Provider sourceEntryProvider;
        private Provider audioStateProvider;
        private Provider manifestParserProvider;
        private Provider trackEventsProvider;
        private Provider dataSourceProvider;
        private Provider trackSelectionProvider;
        private Provider videoTrackLoaderProvider;
        private Provider trackDownloaderProvider;
        private Provider trackSelectorConfigProvider;
        private Provider subtitleStateProvider;
        private Provider audioTrackLoaderProvider;
        private Provider sourceEventRelayProvider;
        private Provider subtitleTrackLoaderProvider;
        private Provider sourceSessionProvider;
        private Provider trackRegistryProvider;
        private Provider textTrackLoaderProvider;
        private Provider mediaSourceProvider;
        private Provider bufferSettingsProvider;
        private Provider drmConfigProvider;
        private Provider drmSessionManagerProvider;
        private Provider trackMapperProvider;
        private Provider loadControlProvider;
        private Provider offlineStateProvider;
        private Provider offlineContentProvider;
        /**
         * Self-reference, as in the other scopes; the constructor sets the two parent references
         * before initialize reads them.
         */
        private final DaggerPlayerFactory2_SourceComponent sourceComponent = this;
        private final DaggerPlayerFactory2_PlayerComponent playerComponent;
        private final DaggerPlayerFactory2_PlaylistComponent playlistComponent;

        /**
         * Same ordering rule as the other scopes. The three arguments become InstanceFactory
         * providers; every other input is either built here or read from a parent scope.
         */
        private void initialize(String sourceId, scope.SourceInput sourceInput, SourceLiveConfig config) {
            // sourceIdProvider is assigned inside the argument list, so it exists before the store
            // key derived from it; many later lines pass it on.
            sourceKeyProvider = DoubleCheck.provider(store.SourceStoreKeyFactory.create(sourceIdProvider = InstanceFactory.create(sourceId)));
            // The source store is layered on the parent playlist store using that key, continuing
            // the chain from player store to playlist store to source store.
            sourceStoreProvider = DoubleCheck.provider(store.SourceStoreFactory.create(playlistComponent.playlistStoreProvider, sourceKeyProvider));
            // sourceInputProvider is set inline. The source scope combines the per-source input
            // with the player-level scope and is passed to most of the objects below.
            sourceScopeProvider = DoubleCheck.provider(modules.SourceScopeFactory.create(sourceInputProvider = InstanceFactory.create(sourceInput), playerComponent.scopeProvider));
            sourceTimelineProvider = DoubleCheck.provider(timeline.SourceTimelineFactory.create(playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider));
            sourceEntryProvider = DoubleCheck.provider(playlist.SourceEntryFactory.create(sourceIdProvider, sourceScopeProvider, sourceStoreProvider, playlistComponent.sourceRegistryProvider));
            manifestParserProvider = DoubleCheck.provider(source.ManifestParserFactory.create(playerComponent.environmentProvider));
            // The data source is built from the context and the source scope. The track loaders,
            // cache data source, storage manager, offline source, live manifest loader, thumbnail
            // controller and source session all share it.
            dataSourceProvider = DoubleCheck.provider(app.playback4.DataSourceFactory.create(playerComponent.contextProvider, sourceScopeProvider));
            videoTrackLoaderProvider = DoubleCheck.provider(video.VideoTrackLoaderFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, manifestParserProvider, dataSourceProvider));
            trackSelectorConfigProvider = DoubleCheck.provider(source.TrackSelectorConfigFactory.create());
            audioTrackLoaderProvider = DoubleCheck.provider(audio.AudioTrackLoaderFactory.create(playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.sourceRegistryProvider, trackSelectorConfigProvider));
            // The subtitle loader and the track registry must come before the text track loader,
            // which takes both; the local textTrackLoader is then passed to the media source.
            subtitleTrackLoaderProvider = DoubleCheck.provider(subtitle.SubtitleTrackLoaderFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, manifestParserProvider, dataSourceProvider));
            trackRegistryProvider = DoubleCheck.provider(track.TrackRegistryFactory.create());
            Provider textTrackLoader = textTrackLoaderProvider = DoubleCheck.provider(track.TextTrackLoaderFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, subtitleTrackLoaderProvider, dataSourceProvider, trackRegistryProvider));
            // The this. qualifier names the same field that later lines use. The media source
            // combines the video, audio and text track loaders, and both load control and the
            // media period take it.
            this.mediaSourceProvider = DoubleCheck.provider(app.playback3.MediaSourceFactory.create(sourceIdProvider, sourceStoreProvider, videoTrackLoaderProvider, audioTrackLoaderProvider, textTrackLoader, sourceScopeProvider));
            // bufferSettings aliases the field. The DRM config, live settings and source session
            // all take these buffer settings.
            Provider bufferSettings = bufferSettingsProvider = DoubleCheck.provider(buffer.BufferSettingsFactory.create(playerComponent.environmentProvider));
            drmConfigProvider = DoubleCheck.provider(drm.DrmConfigFactory.create(sourceIdProvider, sourceStoreProvider, bufferSettings));
            // The DRM session manager needs the DRM config above, plus the player's screen state,
            // emitter and event bus.
            drmSessionManagerProvider = DoubleCheck.provider(drm.DrmSessionManagerFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventBusProvider, drmConfigProvider, playerComponent.eventEmitterProvider, sourceScopeProvider, playerComponent.screenStateProvider));
            trackMapperProvider = DoubleCheck.provider(source.TrackMapperFactory.create(sourceIdProvider, sourceStoreProvider, trackRegistryProvider));
            // Load control gathers the source entry, media source, DRM session manager and track
            // mapper, so it must follow all of them. The live controller and source session take
            // it later.
            loadControlProvider = DoubleCheck.provider(buffer.LoadControlFactory.create(sourceIdProvider, playerComponent.eventBusProvider, sourceStoreProvider, playerComponent.eventEmitterProvider, sourceEntryProvider, this.mediaSourceProvider, drmSessionManagerProvider, trackMapperProvider, playerComponent.httpClientProvider, sourceScopeProvider));
            offlineStateProvider = DoubleCheck.provider(offline.OfflineStateFactory.create());
            offlineContentProvider = DoubleCheck.provider(offline.OfflineContentFactory.create(playerComponent.connectivityManagerProvider, playerComponent.eventBusProvider));
            // cacheConfigProvider is set inline. The cache itself, held in the local sharedCache,
            // goes only into the cache data source, which layers it with offline content and the
            // data source.
            Provider sharedCache = cacheProvider = DoubleCheck.provider(cache.CacheFactory.create(cacheConfigProvider = DoubleCheck.provider(modules.CacheConfigFactory.create())));
            cacheDataSourceProvider = DoubleCheck.provider(cache.CacheDataSourceFactory.create(offlineContentProvider, sharedCache, dataSourceProvider));
            storageManagerProvider = DoubleCheck.provider(storage.StorageManagerFactory.create(playerComponent.eventBusProvider, offlineContentProvider, dataSourceProvider, playlistComponent.deviceCapabilitiesProvider));
            // liveDefaultsProvider is assigned inside the argument list and reused by live
            // settings further down, so this line has to stay ahead of that one.
            liveEventProvider = DoubleCheck.provider(event.LiveEventFactory.create(liveDefaultsProvider = DoubleCheck.provider(modules.LiveConfigDefaultsFactory.create())));
            // The offline source draws on both parents (registry, download manager, device
            // capabilities, display info and emitter) and on the offline, cache and storage
            // objects wired just above.
            offlineSourceProvider = DoubleCheck.provider(offline.OfflineSourceFactory.create(sourceIdProvider, playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider, playlistComponent.sourceRegistryProvider, playerComponent.playerConfigProvider, playerComponent.eventEmitterProvider, playerComponent.displayInfoProvider, dataSourceProvider, offlineStateProvider, cacheDataSourceProvider, storageManagerProvider, playlistComponent.downloadManagerProvider, playlistComponent.deviceCapabilitiesProvider, liveEventProvider));
            qualityConfigProvider = DoubleCheck.provider(QualityConfigFactory.create());
            thumbnailConfigProvider = DoubleCheck.provider(ThumbnailConfigFactory.create());
            Provider audioConfig = audioConfigProvider = DoubleCheck.provider(modules.AudioConfigFactory.create());
            // The source config combines the quality, thumbnail and audio configs from the three
            // lines above. The quality selector and audio quality also receive the same quality
            // and audio configs directly.
            sourceConfigProvider = DoubleCheck.provider(SourceConfigFactory.create(qualityConfigProvider, thumbnailConfigProvider, audioConfig));
            liveClockProvider = DoubleCheck.provider(live.LiveClockFactory.create(playerComponent.contextProvider, playerComponent.environmentProvider, playerComponent.clockProvider));
            // The live config argument is wrapped late, but still before live settings and the
            // source session, which are its only consumers here.
            liveConfigProvider = InstanceFactory.create(config);
            liveSettingsProvider = DoubleCheck.provider(live.LiveSettingsFactory.create(playerComponent.environmentProvider, liveConfigProvider, playerComponent.trackingListenerProvider, bufferSettingsProvider, liveDefaultsProvider, sourceScopeProvider));
            liveManifestLoaderProvider = DoubleCheck.provider(live.LiveManifestLoaderFactory.create(dataSourceProvider, playerComponent.eventEmitterProvider));
            sourceInfoProvider = DoubleCheck.provider(source.SourceInfoFactory.create(sourceIdProvider, sourceStoreProvider, sourceScopeProvider));
            latencyConfigProvider = DoubleCheck.provider(session.LatencyConfigFactory.create(playerComponent.playerConfigProvider));
            // The live controller joins load control, the live clock, live settings, the manifest
            // loader, source info and the latency config with the player's handler and config; all
            // of these are assigned above.
            liveControllerProvider = DoubleCheck.provider(live.LiveControllerFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.handlerProvider, playlistComponent.sourceRegistryProvider, loadControlProvider, liveClockProvider, liveSettingsProvider, liveManifestLoaderProvider, sourceInfoProvider, latencyConfigProvider, sourceStoreProvider));
            videoQualityProvider = DoubleCheck.provider(video.VideoQualityFactory.create(playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider));
            audioQualityProvider = DoubleCheck.provider(quality.AudioQualityFactory.create(playerComponent.eventBusProvider, sourceIdProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider, audioConfigProvider));
            qualitySelectorProvider = DoubleCheck.provider(quality.QualitySelectorFactory.create(sourceIdProvider, playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider, qualityConfigProvider));
            thumbnailSettingsProvider = DoubleCheck.provider(thumbnail.ThumbnailSettingsFactory.create(playlistComponent.deviceCapabilitiesProvider));
            Provider thumbnailParser = thumbnailParserProvider = DoubleCheck.provider(thumbnail.ThumbnailParserFactory.create());
            // thumbnailParser aliases its field. The loader takes it along with the thumbnail
            // settings, and the controller then adds the thumbnail config and the data source.
            thumbnailLoaderProvider = DoubleCheck.provider(thumbnail.ThumbnailLoaderFactory.create(thumbnailSettingsProvider, thumbnailParser));
            thumbnailControllerProvider = DoubleCheck.provider(thumbnail.ThumbnailControllerFactory.create(sourceIdProvider, playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider, thumbnailConfigProvider, thumbnailLoaderProvider, dataSourceProvider));
            sourceTimeProvider = DoubleCheck.provider(timeline.SourceTimeFactory.create(sourceIdProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider));
            sourceTelemetryProvider = DoubleCheck.provider(telemetry.SourceTelemetryFactory.create(sourceIdProvider, playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider));
            // The buffer monitor reads playlist-level providers directly: the playlist store, the
            // source registry and the telemetry reporter.
            bufferMonitorProvider = DoubleCheck.provider(buffer.BufferMonitorFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playlistComponent.playlistStoreProvider, playlistComponent.sourceRegistryProvider, playlistComponent.telemetryReporterProvider, sourceScopeProvider));
            // drmLicenseState aliases its field and uses the player-level session state. The DRM
            // events on the next line need it.
            Provider drmLicenseState = drmLicenseStateProvider = DoubleCheck.provider(drm.DrmLicenseStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.sessionStateProvider));
            drmEventsProvider = DoubleCheck.provider(drm.DrmEventsFactory.create(sourceStoreProvider, drmLicenseState));
            metadataReaderProvider = DoubleCheck.provider(source.MetadataReaderFactory.create(sourceIdProvider, sourceStoreProvider));
            mediaPeriodProvider = DoubleCheck.provider(source.MediaPeriodFactory.create(sourceIdProvider, sourceStoreProvider, this.mediaSourceProvider, playerComponent.eventEmitterProvider));
            videoEventsProvider = DoubleCheck.provider(video.VideoEventsFactory.create(sourceStoreProvider, sourceScopeProvider, playerComponent.httpClientProvider, playerComponent.eventBusProvider));
            audioEventsProvider = DoubleCheck.provider(audio.AudioEventsFactory.create(playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider));
            audioDownloaderProvider = DoubleCheck.provider(audio.AudioDownloaderFactory.create(sourceStoreProvider, sourceScopeProvider, playerComponent.httpClientProvider, playerComponent.eventBusProvider));
            audioStateProvider = DoubleCheck.provider(audio.AudioStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventBusProvider));
            trackEventsProvider = DoubleCheck.provider(track.TrackEventsFactory.create(playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider));
            trackSelectionProvider = DoubleCheck.provider(track.TrackSelectionFactory.create(playerComponent.eventBusProvider, sourceStoreProvider, sourceScopeProvider));
            trackDownloaderProvider = DoubleCheck.provider(track.TrackDownloaderFactory.create(sourceStoreProvider, playerComponent.httpClientProvider, playerComponent.eventBusProvider));
            subtitleStateProvider = DoubleCheck.provider(subtitle.SubtitleStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.eventBusProvider));
            sourceEventRelayProvider = DoubleCheck.provider(source.SourceEventRelayFactory.create(sourceIdProvider, playerComponent.eventBusProvider, playlistComponent.sourceRegistryProvider, sourceStoreProvider, sourceScopeProvider, playerComponent.eventEmitterProvider));
            // The source session is this component's root object, returned by getLiveData. It
            // takes the playlist's sourceEventsProvider and the live config along with nearly
            // every provider built above, so it must come after all of them.
            sourceSessionProvider = DoubleCheck.provider(playlist.SourceSessionFactory.create(playerComponent.eventEmitterProvider, sourceStoreProvider, playlistComponent.sourceEventsProvider, sourceTimelineProvider, loadControlProvider, offlineSourceProvider, sourceConfigProvider, liveControllerProvider, videoQualityProvider, audioQualityProvider, qualitySelectorProvider, thumbnailControllerProvider, sourceTimeProvider, sourceTelemetryProvider, bufferMonitorProvider, bufferSettingsProvider, drmEventsProvider, sourceInfoProvider, metadataReaderProvider, mediaPeriodProvider, videoEventsProvider, audioEventsProvider, audioDownloaderProvider, audioStateProvider,
                    trackRegistryProvider, trackEventsProvider, trackSelectionProvider, trackDownloaderProvider, subtitleStateProvider, dataSourceProvider, sourceEventRelayProvider, liveConfigProvider));
        }

        @Override
        public playlist.SourceSession getLiveData() {
            // Casts the raw provider result; every call on this component returns the same source
            // session.
            return (playlist.SourceSession) sourceSessionProvider.get();
        }

        /**
         * Both parents are stored before initialize, whose first lines already read
         * playlistComponent.playlistStoreProvider and playerComponent.scopeProvider.
         */
        private DaggerPlayerFactory2_SourceComponent(DaggerPlayerFactory2_PlayerComponent playerComponent, DaggerPlayerFactory2_PlaylistComponent playlistComponent, String sourceId, scope.SourceInput sourceInput, SourceLiveConfig config) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize(sourceId, sourceInput, config);
        }
    }

    /**
     * Captures the player and playlist components so that each create() can link a new source
     * component to them.
     */
    private static final class SourceComponentFactory implements LiveSource.LiveSourceFactory {
        private final DaggerPlayerFactory2_PlayerComponent playerComponent;
        private final DaggerPlayerFactory2_PlaylistComponent playlistComponent;

        @Override
        public LiveSource create(String sourceId, scope.SourceInput sourceInput, SourceLiveConfig config) {
            // Each argument is checked for null before any source provider is wired, so a null
            // fails fast with NullPointerException.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceInput);
            Preconditions.checkNotNull(config);
            // Every call builds a separate component with its own per-source singletons, even when
            // a source id repeats; only the parent-scope instances are shared.
            return new DaggerPlayerFactory2_SourceComponent(playerComponent, playlistComponent, sourceId, sourceInput, config);
        }

        private SourceComponentFactory(DaggerPlayerFactory2_PlayerComponent playerComponent, DaggerPlayerFactory2_PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Bound to one player component; each create() builds a separate playlist component under it.
     */
    private static final class PlaylistComponentFactory implements PlaylistComponent.Builder {
        private final DaggerPlayerFactory2_PlayerComponent playerComponent;

        @Override
        public PlaylistComponent create(PlaylistConfig config) {
            // A null config throws NullPointerException here, before the playlist graph is wired.
            Preconditions.checkNotNull(config);
            // New PlaylistModule, TimelineModule and SourceModule instances are made for each
            // playlist. The playlist listener, the timeline listener and observer, and the
            // SourceModule bindings therefore come from modules owned by this playlist component.
            return new DaggerPlayerFactory2_PlaylistComponent(playerComponent, new PlaylistModule(), new TimelineModule(), new modules.SourceModule(), config);
        }

        private PlaylistComponentFactory(DaggerPlayerFactory2_PlayerComponent playerComponent) {
            this.playerComponent = playerComponent;
        }
    }
}
