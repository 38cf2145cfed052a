/*
 * Gathers the creation of platform, Cast, player and subtitle objects behind instance methods, so
 * callers get them from one object instead of calling constructors directly. The factory holds no
 * state of its own. It passes itself into CastQueueBuilder and OffThreadDownloadHelper, so those
 * objects can create further components through the same instance. Building a video renderer
 * factory also builds the subtitle decoder chain through createTtmlDecoderFactory.
 */
package app.hls

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.cast.QueueSource as CastQueue
import app.cast.CastQueueBuilder
import app.cast.MediaInfoFactory
import app.cast.MediaQueueWrapper
import app.events.EventEmitter3
import downloads.OffThreadDownloadHelper
import app.renderer.MainContentPlayer as InternalRendererReporting
import app.renderer.ReportingRendererFactory
import app.scope.ScopeFactory
import com.bitmovin.media3.exoplayer.ExoPlayer
import com.bitmovin.media3.exoplayer.RenderersFactory
import com.bitmovin.media3.exoplayer.DefaultLivePlaybackSpeedControl
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import com.bitmovin.media3.exoplayer.text.SubtitleDecoderFactory
import com.bitmovin.media3.extractor.text.DefaultSubtitleParserFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import subtitle.FallbackSubtitleDecoderFactory
import subtitle.TtmlAwareParserFactory

class ComponentFactory {

    /**
     * Returns the Cast framework's process-wide CastContext rather than creating a new one.
     */
    fun getSharedInstance2(context: Context): CastContext = CastContext.getSharedInstance(context)

    fun createIntent(packageContext: Context, clazz: Class<*>): Intent =
        Intent(packageContext, clazz)

    fun createHandlerThread(name: String): HandlerThread = HandlerThread(name)

    /**
     * Builds a live playback speed controller with the builder's default settings.
     */
    fun createExoPlayer(): DefaultLivePlaybackSpeedControl = DefaultLivePlaybackSpeedControl.Builder().build()

    fun createRendererBuilder(context: Context, renderersFactory: RenderersFactory): ExoPlayer.Builder =
        ExoPlayer.Builder(context, renderersFactory)

    /**
     * Only the TTML workaround predicate is turned into a subtitle decoder factory here. The
     * emitter, reporting callback, device list and the three fallback and warning flags pass to
     * ReportingRendererFactory unchanged.
     */
    internal fun createVideoRenderer(
        context: Context,
        eventEmitter: EventEmitter3,
        onInternalRendererReporting: InternalRendererReporting,
        shouldApplyTtmlRegionWorkaround: () -> Boolean,
        devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
        enableVideoDecoderFallback: Boolean,
        enableAudioDecoderFallback: Boolean,
        enableColorInfoWarning: Boolean,
    ): ReportingRendererFactory = ReportingRendererFactory(
        context,
        eventEmitter,
        createTtmlDecoderFactory(shouldApplyTtmlRegionWorkaround),
        onInternalRendererReporting,
        devicesThatRequireSurfaceWorkaround,
        enableVideoDecoderFallback,
        enableAudioDecoderFallback,
        enableColorInfoWarning,
    )

    fun createCastSource(
        sourceConfig: SourceConfig,
        remoteControlConfig: RemoteControlConfig,
    ): MediaInfoFactory =
        MediaInfoFactory(sourceConfig, remoteControlConfig)

    /**
     * Hands this factory to the builder along with the sources and remote control settings.
     */
    internal fun createCastPlaylist(
        sources: List<app.playback4.PlayerSource>,
        remoteControlConfig: RemoteControlConfig,
    ): CastQueueBuilder =
        CastQueueBuilder(sources, remoteControlConfig, this)

    /**
     * Wraps the Cast framework's MediaQueue as the app's queue source and gives it the supplied
     * scope provider.
     */
    internal fun createCastQueue(
        mediaQueue: MediaQueue,
        scopeProvider: ScopeFactory,
    ): CastQueue =
        MediaQueueWrapper(mediaQueue, scopeProvider)

    /**
     * Delegates to createHandlerDispatcher. The name defaults to null, which leaves the dispatcher
     * unnamed.
     */
    fun createDispatcher(looper: Looper, name: String? = null): CoroutineDispatcher =
        createHandlerDispatcher(looper, name)

    /**
     * Combines media3's default subtitle decoder factory with a TTML-aware parser factory. The
     * workaround predicate is passed on as a function, so it is not evaluated here; the parser
     * factory calls it when it needs the value.
     */
    fun createTtmlDecoderFactory(shouldApplyTtmlRegionWorkaround: () -> Boolean): FallbackSubtitleDecoderFactory {
        val defaultDecoderFactory = SubtitleDecoderFactory.DEFAULT
        val ttmlDecoderFactory = DefaultSubtitleParserFactory()
        val factory = TtmlAwareParserFactory(ttmlDecoderFactory, shouldApplyTtmlRegionWorkaround)
        return FallbackSubtitleDecoderFactory(defaultDecoderFactory, factory)
    }

    /**
     * Dispatches coroutine work onto the given looper's thread through a new Handler.
     */
    fun createHandlerDispatcher(looper: Looper, name: String?): MainCoroutineDispatcher =
        Handler(looper).asCoroutineDispatcher(name)

    /**
     * Each call creates a new helper with this factory and a fresh DownloadHelperFactory.
     */
    internal fun createSessionFactory(): OffThreadDownloadHelper = OffThreadDownloadHelper(this, DownloadHelperFactory())
}
