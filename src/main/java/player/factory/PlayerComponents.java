/*
 * Builds and hands out a media player's object graph in nested scopes: a player scope, one
 * playlist scope per PlaylistConfig, one source scope per source id, and an ad-event scope created
 * on demand from a playlist. Each scope's constructor fills its provider fields in a single
 * initProviders pass. Most fields are wrapped in DoubleCheck, so an object is built on its first
 * get() and then reused within that scope. Child scopes read their parent's provider fields
 * directly, so a parent-level object is one instance shared by all children. Calling a root getter
 * such as getPlayer, getPlaylistPlayerState, getLiveData or getNetworkState builds everything that
 * getter depends on.
 */
package player.factory;

import android.content.Context;
import android.os.Handler;
import app.cast.CastEventRelay;
import app.cast.CastMessagingService;
import app.cast.SourceManager;
import app.cast.StreamListener;
import app.events.CastEventEmitter;
import app.events.EventEmitter3;
import app.events.PlaybackEventEmitter;
import app.modules.CastContextFactory;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import com.google.android.gms.cast.framework.CastContext;
import player.state.SessionStore;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;

import activeperiod.ActivePeriodFactory;
import activeperiod.CallbackProvider;
import activeperiod.ChunkSourceProvider;
import activeperiod.ListenerProvider;
import activeperiod.LoaderProvider;
import activeperiod.PlayerComponentProvider;
import activeperiod.SingletonProvider;
import activeperiod.StreamProvider;
import activeperiod.TrackSourceFactory;

import ad.playback.AdBreakProvider;

import ad.tracking.SourceFactory;

import ads.tracking.AdTrackingFactory;

import app.adaptive.AdaptiveStreamFactory;


import ads2.AdControllerFactory;
import ads2.AdLoaderProvider;
import ads2.AdManagerProvider;
import ads2.AdSessionFactory;
import ads2.AdSessionProvider;
import ads2.AdSessionSourceFactory;
import ads2.LazyAdvertisingBundle;

import app.audio.AudioCodecFactory;
import app.audio.AudioOutputFactory;
import app.audio.AudioSourceFactory;
import app.audio.AudioTrackFactory;
import app.audio.AudioTrackSelectorFactory;

import app.buffer.BufferEventFactory;
import app.buffer.BufferFactory;
import app.buffer.BufferHolderFactory;
import app.buffer.BufferLevelFactory;
import app.buffer.BufferLevelProvider;
import app.buffer.BufferProviderFactory;
import app.buffer.BufferSourceFactory;
import app.buffer.BufferStateFactory;

import app.dash.TrackSelectionProvider;
import app.dash.ChunkSourceFactoryProvider;

import app.player.tracks.AdaptiveTrackSelectionFactoryProvider;
import app.player.tracks.PlayerTrackSelectorProvider;

import app.drm.CacheProvider;
import app.drm.DrmManagerProvider;

import app.errors.ErrorHandlerFactory;
import app.errors.ErrorReporterFactory;

import app.events.EventEmitter4;
import app.events.EventTrackerFactory;

import app.hls.HlsModuleFactory;
import app.hls.HlsSettingsFactory;
import app.hls.HlsSourceFactory;
import app.hls.HlsTrackFactory;

import app.injection.LoadErrorFactory;
import app.injection.ManifestParserFactory;
import app.injection.PlayerCoreFactory;
import app.injection.PlaylistLoaderFactory;

import app.live.LiveEdgeFactory;
import app.live.LiveMediaFactory;
import app.live.LivePlayerFactory;
import app.live.LiveStreamFactory;
import app.live.MediaSessionFactory;
import app.live.OffsetFactory;
import app.live.PlaylistFactory;
import app.live.SeekerFactory;
import app.live.SegmentFactory;
import app.live.SourceLoaderFactory;
import app.live.TimeSyncFactory;

import app.lowlatency.LowLatencyFactory;
import app.lowlatency.LowLatencyProvider;

import app.playback3.AdaptiveBitrateControllerProvider;
import app.playback3.ConfigurationFactory;
import app.playback3.ExoPlayerConfig;
import app.playback3.MediaSourceFactory;
import app.playback3.PlayerConfigFactory;

import app.modules.MacroConfigFactory;
import app.modules.AdAwarePlayerFactory;
import app.modules.PlayerAdTrackerFactory;
import app.modules.AdSchedulerFactory;
import app.modules.AdPresenterFactory;
import app.modules.VastClientFactory;
import app.modules.AndroidContextFactory;
import app.modules.AndroidModule;
import app.modules.ClientFactory;
import app.modules.TrackFilterFactory;
import app.modules.ContextFactory;
import app.modules.DashSettingsFactory;
import app.modules.AdOverlayControllerFactory;
import app.modules.AdPlaybackControllerFactory;
import app.modules.AdViewGroupHolderFactory;
import app.modules.AdViewModule;
import app.modules.HandlerFactory;
import app.modules.InternalAdConfigFactory;
import app.modules.DvrPlaybackControlsFactory;
import app.modules.PlayerSettingsFactory;
import app.modules.CastPlaybackModule;
import app.modules.CastSubtitleSyncFactory;
import app.modules.PlaybackControlsFactory;
import app.modules.StreamListenerFactory;
import app.modules.CastSourceLoaderFactory;
import app.modules.CastPlayerFactory;
import app.modules.RemotePlaybackControllerFactory;
import app.modules.PlaybackTimeSourceFactory;
import app.modules.CastAudioTrackSyncFactory;
import app.modules.PlayerStoreFactory;
import app.modules.CastPlaybackControlFactory;
import app.modules.CastSessionModule;
import app.modules.CastSessionLifecycleFactory;
import app.modules.PreferencesFactory;
import app.modules.ProgressSettingsFactory;
import app.modules.ScopeFactoryFactory;
import app.modules.SourceEventTrackerFactory;
import app.modules.SyncTargetFactory;
import app.modules.TimeSettingsFactory;
import app.modules.SecondTrackFilterFactory;

import app.network.SingletonSupplier;

import app.playback4.ActionFactory;
import app.playback4.AdManagerFactory;
import app.playback4.DataSourceFactory;
import app.playback4.LicenseKeyHolder;
import app.playback4.PlaybackStateFactory;
import app.playback.PlayerApiFactory;
import app.playback4.PlayerSourceApi;
import app.playback4.PlayerStateFactory;
import app.playback4.PlayerStatus;
import app.playback.PlayerStatusFactory;
import app.playback4.PlayerViewFactory;
import app.playback4.PlaylistControllerFactory;
import app.playback4.PlaylistProvider;
import app.playback4.UrlRequestLoaderProvider;
import app.playback4.SourceBundle;
import app.playback.SourceBundleFactory;
import app.playback.SourceErrorFactory;
import app.playback4.SourceHolderProvider;
import app.playback4.SourceProvider;
import app.playback.SourceStateFactory;
import app.playback4.TrackProvider;

import app.playback.sync.SyncClockFactory;
import app.playback.sync.SyncPlaybackFactory;
import app.playback.sync.SyncTimeFactory;

import app.player.PlayerProvider;

import app.preview.PreviewFactory;

import app.progress.ProgressFactory;
import app.progress.ProgressReporterFactory;

import app.quality.QualityEventFactory;
import app.quality.QualityFilterFactory;
import app.quality.QualityHolderFactory;
import app.quality.QualityProviderFactory;
import app.quality.QualityTrackerFactory;

import app.resource.ResourceFactory;
import app.resource.ResourceHandlerFactory;

import app.session.PlaybackEventFactory;
import app.session.PlaybackStatusFactory;
import app.session.PlaybackTimerFactory;
import app.session.PlaybackTrackerFactory;

import app.subtitle.SubtitleCueFactory;
import app.subtitle.SubtitleFactory;
import app.subtitle.SubtitleLoaderFactory;
import app.subtitle.SubtitleRendererFactory;
import app.subtitle.SubtitleStyleFactory;
import app.subtitle.SubtitleTrackFactory;

import app.thumbnail.AssetSourceFactory;
import app.thumbnail.PlayerSourceFactory;
import app.thumbnail.SingletonFactory;
import app.thumbnail.ThumbnailTrackFactory;

import app.injection.ParserProvider;
import app.injection.PlaylistLoaderProviderFactory;

import app.video.VideoCodecFactory;
import app.video.VideoQualityFactory;
import app.video.VideoRendererFactory;

import app.vr2.ViewingDirectionControllerFactory;

import app.vr.ViewRendererFactory;
import app.vr.VrControllerFactory;
import app.vr.VrRendererFactory;

import dash.thumbnail.DashThumbnailFactory;

import ima.AdPlaybackStateFactory;
import ima.AdPlaybackStateProvider;
import ima.AdsControllerProvider;
import ima.AdsModuleProvider;
import ima.PlaybackProvider;
import ima.PlayerConfigProvider;

import impression.SettingsFactory;

import licensing.LicenseHandlerFactory;

import media.tracking.TrackerFactory;
import media.tracking.TrackerSourceFactory;

import playlist.PlaylistHandlerFactory;
import playlist.PlaylistItemFactory;
import playlist.PlaylistSourceFactory;

import player.state.EntryFactoryProvider;
import player.state.HolderProvider;
import player.state.SessionProvider;
import player.state.StateProvider;
import player.state.StringProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Only the nested classes below implement the component interfaces; the outer class holds no state
 * and is reached through createFactory.
 */
