package app.hls

import android.util.Pair
import downloads.OfflineSourceConfigHelper
import downloads.SourceFactory
import app.tracks.TrackSelector
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import java.util.regex.Pattern

object SubtitleUtils {

    @JvmStatic
    fun microsToSeconds(micros: Long): Double {
        return micros / 1e6
    }

    fun millisToSeconds(millis: Long): Double {
        return millis / 1e3
    }

    @JvmStatic
    fun secondsToMillis(seconds: Double): Long {
        return (seconds * 1_000).toLong()
    }

    @JvmStatic
    fun trimChar(string: String, char: Char): String {
        // Throws on an empty string. Removes at most one matching character from each end.
        val trimmedStart = if (string[0] == char)
            string.substring(1)
        else string.substring(0)

        // Checks the last character of the original string, so a one-character string equal to
        // char becomes empty.
        return if (string[string.length - 1] == char) {
            trimmedStart.substring(0, trimmedStart.length - 1)
        } else {
            trimmedStart
        }
    }

    /**
     * Convert a map to a list of `Pair` objects.
     * @param map the map to be converted
     * @return the converted list of `Pair` objects
     */
    @JvmStatic
    fun toPairList(map: Map<*, *>): List<Pair<*, *>> {
        val pairs: MutableList<Pair<*, *>> = ArrayList(map.size)

        for ((key, value) in map) {
            pairs.add(
                Pair.create(key, value)
            )
        }

        return pairs
    }

    @JvmStatic
    fun equalsNullSafe(a: Any?, b: Any?): Boolean {
        // Two nulls are equal; otherwise the non-null argument's equals decides.
        return a?.let { it == b } ?: (b == null)
    }

    /**
     * Convert a time value, represented in milliseconds to a string of characters which follows the format
     *  `H:MM:SS.mmm` (hours only if necessary), with trailing zeros of the milliseconds trimmed
     * @param millis the millis to convert to a string
     * @return the formatted string representation of the provided time value
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val time = StringBuilder()

        // Worked example: 3723450 ms gives 1 hour, 2 minutes, 3 seconds and 450 ms, formatted as
        // 1:02:03.45 after trimming.
        val seconds = millis / 1_000
        val ms = millis - seconds * 1_000
        var minutes = seconds / 60
        val sec = seconds - minutes * 60
        val hours = minutes / 60

        // Minutes are reduced modulo 60 only when an hours part is shown.
        if (hours > 0) {
            minutes -= hours * 60
            time.append(hours).append(":")
        }

        time.append(String.format("%02d:%02d.%03d", minutes, sec, ms))

        // Trim trailing zeros.
        for (i in (time.length - 1) downTo 1) {
            if (time[i] == '0') {
                time.deleteCharAt(i)
            } else if (time[i] == '.') {
                // Back off mS precision to S if appropriate
                time.append(0)
                break
            } else {
                break
            }
        }

        return time.toString()
    }

    fun subtitleMimeType(url: String?): String? {
        if (url == null) {
            return null
        }

        val subtitleFormatToMimeType = mapOf(
            "\\.vtt($|\\?.*$)" to "text/vtt",
            "\\.ssa($|\\?.*$)" to "text/x-ssa",
            "\\.(ttml|xml)($|\\?.*$)" to "application/ttml+xml"
        )

        // Patterns are recompiled on every call; if several matched, the first in map order would
        // be returned.
        return subtitleFormatToMimeType.filterKeys {
            Pattern.compile(it, Pattern.CASE_INSENSITIVE).matcher(url).find()
        }.values.firstOrNull()
    }

    fun getOfflineStreamKeys(config: SourceConfig): List<StreamKey>? {
        // Stream keys are produced only for offline sources restricted to offline playback;
        // otherwise null means no restriction.
        if (config !is OfflineSourceConfig || !config.isRestrictToOffline) {
            return null
        }
        val trackState = config.trackStateFile
        val downloadTracks = TrackSelector(trackState)
            .selectTracks(*SourceFactory.sourceFactories)
        // Selected tracks without a StreamKey are dropped, so the result can be empty.
        return downloadTracks.map { it.trackId }
            .filterIsInstance<StreamKey>()
    }
}
