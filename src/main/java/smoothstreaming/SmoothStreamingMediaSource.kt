package smoothstreaming

import app.errors.LoadErrors

import com.bitmovin.media3.exoplayer.drm.i_2
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import com.bitmovin.media3.exoplayer.source.r_2
import com.bitmovin.media3.exoplayer.upstream.Loader

import g2.y_2

import g3.d_2

import java.io.IOException

import k3.f_2

class SmoothStreamingMediaSource(
    mediaItem: y_2,
    manifest: com.bitmovin.media3.exoplayer.smoothstreaming.manifest.a_2?,
    dataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3?,
    manifestParserFactory: com.bitmovin.media3.exoplayer.upstream.c_2.a_2<out com.bitmovin.media3.exoplayer.smoothstreaming.manifest.a_2>?,
    chunkSourceFactory: com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2,
    compositeSequenceableLoaderFactory: d_2,
    eventListener: f_2?,
    drmSessionManager: i_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    livePresentationDelayMs: Long)
    : SsMediaSource(
        mediaItem,
        manifest,
        dataSourceFactory,
        manifestParserFactory,
        chunkSourceFactory,
        compositeSequenceableLoaderFactory,
        eventListener,
        drmSessionManager,
        loadErrorHandlingPolicy,
        livePresentationDelayMs) {

    override fun v(loadable: com.bitmovin.media3.exoplayer.upstream.c_2<com.bitmovin.media3.exoplayer.smoothstreaming.manifest.a_2>, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): Loader.c_2 {
        // Unrecoverable errors end manifest loading at once with Loader.e instead of going through
        // the usual retry policy.
        return if (LoadErrors.isUnrecoverable(error)) {
            Loader.e
        }
        else {
            super.v(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }

    override fun i(id: r_2.b_2, allocator: k3.b_2, startPositionUs: Long): SmoothStreamingPeriod {
        val chunkSourceFactory = this.k
        // Passes null where an event listener would go, and each new period is added to r before
        // being returned.
        return SmoothStreamingPeriod(V, chunkSourceFactory, T, l, null, m, t(id), n, x(id), u, allocator).apply {
            this@SmoothStreamingMediaSource.r.add(this)
        }
    }

    class SmoothStreamingMediaSourceFactory(
        chunkSourceFactory: com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2,
        dataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3?)
        : SsMediaSource.Factory(chunkSourceFactory, dataSourceFactory) {

        override fun d(mediaItem: y_2): SsMediaSource {
            // The media item must carry a local configuration; otherwise this throws.
            val localConfiguration = checkNotNull(mediaItem.b)
            val streamKeys = localConfiguration.d
            // A parser factory given to the builder is used as is; only the default
            // SsManifestParser is wrapped with the stream keys, and only when there are some.
            var manifestParserFactory = h
            if (manifestParserFactory == null) {
                manifestParserFactory = SsManifestParser()
                if (streamKeys.isNotEmpty()) {
                    manifestParserFactory = c3.y_2(manifestParserFactory, streamKeys)
                }
            }
            // Lets d see the media item before the source is created, if d is set.
            d?.a(mediaItem)
            // No preloaded manifest and no event listener are passed, so the manifest is always
            // loaded through the parser factory.
            return SmoothStreamingMediaSource(
                mediaItem,
                null,
                b,
                manifestParserFactory,
                a,
                c,
                null,
                e.a(mediaItem),
                f,
                g
            )
        }
    }
}
