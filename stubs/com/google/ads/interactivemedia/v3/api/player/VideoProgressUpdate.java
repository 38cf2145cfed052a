// Stand-in for the IMA SDK's video progress (not served): a time and duration in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
  public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

  private final long currentTimeMs;
  private final long durationMs;

  public VideoProgressUpdate(long currentTimeMs, long durationMs) {
    this.currentTimeMs = currentTimeMs;
    this.durationMs = durationMs;
  }

  public long getCurrentTimeMs() {
    return currentTimeMs;
  }

  public long getDurationMs() {
    return durationMs;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof VideoProgressUpdate && ((VideoProgressUpdate) other).currentTimeMs == currentTimeMs
        && ((VideoProgressUpdate) other).durationMs == durationMs;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(currentTimeMs) * 31 + Long.hashCode(durationMs);
  }
}
