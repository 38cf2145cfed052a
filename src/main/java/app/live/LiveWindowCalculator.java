/*
 * Turns a media3 Timeline.Window into a LiveWindowInformation, either a LoadedState or, for live
 * windows, a LiveWindowInfo. computeWindow is the public entry; buildWindow derives the duration
 * and a local wall-clock start, computeLiveEdgeTime supplies the start times, and for live windows
 * computeDvrWindowDuration picks a suggested position backed off from the end by the HLS hold-back
 * that computeHlsTargetDuration reads when the window carries an HLS media playlist. All members
 * are static and keep no state.
 */
package app.live;

import app.hls.NumberParser;
import app.playback3.WindowExtensionsKt;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.exoplayer.hls.HlsManifest;
import com.bitmovin.media3.common.Timeline;
import kotlin.ranges.RangesKt;

public abstract class LiveWindowCalculator {
    /**
     * Prefers the window's own start time; when it is C.TIME_UNSET, estimates it as
     * localSessionStartTime plus the window's position in its first period, e.g. 940,000 + 5,000 =
     * 945,000 ms.
     */
    private static final long computeLiveEdgeTime(Timeline.Window window, long localSessionStartTime) {
        Long windowStartTime = window.windowStartTimeMs;
        if (windowStartTime.longValue() == C.TIME_UNSET) {
            windowStartTime = null;
        }
        return windowStartTime != null ? windowStartTime.longValue() : localSessionStartTime + window.getPositionInFirstPeriodMs();
    }

    /**
     * Gives the distance back from the end of the window used for the suggested position, or null
     * when the playlist duration is unset. Preference runs part hold-back, then hold-back, then
     * three target durations, all in microseconds before the conversion on return.
     */
    private static final Long computeHlsTargetDuration(com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist playlistSnapshot) {
        long playlistOffset = playlistSnapshot.durationUs;
        Long targetDuration;
        if (playlistOffset == C.TIME_UNSET) {
            targetDuration = null;
        } else {
            com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ServerControl control = playlistSnapshot.serverControl;
            long partOffset = control.partHoldBackUs;
            // The part hold-back counts only when the playlist also declares a part target
            // duration; otherwise the plain hold-back is tried.
            if (partOffset != C.TIME_UNSET && playlistSnapshot.partTargetDurationUs != C.TIME_UNSET) {
                targetDuration = partOffset;
            } else {
                long holdOffset = control.holdBackUs;
                if (holdOffset != C.TIME_UNSET) {
                    targetDuration = holdOffset;
                } else {
                    // Fall back to three times the playlist's value when nothing else is set
                    targetDuration = 3 * playlistSnapshot.targetDurationUs;
                }
            }
        }
        // E.g. with neither hold-back set and a 6,000,000 µs target duration, 18,000,000 µs goes
        // through NumberParser.toMillis; a null result stays null.
        return targetDuration != null ? Long.valueOf(NumberParser.toMillis(targetDuration.longValue())) : null;
    }

    public static final LiveWindowInformation computeWindow(Timeline.Window window) {
        return LiveWindowCalculator.buildWindow(window);
    }

