package decoder;

import j2.u0_2;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import k4.k_2;
import k4.l_2;
import k4.o_2;
import k4.p_2;

import o2.h_2;

/**
 * Base class for decoders that use internal queues.
 */
/* package */ abstract class QueuedDecoder implements l_2 {

  /**
   * Size of the fixed input pool; once all are dequeued or queued, c() returns null until one is
   * recycled.
   */
  private static final int NUM_INPUT_BUFFERS = 10;

  private final ArrayDeque<PendingBuffer> availableInputBuffers;
  private final ArrayDeque<p_2> availableOutputBuffers;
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
    // Only two output buffers exist, so a() returns null until a caller releases one back through
    // recycleOutputBuffer.
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new ReleasableOutputBuffer(this::recycleOutputBuffer));
    }
    pendingBuffers = new PriorityQueue<>();
  }

  /**
   * Clears the buffer with n() before pooling it so stale data is never handed out again by c().
   */
  private void recycleInputBuffer(PendingBuffer buffer) {
    buffer.n();
    availableInputBuffers.add(buffer);
  }

  @Override
  public void b(long positionUs) {
    playbackPosition = positionUs;
  }

  @Override
  public void flush() {
    // Resetting the counter is only valid because every queued buffer is recycled below.
    nextSequence = 0;
    playbackPosition = 0;
    while (!pendingBuffers.isEmpty()) {
      recycleInputBuffer(u0_2.i(pendingBuffers.poll()));
    }
    if (dequeuedInputBuffer != null) {
      recycleInputBuffer(dequeuedInputBuffer);
      dequeuedInputBuffer = null;
    }
  }

  @Override
  public o_2 c() {
    // Only one input buffer may be out at a time; it must be returned through d() or flush()
    // first.
    j2.a_2.g(dequeuedInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    dequeuedInputBuffer = availableInputBuffers.pollFirst();
    return dequeuedInputBuffer;
  }

  @Override
  public p_2 a() {
    // Checked before draining so no pending input is consumed when there is nowhere to put its
    // output.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Only entries with f at or before the playback position are processed; the rest wait for a
    // later b().
    while (!pendingBuffers.isEmpty() && u0_2.i(pendingBuffers.peek()).f <= playbackPosition) {
      PendingBuffer inputBuffer = u0_2.i(pendingBuffers.poll());
      // Buffers for which C() is true sort last, so they are reached only after all earlier
      // entries.
      if (inputBuffer.C()) {
        p_2 outputBuffer = u0_2.i(availableOutputBuffers.pollFirst());
        // end-of-stream flag
        outputBuffer.j(4);
        recycleInputBuffer(inputBuffer);
        return outputBuffer;
      }
      decode(inputBuffer);
      if (hasPendingOutput()) {
        k_2 subtitle = createSubtitle();
        p_2 outputBuffer = u0_2.i(availableOutputBuffers.pollFirst());
        // Long.MAX_VALUE is passed as the third argument instead of a value taken from the input.
        outputBuffer.I(inputBuffer.f, subtitle, Long.MAX_VALUE);
        recycleInputBuffer(inputBuffer);
        return outputBuffer;
      }
      // Input that produced no output is still returned to the pool, and the loop moves on to the
      // next due entry.
      recycleInputBuffer(inputBuffer);
    }
    return null;
  }

  protected final p_2 takeAvailableOutputBuffer() {
    return availableOutputBuffers.pollFirst();
  }

  protected final long getPlaybackPosition() {
    return playbackPosition;
  }

  @Override
  public void d(o_2 inputBuffer) {
    // Rejects any buffer other than the one handed out by c().
    j2.a_2.a(inputBuffer == dequeuedInputBuffer);
    PendingBuffer pendingBuffer = (PendingBuffer) inputBuffer;
    // Buffers for which B() is true are never queued and go straight back to the pool.
    if (pendingBuffer.B()) {
      recycleInputBuffer(pendingBuffer);
    } else {
      // The increasing sequence number keeps entries with equal f in the order they were queued.
      pendingBuffer.sequenceNumber = nextSequence++;
      pendingBuffers.add(pendingBuffer);
    }
    dequeuedInputBuffer = null;
  }

  protected void recycleOutputBuffer(p_2 outputBuffer) {
    outputBuffer.n();
    availableOutputBuffers.add(outputBuffer);
  }

  @Override
  public void release() {}

  protected abstract void decode(o_2 buffer);

  protected abstract k_2 createSubtitle();

  protected abstract boolean hasPendingOutput();

  private static final class PendingBuffer extends o_2
      implements Comparable<PendingBuffer> {

    private long sequenceNumber;

    /**
     * Orders by C() false before true, then by f, then by sequence number, so only a buffer
     * compared with itself yields 0.
     */
    @Override
    public int compareTo(PendingBuffer other) {
      if (C() != other.C()) {
        return C() ? 1 : -1;
      }
      long delta = this.f - other.f;
      if (delta == 0) {
        delta = this.sequenceNumber - other.sequenceNumber;
        if (delta == 0) {
          return 0;
        }
      }
      return delta > 0 ? 1 : -1;
    }
  }

  private static final class ReleasableOutputBuffer extends p_2 {

    private h_2.a_2<ReleasableOutputBuffer> releaser;

    public ReleasableOutputBuffer(h_2.a_2<ReleasableOutputBuffer> releaser) {
      this.releaser = releaser;
    }

    /**
     * Releasing hands the buffer to recycleOutputBuffer of the decoder that created it.
     */
    @Override
    public final void H() {
      releaser.a(this);
    }
  }
}
