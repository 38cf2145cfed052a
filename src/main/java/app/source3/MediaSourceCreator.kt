/*
 * Turns the source with the given id into a playable MediaSource. It asks the data source provider
 * for a factory holder, picks the media source factory that matches the source type, and applies
 * an optional DRM session override and the shared load error policy. The media item is built from
 * the source and player config. Any live target offset on the result is dispatched to the state
 * store and listeners are registered on the main handler. Finally the source is wrapped and
 * combined with its side-loaded subtitle sources.
 */
package app.source3

import activeperiod.DownloadQualityListener
import android.os.Handler
import app.drm2.DrmErrorListener
import app.hls.NumberParser
import app.playback3.FallbackStatusLoadErrorPolicy
import app.playback4.PlaylistSources
import app.playback5.MediaSourceListener
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceType
import player.state.ExtendedStateStore
import player.state.SourceAction

internal class MediaSourceCreator(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val sourceProvider: PlaylistSources,
    private val mediaSourceListener: MediaSourceListener,
    private val dataSourceFactoryProvider: AdBuffetFallback,
    private val mediaSourceFactoryProvider: MediaSourceFactories,
    private val subtitleMediaSourceFactory: DrmLicenseUpdateTask,
    private val downloadQualityTranslator: DownloadQualityListener,
    private val bitmovinLoadErrorHandlingPolicy: FallbackStatusLoadErrorPolicy,
    private val store: ExtendedStateStore,
) : MediaSourceFactory {
    /**
     * Creates a [MediaSource] out of the source with [sourceId].
     * The appropriate [MediaSource.Factory] is chosen based on the source type.
     */
    override fun createMediaSource(sessionOverride: DrmSessionManagerProvider?): MediaSource {
        val source =
            sourceProvider.getSource(
                sourceId,
            )
        // The holder is requested anew on each call, before the factory is chosen, because every
        // factory below is built from it.
        val dataSourceFactoryHolder = dataSourceFactoryProvider.createDataSourceFactoryHolder(source)

        // The when covers all four source types with no else branch; since it is used as an
        // expression, a new SourceType value would stop this from compiling until it is handled.
        val factory =
            when (source.config.type) {
                SourceType.Hls -> mediaSourceFactoryProvider.createHlsMediaSourceFactory(dataSourceFactoryHolder)
                SourceType.Dash ->
                    mediaSourceFactoryProvider.createDashMediaSourceFactory(dataSourceFactoryHolder)
                SourceType.Smooth ->
                    mediaSourceFactoryProvider.createSmoothMediaSourceFactory(dataSourceFactoryHolder)
                SourceType.Progressive -> {
                    mediaSourceFactoryProvider.createProgressiveFactory(dataSourceFactoryHolder)
                }
            }

        // Only a non-null override replaces the factory's DRM session manager provider; otherwise
        // the factory keeps the one it already has.
        sessionOverride?.let(factory::setDrmSessionManagerProvider)
        factory.setLoadErrorHandlingPolicy(
            bitmovinLoadErrorHandlingPolicy,
        )

        val mediaItem = MediaSourceHelper.buildMediaItem(source, playerConfig)
        val mediaSource = factory.createMediaSource(mediaItem)

        // C.TIME_UNSET means the media item carries no live target offset, and then nothing is
        // dispatched. Otherwise the millisecond value is converted with NumberParser.toSeconds and
        // stored as the source's live edge offset.
        val mediaItemLiveOffset =
            mediaSource.mediaItem.liveConfiguration.targetOffsetMs.takeIf { it != C.TIME_UNSET }
        mediaItemLiveOffset?.let {
            store.dispatch(
                SourceAction.SetLiveEdgeOffsetToRealTime(
                    sourceId,
                    NumberParser.toSeconds(it),
                ),
            )
        }

        // Both listeners are attached to the unwrapped media source before it is wrapped, and
        // their callbacks are delivered on mainHandler.
        mediaSource.addDrmEventListener(
            mainHandler,
            DrmErrorListener(source.warningListener),
        )
        mediaSource.addEventListener(
            mainHandler,
            downloadQualityTranslator,
        )

        val wrappedMediaSource =
            MediaSourceHelper.createWrapper(
                mediaSource,
                mediaSourceListener,
            )
        // Subtitle sources load through the holder's data factory, the same one used for segments,
        // so any wrapping that factory carries also applies to subtitles.
        val subtitleMediaSources =
            subtitleMediaSourceFactory
                .createSubtitleSources(
                    source.config.subtitleTracks,
                    dataSourceFactoryHolder.dataDataSourceFactory,
                )

        // The listener hears only the formats of the subtitle sources that were accepted; tracks
        // the subtitle factory skipped are not included.
        mediaSourceListener.onSubtitleFormats(
            subtitleMediaSources.map { it.format }.toList(),
        )
        val mediaSourceResult =
            MediaSourceHelper.createMediaSource(
                wrappedMediaSource,
                subtitleMediaSources,
            )

        return mediaSourceResult
    }
}
