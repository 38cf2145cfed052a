/*
 * Converts a media loader's tracked positions for one source into buffer and seekable times in
 * seconds. Each public method reads the most recently created tracker, normalizes its microsecond
 * value, and shifts it by the period's offset and duration when the period has an offset, before
 * converting to seconds. When the period has ended or no tracker exists, the position queries fall
 * back to the period's end or start. These fallbacks resolve only when the active source id
 * matches this source's id.
 */
package app.buffer

import app.hls.NumberParser
import app.hls.SubtitleUtils
import app.playback5.BufferedPositionTracker
import app.playback5.ConfiguredLoaderTrackerFactory
import com.bitmovin.media3.common.C
import player.state.ExtendedStateStore
import player.state.getDuration

class SourceBufferTimes(
    private val sourceId: String,
    private val sourceStore: ExtendedStateStore,
    private val loaderFactory: ConfiguredLoaderTrackerFactory
) : SourceBufferPositionTranslator {

    /**
     * Re-read on every access, so methods copy it to a local before null-checking and using it.
     */
    private val loader: BufferedPositionTracker? get() = loaderFactory.getLastCreatedTracker()

    private fun applyTimeOffset(time: Long, info: PeriodInfo): Long {
        if (!info.hasTimeOffset) return time
        val offsetMicros = NumberParser.secondsToMicros(info.offsetSeconds)
        val durationMicros = NumberParser.secondsToMicros(info.durationSeconds)
        // A tracker time t becomes t plus the offset and the duration, each converted from seconds
        // by secondsToMicros.
        return time + offsetMicros + durationMicros
    }

    // Long.MIN_VALUE falls back to the source duration; an unset time gives null.
    private fun normalizeTimestamp(timestamp: Long): Long? {
        if (timestamp == Long.MIN_VALUE) {
            return sourceStore.stateHolder.getDuration()?.let { NumberParser.parseMicros(it) }
        }
        return timestamp.takeIf { it != C.TIME_UNSET }
    }

    private fun getSourceEndTime(activeSourceId: String, info: PeriodInfo): Long? {
        // Another source's id yields the unset time, which normalizes to null.
        val raw = if (activeSourceId == sourceId) {
            // The end is the period start plus its duration.
            NumberParser.secondsToMicros(info.durationSeconds + info.startSeconds)
        } else {
            C.TIME_UNSET
        }
        return normalizeTimestamp(raw)
    }

    private fun getSourceStartTime(activeSourceId: String, info: PeriodInfo): Long? {
        val raw = if (activeSourceId == sourceId) {
            NumberParser.secondsToMicros(info.startSeconds)
        } else {
            C.TIME_UNSET
        }
        return normalizeTimestamp(raw)
    }

    override fun getForwardBufferTime(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double? {
        // An ended period has no forward buffer, so this method and the buffered duration return
        // null instead of falling back.
        if (exoPlayerInfo.hasEnded) return null
        return loader?.let { tracker ->
            normalizeTimestamp(tracker.getPrimaryBufferedPositionUs())?.let {
                val absolute = applyTimeOffset(it, exoPlayerInfo)
                SubtitleUtils.microsToSeconds(absolute)
            }
        }
    }

    override fun getBufferedPosition(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double? {
        val tracker = loader
        val bufferedMicros = when {
            // An ended period reports the period end and a missing tracker reports the period
            // start; both are null unless the ids match.
            exoPlayerInfo.hasEnded -> getSourceEndTime(activeSourceId, exoPlayerInfo)
            tracker == null -> getSourceStartTime(activeSourceId, exoPlayerInfo)
            else -> normalizeTimestamp(tracker.getPrimaryNextLoadPositionUs())?.let {
                applyTimeOffset(it, exoPlayerInfo)
            }
        }
        return bufferedMicros?.let { SubtitleUtils.microsToSeconds(it) }
    }

    override fun getSeekableStart(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double? {
        val tracker = loader
        val seekableMicros = when {
            exoPlayerInfo.hasEnded -> getSourceEndTime(activeSourceId, exoPlayerInfo)
            tracker == null -> getSourceStartTime(activeSourceId, exoPlayerInfo)
            else -> normalizeTimestamp(tracker.getSecondaryNextLoadPositionUs())?.let {
                applyTimeOffset(it, exoPlayerInfo)
            }
        }
        return seekableMicros?.let { SubtitleUtils.microsToSeconds(it) }
    }

    override fun getBufferedDuration(activeSourceId: String, exoPlayerInfo: PeriodInfo): Double? {
        if (exoPlayerInfo.hasEnded) return null
        return loader?.let { tracker ->
            normalizeTimestamp(tracker.getSecondaryBufferedPositionUs())?.let {
                val absolute = applyTimeOffset(it, exoPlayerInfo)
                SubtitleUtils.microsToSeconds(absolute)
            }
        }
    }
}
