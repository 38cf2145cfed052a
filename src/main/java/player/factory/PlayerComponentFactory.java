/*
 * Builds the object graph behind a player in four nested scopes: a player scope made from a
 * Context and three configuration objects, a playlist scope per PlaylistConfig, a source scope per
 * id, and ad loader scopes requested from inside the playlist scope. Each scope class fills its
 * provider fields once, in dependency order, in a single init method called from its constructor.
 * Child scopes read the fields of the scopes that created them directly, so every playlist shares
 * its player's providers and every source shares both its playlist's and its player's. Control
 * enters through createPlayerFactory and flows down through getPlayerFactory, getLiveSourceFactory
 * and an anonymous provider inside the playlist scope. Each scope exposes only a few getters, each
 * of which calls get() on one field and casts the result.
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;

import adbreaks.AdBreakSchedulerFactory;

import adcore.AdEventStoreFactory;

import ads.AdsLoaderFactory;
import ads.AdsModuleFactory;
import ads.AdsPlaybackStateFactory;
import ads.AdsRequestBuilderFactory;
import ads.AdsSchedulerFactory;
import ads.AdsStoreFactory;

import adschedule.AdScheduleFactory;

import adtracking.AdTrackerFactory;

import advertising.AdvertisingEventQueueFactory;
import advertising.AdvertisingEventRelayFactory;
import advertising.AdvertisingPlayerFactory;
import advertising.AdvertisingServiceFactory;
import advertising.AdvertisingViewHolderFactory;
import ads2.LazyAdvertisingBundle;
import advertising.LazyAdvertisingBundleFactory;

import app.modules.AndroidModule;
import app.modules.ProvideAdDisplayContainerFactory;
import app.modules.ProvideAdErrorHandlerFactory;
import app.modules.ProvideAdEventListenerFactory;
import app.modules.ProvideAdScheduleStoreFactory;
import app.modules.ProvideAdViewContainerFactory;
import app.modules.ProvideAdsLoaderFactory;
import app.modules.ProvideAdsRenderingSettingsFactory;
import app.modules.ProvideAdsSettingsFactory;
import app.modules.ProvideAdvertisingConfigFactory;
import app.modules.ProvideAssetManagerFactory;
import app.modules.ProvideAudioCodecListFactory;
import app.modules.ProvideCastContextFactory;
import app.modules.ProvideClockFactory;
import app.modules.ProvideCodecRegistryFactory;
import app.modules.ProvideDeviceInfoFactory;
import app.modules.ProvideHandlerFactory;
import app.modules.ProvideLooperFactory;
import app.modules.ProvidePlaylistOptionsFactory;
import app.modules.ProvidePreferencesFactory;
import app.modules.ProvideRemoteControlFactory;
import app.modules.ProvideScopeFactory;
import app.modules.ProvideSessionClockFactory;
import app.modules.ProvideSourceFactory;
import app.modules.ProvideTextCodecListFactory;
import app.modules.ProvideTextDecoderFactory;
import app.modules.ProvideTimeShiftServiceFactory;
import app.modules.ProvideTweaksConfigFactory;
import app.modules.ProvideVideoCodecListFactory;
import app.modules.ProviderHolder;

import audio.AudioFocusHandlerFactory;

import audioquality.AudioQualityEventTranslatorFactory;
import audioquality.AudioQualityObserverFactory;
import audioquality.AudioQualitySelectorFactory;
import audioquality.AudioQualityStoreFactory;
import audioquality.RemoteAudioQualityHandlerFactory;
import audioquality.SourceAudioQualityHandlerFactory;

import audiotrack.AudioTrackEventTranslatorFactory;
import audiotrack.AudioTrackOptionsFactory;
import audiotrack.AudioTrackRemoteHandlerFactory;
import audiotrack.AudioTrackSelectorFactory;
import audiotrack.AudioTrackServiceFactory;
import audiotrack.SourceAudioTrackHandlerFactory;

import bandwidth.BandwidthMeterFactory;
import bandwidth.SourceBandwidthMeterFactory;

import buffer.BufferSettingsFactory;
import buffer.LoadControlFactory;

import core.DefaultPlayerFactory;

import decoder.DecoderObserverFactory;
import decoder.SourceAudioDecoderObserverFactory;
import decoder.SourceVideoDecoderObserverFactory;

import drm.DrmConfigFactory;
import drm.DrmEventRelayFactory;
import drm.DrmSessionManagerFactory;

import emitter.EventBusFactory;
import emitter.PlayerEventEmitterFactory;
import emitter.PlaylistEventEmitterFactory;
import emitter.SourceEventBusFactory;
import emitter.SourceEventEmitterFactory;

import events.EventSchedulerFactory;
import events.EventSource;
import events.EventTimerFactory;

import exoplayer.ExoLiveConfigFactory;
import app.playback3.ExoPlayerConfig;
import exoplayer.ExoPlayerHolderFactory;
import exoplayer.LoadHandlerFactory;
import exoplayer.RendererCapabilitiesFactory;

import images.ThumbnailLoaderFactory;

import licensing.LicenseServiceFactory;

import linearads.LinearAdEventHandlerFactory;
import linearads.LinearAdEventRelayFactory;
import linearads.LinearAdPlayerFactory;
import linearads.LinearAdTimerFactory;

import live.LiveBandwidthObserverFactory;
import live.LiveConfigServiceFactory;
import live.LiveEdgeControllerFactory;
import live.LiveSurfaceConfigFactory;

import loading.LoadEventRelayFactory;
import loading.LoadingConfigFactory;
import loading.SourceLoadControllerFactory;
import app.live.SourceLoaderFactory;

import lowlatency.LowLatencyConfigFactory;
import lowlatency.LowLatencyControllerFactory;

import media.MediaCapabilityCheckerFactory;
import media.MediaEventRelayFactory;
import media.MediaFormatCheckerFactory;
import media.MediaFormatReporterFactory;
import media.MediaMetadataRelayFactory;
import media.MediaSourceLookupFactory;
import media.MediaSourceOptionsFactory;
import media.SourceMediaSourceFactory;

import metadata.MetadataEventRelayFactory;
import metadata.MetadataParserFactory;
import metadata.MetadataRelayFactory;
import metadata.MetadataServiceFactory;
import metadata.MetadataSourceFactory;
import metadata.MetadataStoreFactory;
import metadata.MetadataTrackHandlerFactory;
import metadata.MetadataTrackObserverFactory;
import metadata.TrackTranslatorFactory;

import metrics.MetricsCollectorFactory;
import metrics.MetricsStoreFactory;

import playback.BandwidthObserverFactory;
import playback.ConfigServiceFactory;
import playback.LocalPlaybackServiceFactory;
import playback.MediaSourceBuilderFactory;
import playback.PlaybackContext;
import app.cast.PlaybackControllerFactory;
import playback.PlaybackErrorHandlerFactory;
import playback.PlaybackStateStoreFactory;
import playback.PlaybackSwitcherFactory;
import app.playback4.PlayerStatus;
import playback.PlayerStatusFactory;
import playback.PlaylistPlayback;
import playback.PlaylistPlaybackFactory;
import playback.PlaylistService;
import playback.PlaylistServiceFactory;
import playback.RemotePlaybackCoordinatorFactory;
import playback.RemotePlaybackServiceFactory;
import playback.SeekHandlerFactory;
import playback.SourceRegistryFactory;
import playback.SourceStateFactory;
import playback.SourceTransitionHandlerFactory;
import playback.SourceTransitionObserverFactory;
import playback.TransitionConfigFactory;

import queue.QueueControllerFactory;
import queue.QueueObserverFactory;
import queue.QueueSettingsFactory;

import remote.RemoteConnectionFactory;
import remote.RemoteDeviceDiscoveryFactory;
import remote.RemoteMediaClientFactory;
import remote.RemoteMediaLoaderFactory;
import remote.RemoteMediaQueueFactory;
import remote.RemoteMessageHandlerFactory;
import remote.RemotePlaybackRateHandlerFactory;
import remote.RemotePlayerFactory;
import remote.RemotePlayerStateFactory;
import remote.RemoteQueueObserverFactory;
import remote.RemoteSessionHandlerFactory;
import remote.RemoteSessionListenerFactory;
import remote.RemoteStatusPollerFactory;
import remote.RemoteVolumeHandlerFactory;

import reporting.MetricsReporterFactory;
import reporting.SessionReporterFactory;

import session.SessionStateStoreFactory;

import subtitleparsing.SubtitleLoaderFactory;
import subtitleparsing.SubtitleParserFactory;

import subtitletrack.SourceSubtitleTrackHandlerFactory;
import subtitletrack.SubtitleTrackEventTranslatorFactory;
import subtitletrack.SubtitleTrackRemoteHandlerFactory;
import subtitletrack.SubtitleTrackServiceFactory;

import surface.SurfaceHolderFactory;

import texttracks.TextTrackHandlerFactory;
import texttracks.TextTrackIdFactory;
import texttracks.TextTrackRegistryFactory;
import texttracks.TextTrackStoreFactory;

import thumbnails.ThumbnailAssetReaderFactory;
import thumbnails.ThumbnailCacheFactory;
import thumbnails.ThumbnailParserFactory;
import thumbnails.ThumbnailServiceFactory;

import tiles.TileLoaderFactory;

import timeline.PeriodMapperFactory;
import timeline.PlaybackTimeObserverFactory;
import timeline.RemoteTimeServiceFactory;
import timeline.RemoteTimelineReaderFactory;
import timeline.SeekCoordinatorFactory;
import timeline.SeekProcessorFactory;
import timeline.SeekStateStoreFactory;
import timeline.SourceTimeObserverFactory;
import timeline.SourceTimelineReaderFactory;
import timeline.TimeChangeObserverFactory;
import timeline.TimeServiceFactory;
import timeline.TimelineReaderFactory;
import timeline.TimelineTrackerFactory;

import util.IdGeneratorFactory;
import util.ResourceLoaderFactory;
import util.ServiceLocatorFactory;
import util.TimeProviderFactory;

import videoquality.RemoteVideoQualityHandlerFactory;
import videoquality.SourceVideoQualityHandlerFactory;
import videoquality.SourceVideoQualityObserverFactory;
import videoquality.VideoQualityEventTranslatorFactory;
import videoquality.VideoQualityObserverFactory;
import videoquality.VideoQualitySelectorFactory;
import videoquality.VideoQualityServiceFactory;

import volume.SourceVolumeHandlerFactory;
import volume.VolumeControllerFactory;
import volume.VolumeRampFactory;
import volume.VolumeStateFactory;

import app.vr.VrRendererFactory;
import vr.VrSourceHandlerFactory;
import vr.VrStateStoreFactory;

// Wires the dependency graph for the player, playlist, source and ad loader scopes.
public abstract class PlayerComponentFactory {

    /**
     * Returns a new PlayerFactoryImpl on every call. The impl has no fields, so all factories
     * behave alike, and each PlayerHost it creates is a separate graph that shares nothing with
     * other hosts.
     */
    public static PlayerHost.PlayerHostFactory createPlayerFactory() {
        return new PlayerFactoryImpl();
    }

    /**
     * Turns the four root inputs into a PlayerComponent. All per-player state lives in the
     * returned component, never in this factory, so one factory instance can create any number of
     * independent hosts.
     */
    private static final class PlayerFactoryImpl implements PlayerHost.PlayerHostFactory {
        @Override
        public PlayerHost create(Context context, PlayerConfig config, PlaybackContext playbackContext, ExoPlayerConfig exoPlayerConfig) {
            sl.d_2.a(context);
            sl.d_2.a(config);
            sl.d_2.a(playbackContext);
            sl.d_2.a(exoPlayerConfig);
            // A fresh AndroidModule and ProviderHolder are made per host. The module is handed
            // only to the looper, handler, preferences and asset manager factories, and the holder
            // only to the device info factory. Two hosts therefore never share those module
            // objects.
            return new PlayerComponent(new AndroidModule(), new ProviderHolder(), context, config, playbackContext, exoPlayerConfig);
        }
    }

    /**
     * Root scope, built once per PlayerHost. Its provider fields are private, but Java lets every
     * other nested class of PlayerComponentFactory read them. PlaylistComponent, SourceComponent
     * and LoaderComponent do exactly that instead of calling accessors, so renaming, removing or
     * reordering a field here also affects those scopes.
     */
    private static final class PlayerComponent implements PlayerHost {
        /**
         * Self reference handed to PlaylistComponentFactory by getPlayerFactory. Every playlist
         * created through any factory from this host therefore points back at this one player
         * scope.
         */
        private final PlayerComponent playerComponent = this;
        /**
         * Every sl.e_2 field in this class stays null until initComponents assigns it. The
         * constructor runs initComponents before returning, so no getter or child scope can
         * observe an unassigned field.
         */
        private sl.e_2 playerConfigProvider;
        private sl.e_2 contextProvider;
        private sl.e_2 looperProvider;
        private sl.e_2 handlerProvider;
        private sl.e_2 eventSchedulerProvider;
        private sl.e_2 eventBusProvider;
        private sl.e_2 tweaksConfigProvider;
        private sl.e_2 playerEventEmitterProvider;
        private sl.e_2 configServiceProvider;
        private sl.e_2 bandwidthMeterProvider;
        private sl.e_2 scopeProvider;
        private sl.e_2 playbackContextProvider;
        private sl.e_2 playbackStateStoreProvider;
        private sl.e_2 licenseServiceProvider;
        private sl.e_2 mediaEventRelayProvider;
        private sl.e_2 drmConfigProvider;
        private sl.e_2 drmSessionManagerProvider;
        private sl.e_2 rendererCapabilitiesProvider;
        private sl.e_2 bufferSettingsProvider;
        private sl.e_2 loadControlProvider;
        private sl.e_2 loadHandlerProvider;
        private sl.e_2 surfaceHolderProvider;
        private sl.e_2 exoPlayerConfigProvider;
        private sl.e_2 exoPlayerProvider;
        private sl.e_2 metricsStoreProvider;
        private sl.e_2 metricsCollectorProvider;
        private sl.e_2 playbackControllerProvider;
        private sl.e_2 vrStateStoreProvider;
        private sl.e_2 audioFocusHandlerProvider;
        private sl.e_2 clockProvider;
        private sl.e_2 volumeRampProvider;
        private sl.e_2 volumeControllerProvider;
        private sl.e_2 queueSettingsProvider;
        private sl.e_2 lowLatencyConfigProvider;
        private sl.e_2 deviceInfoProvider;
        private sl.e_2 serviceLocatorProvider;
        private sl.e_2 castContextProvider;
        private sl.e_2 remoteSessionListenerProvider;
        private sl.e_2 remoteMessageHandlerProvider;
        private sl.e_2 eventTimerProvider;
        private sl.e_2 remotePlayerStateProvider;
        private sl.e_2 remotePlayerProvider;
        /**
         * This is the only player-scope field exposed through a getter. The others are reached
         * only by child scopes reading them directly.
         */
        private sl.e_2 playerProvider;
        private sl.e_2 timeProvider;
        private sl.e_2 resourceLoaderProvider;
        private sl.e_2 preferencesProvider;
        private sl.e_2 adsStoreProvider;
        private sl.e_2 assetManagerProvider;
        private sl.e_2 metricsReporterProvider;

        /**
         * All wiring happens eagerly here. Child scopes copy field values in their own init
         * methods, so they depend on every field already being set by the time this constructor
         * returns.
         */
        private PlayerComponent(AndroidModule androidModule, ProviderHolder providerHolder, Context context, PlayerConfig config, PlaybackContext playbackContext, ExoPlayerConfig exoPlayerConfig) {
            initComponents(androidModule, providerHolder, context, config, playbackContext, exoPlayerConfig);
        }

        /**
         * Assigns fields strictly in dependency order, because each create call receives the field
         * values as they stand at that moment. A field read before its own assignment would be
         * passed as null. For example, looperProvider must be set before handlerProvider.
         * handlerProvider in turn must be set before eventSchedulerProvider and
         * eventTimerProvider, since each is built from the one before it.
         */
        private void initComponents(AndroidModule androidModule, ProviderHolder providerHolder, Context context, PlayerConfig config, PlaybackContext playbackContext, ExoPlayerConfig exoPlayerConfig) {
            // The four constructor inputs (config, context, playback context and ExoPlayer config)
            // are the only values in this scope wrapped with sl.c_2.a. Every value produced by a
            // factory is wrapped with sl.a_2.a instead.
            playerConfigProvider = sl.c_2.a(config);
            contextProvider = sl.c_2.a(context);
            // The looper is derived from the context through androidModule, so contextProvider has
            // to be assigned first.
            looperProvider = sl.a_2.a(ProvideLooperFactory.create(androidModule, contextProvider));
            handlerProvider = sl.a_2.a(ProvideHandlerFactory.create(androidModule, looperProvider));
            eventSchedulerProvider = sl.a_2.a(EventSchedulerFactory.create(handlerProvider));
            // The event bus needs no inputs. It is created ahead of playerEventEmitterProvider,
            // which combines it with the tweaks config derived from playerConfigProvider.
            eventBusProvider = sl.a_2.a(EventBusFactory.create());
            tweaksConfigProvider = sl.a_2.a(ProvideTweaksConfigFactory.create(playerConfigProvider));
            playerEventEmitterProvider = sl.a_2.a(PlayerEventEmitterFactory.create(eventBusProvider, tweaksConfigProvider));
            // configServiceProvider is read by many later factories here and in both child scopes.
            // It must precede licenseServiceProvider and metricsCollectorProvider in this method.
            configServiceProvider = sl.a_2.a(ConfigServiceFactory.create(contextProvider, playerConfigProvider));
            // The player-wide bandwidth meter is built from the context and the event scheduler.
            // Each source also builds its own sourceBandwidthMeterProvider, separate from this
            // one.
            bandwidthMeterProvider = sl.a_2.a(BandwidthMeterFactory.create(contextProvider, eventSchedulerProvider));
            // Built with no inputs, yet it is one of the most widely shared dependencies. It feeds
            // the playback state store, license service, load handler, ExoPlayer holder, playback
            // controller and remote session listener here, and many playlist and source factories.
            scopeProvider = sl.a_2.a(ProvideScopeFactory.create());
            playbackContextProvider = sl.c_2.a(playbackContext);
            playbackStateStoreProvider = sl.a_2.a(PlaybackStateStoreFactory.create(scopeProvider));
            // Takes six providers: scope, event scheduler, playback context, config service,
            // bandwidth meter and playback state store. The two lines just above exist to make the
            // last two available; moving either below this call would pass null.
            licenseServiceProvider = sl.a_2.a(LicenseServiceFactory.create(scopeProvider, eventSchedulerProvider, playbackContextProvider, configServiceProvider, bandwidthMeterProvider, playbackStateStoreProvider));
            mediaEventRelayProvider = sl.a_2.a(MediaEventRelayFactory.create(playerEventEmitterProvider));
            // The DRM config derives from the player config alone. Besides the session manager
            // below, the playlist's audio and subtitle track services also read drmConfigProvider
            // directly.
            drmConfigProvider = sl.a_2.a(DrmConfigFactory.create(playerConfigProvider));
            // The DRM session manager is shared widely. Here it goes into the ExoPlayer holder;
            // the playlist passes it to the media source builder, track services and local
            // playback service; each source passes it to its loader and its audio, video and audio
            // quality selectors.
            drmSessionManagerProvider = sl.a_2.a(DrmSessionManagerFactory.create(contextProvider, drmConfigProvider, playerConfigProvider));
            rendererCapabilitiesProvider = sl.a_2.a(RendererCapabilitiesFactory.create());
            bufferSettingsProvider = sl.a_2.a(BufferSettingsFactory.create());
            // Buffer settings feed the load control, which then feeds the load handler together
            // with the scope and the bandwidth meter. All three must exist before the ExoPlayer
            // holder takes the last two.
            loadControlProvider = sl.a_2.a(LoadControlFactory.create(bufferSettingsProvider));
            loadHandlerProvider = sl.a_2.a(LoadHandlerFactory.create(scopeProvider, loadControlProvider, bandwidthMeterProvider));
            // The surface holder has no inputs. It is consumed by the ExoPlayer holder here and
            // again by LiveSurfaceConfigFactory in every source scope.
            surfaceHolderProvider = sl.a_2.a(SurfaceHolderFactory.create());
            exoPlayerConfigProvider = sl.c_2.a(exoPlayerConfig);
            // The ExoPlayer holder takes ten providers, so it sits after all of them. The last
            // argument is cast to sl.b_2; Java checks that cast at runtime and throws
            // ClassCastException here if the value held in exoPlayerConfigProvider is not an
            // sl.b_2.
            exoPlayerProvider = sl.a_2.a(ExoPlayerHolderFactory.create(contextProvider, playerEventEmitterProvider, scopeProvider, eventSchedulerProvider, drmSessionManagerProvider, rendererCapabilitiesProvider, loadControlProvider, loadHandlerProvider, surfaceHolderProvider, (sl.b_2) exoPlayerConfigProvider));
            metricsStoreProvider = sl.a_2.a(MetricsStoreFactory.create());
            // The metrics collector is built from the event scheduler, config service and metrics
            // store. At the end of this method it is reused as the only input of the metrics
            // reporter.
            metricsCollectorProvider = sl.a_2.a(MetricsCollectorFactory.create(eventSchedulerProvider, configServiceProvider, metricsStoreProvider));
            // The playback controller takes exoPlayerProvider, so it must come after the holder is
            // wired.
            playbackControllerProvider = sl.a_2.a(PlaybackControllerFactory.create(scopeProvider, playerEventEmitterProvider, eventSchedulerProvider, exoPlayerProvider));
            vrStateStoreProvider = sl.a_2.a(VrStateStoreFactory.create());
            audioFocusHandlerProvider = sl.a_2.a(AudioFocusHandlerFactory.create(contextProvider, eventSchedulerProvider));
            clockProvider = sl.a_2.a(ProvideClockFactory.create());
            // The volume ramp depends on the clock, and the volume controller then combines the
            // audio focus handler with that ramp. The playlist's SourceVolumeHandlerFactory reads
            // all three of these fields again.
            volumeRampProvider = sl.a_2.a(VolumeRampFactory.create(clockProvider));
            volumeControllerProvider = sl.a_2.a(VolumeControllerFactory.create(eventSchedulerProvider, audioFocusHandlerProvider, volumeRampProvider));
            queueSettingsProvider = sl.a_2.a(QueueSettingsFactory.create(eventSchedulerProvider));
            lowLatencyConfigProvider = sl.a_2.a(LowLatencyConfigFactory.create(eventSchedulerProvider));
            // Device info is the only consumer of providerHolder. Advertising code in the playlist
            // and loader scopes reads it: the advertising service, the ads module, the rendering
            // settings, the IMA-style ads loader provider and the error handler.
            deviceInfoProvider = sl.a_2.a(ProvideDeviceInfoFactory.create(providerHolder));
            serviceLocatorProvider = sl.a_2.a(ServiceLocatorFactory.create());
            // The cast context is built from the service locator and the context. It feeds the
            // remote session listener and remote player here, and most remote wiring in the
            // playlist scope.
            castContextProvider = sl.a_2.a(ProvideCastContextFactory.create(serviceLocatorProvider, contextProvider));
            remoteSessionListenerProvider = sl.a_2.a(RemoteSessionListenerFactory.create(scopeProvider, playerEventEmitterProvider, eventSchedulerProvider, castContextProvider));
            remoteMessageHandlerProvider = sl.a_2.a(RemoteMessageHandlerFactory.create(handlerProvider, eventSchedulerProvider));
            eventTimerProvider = sl.a_2.a(EventTimerFactory.create(handlerProvider));
            // The remote player state needs the event timer, which is why eventTimerProvider is
            // assigned just above from the shared handler. The remote player then combines this
            // state with the cast context.
            remotePlayerStateProvider = sl.a_2.a(RemotePlayerStateFactory.create(playerEventEmitterProvider, eventSchedulerProvider, eventTimerProvider));
            remotePlayerProvider = sl.a_2.a(RemotePlayerFactory.create(castContextProvider, remotePlayerStateProvider));
            // DefaultPlayerFactory takes nineteen providers from this scope, so it has to follow
            // every one of them. Adding a new dependency means assigning that field above this
            // line.
            playerProvider = sl.a_2.a(DefaultPlayerFactory.create(playerConfigProvider, handlerProvider, eventSchedulerProvider, playerEventEmitterProvider, configServiceProvider, bandwidthMeterProvider, licenseServiceProvider, mediaEventRelayProvider, exoPlayerProvider, metricsCollectorProvider, playbackControllerProvider, vrStateStoreProvider, volumeControllerProvider, queueSettingsProvider, lowLatencyConfigProvider, deviceInfoProvider, remoteSessionListenerProvider, remoteMessageHandlerProvider, remotePlayerProvider));
            // None of the six fields assigned from here to the end is read by a create call in
            // this method. timeProvider, preferencesProvider and adsStoreProvider are read by the
            // playlist scope, assetManagerProvider and metricsReporterProvider by the source
            // scope, and resourceLoaderProvider by both. They only need to exist before those
            // scopes are built.
            timeProvider = sl.a_2.a(TimeProviderFactory.create());
            resourceLoaderProvider = sl.a_2.a(ResourceLoaderFactory.create(contextProvider));
            preferencesProvider = sl.a_2.a(ProvidePreferencesFactory.create(androidModule, contextProvider));
            adsStoreProvider = sl.a_2.a(AdsStoreFactory.create());
            assetManagerProvider = sl.a_2.a(ProvideAssetManagerFactory.create(androidModule, contextProvider));
            metricsReporterProvider = sl.a_2.a(MetricsReporterFactory.create(metricsCollectorProvider));
        }

        @Override
        public Player getPlayer() {
            // The getter calls get() on the provider and casts the result; a ClassCastException
            // surfaces here if the object returned is not a Player.
            return (Player) playerProvider.get();
        }

        @Override
        public PlaylistPlayer.PlaylistPlayerFactory getPlayerFactory() {
            // Returns a new PlaylistComponentFactory per call, each bound to this same player
            // scope. Playlists made through different factories therefore still share every
            // player-level provider.
            return new PlaylistComponentFactory(playerComponent);
        }
    }

    /**
     * Per-playlist scope built from one PlaylistConfig. It owns the playlist event emitter, source
     * registry, timing, seek, track, remote playback and advertising providers, and borrows
     * everything else from playerComponent. SourceComponent and LoaderComponent in turn read
     * several of its fields directly.
     */
    private static final class PlaylistComponent implements PlaylistPlayer {
        /**
         * Self reference passed to SourceComponentFactory by getLiveSourceFactory and read by the
         * anonymous provider, so sources and ad loaders both bind to this playlist instance.
         */
        private final PlaylistComponent playlistComponent = this;
        private final PlayerComponent playerComponent;
        /**
         * These fields stay null until initPlaylist runs, which happens inside the constructor.
         */
        private sl.e_2 playlistConfigProvider;
        private sl.e_2 playlistOptionsProvider;
        private sl.e_2 playlistEventEmitterProvider;
        private sl.e_2 playlistServiceProvider;
        /**
         * The central per-playlist dependency. It is built from the playlist emitter and playlist
         * service, then passed to many playlist factories and to the source state, track handlers,
         * thumbnail service, live edge controller, load controller and metadata service of every
         * source.
         */
        private sl.e_2 sourceRegistryProvider;
        private sl.e_2 drmEventRelayProvider;
        private sl.e_2 mediaSourceBuilderProvider;
        private sl.e_2 timelineTrackerProvider;
        private sl.e_2 mediaSourceLookupProvider;
        private sl.e_2 periodMapperProvider;
        private sl.e_2 timelineReaderProvider;
        private sl.e_2 timeServiceProvider;
        private sl.e_2 seekProcessorProvider;
        private sl.e_2 playbackTimeObserverProvider;
        private sl.e_2 sourceTransitionHandlerProvider;
        private sl.e_2 seekStateStoreProvider;
        private sl.e_2 seekHandlerProvider;
        private sl.e_2 timeShiftServiceProvider;
        private sl.e_2 videoQualityServiceProvider;
        private sl.e_2 audioTrackServiceProvider;
        private sl.e_2 subtitleTrackServiceProvider;
        private sl.e_2 adEventStoreProvider;
        private sl.e_2 advertisingConfigProvider;
        private sl.e_2 adScheduleProvider;
        private sl.e_2 adScheduleStoreProvider;
        private sl.e_2 adTrackerProvider;
        /**
         * Unlike its neighbours, this field is not set from sl.a_2.a. It holds an anonymous sl.e_2
         * whose get() returns a LoaderComponentFactory bound to this playlist.
         */
        private sl.e_2 componentProviderFactoryProvider;
        private sl.e_2 advertisingServiceProvider;
        private sl.e_2 advertisingEventRelayProvider;
        private sl.e_2 audioTrackOptionsProvider;
        private sl.e_2 bandwidthObserverProvider;
        private sl.e_2 lowLatencyControllerProvider;
        private sl.e_2 sourceVolumeHandlerProvider;
        private sl.e_2 localPlaybackServiceProvider;
        private sl.e_2 sessionStateStoreProvider;
        private sl.e_2 queueObserverProvider;
        private sl.e_2 playbackErrorHandlerProvider;
        private sl.e_2 remoteDeviceDiscoveryProvider;
        private sl.e_2 remoteMediaLoaderProvider;
        private sl.e_2 remoteConnectionProvider;
        private sl.e_2 remoteQueueObserverProvider;
        private sl.e_2 remoteMediaQueueProvider;
        private sl.e_2 remoteStatusPollerProvider;
        private sl.e_2 remoteMediaClientProvider;
        private sl.e_2 remotePlaybackServiceProvider;
        private sl.e_2 remoteTimeServiceProvider;
        private sl.e_2 remoteControlProvider;
        private sl.e_2 remoteTimelineReaderProvider;
        private sl.e_2 seekCoordinatorProvider;
        private sl.e_2 playbackSwitcherProvider;
        private sl.e_2 timeChangeObserverProvider;
        private sl.e_2 queueControllerProvider;
        private sl.e_2 mediaMetadataRelayProvider;
        private sl.e_2 mediaCapabilityCheckerProvider;
        private sl.e_2 decoderObserverProvider;
        private sl.e_2 loadEventRelayProvider;
        private sl.e_2 metadataRelayProvider;
        private sl.e_2 videoQualityObserverProvider;
        private sl.e_2 transitionConfigProvider;
        private sl.e_2 sourceTransitionObserverProvider;
        private sl.e_2 remoteAudioTrackHandlerProvider;
        private sl.e_2 remoteSubtitleTrackHandlerProvider;
        private sl.e_2 remoteVolumeHandlerProvider;
        private sl.e_2 remotePlaybackRateHandlerProvider;
        private sl.e_2 volumeStateProvider;
        private sl.e_2 remotePlaybackCoordinatorProvider;
        private sl.e_2 remoteSessionHandlerProvider;
        private sl.e_2 remoteVideoQualityHandlerProvider;
        private sl.e_2 remoteAudioQualityHandlerProvider;
        private sl.e_2 playlistPlaybackProvider;
        private sl.e_2 advertisingViewHolderProvider;
        private sl.e_2 adBreakSchedulerProvider;
        private sl.e_2 linearAdTimerProvider;
        private sl.e_2 linearAdEventHandlerProvider;
        private sl.e_2 linearAdEventRelayProvider;
        private sl.e_2 linearAdPlayerProvider;
        private sl.e_2 adsSettingsProvider;
        private sl.e_2 adsSchedulerProvider;
        private sl.e_2 adsLoaderProvider;
        private sl.e_2 adsRequestBuilderProvider;
        private sl.e_2 adsPlaybackStateProvider;
        private sl.e_2 adsModuleProvider;
        private sl.e_2 advertisingPlayerProvider;
        private sl.e_2 idGeneratorProvider;
        private sl.e_2 thumbnailCacheProvider;
        private sl.e_2 thumbnailLoaderProvider;
        private sl.e_2 vrRendererProvider;

        private PlaylistComponent(PlayerComponent playerComponent, PlaylistConfig config) {
            // playerComponent must be stored before initPlaylist runs, because initPlaylist reads
            // dozens of its fields. Swapping these two statements would throw NullPointerException
            // on the first such read.
            this.playerComponent = playerComponent;
            initPlaylist(config);
        }

        /**
         * Assigns fields in dependency order, mixing this scope's new fields with the player
         * scope's existing ones. Any field used as an argument must already be assigned above the
         * call that uses it; otherwise it is passed as null.
         */
        private void initPlaylist(PlaylistConfig config) {
            // The PlaylistConfig is the only value in this scope wrapped with sl.c_2.a.
            playlistConfigProvider = sl.c_2.a(config);
            // Playlist options combine the player-level config with the playlist config, so both
            // sources of settings feed the playlist emitter below.
            playlistOptionsProvider = sl.a_2.a(ProvidePlaylistOptionsFactory.create(playerComponent.playerConfigProvider, playlistConfigProvider));
            // The playlist emitter is layered on the player's emitter plus these options. Each
            // source later layers its own emitter on this one, giving a player, playlist, source
            // chain of emitters.
            playlistEventEmitterProvider = sl.a_2.a(PlaylistEventEmitterFactory.create(playerComponent.playerEventEmitterProvider, playlistOptionsProvider));
            playlistServiceProvider = sl.a_2.a(PlaylistServiceFactory.create(playerComponent.eventSchedulerProvider, playlistEventEmitterProvider, playlistConfigProvider, playerComponent.playerConfigProvider));
            // The source registry needs the playlist emitter and the playlist service, so it is
            // assigned only after both.
            sourceRegistryProvider = sl.a_2.a(SourceRegistryFactory.create(playlistEventEmitterProvider, playlistServiceProvider));
            drmEventRelayProvider = sl.a_2.a(DrmEventRelayFactory.create(playerComponent.playerEventEmitterProvider, sourceRegistryProvider));
            // The media source builder needs drmEventRelayProvider, which itself needs the source
            // registry. That fixes the order registry, relay, builder.
            mediaSourceBuilderProvider = sl.a_2.a(MediaSourceBuilderFactory.create(playerComponent.eventSchedulerProvider, playerComponent.contextProvider, playerComponent.playerConfigProvider, sourceRegistryProvider, playerComponent.drmSessionManagerProvider, drmEventRelayProvider, playerComponent.exoPlayerProvider));
            timelineTrackerProvider = sl.a_2.a(TimelineTrackerFactory.create(playlistEventEmitterProvider, playerComponent.exoPlayerProvider, playerComponent.timeProvider, playerComponent.scopeProvider, playerComponent.playerConfigProvider, sourceRegistryProvider));
            mediaSourceLookupProvider = sl.a_2.a(MediaSourceLookupFactory.create(sourceRegistryProvider));
            periodMapperProvider = sl.a_2.a(PeriodMapperFactory.create(mediaSourceLookupProvider));
            timelineReaderProvider = sl.a_2.a(TimelineReaderFactory.create(playerComponent.exoPlayerProvider));
            // The time service takes nine providers: scope, emitter, scheduler, config service,
            // ExoPlayer holder, timeline tracker, period mapper, timeline reader and source
            // registry. The tracker, lookup, mapper and reader lines just above are placed there
            // to satisfy it.
            timeServiceProvider = sl.a_2.a(TimeServiceFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider, playerComponent.exoPlayerProvider, timelineTrackerProvider, periodMapperProvider, timelineReaderProvider, sourceRegistryProvider));
            seekProcessorProvider = sl.a_2.a(SeekProcessorFactory.create(playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            playbackTimeObserverProvider = sl.a_2.a(PlaybackTimeObserverFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.playerConfigProvider, playerComponent.eventSchedulerProvider));
            // The source transition handler depends on the time service. The seek handler below
            // depends on this handler, so these must stay in the order time service, transition
            // handler, seek handler.
            sourceTransitionHandlerProvider = sl.a_2.a(SourceTransitionHandlerFactory.create(playlistEventEmitterProvider, sourceRegistryProvider, timeServiceProvider));
            seekStateStoreProvider = sl.a_2.a(SeekStateStoreFactory.create(playlistEventEmitterProvider));
            seekHandlerProvider = sl.a_2.a(SeekHandlerFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider, playerComponent.exoPlayerProvider, sourceRegistryProvider, sourceTransitionHandlerProvider, seekStateStoreProvider));
            // The time shift service combines the seek handler and the time service, so it can
            // only follow both. Later, the playback switcher, queue controller, ad break
            // scheduler, linear ad timer and ads module all take it.
            timeShiftServiceProvider = sl.a_2.a(ProvideTimeShiftServiceFactory.create(seekHandlerProvider, timeServiceProvider));
            videoQualityServiceProvider = sl.a_2.a(VideoQualityServiceFactory.create(playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.exoPlayerProvider));
            // The audio track service uses the player's resource loader and handler alongside the
            // DRM session manager and DRM config. The subtitle track service below takes the same
            // set minus the resource loader.
            audioTrackServiceProvider = sl.a_2.a(AudioTrackServiceFactory.create(playerComponent.eventSchedulerProvider, playerComponent.resourceLoaderProvider, sourceRegistryProvider, playerComponent.configServiceProvider, playerComponent.exoPlayerProvider, playerComponent.drmSessionManagerProvider, playerComponent.drmConfigProvider, playerComponent.handlerProvider));
            subtitleTrackServiceProvider = sl.a_2.a(SubtitleTrackServiceFactory.create(playerComponent.eventSchedulerProvider, sourceRegistryProvider, playerComponent.configServiceProvider, playerComponent.exoPlayerProvider, playerComponent.drmSessionManagerProvider, playerComponent.drmConfigProvider, playerComponent.handlerProvider));
            adEventStoreProvider = sl.a_2.a(AdEventStoreFactory.create());
            advertisingConfigProvider = sl.a_2.a(ProvideAdvertisingConfigFactory.create(playerComponent.playerConfigProvider));
            adScheduleProvider = sl.a_2.a(AdScheduleFactory.create(advertisingConfigProvider));
            adScheduleStoreProvider = sl.a_2.a(ProvideAdScheduleStoreFactory.create(adScheduleProvider));
            // The ad tracker needs the schedule store, which needs the schedule, which needs the
            // advertising config derived from the player config. Together these lines form a chain
            // that must stay in this order.
            adTrackerProvider = sl.a_2.a(AdTrackerFactory.create(playerComponent.scopeProvider, adScheduleStoreProvider, adEventStoreProvider));
            // Hands out a fresh ad loader sub-component factory on each call.
            componentProviderFactoryProvider = new sl.e_2() {
                @Override
                public ComponentProvider.ComponentProviderFactory get() {
                    return new LoaderComponentFactory(PlaylistComponent.this.playerComponent, PlaylistComponent.this.playlistComponent);
                }
            };
            // The advertising service receives the anonymous provider above, together with the ad
            // event store and ad tracker. All three must be assigned before this line.
            advertisingServiceProvider = sl.a_2.a(AdvertisingServiceFactory.create(playerComponent.eventSchedulerProvider, playerComponent.playerConfigProvider, playerComponent.deviceInfoProvider, adEventStoreProvider, adTrackerProvider, componentProviderFactoryProvider));
            advertisingEventRelayProvider = sl.a_2.a(AdvertisingEventRelayFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, advertisingServiceProvider));
            audioTrackOptionsProvider = sl.a_2.a(AudioTrackOptionsFactory.create(playerComponent.loadHandlerProvider, playerComponent.timeProvider));
            bandwidthObserverProvider = sl.a_2.a(BandwidthObserverFactory.create(playerComponent.bandwidthMeterProvider, playerComponent.exoPlayerProvider, sourceRegistryProvider));
            lowLatencyControllerProvider = sl.a_2.a(LowLatencyControllerFactory.create(timeServiceProvider));
            // The per-playlist volume handler reuses the player's audio focus handler, volume
            // controller and volume ramp, so volume state driven through it reaches player-level
            // objects.
            sourceVolumeHandlerProvider = sl.a_2.a(SourceVolumeHandlerFactory.create(playerComponent.eventSchedulerProvider, sourceRegistryProvider, playerComponent.audioFocusHandlerProvider, playerComponent.volumeControllerProvider, playerComponent.volumeRampProvider));
            // The local playback service takes nineteen providers. It is assigned after the time,
            // seek, track, advertising, bandwidth, low latency and volume wiring for that reason,
            // and the playlist playback and remote session handler below depend on it.
            localPlaybackServiceProvider = sl.a_2.a(LocalPlaybackServiceFactory.create(playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider, timeServiceProvider, seekProcessorProvider, playbackTimeObserverProvider, timeShiftServiceProvider, videoQualityServiceProvider, audioTrackServiceProvider, subtitleTrackServiceProvider, advertisingServiceProvider, advertisingEventRelayProvider, audioTrackOptionsProvider, bandwidthObserverProvider, lowLatencyControllerProvider, sourceVolumeHandlerProvider, playerComponent.volumeControllerProvider, playerComponent.drmSessionManagerProvider, playerComponent.exoPlayerProvider));
            // The session state store draws the playback context, preferences, playback state
            // store and time provider from the player scope. Each of those was assigned in
            // initComponents before any playlist could exist.
            sessionStateStoreProvider = sl.a_2.a(SessionStateStoreFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.playbackContextProvider, playerComponent.configServiceProvider, playerComponent.preferencesProvider, playerComponent.playbackStateStoreProvider, playerComponent.timeProvider));
            queueObserverProvider = sl.a_2.a(QueueObserverFactory.create(playlistEventEmitterProvider, playerComponent.exoPlayerProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider));
            playbackErrorHandlerProvider = sl.a_2.a(PlaybackErrorHandlerFactory.create(playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.exoPlayerProvider));
            // The remote chain begins here. Discovery feeds the media loader and the connection,
            // and the media loader feeds the queue, client and connection. The remote queue
            // observer wraps the local queueObserverProvider, which is why that local observer is
            // assigned above.
            remoteDeviceDiscoveryProvider = sl.a_2.a(RemoteDeviceDiscoveryFactory.create(playerComponent.serviceLocatorProvider, playerComponent.scopeProvider, playerComponent.eventSchedulerProvider));
            remoteMediaLoaderProvider = sl.a_2.a(RemoteMediaLoaderFactory.create(playerComponent.castContextProvider, sourceRegistryProvider, playerComponent.playerEventEmitterProvider, playerComponent.scopeProvider));
            remoteConnectionProvider = sl.a_2.a(RemoteConnectionFactory.create(playerComponent.playerConfigProvider, playerComponent.serviceLocatorProvider, sourceRegistryProvider, playerComponent.castContextProvider, remoteDeviceDiscoveryProvider, remoteMediaLoaderProvider));
            remoteQueueObserverProvider = sl.a_2.a(RemoteQueueObserverFactory.create(playerComponent.eventSchedulerProvider, queueObserverProvider));
            remoteMediaQueueProvider = sl.a_2.a(RemoteMediaQueueFactory.create(remoteMediaLoaderProvider, remoteQueueObserverProvider));
            remoteStatusPollerProvider = sl.a_2.a(RemoteStatusPollerFactory.create(playerComponent.castContextProvider, remoteMediaQueueProvider, playerComponent.eventTimerProvider, playerComponent.eventSchedulerProvider, playerComponent.handlerProvider));
            // The media client needs the status poller and media loader. It then becomes the input
            // for the remote playback service, time service, timeline reader, track, volume, rate
            // and quality handlers, so it must precede all of them.
            remoteMediaClientProvider = sl.a_2.a(RemoteMediaClientFactory.create(playerComponent.castContextProvider, playerComponent.handlerProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider, remoteStatusPollerProvider, remoteMediaLoaderProvider));
            remotePlaybackServiceProvider = sl.a_2.a(RemotePlaybackServiceFactory.create(playlistEventEmitterProvider, sourceRegistryProvider, remoteConnectionProvider, playerComponent.castContextProvider, remoteMediaClientProvider, playerComponent.handlerProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider));
            remoteTimeServiceProvider = sl.a_2.a(RemoteTimeServiceFactory.create(remoteMediaClientProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider));
            // The remote control pairs the remote playback service with the remote time service
            // and is only valid after both.
            remoteControlProvider = sl.a_2.a(ProvideRemoteControlFactory.create(remotePlaybackServiceProvider, remoteTimeServiceProvider));
            remoteTimelineReaderProvider = sl.a_2.a(RemoteTimelineReaderFactory.create(remoteMediaClientProvider));
            // The seek coordinator joins the local seek processor with the remote timeline reader,
            // so it has to wait for the whole remote chain. The playback switcher, time change
            // observer, playlist playback and queue wiring depend on it.
            seekCoordinatorProvider = sl.a_2.a(SeekCoordinatorFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, seekProcessorProvider, remoteTimelineReaderProvider));
            playbackSwitcherProvider = sl.a_2.a(PlaybackSwitcherFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, timeShiftServiceProvider, remoteControlProvider, seekCoordinatorProvider));
            timeChangeObserverProvider = sl.a_2.a(TimeChangeObserverFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider, seekCoordinatorProvider));
            queueControllerProvider = sl.a_2.a(QueueControllerFactory.create(playlistEventEmitterProvider, playlistServiceProvider, sourceRegistryProvider, playerComponent.eventSchedulerProvider, mediaSourceBuilderProvider, remoteConnectionProvider, timeShiftServiceProvider, remoteControlProvider));
            mediaMetadataRelayProvider = sl.a_2.a(MediaMetadataRelayFactory.create(sourceRegistryProvider, playerComponent.mediaEventRelayProvider));
            mediaCapabilityCheckerProvider = sl.a_2.a(MediaCapabilityCheckerFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.rendererCapabilitiesProvider));
            decoderObserverProvider = sl.a_2.a(DecoderObserverFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider, playerComponent.loadHandlerProvider));
            loadEventRelayProvider = sl.a_2.a(LoadEventRelayFactory.create(playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            metadataRelayProvider = sl.a_2.a(MetadataRelayFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.eventSchedulerProvider, playerComponent.exoPlayerProvider));
            videoQualityObserverProvider = sl.a_2.a(VideoQualityObserverFactory.create(playlistEventEmitterProvider, playerComponent.scopeProvider, videoQualityServiceProvider));
            transitionConfigProvider = sl.a_2.a(TransitionConfigFactory.create(sourceTransitionHandlerProvider, playerComponent.playerConfigProvider));
            sourceTransitionObserverProvider = sl.a_2.a(SourceTransitionObserverFactory.create(playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.scopeProvider, sourceTransitionHandlerProvider, seekStateStoreProvider, timelineTrackerProvider, timeServiceProvider, transitionConfigProvider));
            remoteAudioTrackHandlerProvider = sl.a_2.a(AudioTrackRemoteHandlerFactory.create(remoteMediaClientProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider));
            remoteSubtitleTrackHandlerProvider = sl.a_2.a(SubtitleTrackRemoteHandlerFactory.create(remoteMediaClientProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider));
            remoteVolumeHandlerProvider = sl.a_2.a(RemoteVolumeHandlerFactory.create(playlistEventEmitterProvider, remoteMediaClientProvider));
            remotePlaybackRateHandlerProvider = sl.a_2.a(RemotePlaybackRateHandlerFactory.create(playlistEventEmitterProvider, remoteMediaClientProvider));
            volumeStateProvider = sl.a_2.a(VolumeStateFactory.create());
            // The remote playback coordinator takes seventeen providers, including every remote
            // handler assigned just above and the volume state. It must precede the remote session
            // handler and the playlist playback.
            remotePlaybackCoordinatorProvider = sl.a_2.a(RemotePlaybackCoordinatorFactory.create(playlistEventEmitterProvider, playerComponent.castContextProvider, remoteMediaClientProvider, playerComponent.eventSchedulerProvider, playerComponent.configServiceProvider, remoteTimeServiceProvider, remoteTimelineReaderProvider, remoteControlProvider, remoteAudioTrackHandlerProvider, remoteSubtitleTrackHandlerProvider, remoteVolumeHandlerProvider, remotePlaybackRateHandlerProvider, lowLatencyControllerProvider, volumeStateProvider, remoteQueueObserverProvider, remoteMediaLoaderProvider, remoteStatusPollerProvider));
            // The remote session handler ties the local side (queue controller, time shift
            // service, local playback service) to the remote side (connection, playback
            // coordinator). It is therefore assigned after both sides exist.
            remoteSessionHandlerProvider = sl.a_2.a(RemoteSessionHandlerFactory.create(playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, sourceRegistryProvider, queueControllerProvider, timeShiftServiceProvider, localPlaybackServiceProvider, remoteConnectionProvider, remotePlaybackCoordinatorProvider, playerComponent.eventTimerProvider));
            remoteVideoQualityHandlerProvider = sl.a_2.a(RemoteVideoQualityHandlerFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, remoteMediaClientProvider));
            remoteAudioQualityHandlerProvider = sl.a_2.a(RemoteAudioQualityHandlerFactory.create(playerComponent.scopeProvider, playlistEventEmitterProvider, remoteMediaClientProvider));
            // Playlist playback aggregates twenty-seven providers, including the player's event
            // scheduler and remote message handler. It is what getPlaylistPlayback exposes, so
            // every field it takes must be assigned above it.
            playlistPlaybackProvider = sl.a_2.a(PlaylistPlaybackFactory.create(playlistConfigProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playlistServiceProvider, sourceRegistryProvider, mediaSourceBuilderProvider, localPlaybackServiceProvider, sessionStateStoreProvider, queueObserverProvider, playbackErrorHandlerProvider, playbackSwitcherProvider, timeChangeObserverProvider, queueControllerProvider, mediaMetadataRelayProvider, mediaCapabilityCheckerProvider, decoderObserverProvider, loadEventRelayProvider, metadataRelayProvider, videoQualityObserverProvider, seekCoordinatorProvider, sourceTransitionObserverProvider, playerComponent.remoteMessageHandlerProvider, remoteConnectionProvider, remotePlaybackCoordinatorProvider,
                    remoteSessionHandlerProvider, remoteVideoQualityHandlerProvider, remoteAudioQualityHandlerProvider));
            // None of the fields from here to the end is passed to the playlist playback. They
            // feed the ad loader scope and the source scope, which read them only after this
            // method returns.
            advertisingViewHolderProvider = sl.a_2.a(AdvertisingViewHolderFactory.create(playerComponent.eventSchedulerProvider));
            adBreakSchedulerProvider = sl.a_2.a(AdBreakSchedulerFactory.create(playerComponent.eventSchedulerProvider, timeServiceProvider, playlistEventEmitterProvider, playerComponent.scopeProvider, timeShiftServiceProvider, playerComponent.handlerProvider, playerComponent.playerConfigProvider));
            linearAdTimerProvider = sl.a_2.a(LinearAdTimerFactory.create(playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, timeServiceProvider, timeShiftServiceProvider));
            linearAdEventHandlerProvider = sl.a_2.a(LinearAdEventHandlerFactory.create(adEventStoreProvider, playerComponent.eventSchedulerProvider));
            linearAdEventRelayProvider = sl.a_2.a(LinearAdEventRelayFactory.create(linearAdEventHandlerProvider));
            // The linear ad player takes the linear ad timer and event relay built just above. It
            // also takes the ad schedule store and ad event store shared with the ad tracker.
            linearAdPlayerProvider = sl.a_2.a(LinearAdPlayerFactory.create(playerComponent.scopeProvider, timeServiceProvider, playerComponent.eventSchedulerProvider, linearAdTimerProvider, playlistEventEmitterProvider, adScheduleStoreProvider, adEventStoreProvider, playerComponent.playerConfigProvider, linearAdEventRelayProvider));
            adsSettingsProvider = sl.a_2.a(ProvideAdsSettingsFactory.create(playerComponent.playerConfigProvider));
            adsSchedulerProvider = sl.a_2.a(AdsSchedulerFactory.create(playerComponent.scopeProvider));
            // This playlist-level ads loader is a separate field from
            // LoaderComponent.adsLoaderProvider, which is built by a different factory. The two
            // share a name but not a value.
            adsLoaderProvider = sl.a_2.a(AdsLoaderFactory.create(playerComponent.scopeProvider, playerComponent.eventSchedulerProvider, adsSchedulerProvider));
            adsRequestBuilderProvider = sl.a_2.a(AdsRequestBuilderFactory.create());
            adsPlaybackStateProvider = sl.a_2.a(AdsPlaybackStateFactory.create(playlistEventEmitterProvider, playerComponent.scopeProvider, playerComponent.playerConfigProvider));
            // The ads module takes fourteen providers, including the player's ads store, device
            // info and context, and the settings, scheduler, loader, request builder and playback
            // state assigned just above.
            adsModuleProvider = sl.a_2.a(AdsModuleFactory.create(playerComponent.adsStoreProvider, playerComponent.scopeProvider, playerComponent.contextProvider, playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.playerConfigProvider, adsSettingsProvider, timeServiceProvider, timeShiftServiceProvider, playerComponent.deviceInfoProvider, adsSchedulerProvider, adsLoaderProvider, adsRequestBuilderProvider, adsPlaybackStateProvider));
            // The advertising player combines the ad break scheduler, the linear ad player and the
            // ads module. Each LoaderComponent passes it to its display container, event listener
            // and bundle.
            advertisingPlayerProvider = sl.a_2.a(AdvertisingPlayerFactory.create(playerComponent.eventSchedulerProvider, adBreakSchedulerProvider, linearAdPlayerProvider, adsModuleProvider));
            // The id generator is read only by source scopes: the tile loader, the thumbnail
            // service and the text track id factory of every source get this same field.
            idGeneratorProvider = sl.a_2.a(IdGeneratorFactory.create());
            thumbnailCacheProvider = sl.a_2.a(ThumbnailCacheFactory.create());
            thumbnailLoaderProvider = sl.a_2.a(ThumbnailLoaderFactory.create(thumbnailCacheProvider));
            // The VR renderer combines the player's VR state store, context, config service and
            // scheduler. It is read only by SourceLoadControllerFactory in each source scope.
            vrRendererProvider = sl.a_2.a(VrRendererFactory.create(playerComponent.vrStateStoreProvider, playerComponent.contextProvider, playerComponent.configServiceProvider, playerComponent.eventSchedulerProvider));
        }

        @Override
        public LiveSource.LiveSourceFactory getLiveSourceFactory() {
            // A new factory per call, bound to this playlist and its player. Sources created from
            // different factories still share this playlist's fields.
            return new SourceComponentFactory(playerComponent, playlistComponent);
        }

        @Override
        public PlaylistService getPlaylistService() {
            // The getter returns the playlist service after a cast; ClassCastException is thrown
            // here if get() yields another type.
            return (PlaylistService) playlistServiceProvider.get();
        }

        @Override
        public PlaylistPlayback getPlaylistPlayback() {
            // The getter exposes the aggregate built near the end of initPlaylist, cast to
            // PlaylistPlayback.
            return (PlaylistPlayback) playlistPlaybackProvider.get();
        }
    }

    /**
     * Per-source scope created for one id, event source and SourceLiveConfig. It builds per-source
     * emitters, track and quality handlers, thumbnail and live wiring, and reads shared providers
     * from both parent scopes. The scope is exposed only through the single PlayerStatus from
     * getLiveData.
     */
    private static final class SourceComponent implements LiveSource {
        private final SourceComponent sourceComponent = this;
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;
        private sl.e_2 sourceIdProvider;
        private sl.e_2 sourceEventBusProvider;
        private sl.e_2 sourceEventEmitterProvider;
        private sl.e_2 eventSourceProvider;
        private sl.e_2 sourceProvider;
        private sl.e_2 sourceTimeObserverProvider;
        private sl.e_2 sourceStateProvider;
        private sl.e_2 metadataParserProvider;
        private sl.e_2 sourceBandwidthMeterProvider;
        private sl.e_2 sourceAudioTrackHandlerProvider;
        private sl.e_2 metadataStoreProvider;
        private sl.e_2 sourceVideoQualityHandlerProvider;
        private sl.e_2 sourceSubtitleTrackHandlerProvider;
        private sl.e_2 audioQualityStoreProvider;
        private sl.e_2 sourceAudioQualityHandlerProvider;
        private sl.e_2 trackTranslatorProvider;
        private sl.e_2 loadingConfigProvider;
        private sl.e_2 mediaSourceOptionsProvider;
        private sl.e_2 sourceMediaSourceProvider;
        private sl.e_2 metadataTrackHandlerProvider;
        private sl.e_2 sourceLoaderProvider;
        private sl.e_2 thumbnailParserProvider;
        private sl.e_2 thumbnailAssetReaderProvider;
        private sl.e_2 textDecoderProvider;
        private sl.e_2 subtitleParserProvider;
        private sl.e_2 subtitleLoaderProvider;
        private sl.e_2 tileLoaderProvider;
        private sl.e_2 sessionClockProvider;
        private sl.e_2 sessionReporterProvider;
        private sl.e_2 thumbnailServiceProvider;
        private sl.e_2 audioCodecListProvider;
        private sl.e_2 textCodecListProvider;
        private sl.e_2 videoCodecListProvider;
        private sl.e_2 codecRegistryProvider;
        private sl.e_2 liveSurfaceConfigProvider;
        private sl.e_2 sourceLiveConfigProvider;
        private sl.e_2 liveConfigServiceProvider;
        private sl.e_2 liveBandwidthObserverProvider;
        private sl.e_2 metadataSourceProvider;
        private sl.e_2 exoLiveConfigProvider;
        private sl.e_2 liveEdgeControllerProvider;
        private sl.e_2 audioTrackEventTranslatorProvider;
        private sl.e_2 videoDecoderObserverProvider;
        private sl.e_2 audioDecoderObserverProvider;
        private sl.e_2 textTrackIdProvider;
        private sl.e_2 textTrackStoreProvider;
        private sl.e_2 textTrackRegistryProvider;
        private sl.e_2 textTrackHandlerProvider;
        private sl.e_2 sourceTimelineReaderProvider;
        private sl.e_2 vrSourceHandlerProvider;
        private sl.e_2 sourceLoadControllerProvider;
        private sl.e_2 mediaFormatCheckerProvider;
        private sl.e_2 mediaFormatReporterProvider;
        private sl.e_2 metadataEventRelayProvider;
        private sl.e_2 metadataTrackObserverProvider;
        private sl.e_2 audioTrackSelectorProvider;
        private sl.e_2 videoQualityEventTranslatorProvider;
        private sl.e_2 videoQualitySelectorProvider;
        private sl.e_2 sourceVideoQualityObserverProvider;
        private sl.e_2 audioQualityEventTranslatorProvider;
        private sl.e_2 audioQualityObserverProvider;
        private sl.e_2 audioQualitySelectorProvider;
        private sl.e_2 subtitleTrackEventTranslatorProvider;
        private sl.e_2 metadataServiceProvider;
        private sl.e_2 playerStatusProvider;

        /**
         * Both parents must be stored before initSource runs, because initSource reads fields from
         * each of them.
         */
        private SourceComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent, String id, EventSource eventSource, SourceLiveConfig config) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initSource(id, eventSource, config);
        }

        /**
         * Assigns fields in dependency order, like the other init methods. Every field used as an
         * argument has to be set above the call that uses it. The three inputs are wrapped with
         * sl.c_2.a at the points where they are first needed.
         */
        private void initSource(String id, EventSource eventSource, SourceLiveConfig config) {
            sourceIdProvider = sl.c_2.a(id);
            // The source event bus is built from the source id. The source emitter then layers
            // this bus on the playlist emitter, so source-level events have both the id-specific
            // bus and the playlist chain available.
            sourceEventBusProvider = sl.a_2.a(SourceEventBusFactory.create(sourceIdProvider));
            sourceEventEmitterProvider = sl.a_2.a(SourceEventEmitterFactory.create(playlistComponent.playlistEventEmitterProvider, sourceEventBusProvider));
            eventSourceProvider = sl.c_2.a(eventSource);
            // The source provider combines the event source with the player's scheduler. Most
            // factories below take it, so it must be one of the first fields assigned.
            sourceProvider = sl.a_2.a(ProvideSourceFactory.create(eventSourceProvider, playerComponent.eventSchedulerProvider));
            sourceTimeObserverProvider = sl.a_2.a(SourceTimeObserverFactory.create(playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider));
            // Source state needs the source registry from the playlist scope, so it links this
            // source to the playlist that owns it.
            sourceStateProvider = sl.a_2.a(SourceStateFactory.create(sourceIdProvider, sourceProvider, sourceEventEmitterProvider, playlistComponent.sourceRegistryProvider));
            metadataParserProvider = sl.a_2.a(MetadataParserFactory.create(playerComponent.configServiceProvider));
            // Each source gets its own bandwidth meter built from the context and the source
            // provider. Audio and subtitle track handlers, subtitle and tile loaders, the
            // thumbnail service, live bandwidth observer and text track handler all take this
            // per-source meter.
            sourceBandwidthMeterProvider = sl.a_2.a(SourceBandwidthMeterFactory.create(playerComponent.contextProvider, sourceProvider));
            sourceAudioTrackHandlerProvider = sl.a_2.a(SourceAudioTrackHandlerFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, metadataParserProvider, sourceBandwidthMeterProvider));
            metadataStoreProvider = sl.a_2.a(MetadataStoreFactory.create());
            sourceVideoQualityHandlerProvider = sl.a_2.a(SourceVideoQualityHandlerFactory.create(playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.sourceRegistryProvider, metadataStoreProvider));
            sourceSubtitleTrackHandlerProvider = sl.a_2.a(SourceSubtitleTrackHandlerFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, metadataParserProvider, sourceBandwidthMeterProvider));
            audioQualityStoreProvider = sl.a_2.a(AudioQualityStoreFactory.create());
            // The audio quality handler takes the subtitle track handler as an argument, so it has
            // to follow it. It also takes the audio quality store, which the metadata track
            // handler and PlayerStatus reuse.
            sourceAudioQualityHandlerProvider = sl.a_2.a(SourceAudioQualityHandlerFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, sourceSubtitleTrackHandlerProvider, sourceBandwidthMeterProvider, audioQualityStoreProvider));
            // The track translator needs the audio track, video quality and audio quality
            // handlers, so all three must be assigned first. The source loader and metadata track
            // observer depend on it.
            trackTranslatorProvider = sl.a_2.a(TrackTranslatorFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceAudioTrackHandlerProvider, sourceVideoQualityHandlerProvider, sourceAudioQualityHandlerProvider, sourceProvider));
            loadingConfigProvider = sl.a_2.a(LoadingConfigFactory.create(playerComponent.configServiceProvider));
            mediaSourceOptionsProvider = sl.a_2.a(MediaSourceOptionsFactory.create(sourceIdProvider, sourceEventEmitterProvider, loadingConfigProvider));
            sourceMediaSourceProvider = sl.a_2.a(SourceMediaSourceFactory.create(sourceIdProvider, sourceEventEmitterProvider, playerComponent.scopeProvider, mediaSourceOptionsProvider, playerComponent.exoPlayerProvider, sourceProvider, playerComponent.serviceLocatorProvider));
            metadataTrackHandlerProvider = sl.a_2.a(MetadataTrackHandlerFactory.create(sourceIdProvider, sourceEventEmitterProvider, audioQualityStoreProvider));
            // The source loader takes ten providers, among them source state, track translator,
            // source media source and metadata track handler from this scope, and the ExoPlayer
            // holder and DRM session manager from the player scope.
            sourceLoaderProvider = sl.a_2.a(SourceLoaderFactory.create(sourceIdProvider, playerComponent.scopeProvider, sourceEventEmitterProvider, playerComponent.exoPlayerProvider, sourceStateProvider, trackTranslatorProvider, sourceMediaSourceProvider, metadataTrackHandlerProvider, playerComponent.drmSessionManagerProvider, sourceProvider));
            thumbnailParserProvider = sl.a_2.a(ThumbnailParserFactory.create());
            thumbnailAssetReaderProvider = sl.a_2.a(ThumbnailAssetReaderFactory.create(playerComponent.assetManagerProvider, playerComponent.scopeProvider));
            textDecoderProvider = sl.a_2.a(ProvideTextDecoderFactory.create());
            subtitleParserProvider = sl.a_2.a(SubtitleParserFactory.create(textDecoderProvider));
            // The subtitle loader combines the thumbnail asset reader, the subtitle parser (built
            // on the text decoder) and the per-source bandwidth meter. Those three lines above
            // must stay ahead of it.
            subtitleLoaderProvider = sl.a_2.a(SubtitleLoaderFactory.create(thumbnailAssetReaderProvider, subtitleParserProvider, sourceBandwidthMeterProvider));
            tileLoaderProvider = sl.a_2.a(TileLoaderFactory.create(playerComponent.scopeProvider, thumbnailAssetReaderProvider, sourceBandwidthMeterProvider, playlistComponent.idGeneratorProvider));
            sessionClockProvider = sl.a_2.a(ProvideSessionClockFactory.create());
            sessionReporterProvider = sl.a_2.a(SessionReporterFactory.create(sessionClockProvider));
            // The thumbnail service takes fifteen providers. It mixes per-source loaders and
            // parsers with the playlist's thumbnail loader and id generator and the player's
            // resource loader. The session reporter, built on the session clock, is its last
            // input.
            thumbnailServiceProvider = sl.a_2.a(ThumbnailServiceFactory.create(sourceIdProvider, playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider, playlistComponent.sourceRegistryProvider, playerComponent.playerConfigProvider, playerComponent.exoPlayerProvider, playerComponent.resourceLoaderProvider, sourceBandwidthMeterProvider, thumbnailParserProvider, subtitleLoaderProvider, tileLoaderProvider, playlistComponent.thumbnailLoaderProvider, playlistComponent.idGeneratorProvider, sessionReporterProvider));
            audioCodecListProvider = sl.a_2.a(ProvideAudioCodecListFactory.create());
            textCodecListProvider = sl.a_2.a(ProvideTextCodecListFactory.create());
            videoCodecListProvider = sl.a_2.a(ProvideVideoCodecListFactory.create());
            // The three codec lists feed the codec registry. The video and audio lists are reused
            // by the decoder observers, and the text list by the text track handler.
            codecRegistryProvider = sl.a_2.a(ProvideCodecRegistryFactory.create(audioCodecListProvider, textCodecListProvider, videoCodecListProvider));
            liveSurfaceConfigProvider = sl.a_2.a(LiveSurfaceConfigFactory.create(playerComponent.contextProvider, playerComponent.configServiceProvider, playerComponent.surfaceHolderProvider));
            // The SourceLiveConfig is wrapped only now, because the live config service on the
            // next line is its first consumer. PlayerStatus takes it again at the end.
            sourceLiveConfigProvider = sl.c_2.a(config);
            liveConfigServiceProvider = sl.a_2.a(LiveConfigServiceFactory.create(playerComponent.configServiceProvider, sourceLiveConfigProvider, playerComponent.metricsReporterProvider, loadingConfigProvider, sessionClockProvider, sourceProvider));
            liveBandwidthObserverProvider = sl.a_2.a(LiveBandwidthObserverFactory.create(sourceBandwidthMeterProvider, playerComponent.exoPlayerProvider));
            metadataSourceProvider = sl.a_2.a(MetadataSourceFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceProvider));
            exoLiveConfigProvider = sl.a_2.a(ExoLiveConfigFactory.create(playerComponent.playerConfigProvider));
            // The live edge controller takes eleven providers. These include the source loader,
            // live surface config, live config service, live bandwidth observer, metadata source
            // and ExoPlayer live config assigned above.
            liveEdgeControllerProvider = sl.a_2.a(LiveEdgeControllerFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.handlerProvider, playlistComponent.sourceRegistryProvider, sourceLoaderProvider, liveSurfaceConfigProvider, liveConfigServiceProvider, liveBandwidthObserverProvider, metadataSourceProvider, exoLiveConfigProvider, sourceEventEmitterProvider));
            audioTrackEventTranslatorProvider = sl.a_2.a(AudioTrackEventTranslatorFactory.create(playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider));
            videoDecoderObserverProvider = sl.a_2.a(SourceVideoDecoderObserverFactory.create(playerComponent.scopeProvider, sourceIdProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider, videoCodecListProvider));
            audioDecoderObserverProvider = sl.a_2.a(SourceAudioDecoderObserverFactory.create(sourceIdProvider, playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider, audioCodecListProvider));
            // Text track ids come from the playlist's id generator, so every source of one
            // playlist draws ids through the same field.
            textTrackIdProvider = sl.a_2.a(TextTrackIdFactory.create(playlistComponent.idGeneratorProvider));
            textTrackStoreProvider = sl.a_2.a(TextTrackStoreFactory.create());
            // The text track registry pairs the id factory with a fresh per-source store. The text
            // track handler below takes the registry.
            textTrackRegistryProvider = sl.a_2.a(TextTrackRegistryFactory.create(textTrackIdProvider, textTrackStoreProvider));
            textTrackHandlerProvider = sl.a_2.a(TextTrackHandlerFactory.create(sourceIdProvider, playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider, textCodecListProvider, textTrackRegistryProvider, sourceBandwidthMeterProvider));
            sourceTimelineReaderProvider = sl.a_2.a(SourceTimelineReaderFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider));
            vrSourceHandlerProvider = sl.a_2.a(VrSourceHandlerFactory.create(sourceIdProvider, playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider));
            // The load controller reads the playlist's emitter, source registry and VR renderer;
            // the renderer is the last field set in initPlaylist.
            sourceLoadControllerProvider = sl.a_2.a(SourceLoadControllerFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playlistComponent.playlistEventEmitterProvider, playlistComponent.sourceRegistryProvider, playlistComponent.vrRendererProvider, sourceProvider));
            mediaFormatCheckerProvider = sl.a_2.a(MediaFormatCheckerFactory.create(sourceIdProvider, sourceEventEmitterProvider, playerComponent.rendererCapabilitiesProvider));
            // The media format reporter depends on the format checker, which uses the player's
            // renderer capabilities.
            mediaFormatReporterProvider = sl.a_2.a(MediaFormatReporterFactory.create(sourceEventEmitterProvider, mediaFormatCheckerProvider));
            metadataEventRelayProvider = sl.a_2.a(MetadataEventRelayFactory.create(sourceIdProvider, sourceEventEmitterProvider));
            metadataTrackObserverProvider = sl.a_2.a(MetadataTrackObserverFactory.create(sourceIdProvider, sourceEventEmitterProvider, trackTranslatorProvider, playerComponent.exoPlayerProvider));
            audioTrackSelectorProvider = sl.a_2.a(AudioTrackSelectorFactory.create(sourceEventEmitterProvider, sourceProvider, playerComponent.drmSessionManagerProvider, playerComponent.scopeProvider));
            videoQualityEventTranslatorProvider = sl.a_2.a(VideoQualityEventTranslatorFactory.create(playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider));
            videoQualitySelectorProvider = sl.a_2.a(VideoQualitySelectorFactory.create(sourceEventEmitterProvider, sourceProvider, playerComponent.drmSessionManagerProvider, playerComponent.scopeProvider));
            sourceVideoQualityObserverProvider = sl.a_2.a(SourceVideoQualityObserverFactory.create(sourceIdProvider, sourceEventEmitterProvider, playerComponent.scopeProvider));
            audioQualityEventTranslatorProvider = sl.a_2.a(AudioQualityEventTranslatorFactory.create(playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider));
            audioQualityObserverProvider = sl.a_2.a(AudioQualityObserverFactory.create(playerComponent.scopeProvider, sourceEventEmitterProvider, sourceProvider));
            audioQualitySelectorProvider = sl.a_2.a(AudioQualitySelectorFactory.create(sourceEventEmitterProvider, playerComponent.drmSessionManagerProvider, playerComponent.scopeProvider));
            subtitleTrackEventTranslatorProvider = sl.a_2.a(SubtitleTrackEventTranslatorFactory.create(sourceIdProvider, sourceEventEmitterProvider, playerComponent.scopeProvider));
            metadataServiceProvider = sl.a_2.a(MetadataServiceFactory.create(sourceIdProvider, playerComponent.scopeProvider, playlistComponent.sourceRegistryProvider, sourceEventEmitterProvider, sourceProvider, playerComponent.exoPlayerProvider));
            // PlayerStatus aggregates thirty-two providers, including the playlist's remote queue
            // observer and nearly every per-source field. It must stay the last assignment, since
            // each argument has to be assigned before this call.
            playerStatusProvider = sl.a_2.a(PlayerStatusFactory.create(playerComponent.exoPlayerProvider, sourceEventEmitterProvider, playlistComponent.remoteQueueObserverProvider, sourceTimeObserverProvider, sourceLoaderProvider, thumbnailServiceProvider, codecRegistryProvider, liveEdgeControllerProvider, audioTrackEventTranslatorProvider, videoDecoderObserverProvider, audioDecoderObserverProvider, textTrackHandlerProvider, sourceTimelineReaderProvider, vrSourceHandlerProvider, sourceLoadControllerProvider, loadingConfigProvider, mediaFormatReporterProvider, metadataSourceProvider, metadataEventRelayProvider, metadataTrackObserverProvider, audioTrackSelectorProvider, videoQualityEventTranslatorProvider, videoQualitySelectorProvider, sourceVideoQualityObserverProvider,
                    audioQualityStoreProvider, audioQualityEventTranslatorProvider, audioQualityObserverProvider, audioQualitySelectorProvider, subtitleTrackEventTranslatorProvider, sourceBandwidthMeterProvider, metadataServiceProvider, sourceLiveConfigProvider));
        }

        @Override
        public PlayerStatus getLiveData() {
            // The getter returns the PlayerStatus aggregate after a cast.
            return (PlayerStatus) playerStatusProvider.get();
        }
    }

    /**
     * Ad loader scope, created each time a LoaderComponentFactory's create() runs. It reads
     * context, config, scheduler, scope and device info from the player, and the emitter, view
     * holder, advertising player, time service and ad event store from the playlist.
     */
    private static final class LoaderComponent implements ComponentProvider {
        private final LoaderComponent loaderComponent = this;
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;
        private sl.e_2 adViewContainerProvider;
        private sl.e_2 adsRenderingSettingsProvider;
        private sl.e_2 adDisplayContainerProvider;
        private sl.e_2 advertisingEventQueueProvider;
        private sl.e_2 adEventListenerProvider;
        private sl.e_2 adsLoaderProvider;
        private sl.e_2 adErrorHandlerProvider;
        private sl.e_2 advertisingBundleProvider;

        private LoaderComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initLoader();
        }

        /**
         * The ad view container comes first because five later providers take it: rendering
         * settings, display container, event listener, error handler and the bundle. The
         * advertising event queue must precede the event listener, and both the listener and the
         * display container must precede this scope's ads loader.
         */
        private void initLoader() {
            adViewContainerProvider = sl.a_2.a(ProvideAdViewContainerFactory.create(playerComponent.contextProvider, playerComponent.playerConfigProvider, playlistComponent.playlistEventEmitterProvider, playlistComponent.advertisingViewHolderProvider));
            adsRenderingSettingsProvider = sl.a_2.a(ProvideAdsRenderingSettingsFactory.create(playerComponent.contextProvider, adViewContainerProvider, playerComponent.deviceInfoProvider));
            adDisplayContainerProvider = sl.a_2.a(ProvideAdDisplayContainerFactory.create(adViewContainerProvider, playerComponent.eventSchedulerProvider, playlistComponent.advertisingPlayerProvider));
            advertisingEventQueueProvider = sl.a_2.a(AdvertisingEventQueueFactory.create(playerComponent.eventSchedulerProvider));
            adEventListenerProvider = sl.a_2.a(ProvideAdEventListenerFactory.create(adViewContainerProvider, playerComponent.eventSchedulerProvider, playlistComponent.advertisingPlayerProvider, advertisingEventQueueProvider));
            // This ads loader is built from this scope's event listener and display container. It
            // is a separate field from the playlist's adsLoaderProvider of the same name.
            adsLoaderProvider = sl.a_2.a(ProvideAdsLoaderFactory.create(playlistComponent.playlistEventEmitterProvider, playerComponent.eventSchedulerProvider, playerComponent.scopeProvider, playerComponent.playerConfigProvider, playlistComponent.timeServiceProvider, adEventListenerProvider, adDisplayContainerProvider, playerComponent.deviceInfoProvider));
            adErrorHandlerProvider = sl.a_2.a(ProvideAdErrorHandlerFactory.create(adViewContainerProvider, playlistComponent.adEventStoreProvider, playerComponent.deviceInfoProvider));
            // The bundle takes six of this scope's providers plus the playlist's advertising
            // player, so it must be the last assignment.
            advertisingBundleProvider = sl.a_2.a(LazyAdvertisingBundleFactory.create(adViewContainerProvider, adsRenderingSettingsProvider, adDisplayContainerProvider, adEventListenerProvider, adsLoaderProvider, adErrorHandlerProvider, playlistComponent.advertisingPlayerProvider));
        }

        @Override
        public LazyAdvertisingBundle getNetworkState() {
            // The getter returns the bundle provider's value cast to LazyAdvertisingBundle.
            return (LazyAdvertisingBundle) advertisingBundleProvider.get();
        }
    }

    /**
     * Binds a player scope and a playlist scope so that each createSource call can build a
     * SourceComponent under both.
     */
    private static final class SourceComponentFactory implements LiveSource.LiveSourceFactory {
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        private SourceComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }

        @Override
        public LiveSource createSource(String id, EventSource eventSource, SourceLiveConfig config) {
            sl.d_2.a(id);
            sl.d_2.a(eventSource);
            sl.d_2.a(config);
            // Each call builds a new SourceComponent, so two calls with the same id give two
            // separate source scopes that share only the parent fields.
            return new SourceComponent(this.playerComponent, this.playlistComponent, id, eventSource, config);
        }
    }

    /**
     * Binds the player and playlist scopes for the anonymous provider in PlaylistComponent, so
     * each ad loader scope is wired against the same parents.
     */
    private static final class LoaderComponentFactory implements ComponentProvider.ComponentProviderFactory {
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        private LoaderComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }

        @Override
        public ComponentProvider create() {
            // A new LoaderComponent per call; nothing is reused between calls, and each one
            // re-reads the playlist fields it needs at construction time.
            return new LoaderComponent(this.playerComponent, this.playlistComponent);
        }
    }

    /**
     * Holds only the player scope; the playlist config arrives per create call.
     */
    private static final class PlaylistComponentFactory implements PlaylistPlayer.PlaylistPlayerFactory {
        private final PlayerComponent playerComponent;

        private PlaylistComponentFactory(PlayerComponent playerComponent) {
            this.playerComponent = playerComponent;
        }

        @Override
        public PlaylistPlayer create(PlaylistConfig config) {
            sl.d_2.a(config);
            // Each call builds a new PlaylistComponent over the same player scope, giving it its
            // own emitter, registry and services.
            return new PlaylistComponent(this.playerComponent, config);
        }
    }
}