public abstract class PlayerComponents {
    /**
     * Returns a new stateless factory on each call; two factories behave the same, and each create
     * call on either one builds a separate player graph.
     */
    public static DrmPlayer.DrmPlayerFactory createFactory() {
        return new PlayerComponentFactory();
    }

    /**
     * Entry point of the player scope: each create call yields an independent PlayerComponentImpl
     * whose DoubleCheck caches are shared with nobody except the playlist and source scopes built
     * from it.
     */
    private static final class PlayerComponentFactory implements DrmPlayer.DrmPlayerFactory {
        /**
         * All four arguments are bound as instances, so a null would leave a provider that hands
         * null to every consumer; the checks stop that here with a NullPointerException before any
         * provider is wired.
         */
        @Override
        public DrmPlayer create(
                Context context,
                PlayerConfig config,
                LicenseKeyHolder playbackDependencies,
                ExoPlayerConfig exoPlayerConfig) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(config);
            Preconditions.checkNotNull(playbackDependencies);
            Preconditions.checkNotNull(exoPlayerConfig);
            // The three modules are fresh, argument-free objects, so nothing module-level carries
            // over between players; their methods are only reached through the provider factories
            // set up in initProviders.
            DrmPlayer player = new PlayerComponentImpl(new AndroidModule(), new AdViewModule(), new CastSessionModule(), context, config, playbackDependencies, exoPlayerConfig);
            return player;
        }
    }

    /**
     * Player-scope component: its provider fields are read directly by PlaylistComponentImpl,
     * SourceComponentImpl and SourceEventComponentImpl, which is allowed because all of them are
     * nested in the same outer class.
     */
    private static final class PlayerComponentImpl implements DrmPlayer {
        private Provider configProvider;
        private Provider contextProvider;
        private Provider looperProvider;
        private Provider handlerProvider;
        private Provider eventTrackerProvider;
        private Provider sessionProvider;
        private Provider playerSettingsProvider;
        private Provider holderProvider;
        private Provider playerViewProvider;
        private Provider errorReporterProvider;
        private Provider scopeProvider;
        private Provider playbackSessionProvider;
        private Provider schedulerProvider;
        private Provider licenseHandlerProvider;
        private Provider bufferFactoryProvider;
        private Provider deviceInfoProvider;
        private Provider networkInfoProvider;
        private Provider adaptiveBitrateProvider;
        private Provider trackerSourceProvider;
        private Provider trackerProvider;
        private Provider configurationProvider;
        private Provider networkProvider;
        private Provider exoPlayerConfigProvider;
        private Provider mediaSourceProvider;
        private Provider resourceProvider;
        private Provider resourceHandlerProvider;
        private Provider sourceHolderProvider;
        private Provider drmManagerProvider;
        private Provider viewingDirectionProvider;
        private Provider vrRenderProvider;
        private Provider vrRendererFactoryProvider;
        private Provider viewRendererProvider;
        private Provider playlistSourceProvider;
        private Provider lowLatencyProvider;
        private Provider extensionProvider;
        private Provider clientProvider;
        private Provider pluginProvider;
        private Provider pluginSourceProvider;
        private Provider castContextProvider;
        private Provider castEventEmitterProvider;
        private Provider componentFactoryProvider;
        private Provider playerProvider;
        private Provider hlsModuleProvider;
        private Provider hlsSourceProvider;
        private Provider preferencesProvider;
        private Provider adPlaybackStateProvider;
        private Provider hlsTrackProvider;
        private Provider androidContextProvider;
        private Provider dashSourceProvider;
        /**
         * Set by the field initializer before the constructor body runs, so it already points at
         * this component when getPlaylistFactory passes it on.
         */
        private final PlayerComponentImpl self = this;

        /**
         * Order matters: each factory create call captures the provider objects it is given at
         * that moment, so every field passed as an argument must have been assigned on an earlier
         * line. Passing a field that is still null would leave the factory holding null, and the
         * failure would only show when get() runs. For example, holderProvider is set before
         * bufferFactoryProvider, mediaSourceProvider and sourceHolderProvider, which all take it.
         * Nothing is built here; DoubleCheck defers creation until the first get().
         */
        private void initProviders(AndroidModule androidModule, AdViewModule extensionModule, CastSessionModule pluginModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder playbackDependencies, ExoPlayerConfig exoPlayerConfig) {
            // InstanceFactory providers return the exact object passed to create, with no wrapping
            // or copying, so every consumer sees the caller's PlayerConfig.
            this.configProvider = InstanceFactory.create(playerConfig);
            this.contextProvider = InstanceFactory.create(context);
            // The Android module builds the looper from the context; the handler on the next line
            // is built from that looper, so handlerProvider cannot be assigned before
            // looperProvider.
            this.looperProvider = DoubleCheck.provider(ContextFactory.create(androidModule, this.contextProvider));
            this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(androidModule, this.looperProvider));
            // The event tracker depends only on the handler, and a large share of the providers in
            // this file take it as an input, so its single instance is the shared event channel of
            // the player, its playlists and its sources.
            this.eventTrackerProvider = DoubleCheck.provider(EventTrackerFactory.create(this.handlerProvider));
            // getInstance returns a shared factory, but DoubleCheck still gives this component its
            // own cached session object; two players built by create do not share it.
            this.sessionProvider = DoubleCheck.provider(SessionProvider.getInstance());
            this.playerSettingsProvider = DoubleCheck.provider(PlayerSettingsFactory.create(this.configProvider));
            // holderProvider joins the session object with the settings built from PlayerConfig,
            // and is the input that buffer, media source, source holder, cast client and the
            // playlist entry factory read.
            this.holderProvider = DoubleCheck.provider(HolderProvider.of(this.sessionProvider, this.playerSettingsProvider));
            this.playerViewProvider = DoubleCheck.provider(PlayerViewFactory.of(this.contextProvider, this.configProvider));
            this.errorReporterProvider = DoubleCheck.provider(ErrorReporterFactory.create(this.contextProvider, this.eventTrackerProvider));
            this.scopeProvider = DoubleCheck.provider(ScopeFactoryFactory.create());
            // Despite its name, this field holds the LicenseKeyHolder passed to create;
            // licenseHandlerProvider and the playlist's impressionProvider are the two consumers
            // that receive it.
            this.playbackSessionProvider = InstanceFactory.create(playbackDependencies);
            this.schedulerProvider = DoubleCheck.provider(UrlRequestLoaderProvider.create(this.scopeProvider));
            // The license handler takes six providers, all assigned above: scope, event tracker,
            // the LicenseKeyHolder, player view, error reporter and the URL loader from
            // schedulerProvider.
            this.licenseHandlerProvider = DoubleCheck.provider(LicenseHandlerFactory.of(this.scopeProvider, this.eventTrackerProvider, this.playbackSessionProvider, this.playerViewProvider, this.errorReporterProvider, this.schedulerProvider));
            this.bufferFactoryProvider = DoubleCheck.provider(BufferProviderFactory.create(this.holderProvider));
            // deviceInfoProvider and networkInfoProvider are built from
            // AdaptiveTrackSelectionFactoryProvider and PlayerTrackSelectorProvider; the second
            // takes the first as input, so this line must come first.
            this.deviceInfoProvider = DoubleCheck.provider(AdaptiveTrackSelectionFactoryProvider.create(this.configProvider));
            this.networkInfoProvider = DoubleCheck.provider(PlayerTrackSelectorProvider.create(this.contextProvider, this.deviceInfoProvider, this.configProvider));
            this.adaptiveBitrateProvider = DoubleCheck.provider(AdaptiveBitrateControllerProvider.getInstance());
            this.trackerSourceProvider = DoubleCheck.provider(TrackerSourceFactory.getInstance());
            this.trackerProvider = DoubleCheck.provider(TrackerFactory.create(this.trackerSourceProvider));
            this.configurationProvider = DoubleCheck.provider(ConfigurationFactory.create(this.scopeProvider, this.trackerProvider, this.errorReporterProvider));
            this.networkProvider = DoubleCheck.provider(SingletonSupplier.getInstance());
            // Bound as an instance like the PlayerConfig, so the same ExoPlayerConfig object given
            // to create reaches MediaSourceFactory.
            this.exoPlayerConfigProvider = InstanceFactory.create(exoPlayerConfig);
            // InstanceFactory is a Dagger Factory, so this cast holds; it is needed only because
            // MediaSourceFactory.create takes this argument as a Factory rather than as a raw
            // Provider.
            dagger.internal.Factory exoPlayerConfigFactory = (dagger.internal.Factory) this.exoPlayerConfigProvider;
            // The media source provider has ten inputs, all assigned on earlier lines, and is the
            // most widely shared object: the source holder, the player, and many playlist and
            // source providers take this one cached instance, so one player's playlists and
            // sources all use it.
            this.mediaSourceProvider = DoubleCheck.provider(MediaSourceFactory.create(this.contextProvider, this.holderProvider, this.scopeProvider, this.eventTrackerProvider, this.networkInfoProvider, this.adaptiveBitrateProvider, this.trackerProvider, this.configurationProvider, this.networkProvider, exoPlayerConfigFactory));
            this.resourceProvider = DoubleCheck.provider(ResourceFactory.getInstance());
            this.resourceHandlerProvider = DoubleCheck.provider(ResourceHandlerFactory.create(this.eventTrackerProvider, this.playerViewProvider, this.resourceProvider));
            this.sourceHolderProvider = DoubleCheck.provider(SourceHolderProvider.create(this.scopeProvider, this.holderProvider, this.eventTrackerProvider, this.mediaSourceProvider));
            this.drmManagerProvider = DoubleCheck.provider(DrmManagerProvider.getInstance());
            this.viewingDirectionProvider = DoubleCheck.provider(ViewingDirectionControllerFactory.of(this.contextProvider, this.eventTrackerProvider));
            // Qualified by package because another VrRendererFactory, from app.vr, is imported;
            // this one builds the renderer that the imported VrRendererFactory wraps on the next
            // line.
            this.vrRenderProvider = DoubleCheck.provider(app.modules.VrRendererFactory.create());
            this.vrRendererFactoryProvider = DoubleCheck.provider(VrRendererFactory.create(this.vrRenderProvider));
            // The view renderer combines event tracker, viewing direction and the VR renderer
            // factory; the playlist's vrControllerProvider and CastPlayerFactory reuse both this
            // and viewingDirectionProvider.
            this.viewRendererProvider = DoubleCheck.provider(ViewRendererFactory.create(this.eventTrackerProvider, this.viewingDirectionProvider, this.vrRendererFactoryProvider));
            this.playlistSourceProvider = DoubleCheck.provider(PlaylistSourceFactory.create(this.eventTrackerProvider));
            this.lowLatencyProvider = DoubleCheck.provider(LowLatencyFactory.create(this.eventTrackerProvider));
            // extensionProvider comes from AdViewModule and is shared with the playlist's ad
            // session, ads module and the ad-event scope, so all ad views of one player go through
            // one holder.
            this.extensionProvider = DoubleCheck.provider(AdViewGroupHolderFactory.create(extensionModule));
            // Casting: null without a cast context, that is when the app has not initialized CastManager.
            this.componentFactoryProvider = InstanceFactory.create(new app.hls.ComponentFactory());
            // Both the component factory and the context must already be assigned here; the cast
            // client, cast playback control and cast session lifecycle below all take this
            // provider.
            this.castContextProvider = DoubleCheck.provider(CastContextFactory.create(this.componentFactoryProvider, this.contextProvider));
            // A lambda provider, not a generated factory: it reads handlerProvider only when get()
            // first runs, so field order is checked at that time rather than here. DoubleCheck
            // keeps the one PlaybackEventEmitter it builds, and the playlist scope casts that
            // object to CastEventEmitter.
            this.castEventEmitterProvider = DoubleCheck.provider((Provider<Object>) () -> new PlaybackEventEmitter((Handler) this.handlerProvider.get()));
            // The three CastSessionModule-backed providers share the same castContextProvider, so
            // whatever cast context it yields, including the null case noted above, reaches all
            // three.
            this.clientProvider = DoubleCheck.provider(ClientFactory.create(pluginModule, this.castContextProvider, this.scopeProvider, this.holderProvider, this.eventTrackerProvider));
            this.pluginProvider = DoubleCheck.provider(CastPlaybackControlFactory.create(pluginModule, this.castContextProvider, this.handlerProvider, this.eventTrackerProvider));
            this.pluginSourceProvider = DoubleCheck.provider(CastSessionLifecycleFactory.create(pluginModule, this.castContextProvider, this.holderProvider, this.eventTrackerProvider, this.castEventEmitterProvider));
            // getPlayer's root: its 19 inputs are all assigned on the lines above, so calling
            // get() builds everything the player needs on the first call and returns that cached
            // Player afterwards.
            this.playerProvider = DoubleCheck.provider(PlayerProvider.create(this.configProvider, this.handlerProvider, this.eventTrackerProvider, this.holderProvider, this.playerViewProvider, this.errorReporterProvider, this.licenseHandlerProvider, this.bufferFactoryProvider, this.mediaSourceProvider, this.resourceHandlerProvider, this.sourceHolderProvider, this.drmManagerProvider, this.viewRendererProvider, this.playlistSourceProvider, this.lowLatencyProvider, this.extensionProvider, this.clientProvider, this.pluginProvider, this.pluginSourceProvider));
            // The providers from here to the end are not inputs of the player itself; they sit in
            // this scope so that every playlist and source built from this player shares one
            // instance of each, for example hlsModuleProvider for LiveStreamFactory,
            // QualityTrackerFactory and SettingsFactory.
            this.hlsModuleProvider = DoubleCheck.provider(HlsModuleFactory.create());
            this.hlsSourceProvider = DoubleCheck.provider(HlsSourceFactory.create(this.contextProvider));
            this.preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(androidModule, this.contextProvider));
            this.adPlaybackStateProvider = DoubleCheck.provider(AdPlaybackStateFactory.getInstance());
            this.hlsTrackProvider = DoubleCheck.provider(HlsTrackFactory.create());
            this.androidContextProvider = DoubleCheck.provider(AndroidContextFactory.create(androidModule, this.contextProvider));
            // The DASH chunk-source factory reads resourceHandlerProvider, assigned earlier, and
            // is used by each source's PlaylistLoaderFactory.
            this.dashSourceProvider = DoubleCheck.provider(ChunkSourceFactoryProvider.create(this.resourceHandlerProvider));
        }

        /**
         * Each call returns a new factory bound to this player, and each createPlaylistComponent
         * call on it builds a separate playlist scope that shares this player's cached objects.
         */
        @Override
        public LivePlaylistPlayer.LivePlaylistPlayerFactory getPlaylistFactory() {
            LivePlaylistPlayer.LivePlaylistPlayerFactory playlistComponentFactory = new PlaylistComponentFactory(this.self);
            return playlistComponentFactory;
        }

        /**
         * The raw provider returns Object, hence the cast; thanks to DoubleCheck the same Player
         * is returned on every call for this component.
         */
        @Override
        public Player getPlayer() {
            return (Player) this.playerProvider.get();
        }

        /**
         * Private, so instances come only from PlayerComponentFactory.create, which has already
         * rejected null arguments.
         */
        private PlayerComponentImpl(AndroidModule androidModule, AdViewModule extensionModule, CastSessionModule pluginModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder playbackDependencies, ExoPlayerConfig exoPlayerConfig) {
            initProviders(androidModule, extensionModule, pluginModule, context, playerConfig, playbackDependencies, exoPlayerConfig);
        }
    }

    /**
     * Playlist-scope component: one per createPlaylistComponent call, holding its own DoubleCheck
     * caches while reading player-level providers through playerComponent.
     */
    private static final class PlaylistComponentImpl implements LivePlaylistPlayer {
        private Provider playlistConfigProvider;
        private Provider playlistProvider;
        private Provider entryFactoryProvider;
        private Provider playlistSourceProvider;
        private Provider sourceProvider;
        private Provider sourceInfoProvider;
        private Provider adManagerProvider;
        private Provider liveStreamProvider;
        private Provider bufferProvider;
        private Provider playlistFactoryProvider;
        private Provider liveMediaProvider;
        private Provider livePlayerProvider;
        private Provider seekerProvider;
        private Provider sourceLoaderProvider;
        private Provider sourceStateProvider;
        private Provider segmentProvider;
        private Provider actionProvider;
        private Provider playerActionProvider;
        private Provider subtitleProvider;
        private Provider qualityProvider;
        private Provider videoQualityProvider;
        private Provider adTrackingProvider;
        private Provider adConfigProvider;
        private Provider adaptiveStreamProvider;
        private Provider adaptiveStreamFactoryProvider;
        private Provider adTrackingSessionProvider;
        private Provider componentProviderFactoryProvider;
        private Provider adSessionProvider;
        private Provider adControllerProvider;
        private Provider qualityTrackerProvider;
        private Provider sourceErrorProvider;
        private Provider lowLatencyControlProvider;
        private Provider vrControllerProvider;
        private Provider playerApiProvider;
        private Provider impressionProvider;
        private Provider playlistHandlerProvider;
        private Provider playerStateProvider;
        private Provider componentProvider;
        private Provider moduleSourceProvider;
        private Provider offsetProvider;
        private Provider playbackStateProvider;
        private Provider timeSyncProvider;
        private Provider moduleEntryProvider;
        private Provider playlistItemProvider;
        private Provider bufferEventProvider;
        private Provider bufferHolderProvider;
        private Provider syncPlaybackProvider;
        private Provider playbackStatusProvider;
        private Provider playerComponentProvider;
        private Provider subtitleTrackProvider;
        private Provider playlistControllerProvider;
        private Provider dataSourceProvider;
        private Provider moduleHandlerProvider;
        private Provider moduleMediaProvider;
        private Provider moduleBufferProvider;
        private Provider moduleTrackProvider;
        private Provider playerStatusProvider;
        private Provider adSessionSourceProvider;
        private Provider adPlayerProvider;
        private Provider adPlaybackProvider;
        private Provider adPlaybackInstanceProvider;
        private Provider adPlaybackSupplierProvider;
        private Provider adPlaybackHolderProvider;
        private Provider imaConfigProvider;
        private Provider adsControllerProvider;
        private Provider playbackProvider;
        private Provider imaAdPlaybackStateProvider;
        private Provider imaPlayerConfigProvider;
        private Provider adsModuleProvider;
        private Provider adLoaderProvider;
        private Provider moduleDrmProvider;
        private Provider castSourceManagerProvider;
        private Provider castRelayProvider;
        private Provider castMessagingProvider;
        private Provider castTimeSyncProvider;
        private Provider hlsSettingsProvider;
        private Provider thumbnailSettingsProvider;
        private Provider dashThumbnailProvider;
        private Provider drmLoaderProvider;

        /**
         * Initialized by the field initializer before the constructor body, so initProviders can
         * already pass it to the anonymous provider and factories.
         */
        private final PlaylistComponentImpl self = this;
        /**
         * The parent player scope; its provider fields are read throughout initProviders, which is
         * why the constructor sets this before calling it.
         */
        private final PlayerComponentImpl playerComponent;

        /**
         * Each call yields a new source factory bound to this playlist and its player; sources
         * made through any of these factories share this playlist's caches.
         */
        @Override
        public LiveSource.LiveSourceFactory getSourceFactory() {
            LiveSource.LiveSourceFactory sourceComponentFactory = new SourceComponentFactory(this.playerComponent, this.self);
            return sourceComponentFactory;
        }

        /**
         * Returns the cached PlaylistProvider object as PlayerSourceApi; it is the same object
         * playlistSourceProvider feeds into the source and status providers.
         */
        @Override
        public PlayerSourceApi getPlaylistDownloader() {
            return (PlayerSourceApi) this.playlistSourceProvider.get();
        }

        /**
         * Root of the playlist scope: the first call builds the PlayerStatus with its 27 inputs,
         * and later calls return the same object.
         */
        @Override
        public PlayerStatus getPlaylistPlayerState() {
            return (PlayerStatus) this.playerStatusProvider.get();
        }

        /**
         * The CastPlaybackModule comes from PlaylistComponentFactory, which creates a new one for
         * each playlist, so module method calls are never shared across playlists.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponentImpl, CastPlaybackModule playlistModule, PlaylistConfig playlistConfig) {
            // Must run before initProviders: that method dereferences playerComponent on almost
            // every line, and reversing the two lines would throw a NullPointerException.
            this.playerComponent = playerComponentImpl;
            initProviders(playlistModule, playlistConfig);
        }

        /**
         * As in the player scope, each provider is assigned after every provider it passes to a
         * factory, and player-level inputs come from playerComponent. The block runs from the
         * entry factory through source, live, quality and ad providers to cast, status and then
         * the ad, HLS, thumbnail and DRM providers that child scopes read.
         */
        private void initProviders(CastPlaybackModule playlistModule, PlaylistConfig playlistConfig) {
            // The PlaylistConfig is bound as is; playlistProvider, playlistSourceProvider and
            // playerStatusProvider read this same object.
            this.playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // Store built from both the player config and the playlist config; the entry factory
            // on the next line is its only consumer in this file.
            this.playlistProvider = DoubleCheck.provider(PlayerStoreFactory.create(this.playerComponent.configProvider, this.playlistConfigProvider));
            // entryFactoryProvider is the playlist's central state object: the cast lambdas cast
            // it to SessionStore, and most playlist, source and ad-event providers take it as
            // input.
            this.entryFactoryProvider = DoubleCheck.provider(EntryFactoryProvider.of(this.playerComponent.holderProvider, this.playlistProvider));
            this.playlistSourceProvider = DoubleCheck.provider(PlaylistProvider.create(this.playerComponent.eventTrackerProvider, this.entryFactoryProvider, this.playlistConfigProvider, this.playerComponent.configProvider));
            // sourceProvider depends on both the entry factory and playlistSourceProvider, so both
            // lines above must run first; the cast lambdas cast its value to PlaylistSources.
            this.sourceProvider = DoubleCheck.provider(SourceProvider.create(this.entryFactoryProvider, this.playlistSourceProvider));
            // Qualified because activeperiod.LoaderProvider is also imported and used by the
            // source scope; this one combines the player's holder with the playlist sources.
            this.sourceInfoProvider = DoubleCheck.provider(app.player.tracks.LoaderProvider.create(this.playerComponent.holderProvider, this.sourceProvider));
            // Seven inputs mix four player-level providers with three playlist ones; because the
            // player ones are cached at player level, two playlists get separate ad managers that
            // share one media source and track selector.
            this.adManagerProvider = DoubleCheck.provider(AdManagerFactory.create(this.playerComponent.eventTrackerProvider, this.playerComponent.contextProvider, this.playerComponent.configProvider, this.sourceProvider, this.playerComponent.networkInfoProvider, this.sourceInfoProvider, this.playerComponent.mediaSourceProvider));
            this.liveStreamProvider = DoubleCheck.provider(LiveStreamFactory.create(this.entryFactoryProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.hlsModuleProvider, this.playerComponent.scopeProvider, this.playerComponent.configProvider, this.sourceProvider));
            this.bufferProvider = DoubleCheck.provider(BufferFactory.create(this.sourceProvider));
            this.playlistFactoryProvider = DoubleCheck.provider(PlaylistFactory.create(this.bufferProvider));
            this.liveMediaProvider = DoubleCheck.provider(LiveMediaFactory.create(this.playerComponent.mediaSourceProvider));
            // livePlayerProvider is reused by source state, DVR controls, low latency, the ad
            // providers and the ad-event scheduler, so its inputs, including liveStreamProvider
            // and playlistFactoryProvider, are set up just above.
            this.livePlayerProvider = DoubleCheck.provider(LivePlayerFactory.newProvider(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playerViewProvider, this.playerComponent.mediaSourceProvider, this.liveStreamProvider, this.playlistFactoryProvider, this.liveMediaProvider, this.sourceProvider));
            this.seekerProvider = DoubleCheck.provider(SeekerFactory.newProvider(this.entryFactoryProvider, this.sourceProvider, this.playerComponent.mediaSourceProvider));
            this.sourceLoaderProvider = DoubleCheck.provider(SourceLoaderFactory.newProvider(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.configProvider, this.playerComponent.eventTrackerProvider));
            this.sourceStateProvider = DoubleCheck.provider(SourceStateFactory.create(this.entryFactoryProvider, this.sourceProvider, this.livePlayerProvider));
            this.segmentProvider = DoubleCheck.provider(SegmentFactory.newProvider(this.entryFactoryProvider));
            // The action provider needs sourceStateProvider and segmentProvider, the two lines
            // above it; DvrPlaybackControlsFactory then combines it with the live player.
            this.actionProvider = DoubleCheck.provider(ActionFactory.create(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playerViewProvider, this.playerComponent.mediaSourceProvider, this.sourceProvider, this.sourceStateProvider, this.segmentProvider));
            this.playerActionProvider = DoubleCheck.provider(DvrPlaybackControlsFactory.create(this.actionProvider, this.livePlayerProvider));
            this.subtitleProvider = DoubleCheck.provider(SubtitleFactory.create(this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.mediaSourceProvider));
            this.qualityProvider = DoubleCheck.provider(QualityProviderFactory.create(this.playerComponent.eventTrackerProvider, this.playerComponent.hlsSourceProvider, this.sourceProvider, this.playerComponent.playerViewProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.networkInfoProvider, this.playerComponent.deviceInfoProvider, this.playerComponent.handlerProvider));
            this.videoQualityProvider = DoubleCheck.provider(VideoQualityFactory.create(this.playerComponent.eventTrackerProvider, this.sourceProvider, this.playerComponent.playerViewProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.networkInfoProvider, this.playerComponent.deviceInfoProvider, this.playerComponent.handlerProvider));
            this.adTrackingProvider = DoubleCheck.provider(AdTrackingFactory.getInstance());
            this.adConfigProvider = DoubleCheck.provider(MacroConfigFactory.create(this.playerComponent.configProvider));
            this.adaptiveStreamProvider = DoubleCheck.provider(AdaptiveStreamFactory.create(this.adConfigProvider));
            this.adaptiveStreamFactoryProvider = DoubleCheck.provider(VastClientFactory.create(this.adaptiveStreamProvider));
            this.adTrackingSessionProvider = DoubleCheck.provider(SourceFactory.create(this.playerComponent.scopeProvider, this.adaptiveStreamFactoryProvider, this.adTrackingProvider));
            // Deliberately not wrapped in DoubleCheck: each get() returns a new
            // SourceEventComponentFactory, and each create() on one of those builds a fresh
            // SourceEventComponentImpl. That child reads adLoaderProvider and
            // adSessionSourceProvider, which are assigned further down, so deferring its creation
            // to get() avoids reading them while they are still null, provided nothing calls get()
            // before initProviders finishes.
            this.componentProviderFactoryProvider = new Provider() {
                @Override
                public ComponentProvider.ComponentProviderFactory get() {
                    return new SourceEventComponentFactory(PlaylistComponentImpl.this.playerComponent, PlaylistComponentImpl.this.self);
                }
            };
            // The ad session receives the deferred factory provider above rather than an ad-event
            // component, so ad-event scopes are only created when the ad session asks for them.
            this.adSessionProvider = DoubleCheck.provider(AdSessionProvider.create(this.playerComponent.eventTrackerProvider, this.playerComponent.configProvider, this.playerComponent.extensionProvider, this.adTrackingProvider, this.adTrackingSessionProvider, this.componentProviderFactoryProvider));
            this.adControllerProvider = DoubleCheck.provider(AdControllerFactory.of(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.adSessionProvider));
            this.qualityTrackerProvider = DoubleCheck.provider(QualityTrackerFactory.create(this.playerComponent.configurationProvider, this.playerComponent.hlsModuleProvider));
            this.sourceErrorProvider = DoubleCheck.provider(SourceErrorFactory.create(this.playerComponent.errorReporterProvider, this.playerComponent.mediaSourceProvider, this.sourceProvider));
            this.lowLatencyControlProvider = DoubleCheck.provider(LowLatencyProvider.create(this.livePlayerProvider));
            this.vrControllerProvider = DoubleCheck.provider(VrControllerFactory.create(this.playerComponent.eventTrackerProvider, this.sourceProvider, this.playerComponent.viewingDirectionProvider, this.playerComponent.viewRendererProvider, this.playerComponent.vrRendererFactoryProvider));
            // Player API provider with 19 inputs drawn from both scopes; playerStatusProvider and
            // RemotePlaybackControllerFactory take this cached instance.
            this.playerApiProvider = DoubleCheck.provider(PlayerApiFactory.create(this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playerViewProvider, this.livePlayerProvider, this.seekerProvider, this.sourceLoaderProvider, this.playerActionProvider, this.subtitleProvider, this.qualityProvider, this.videoQualityProvider, this.adSessionProvider, this.adControllerProvider, this.qualityTrackerProvider, this.sourceErrorProvider, this.lowLatencyControlProvider, this.vrControllerProvider, this.playerComponent.viewRendererProvider, this.playerComponent.networkInfoProvider, this.playerComponent.mediaSourceProvider));
            // Receives the player's LicenseKeyHolder provider, preferences and URL loader, so
            // impression handling shares those with the license handler built in the player scope.
            this.impressionProvider = DoubleCheck.provider(SettingsFactory.create(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playbackSessionProvider, this.playerComponent.playerViewProvider, this.playerComponent.preferencesProvider, this.playerComponent.schedulerProvider, this.playerComponent.hlsModuleProvider));
            this.playlistHandlerProvider = DoubleCheck.provider(PlaylistHandlerFactory.create(this.entryFactoryProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.eventTrackerProvider, this.sourceProvider));
            this.playerStateProvider = DoubleCheck.provider(PlayerStateFactory.create(this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.mediaSourceProvider));
            // Module-backed providers are wrapped in DoubleCheck: one cast player and one of each of its
            // parts per playlist.
            this.moduleDrmProvider = DoubleCheck.provider(StreamListenerFactory.create(playlistModule, this.playerComponent.castContextProvider, this.playerComponent.eventTrackerProvider, this.playlistHandlerProvider));
            // Lambda providers call CastPlaybackModule methods directly and resolve their
            // arguments only when get() first runs, casting each raw value to the type the method
            // takes. A null cast context passes through the cast unchanged, since casting null is
            // legal in Java.
            this.castSourceManagerProvider = DoubleCheck.provider((Provider<Object>) () -> playlistModule.provideSourceManager((CastContext) this.playerComponent.castContextProvider.get(), (PlaylistSources) this.sourceProvider.get(), (SessionStore) this.entryFactoryProvider.get(), (ScopeFactory) this.playerComponent.scopeProvider.get()));
            this.moduleEntryProvider = DoubleCheck.provider(CastSourceLoaderFactory.create(playlistModule, this.playerComponent.castContextProvider, this.playerComponent.configProvider, this.playerComponent.componentFactoryProvider, this.sourceProvider, this.playerComponent.scopeProvider, this.playerComponent.eventTrackerProvider, this.castSourceManagerProvider));
            // The relay needs the source manager and stream listener from the two providers above,
            // plus the player's cast event emitter, event tracker and handler; DoubleCheck makes
            // it one relay per playlist.
            this.castRelayProvider = DoubleCheck.provider((Provider<Object>) () -> playlistModule.provideCastEventRelay((CastContext) this.playerComponent.castContextProvider.get(), (SourceManager) this.castSourceManagerProvider.get(), (StreamListener) this.moduleDrmProvider.get(), (CastEventEmitter) this.playerComponent.castEventEmitterProvider.get(), (EventEmitter3) this.playerComponent.eventTrackerProvider.get(), (Handler) this.playerComponent.handlerProvider.get()));
            // The messaging service pulls the relay on first use, which in turn builds the source
            // manager if it is not built yet, so asking for messaging first still gives a single
            // consistent source manager.
            this.castMessagingProvider = DoubleCheck.provider((Provider<Object>) () -> playlistModule.provideCastMessagingService((CastContext) this.playerComponent.castContextProvider.get(), (Handler) this.playerComponent.handlerProvider.get(), (EventEmitter3) this.playerComponent.eventTrackerProvider.get(), (PlaylistSources) this.sourceProvider.get(), (CastEventRelay) this.castRelayProvider.get(), (SourceManager) this.castSourceManagerProvider.get()));
            // The PlayerSettings argument is taken from playerViewProvider, so that provider's
            // value must be a PlayerSettings for this cast to succeed.
            this.castTimeSyncProvider = DoubleCheck.provider((Provider<Object>) () -> playlistModule.provideLatencyController((CastContext) this.playerComponent.castContextProvider.get(), (CastMessagingService) this.castMessagingProvider.get(), (EventEmitter3) this.playerComponent.eventTrackerProvider.get(), (PlayerSettings) this.playerComponent.playerViewProvider.get()));
            // Playback controls take the cast source loader, messaging and latency controller;
            // playbackStateProvider, playlistItemProvider, CastPlayerFactory and the offset chain
            // consume it.
            this.componentProvider = DoubleCheck.provider(PlaybackControlsFactory.create(playlistModule, this.playerComponent.castContextProvider, this.entryFactoryProvider, this.sourceProvider, this.moduleEntryProvider, this.castMessagingProvider, this.playerComponent.handlerProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playerViewProvider, this.castTimeSyncProvider));
            this.moduleSourceProvider = DoubleCheck.provider(PlaybackTimeSourceFactory.create(playlistModule, this.playerComponent.castContextProvider, this.castMessagingProvider));
            this.offsetProvider = DoubleCheck.provider(OffsetFactory.newProvider(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.seekerProvider, this.moduleSourceProvider));
            this.playbackStateProvider = DoubleCheck.provider(PlaybackStateFactory.of(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerActionProvider, this.componentProvider, this.offsetProvider));
            this.timeSyncProvider = DoubleCheck.provider(TimeSyncFactory.newProvider(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.sourceProvider, this.playerComponent.mediaSourceProvider, this.offsetProvider));
            this.playlistItemProvider = DoubleCheck.provider(PlaylistItemFactory.create(this.entryFactoryProvider, this.playlistSourceProvider, this.sourceProvider, this.playerComponent.eventTrackerProvider, this.adManagerProvider, this.moduleEntryProvider, this.playerActionProvider, this.componentProvider));
            this.bufferEventProvider = DoubleCheck.provider(BufferEventFactory.create(this.sourceProvider, this.playerComponent.bufferFactoryProvider));
            this.bufferHolderProvider = DoubleCheck.provider(BufferHolderFactory.create(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.adaptiveBitrateProvider));
            this.syncPlaybackProvider = DoubleCheck.provider(SyncPlaybackFactory.create(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.sourceProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.configurationProvider));
            this.playbackStatusProvider = DoubleCheck.provider(PlaybackStatusFactory.create(this.entryFactoryProvider, this.sourceProvider, this.playerComponent.mediaSourceProvider));
            this.playerComponentProvider = DoubleCheck.provider(PlayerComponentProvider.newProvider(this.playerComponent.scopeProvider, this.entryFactoryProvider, this.sourceProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.mediaSourceProvider));
            this.subtitleTrackProvider = DoubleCheck.provider(SubtitleTrackFactory.create(this.entryFactoryProvider, this.playerComponent.scopeProvider, this.subtitleProvider));
            this.playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(this.sourceStateProvider, this.playerComponent.configProvider));
            this.dataSourceProvider = DoubleCheck.provider(DataSourceFactory.create(this.entryFactoryProvider, this.sourceProvider, this.playerComponent.scopeProvider, this.sourceStateProvider, this.segmentProvider, this.liveStreamProvider, this.livePlayerProvider, this.playlistControllerProvider));
            // CastPlayerFactory takes 16 providers, including all five cast lambda-backed
            // providers, so getting it builds the whole cast chain for this playlist.
            this.moduleHandlerProvider = DoubleCheck.provider(CastPlayerFactory.create(playlistModule, this.playerComponent.castContextProvider, this.entryFactoryProvider, this.castMessagingProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.playerViewProvider, this.castTimeSyncProvider, this.moduleSourceProvider, this.componentProvider, this.qualityProvider, this.videoQualityProvider, this.playerComponent.lowLatencyProvider, this.playerComponent.viewRendererProvider, this.moduleDrmProvider, this.castSourceManagerProvider, this.castRelayProvider));
            this.moduleMediaProvider = DoubleCheck.provider(RemotePlaybackControllerFactory.create(playlistModule, this.playerComponent.castContextProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.sourceProvider, this.playlistItemProvider, this.playerActionProvider, this.playerApiProvider, this.moduleEntryProvider, this.moduleHandlerProvider, this.playerComponent.castEventEmitterProvider));
            this.moduleBufferProvider = DoubleCheck.provider(CastSubtitleSyncFactory.create(playlistModule, this.playerComponent.castContextProvider, this.playerComponent.scopeProvider, this.entryFactoryProvider, this.castMessagingProvider));
            this.moduleTrackProvider = DoubleCheck.provider(CastAudioTrackSyncFactory.create(playlistModule, this.playerComponent.castContextProvider, this.playerComponent.scopeProvider, this.entryFactoryProvider, this.castMessagingProvider));
            // The status root's 27 providers are all assigned above this line; it is the only
            // place here where the player's pluginProvider and the module-backed cast providers
            // meet.
            this.playerStatusProvider = DoubleCheck.provider(PlayerStatusFactory.create(this.playlistConfigProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playlistSourceProvider, this.sourceProvider, this.adManagerProvider, this.playerApiProvider, this.impressionProvider, this.playlistHandlerProvider, this.playerStateProvider, this.playbackStateProvider, this.timeSyncProvider, this.playlistItemProvider, this.bufferEventProvider, this.bufferHolderProvider, this.syncPlaybackProvider, this.playbackStatusProvider, this.playerComponentProvider, this.subtitleTrackProvider, this.offsetProvider, this.dataSourceProvider, this.playerComponent.pluginProvider, this.moduleEntryProvider, this.moduleHandlerProvider, this.moduleMediaProvider, this.moduleBufferProvider,
                    this.moduleTrackProvider));
            // From here on the providers are not inputs of the status root; the source scope and
            // ad-event scope read them, which is why they still have to be set before any of those
            // children is created.
            this.adSessionSourceProvider = DoubleCheck.provider(AdSessionSourceFactory.of(this.playerComponent.eventTrackerProvider));
            this.adPlayerProvider = DoubleCheck.provider(ads.PlayerProvider.create(this.playerComponent.eventTrackerProvider, this.livePlayerProvider, this.entryFactoryProvider, this.playerComponent.scopeProvider, this.playerActionProvider, this.playerComponent.handlerProvider, this.playerComponent.configProvider));
            this.adPlaybackProvider = DoubleCheck.provider(ad.playback.AdSessionProvider.create(this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.livePlayerProvider, this.playerActionProvider));
            this.adPlaybackInstanceProvider = DoubleCheck.provider(AdBreakProvider.create(this.adTrackingProvider, this.playerComponent.eventTrackerProvider));
            this.adPlaybackSupplierProvider = DoubleCheck.provider(ad.playback.AdManagerFactory.create(this.adPlaybackInstanceProvider));
            this.adPlaybackHolderProvider = DoubleCheck.provider(ad.playback.AdManagerProvider.create(this.playerComponent.scopeProvider, this.livePlayerProvider, this.playerComponent.eventTrackerProvider, this.adPlaybackProvider, this.entryFactoryProvider, this.adaptiveStreamFactoryProvider, this.adTrackingProvider, this.playerComponent.configProvider, this.adPlaybackSupplierProvider));
            this.imaConfigProvider = DoubleCheck.provider(InternalAdConfigFactory.create(this.playerComponent.configProvider));
            this.adsControllerProvider = DoubleCheck.provider(AdsControllerProvider.of(this.playerComponent.scopeProvider));
            this.playbackProvider = DoubleCheck.provider(PlaybackProvider.of(this.playerComponent.scopeProvider, this.playerComponent.eventTrackerProvider, this.adsControllerProvider));
            this.imaAdPlaybackStateProvider = DoubleCheck.provider(AdPlaybackStateProvider.getInstance());
            this.imaPlayerConfigProvider = DoubleCheck.provider(PlayerConfigProvider.of(this.entryFactoryProvider, this.playerComponent.scopeProvider, this.playerComponent.configProvider));
            // The ads module combines the player's adPlaybackStateProvider with the playlist's IMA
            // config, controller, playback, state and player-config providers from the lines just
            // above.
            this.adsModuleProvider = DoubleCheck.provider(AdsModuleProvider.of(this.playerComponent.adPlaybackStateProvider, this.playerComponent.scopeProvider, this.playerComponent.contextProvider, this.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.configProvider, this.imaConfigProvider, this.livePlayerProvider, this.playerActionProvider, this.playerComponent.extensionProvider, this.adsControllerProvider, this.playbackProvider, this.imaAdPlaybackStateProvider, this.imaPlayerConfigProvider));
            // adLoaderProvider is read by SourceEventComponentImpl on three lines, so it must be
            // assigned before the deferred ad-event factory is first used.
            this.adLoaderProvider = DoubleCheck.provider(AdLoaderProvider.of(this.playerComponent.eventTrackerProvider, this.adPlayerProvider, this.adPlaybackHolderProvider, this.adsModuleProvider));
            this.hlsSettingsProvider = DoubleCheck.provider(HlsSettingsFactory.create());
            this.thumbnailSettingsProvider = DoubleCheck.provider(SingletonFactory.getInstance());
            this.dashThumbnailProvider = DoubleCheck.provider(DashThumbnailFactory.create(this.thumbnailSettingsProvider));
            // Qualified because another LoaderProvider is imported; each source's
            // playbackTrackerProvider reads this playlist-level DRM loader, so all sources of a
            // playlist share it.
            this.drmLoaderProvider = DoubleCheck.provider(app.drm.LoaderProvider.createProvider(this.playerComponent.drmManagerProvider, this.playerComponent.contextProvider, this.playerComponent.playerViewProvider, this.playerComponent.eventTrackerProvider));
        }
    }

    /**
     * Per-source component: created by SourceComponentFactory with a source id, a source event
     * emitter and a live config, reading both the playlist and player scopes.
     */
    private static final class SourceComponentImpl implements LiveSource {
        private Provider idStringProvider;
        private Provider sourceIdProvider;
        private Provider stateProvider;
        private Provider eventTrackerInstance;
        private Provider sourceTrackerProvider;
        private Provider mediaSessionProvider;
        private Provider trackProvider;
        private Provider loaderProvider;
        private Provider errorHandlerProvider;
        private Provider qualityFilterProvider;
        private Provider singletonProvider;
        private Provider subtitleRendererProvider;
        private Provider videoRendererProvider;
        private Provider audioSourceProvider;
        private Provider audioTrackProvider;
        private Provider chunkSourceProvider;
        private Provider playbackTimerProvider;
        private Provider bufferSourceProvider;
        private Provider bufferStateProvider;
        private Provider listenerProvider;
        private Provider playbackEventProvider;
        private Provider thumbnailTrackProvider;
        private Provider assetSourceProvider;
        private Provider progressSettingsProvider;
        private Provider progressProvider;
        private Provider progressReporterProvider;
        private Provider previewProvider;
        private Provider dashSettingsProvider;
        private Provider dashPeriodProvider;
        private Provider playerSourceProvider;
        private Provider clockSettingsProvider;
        private Provider trackSettingsProvider;
        private Provider timeSettingsProvider;
        private Provider sourceSettingsProvider;
        private Provider parserProvider;
        private Provider liveConfigProvider;
        private Provider playlistLoaderProvider;
        private Provider loadErrorProvider;
        private Provider activePeriodProvider;
        private Provider playerConfigFactoryProvider;
        private Provider playerCoreProvider;
        private Provider qualityEventProvider;
        private Provider syncTimeProvider;
        private Provider syncClockProvider;
        private Provider trackFormatProvider;
        private Provider trackCacheProvider;
        private Provider trackResolverProvider;
        private Provider trackTranslatorProvider;
        private Provider liveEdgeProvider;
        private Provider cacheProvider;
        private Provider playbackTrackerProvider;
        private Provider bufferLevelProvider;
        private Provider bufferLevelSourceProvider;
        private Provider streamProvider;
        private Provider callbackProvider;
        private Provider qualityHolderProvider;
        private Provider subtitleLoaderProvider;
        private Provider subtitleCueProvider;
        private Provider subtitleStyleProvider;
        private Provider audioCodecProvider;
        private Provider audioOutputProvider;
        private Provider audioTrackSelectorProvider;
        private Provider videoCodecProvider;
        private Provider trackSourceProvider;
        private Provider sourceBundleProvider;

        /**
         * Initialized before the constructor body like the other scopes' self fields.
         */
        private final SourceComponentImpl self = this;
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Root of the source scope: the first call builds the bundle and its 32 inputs; later
         * calls return the same SourceBundle.
         */
        @Override
        public SourceBundle getLiveData() {
            return (SourceBundle) this.sourceBundleProvider.get();
        }

        /**
         * The factory has already checked the three values for null before reaching this private
         * constructor.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl, String sourceId, EventEmitter4 eventTracker, SourceLiveConfig sourceLiveConfig) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponentImpl;
            // Both parent fields are assigned first because initProviders reads playlistComponent
            // and playerComponent on nearly every line.
            initProviders(sourceId, eventTracker, sourceLiveConfig);
        }

        /**
         * Same rule as the parent scopes: every provider passed to a factory is assigned on an
         * earlier line. Parent providers are shared, so with three sources on one playlist,
         * mediaSourceProvider yields one object for all three while trackProvider yields three
         * separate objects.
         */
        private void initProviders(String sourceId, EventEmitter4 eventTracker, SourceLiveConfig sourceLiveConfig) {
            // The raw id is used directly by many source providers; sourceIdProvider on the next
            // line is a separately cached StringProvider view of the same id.
            this.idStringProvider = InstanceFactory.create(sourceId);
            this.sourceIdProvider = DoubleCheck.provider(StringProvider.of(this.idStringProvider));
            // Per-source state is built from the playlist's entry factory and this source's id;
            // most providers below take it.
            this.stateProvider = DoubleCheck.provider(StateProvider.of(this.playlistComponent.entryFactoryProvider, this.sourceIdProvider));
            // The per-source event emitter is bound as an instance and only merged with the
            // player's event tracker on the next line.
            this.eventTrackerInstance = InstanceFactory.create(eventTracker);
            // sourceTrackerProvider combines the two emitters, and most source providers below
            // receive this combined tracker rather than either emitter alone.
            this.sourceTrackerProvider = DoubleCheck.provider(SourceEventTrackerFactory.create(this.eventTrackerInstance, this.playerComponent.eventTrackerProvider));
            this.mediaSessionProvider = DoubleCheck.provider(MediaSessionFactory.create(this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider));
            this.trackProvider = DoubleCheck.provider(TrackProvider.create(this.idStringProvider, this.sourceTrackerProvider, this.stateProvider, this.playlistComponent.sourceProvider));
            this.loaderProvider = DoubleCheck.provider(LoaderProvider.newProvider(this.playerComponent.playerViewProvider));
            this.errorHandlerProvider = DoubleCheck.provider(ErrorHandlerFactory.create(this.playerComponent.contextProvider, this.sourceTrackerProvider));
            this.qualityFilterProvider = DoubleCheck.provider(QualityFilterFactory.create(this.idStringProvider, this.playlistComponent.sourceProvider, this.loaderProvider, this.errorHandlerProvider));
            this.singletonProvider = DoubleCheck.provider(SingletonProvider.getInstance());
            this.subtitleRendererProvider = DoubleCheck.provider(SubtitleRendererFactory.create(this.playerComponent.configProvider, this.idStringProvider, this.playlistComponent.sourceProvider, this.singletonProvider));
            this.videoRendererProvider = DoubleCheck.provider(VideoRendererFactory.create(this.idStringProvider, this.playlistComponent.sourceProvider, this.loaderProvider, this.errorHandlerProvider));
            this.audioSourceProvider = DoubleCheck.provider(AudioSourceFactory.getInstance());
            this.audioTrackProvider = DoubleCheck.provider(app.audio.AudioTrackMapperFactory.create(this.idStringProvider, this.playlistComponent.sourceProvider, this.videoRendererProvider, this.errorHandlerProvider, this.audioSourceProvider));
            // The chunk source needs the quality filter, subtitle renderer and audio track mapper,
            // so those chains, including loader and error handler, are assigned above it.
            this.chunkSourceProvider = DoubleCheck.provider(ChunkSourceProvider.newProvider(this.idStringProvider, this.stateProvider, this.qualityFilterProvider, this.subtitleRendererProvider, this.audioTrackProvider, this.sourceTrackerProvider));
            this.playbackTimerProvider = DoubleCheck.provider(PlaybackTimerFactory.create(this.playerComponent.playerViewProvider));
            this.bufferSourceProvider = DoubleCheck.provider(BufferSourceFactory.create(this.idStringProvider, this.stateProvider, this.playbackTimerProvider));
            this.bufferStateProvider = DoubleCheck.provider(BufferStateFactory.create(this.idStringProvider, this.stateProvider, this.playerComponent.scopeProvider, this.bufferSourceProvider, this.playerComponent.mediaSourceProvider, this.sourceTrackerProvider, this.playerComponent.hlsTrackProvider));
            this.listenerProvider = DoubleCheck.provider(ListenerProvider.create(this.idStringProvider, this.stateProvider, this.audioSourceProvider));
            // Takes ten providers mixing player, playlist-independent and source-level ones; the
            // source bundle also takes this cached instance.
            this.playbackEventProvider = DoubleCheck.provider(PlaybackEventFactory.create(this.idStringProvider, this.playerComponent.scopeProvider, this.stateProvider, this.playerComponent.mediaSourceProvider, this.trackProvider, this.chunkSourceProvider, this.bufferStateProvider, this.listenerProvider, this.playerComponent.networkInfoProvider, this.sourceTrackerProvider));
            this.thumbnailTrackProvider = DoubleCheck.provider(ThumbnailTrackFactory.getInstance());
            this.assetSourceProvider = DoubleCheck.provider(AssetSourceFactory.createFactory(this.playerComponent.androidContextProvider, this.playerComponent.scopeProvider));
            this.progressSettingsProvider = DoubleCheck.provider(ProgressSettingsFactory.create());
            this.progressProvider = DoubleCheck.provider(ProgressFactory.create(this.progressSettingsProvider));
            this.progressReporterProvider = DoubleCheck.provider(ProgressReporterFactory.create(this.assetSourceProvider, this.progressProvider, this.errorHandlerProvider));
            this.previewProvider = DoubleCheck.provider(PreviewFactory.create(this.playerComponent.scopeProvider, this.assetSourceProvider, this.errorHandlerProvider, this.playlistComponent.hlsSettingsProvider));
            this.dashSettingsProvider = DoubleCheck.provider(DashSettingsFactory.create());
            this.dashPeriodProvider = DoubleCheck.provider(TrackSelectionProvider.create(this.dashSettingsProvider));
            // The player source combines fifteen providers, including the playlist's DASH
            // thumbnail and HLS settings and the player's HLS source, so one thumbnail/HLS setup
            // serves all sources of a playlist.
            this.playerSourceProvider = DoubleCheck.provider(PlayerSourceFactory.createFactory(this.idStringProvider, this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider, this.playlistComponent.sourceProvider, this.playerComponent.configProvider, this.playerComponent.mediaSourceProvider, this.playerComponent.hlsSourceProvider, this.errorHandlerProvider, this.thumbnailTrackProvider, this.progressReporterProvider, this.previewProvider, this.playlistComponent.dashThumbnailProvider, this.playlistComponent.hlsSettingsProvider, this.dashPeriodProvider));
            this.clockSettingsProvider = DoubleCheck.provider(TrackFilterFactory.create());
            this.trackSettingsProvider = DoubleCheck.provider(SecondTrackFilterFactory.create());
            this.timeSettingsProvider = DoubleCheck.provider(TimeSettingsFactory.create());
            // Sync target built from the three settings providers just above; it reaches the
            // bundle as sourceSettingsProvider.
            this.sourceSettingsProvider = DoubleCheck.provider(SyncTargetFactory.create(this.clockSettingsProvider, this.trackSettingsProvider, this.timeSettingsProvider));
            this.parserProvider = DoubleCheck.provider(ManifestParserFactory.create(this.playerComponent.contextProvider, this.playerComponent.playerViewProvider, this.playerComponent.networkProvider));
            // The live config is bound only here, right before its one factory consumer; the
            // bundle also receives this provider directly.
            this.liveConfigProvider = InstanceFactory.create(sourceLiveConfig);
            // Mixes the player's DASH source factory with per-source timer, DASH settings and
            // tracker, so loaders of different sources share one chunk-source factory.
            this.playlistLoaderProvider = DoubleCheck.provider(PlaylistLoaderFactory.create(this.playerComponent.playerViewProvider, this.liveConfigProvider, this.playerComponent.dashSourceProvider, this.playbackTimerProvider, this.dashSettingsProvider, this.sourceTrackerProvider));
            this.loadErrorProvider = DoubleCheck.provider(LoadErrorFactory.create(this.errorHandlerProvider, this.playerComponent.mediaSourceProvider));
            this.activePeriodProvider = DoubleCheck.provider(ActivePeriodFactory.create(this.idStringProvider, this.stateProvider, this.sourceTrackerProvider));
            this.playerConfigFactoryProvider = DoubleCheck.provider(PlayerConfigFactory.create(this.playerComponent.configProvider));
            // PlayerCoreFactory.create builds the core from eleven providers, all assigned above;
            // the separate PlayerCoreFactory.of call below produces trackTranslatorProvider from
            // other inputs.
            this.playerCoreProvider = DoubleCheck.provider(PlayerCoreFactory.create(this.idStringProvider, this.playerComponent.configProvider, this.playerComponent.handlerProvider, this.playlistComponent.sourceProvider, this.playbackEventProvider, this.parserProvider, this.playlistLoaderProvider, this.loadErrorProvider, this.activePeriodProvider, this.playerConfigFactoryProvider, this.stateProvider));
            this.qualityEventProvider = DoubleCheck.provider(QualityEventFactory.create(this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider));
            this.syncTimeProvider = DoubleCheck.provider(SyncTimeFactory.create(this.playerComponent.scopeProvider, this.idStringProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider, this.timeSettingsProvider));
            this.syncClockProvider = DoubleCheck.provider(SyncClockFactory.create(this.idStringProvider, this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider, this.clockSettingsProvider));
            // Qualified because app.playback4.PlaybackStateFactory is also imported; this one
            // reads only the playlist's HLS settings.
            this.trackFormatProvider = DoubleCheck.provider(app.injection.PlaybackStateFactory.of(this.playlistComponent.hlsSettingsProvider));
            this.trackCacheProvider = DoubleCheck.provider(ParserProvider.getInstance());
            this.trackResolverProvider = DoubleCheck.provider(PlaylistLoaderProviderFactory.of(this.trackFormatProvider, this.trackCacheProvider));
            // Uses PlayerCoreFactory.of with track settings and the track resolver, so
            // trackSettingsProvider and trackResolverProvider must be set first.
            this.trackTranslatorProvider = DoubleCheck.provider(PlayerCoreFactory.of(this.idStringProvider, this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider, this.trackSettingsProvider, this.trackResolverProvider, this.errorHandlerProvider));
            this.liveEdgeProvider = DoubleCheck.provider(LiveEdgeFactory.create(this.idStringProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider));
            this.cacheProvider = DoubleCheck.provider(CacheProvider.createProvider(this.idStringProvider, this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider));
            // Reads the playlist's DRM loader and entry factory, so DRM loading state is held at
            // playlist level rather than per source.
            this.playbackTrackerProvider = DoubleCheck.provider(PlaybackTrackerFactory.create(this.idStringProvider, this.playerComponent.configProvider, this.playlistComponent.entryFactoryProvider, this.playlistComponent.sourceProvider, this.playlistComponent.drmLoaderProvider, this.sourceTrackerProvider));
            this.bufferLevelProvider = DoubleCheck.provider(BufferLevelFactory.of(this.idStringProvider, this.stateProvider, this.playerComponent.adaptiveBitrateProvider));
            this.bufferLevelSourceProvider = DoubleCheck.provider(app.buffer.BufferLevelProviderFactory.create(this.stateProvider, this.bufferLevelProvider));
            this.streamProvider = DoubleCheck.provider(StreamProvider.create(this.idStringProvider, this.stateProvider));
            this.callbackProvider = DoubleCheck.provider(CallbackProvider.newProvider(this.idStringProvider, this.stateProvider, this.chunkSourceProvider, this.playerComponent.mediaSourceProvider));
            this.qualityHolderProvider = DoubleCheck.provider(QualityHolderFactory.create(this.stateProvider, this.sourceTrackerProvider, this.playerComponent.networkInfoProvider, this.playerComponent.scopeProvider));
            this.subtitleLoaderProvider = DoubleCheck.provider(SubtitleLoaderFactory.create(this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider));
            this.subtitleCueProvider = DoubleCheck.provider(SubtitleCueFactory.create(this.stateProvider, this.sourceTrackerProvider, this.playerComponent.networkInfoProvider, this.playerComponent.scopeProvider));
            this.subtitleStyleProvider = DoubleCheck.provider(SubtitleStyleFactory.create(this.idStringProvider, this.stateProvider, this.playerComponent.scopeProvider));
            this.audioCodecProvider = DoubleCheck.provider(AudioCodecFactory.create(this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider));
            this.audioOutputProvider = DoubleCheck.provider(AudioOutputFactory.create(this.playerComponent.scopeProvider, this.stateProvider, this.sourceTrackerProvider));
            this.audioTrackSelectorProvider = DoubleCheck.provider(AudioTrackSelectorFactory.create(this.stateProvider, this.playerComponent.networkInfoProvider, this.playerComponent.scopeProvider));
            this.videoCodecProvider = DoubleCheck.provider(VideoCodecFactory.create(this.idStringProvider, this.stateProvider, this.playerComponent.scopeProvider));
            this.trackSourceProvider = DoubleCheck.provider(TrackSourceFactory.create(this.idStringProvider, this.playerComponent.scopeProvider, this.playlistComponent.sourceProvider, this.stateProvider, this.sourceTrackerProvider, this.playerComponent.mediaSourceProvider));
            // The bundle is the getLiveData root; its 32 inputs include the playlist's cast stream
            // listener, so every source of one playlist receives that single listener.
            this.sourceBundleProvider = DoubleCheck.provider(SourceBundleFactory.create(this.playerComponent.mediaSourceProvider, this.stateProvider, this.playlistComponent.moduleDrmProvider, this.mediaSessionProvider, this.playbackEventProvider, this.playerSourceProvider, this.sourceSettingsProvider, this.playerCoreProvider, this.qualityEventProvider, this.syncTimeProvider, this.syncClockProvider, this.trackTranslatorProvider, this.liveEdgeProvider, this.cacheProvider, this.playbackTrackerProvider, this.playbackTimerProvider, this.bufferLevelSourceProvider, this.activePeriodProvider, this.streamProvider, this.callbackProvider, this.qualityHolderProvider, this.subtitleLoaderProvider, this.subtitleCueProvider, this.subtitleStyleProvider,
                    this.audioSourceProvider, this.audioCodecProvider, this.audioOutputProvider, this.audioTrackSelectorProvider, this.videoCodecProvider, this.errorHandlerProvider, this.trackSourceProvider, this.liveConfigProvider));
        }
    }

    /**
     * Ad-event component: a new instance per create() call on the factory handed out by the
     * playlist's componentProviderFactoryProvider, with its own caches.
     */
    private static final class SourceEventComponentImpl implements ComponentProvider {
        private Provider eventBusProvider;
        private Provider eventDispatcherProvider;
        private Provider eventRouterProvider;
        private Provider adSessionProvider;
        private Provider adSourceProvider;
        private Provider adSchedulerProvider;
        private Provider adEventProvider;
        private Provider adManagerProvider;

        private final SourceEventComponentImpl self = this;
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Returns the cached ad manager as LazyAdvertisingBundle; the first call builds the whole
         * ad-event chain for this instance.
         */
        @Override
        public LazyAdvertisingBundle getNetworkState() {
            return (LazyAdvertisingBundle) this.adManagerProvider.get();
        }

        /**
         * Parents are assigned before initProviders, which reads playlist providers such as
         * adLoaderProvider that must already be set in the playlist scope.
         */
        private SourceEventComponentImpl(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponentImpl;
            initProviders();
        }

        /**
         * eventBusProvider feeds the overlay, playback controller, presenter and tracker, and all
         * of them, with the scheduler, feed the ad manager; the order below follows those
         * dependencies.
         */
        private void initProviders() {
            // Reads the playlist's adSessionSourceProvider, assigned late in the playlist's
            // initProviders, which is why this scope is created only through the deferred
            // provider.
            this.eventBusProvider = DoubleCheck.provider(AdAwarePlayerFactory.create(this.playerComponent.contextProvider, this.playerComponent.configProvider, this.playlistComponent.entryFactoryProvider, this.playlistComponent.adSessionSourceProvider));
            this.eventDispatcherProvider = DoubleCheck.provider(AdOverlayControllerFactory.create(this.playerComponent.contextProvider, this.eventBusProvider, this.playerComponent.extensionProvider));
            this.eventRouterProvider = DoubleCheck.provider(AdPlaybackControllerFactory.create(this.eventBusProvider, this.playerComponent.eventTrackerProvider, this.playlistComponent.adLoaderProvider));
            this.adSessionProvider = DoubleCheck.provider(AdSessionFactory.of(this.playerComponent.eventTrackerProvider));
            this.adSourceProvider = DoubleCheck.provider(AdPresenterFactory.create(this.eventBusProvider, this.playerComponent.eventTrackerProvider, this.playlistComponent.adLoaderProvider, this.adSessionProvider));
            this.adSchedulerProvider = DoubleCheck.provider(AdSchedulerFactory.create(this.playlistComponent.entryFactoryProvider, this.playerComponent.eventTrackerProvider, this.playerComponent.scopeProvider, this.playerComponent.configProvider, this.playlistComponent.livePlayerProvider, this.adSourceProvider, this.eventRouterProvider, this.playerComponent.extensionProvider));
            this.adEventProvider = DoubleCheck.provider(PlayerAdTrackerFactory.create(this.eventBusProvider, this.playlistComponent.adTrackingProvider, this.playerComponent.extensionProvider));
            // Qualified imports matter here: this AdManagerProvider is the ads2 one, while the
            // playlist scope uses ad.playback.AdManagerProvider by full name.
            this.adManagerProvider = DoubleCheck.provider(AdManagerProvider.create(this.eventBusProvider, this.eventDispatcherProvider, this.eventRouterProvider, this.adSourceProvider, this.adSchedulerProvider, this.adEventProvider, this.playlistComponent.adLoaderProvider));
        }
    }

    /**
     * Holds one player and one playlist scope; every source it creates shares both.
     */
    private static final class SourceComponentFactory implements LiveSource.LiveSourceFactory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Nulls are rejected here because all three values are bound as instances in the source
         * scope.
         */
        @Override
        public LiveSource create(String sourceId, EventEmitter4 eventTracker, SourceLiveConfig sourceLiveConfig) {
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(eventTracker);
            Preconditions.checkNotNull(sourceLiveConfig);
            // Each call builds a new source scope, even for a repeated source id; nothing here
            // reuses an earlier scope.
            return new SourceComponentImpl(this.playerComponent, this.playlistComponent, sourceId, eventTracker, sourceLiveConfig);
        }

        private SourceComponentFactory(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponentImpl;
        }
    }

    /**
     * Handed out by the playlist's non-cached componentProviderFactoryProvider, so each get()
     * there produces a new factory of this type.
     */
    private static final class SourceEventComponentFactory implements ComponentProvider.ComponentProviderFactory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        @Override
        public ComponentProvider create() {
            // No arguments and no caching: each call yields a separate ad-event scope that shares
            // only the parent scopes' cached objects.
            return new SourceEventComponentImpl(this.playerComponent, this.playlistComponent);
        }

        private SourceEventComponentFactory(PlayerComponentImpl playerComponentImpl, PlaylistComponentImpl playlistComponentImpl) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponentImpl;
        }
    }

    /**
     * Bound to one player; each createPlaylistComponent call builds a new playlist scope under it.
     */
    private static final class PlaylistComponentFactory implements LivePlaylistPlayer.LivePlaylistPlayerFactory {
        private final PlayerComponentImpl playerComponent;

        @Override
        public LivePlaylistPlayer createPlaylistComponent(PlaylistConfig playlistConfig) {
            Preconditions.checkNotNull(playlistConfig);
            // A new CastPlaybackModule per playlist means the module's provide methods run
            // separately for each playlist scope, with results cached by DoubleCheck within that
            // scope.
            return new PlaylistComponentImpl(this.playerComponent, new CastPlaybackModule(), playlistConfig);
        }

        private PlaylistComponentFactory(PlayerComponentImpl playerComponentImpl) {
            this.playerComponent = playerComponentImpl;
        }
    }
}
