package chunk

import app.errors.isNonRetryable
import com.bitmovin.media3.exoplayer.source.d0_2
import com.bitmovin.media3.exoplayer.source.s_2
import com.bitmovin.media3.exoplayer.upstream.Loader
import media.TrackInfo
import media.buffer.SampleAllocator
import media.chunk.BaseChunkStream
import media.chunk.ChunkLoadable
import media.chunk.ChunkProvider
import java.io.IOException

/**
 * Chunk stream that ends loading at once for errors marked non-retryable, instead of passing them
 * to the load error handling policy.
 */
class NoRetryChunkStream
  @Suppress("LongParameterList")
  constructor(
    primaryTrackType: Int,
    embeddedTrackTypes: IntArray?,
    embeddedTrackFormats: Array<TrackInfo>?,
    chunkSource: ChunkProvider,
    callback: d0_2.a_2<
    NoRetryChunkStream,
    >,
    allocator: SampleAllocator,
    positionUs: Long,
    drmSessionManager: com.bitmovin.media3.exoplayer.drm.i_2,
    drmEventDispatcher: com.bitmovin.media3.exoplayer.drm.h_2.a_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    mediaSourceEventDispatcher: s_2.a_2,
  ) : BaseChunkStream(
      primaryTrackType,
      embeddedTrackTypes,
      embeddedTrackFormats,
      chunkSource,
      callback,
      allocator,
      positionUs,
      drmSessionManager,
      drmEventDispatcher,
      loadErrorHandlingPolicy,
      mediaSourceEventDispatcher,
    ) {
    override fun onLoadError(
      loadable: ChunkLoadable,
      elapsedRealtimeMs: Long,
      loadDurationMs: Long,
      error: IOException,
      errorCount: Int,
    ): Loader.c_2 {
      // Errors flagged as non-retryable are never retried.
      return if (error.isNonRetryable()) {
        // Loader.e is the loader's stop action, so a non-retryable chunk error surfaces at once
        // without retries or backoff.
        Loader.e
      } else {
        // Every other error goes to the base class, so the configured policy still sets retry
        // count and delay.
        super.onLoadError(
          loadable,
          elapsedRealtimeMs,
          loadDurationMs,
          error,
          errorCount,
        )
      }
    }
  }