    /**
     * Returns a position in milliseconds within [0, duration]: duration minus the HLS offset when
     * one exists, else the window's default position, else the full duration.
     */
    private static final long computeDvrWindowDuration(Timeline.Window window) {
        Long duration = window.getDurationMs();
        if (duration.longValue() == C.TIME_UNSET) {
            duration = null;
        }
        long durationValue = duration != null ? duration.longValue() : 0L;
        // An unset duration became 0 above, so only a real negative duration throws; this also
        // keeps the coerceIn bounds ordered, since coerceIn rejects a minimum above the maximum.
        if (durationValue < 0L) {
            throw new IllegalStateException("Unable to process DVR window. Invalid value for duration.");
        }
        // Only a window whose source tag is an HlsManifest with a non-null media playlist gets the
        // hold-back offset.
        HlsManifest manifestInfo = WindowExtensionsKt.getSourceTag(window);
        com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist playlistSnapshot;
        Long targetDuration;
        if (manifestInfo != null && (playlistSnapshot = manifestInfo.mediaPlaylist) != null) {
            targetDuration = LiveWindowCalculator.computeHlsTargetDuration(playlistSnapshot);
        } else {
            targetDuration = null;
        }
        long position;
        if (targetDuration != null) {
            // E.g. duration 60,000 and offset 18,000 give 42,000; an offset of 90,000 gives
            // -30,000, which the clamp raises to 0.
            position = durationValue - targetDuration.longValue();
        } else {
            Long defaultPosition = window.getDefaultPositionMs();
            if (defaultPosition.longValue() == C.TIME_UNSET) {
                defaultPosition = null;
            }
            position = defaultPosition != null ? defaultPosition.longValue() : durationValue;
        }
        return RangesKt.coerceIn(position, 0L, durationValue);
    }

    private static final LiveWindowInformation buildWindow(Timeline.Window window) {
        LiveWindowInformation liveWindowInformation0;
        Long duration = window.getDurationMs();
        if (duration.longValue() == C.TIME_UNSET) {
            duration = null;
        }
        long durationValue = duration != null ? duration.longValue() : 0L;
        // Wall-clock estimate of the window start, e.g. 1,000,000 - 60,000 = 940,000 ms; with an
        // unset duration it is simply the current time.
        long localSessionStartTime = window.getCurrentUnixTimeMs() - durationValue;
        // The live branch is taken when isDynamic is set, or when the live configuration is present
        // and the window is live.
        if (!window.isDynamic && (LiveWindowCalculator.isDynamicWindow(window) || !window.isLive())) {
            // Both start times come from the same call with the same arguments, so LoadedState
            // receives equal values for them.
            long windowStartTime = LiveWindowCalculator.computeLiveEdgeTime(window, localSessionStartTime);
            long sessionStartTime = LiveWindowCalculator.computeLiveEdgeTime(window, localSessionStartTime);
            // True exactly when computeLiveEdgeTime had to estimate the start because the window
            // gave none.
            boolean synthesized = window.windowStartTimeMs == C.TIME_UNSET;
            Long epochOffset = window.elapsedRealtimeEpochOffsetMs;
            Long epochOffsetOrNull = epochOffset.longValue() != C.TIME_UNSET ? epochOffset : null;
            liveWindowInformation0 = new LoadedState(windowStartTime, sessionStartTime, localSessionStartTime, synthesized, durationValue, epochOffsetOrNull);
        } else {
            long windowStartTime = LiveWindowCalculator.computeLiveEdgeTime(window, localSessionStartTime);
            long sessionStartTime = LiveWindowCalculator.computeLiveEdgeTime(window, localSessionStartTime);
            boolean synthesized = window.windowStartTimeMs == C.TIME_UNSET;
            Long epochOffset = window.elapsedRealtimeEpochOffsetMs;
            Long epochOffsetOrNull = epochOffset.longValue() != C.TIME_UNSET ? epochOffset : null;
            // Clamped to the window, unlike startPosition below, which is the default position or
            // the full duration without clamping.
            long suggestedLiveEdge = LiveWindowCalculator.computeDvrWindowDuration(window);
            Long defaultPosition = window.getDefaultPositionMs();
            if (defaultPosition.longValue() == C.TIME_UNSET) {
                defaultPosition = null;
            }
            long startPosition = defaultPosition != null ? defaultPosition.longValue() : durationValue;
            liveWindowInformation0 = new LiveWindowInfo(windowStartTime, sessionStartTime, localSessionStartTime, synthesized, durationValue, epochOffsetOrNull, suggestedLiveEdge, startPosition);
        }
        return liveWindowInformation0;
    }

    private static final boolean isDynamicWindow(Timeline.Window window) {
        // True when the window has no live configuration; in buildWindow this sends a non-dynamic
        // window to LoadedState.
        return window.liveConfiguration == null;
    }
}
