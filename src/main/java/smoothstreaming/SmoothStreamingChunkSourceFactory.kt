/*
 * Builds SmoothStreaming chunk sources and decides what format text tracks are output in. It holds
 * a subtitle parser factory and an extraction-time parsing flag, both set through chainable
 * setters. getOutputTextFormat and createChunkSource both read these two settings.
 * createChunkSource picks a request-aware data source when the wrapped factory allows it, attaches
 * the transfer listener, and hands the current settings to a DefaultSsChunkSource.
 */
package smoothstreaming

import app.network.RequestDataSourceFactory

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import com.bitmovin.media3.exoplayer.smoothstreaming.SsChunkSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.media3.extractor.text.DefaultSubtitleParserFactory
import com.bitmovin.media3.extractor.text.SubtitleParser
import smoothstreaming2.SmoothStreamingHelper

class SmoothStreamingChunkSourceFactory(
    private val dataSourceFactory: DataSource.Factory)
    : SsChunkSource.Factory {

    /**
     * Keeps the last factory passed to setSubtitleParserFactory, or DefaultSubtitleParserFactory if none was set.
     */
    private var subtitleParserFactory: SubtitleParser.Factory = DefaultSubtitleParserFactory()
    /**
     * Whether subtitles are parsed during extraction. It is false until
     * experimentalParseSubtitlesDuringExtraction sets it, and it gates the cue rewrite in
     * getOutputTextFormat.
     */
    private var enableFlag: Boolean = false

    /**
     * Both setters return this, so calls can be chained on the factory.
     */
    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): SsChunkSource.Factory {
        this.subtitleParserFactory = subtitleParserFactory
        return this
    }

    override fun experimentalParseSubtitlesDuringExtraction(enableFlag: Boolean): SsChunkSource.Factory {
        this.enableFlag = enableFlag
        return this
    }

    override fun getOutputTextFormat(format: Format): Format {
        // Example: with the flag on and a supported format whose sampleMimeType is
        // application/ttml+xml and whose codecs are null, the result has sample MIME type
        // APPLICATION_MEDIA3_CUES and codecs application/ttml+xml. If codecs were set, they would
        // follow after a space, so the original type is kept in codecs.
        if (enableFlag && subtitleParserFactory.supportsFormat(format)) {
            return format.buildUpon()
                .setSampleMimeType(MimeTypes.APPLICATION_MEDIA3_CUES)
                .setCueReplacementBehavior(subtitleParserFactory.getCueReplacementBehavior(format))
                .setCodecs(format.sampleMimeType + (if (format.codecs != null) " " + format.codecs else ""))
                .setSubsampleOffsetUs(Format.OFFSET_SAMPLE_RELATIVE)
                .build()
        }
        // Formats that are not rewritten above, because the flag is off or the parser factory does
        // not support them, go to SmoothStreamingHelper.passThrough with this factory.
        return SmoothStreamingHelper.passThrough(this, format)
    }

    override fun createChunkSource(manifestLoaderErrorThrower: LoaderErrorThrower, manifest: SsManifest, period: Int, trackSelection: ExoTrackSelection, transferListener: TransferListener?, eventListener: CmcdConfiguration?): SsChunkSource {
        // A RequestDataSourceFactory gets a request type derived from the manifest and period
        // index through StreamRequestTypes.of. Any other factory gets a plain createDataSource
        // call.
        val dataSource = if (dataSourceFactory is RequestDataSourceFactory) {
            dataSourceFactory.create(StreamRequestTypes.of(manifest, period))
        }
        else {
            dataSourceFactory.createDataSource()
        }

        // When no transfer listener is given, none is attached to the data source.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener)
        }

        // The current parser factory and flag are passed at creation, so later calls to the setters
        // affect only chunk sources made afterwards.
        return DefaultSsChunkSource(
            manifestLoaderErrorThrower,
            manifest,
            period,
            trackSelection,
            dataSource,
            eventListener,
            subtitleParserFactory,
            enableFlag
        )
    }
}
