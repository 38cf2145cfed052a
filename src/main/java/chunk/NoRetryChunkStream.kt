/*
 * Chunk sample stream that ends loading at the first failure whose error LoadErrors marks as
 * non-retryable, and otherwise handles load errors exactly as the base ChunkSampleStream does.
 * Every constructor argument passes unchanged to the base class, and onLoadError is the only
 * override, so buffering, reading and chunk loading behave as in ChunkSampleStream.
 */
package chunk

import app.errors.LoadErrors
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.media3.exoplayer.source.chunk.Chunk
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import java.io.IOException

class NoRetryChunkStream
  @Suppress("LongParameterList")
  constructor(
    primaryTrackType: Int,
    embeddedTrackTypes: IntArray?,
    embeddedTrackFormats: Array<Format>?,
    chunkSource: ChunkSource,
    callback: SequenceableLoader.Callback<ChunkSampleStream>,
    allocator: Allocator,
    positionUs: Long,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
  ) : ChunkSampleStream(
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
    // Runs when the loader reports a failed chunk load. On the non-retryable path errorCount is
    // never consulted, so even the first failure of a chunk is fatal.
    override fun onLoadError(
      loadable: Chunk,
      elapsedRealtimeMs: Long,
      loadDurationMs: Long,
      error: IOException,
      errorCount: Int,
    ): Loader.LoadErrorAction {
      // Errors flagged as non-retryable are never retried.
      return if (LoadErrors.isNonRetryable(error)) {
        // DONT_RETRY_FATAL is the loader's stop action, so a non-retryable chunk error surfaces at once
        // without retries or backoff.
        Loader.DONT_RETRY_FATAL
      } else {
        // Retryable errors keep the base class's handling, which decides between a retry and
        // failure using the loadErrorHandlingPolicy passed to the constructor.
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
