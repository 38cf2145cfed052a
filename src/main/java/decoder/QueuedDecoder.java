package decoder;

import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.common.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.bitmovin.media3.extractor.text.Subtitle;
import com.bitmovin.media3.extractor.text.SubtitleDecoder;
import com.bitmovin.media3.extractor.text.SubtitleInputBuffer;
import com.bitmovin.media3.extractor.text.SubtitleOutputBuffer;

import com.bitmovin.media3.decoder.DecoderOutputBuffer;

/**
 * Base class for decoders that use internal queues.
 */
/* package */ abstract class QueuedDecoder implements SubtitleDecoder {

  /**
   * Size of the fixed input pool; once all are dequeued or queued, dequeueInputBuffer() returns null until one is
   * recycled.
   */
  private static final int NUM_INPUT_BUFFERS = 10;

  private final ArrayDeque<PendingBuffer> availableInputBuffers;
  private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
  private final PriorityQueue<PendingBuffer> pendingBuffers;
  private PendingBuffer dequeuedInputBuffer;
  private long playbackPosition;
  private long nextSequence;

  public QueuedDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < NUM_INPUT_BUFFERS; i++) {
      availableInputBuffers.add(new PendingBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    // Only two output buffers exist, so dequeueOutputBuffer() returns null until a caller releases one back through
    // recycleOutputBuffer.
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new ReleasableOutputBuffer(this::recycleOutputBuffer));
    }
    pendingBuffers = new PriorityQueue<>();
  }

  /**
   * Clears the buffer with clear() before pooling it so stale data is never handed out again by c().
   */
  private void recycleInputBuffer(PendingBuffer buffer) {
    buffer.clear();
    availableInputBuffers.add(buffer);
  }

  @Override
  public void setPositionUs(long positionUs) {
    playbackPosition = positionUs;
  }

  @Override
  public void flush() {
    // Resetting the counter is only valid because every queued buffer is recycled below.
    nextSequence = 0;
    playbackPosition = 0;
    while (!pendingBuffers.isEmpty()) {
      recycleInputBuffer(Util.castNonNull(pendingBuffers.poll()));
    }
    if (dequeuedInputBuffer != null) {
      recycleInputBuffer(dequeuedInputBuffer);
      dequeuedInputBuffer = null;
    }
  }

  @Override
  public SubtitleInputBuffer dequeueInputBuffer() {
    // Only one input buffer may be out at a time; it must be returned through queueInputBuffer() or flush()
    // first.
    Assertions.checkState(dequeuedInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    dequeuedInputBuffer = availableInputBuffers.pollFirst();
    return dequeuedInputBuffer;
  }

  @Override
  public SubtitleOutputBuffer dequeueOutputBuffer() {
    // Checked before draining so no pending input is consumed when there is nowhere to put its
    // output.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Only entries with timeUs at or before the playback position are processed; the rest wait for a
    // later setPositionUs().
    while (!pendingBuffers.isEmpty() && Util.castNonNull(pendingBuffers.peek()).timeUs <= playbackPosition) {
      PendingBuffer inputBuffer = Util.castNonNull(pendingBuffers.poll());
      // Buffers for which isEndOfStream() is true sort last, so they are reached only after all earlier
      // entries.
      if (inputBuffer.isEndOfStream()) {
        SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        // end-of-stream flag
        outputBuffer.addFlag(4);
        recycleInputBuffer(inputBuffer);
        return outputBuffer;
      }
      decode(inputBuffer);
      if (hasPendingOutput()) {
        Subtitle subtitle = createSubtitle();
        SubtitleOutputBuffer outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        // Long.MAX_VALUE is passed as the third argument instead of a value taken from the input.
        outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
        recycleInputBuffer(inputBuffer);
        return outputBuffer;
      }
      // Input that produced no output is still returned to the pool, and the loop moves on to the
      // next due entry.
      recycleInputBuffer(inputBuffer);
    }
    return null;
  }

  protected final SubtitleOutputBuffer takeAvailableOutputBuffer() {
    return availableOutputBuffers.pollFirst();
  }

  protected final long getPlaybackPosition() {
    return playbackPosition;
  }

  @Override
  public void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
    // Rejects any buffer other than the one handed out by dequeueInputBuffer().
    Assertions.checkArgument(inputBuffer == dequeuedInputBuffer);
    PendingBuffer pendingBuffer = (PendingBuffer) inputBuffer;
    // Buffers for which isDecodeOnly() is true are never queued and go straight back to the pool.
    if (pendingBuffer.isDecodeOnly()) {
      recycleInputBuffer(pendingBuffer);
    } else {
      // The increasing sequence number keeps entries with equal timeUs in the order they were queued.
      pendingBuffer.sequenceNumber = nextSequence++;
      pendingBuffers.add(pendingBuffer);
    }
    dequeuedInputBuffer = null;
  }

  protected void recycleOutputBuffer(SubtitleOutputBuffer outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  @Override
  public void release() {}

  protected abstract void decode(SubtitleInputBuffer buffer);

  protected abstract Subtitle createSubtitle();

  protected abstract boolean hasPendingOutput();

  private static final class PendingBuffer extends SubtitleInputBuffer
      implements Comparable<PendingBuffer> {

    private long sequenceNumber;

    /**
     * Orders by isEndOfStream() false before true, then by timeUs, then by sequence number, so only a buffer
     * compared with itself yields 0.
     */
    @Override
    public int compareTo(PendingBuffer other) {
      if (isEndOfStream() != other.isEndOfStream()) {
        return isEndOfStream() ? 1 : -1;
      }
      long delta = this.timeUs - other.timeUs;
      if (delta == 0) {
        delta = this.sequenceNumber - other.sequenceNumber;
        if (delta == 0) {
          return 0;
        }
      }
      return delta > 0 ? 1 : -1;
    }
  }

  private static final class ReleasableOutputBuffer extends SubtitleOutputBuffer {

    private DecoderOutputBuffer.Owner<ReleasableOutputBuffer> releaser;

    public ReleasableOutputBuffer(DecoderOutputBuffer.Owner<ReleasableOutputBuffer> releaser) {
      this.releaser = releaser;
    }

    /**
     * Releasing hands the buffer to recycleOutputBuffer of the decoder that created it.
     */
    @Override
    public final void release() {
      releaser.releaseOutputBuffer(this);
    }
  }
}
