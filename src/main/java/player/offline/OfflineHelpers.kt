/*
 * Helpers for offline downloads. They pick the first Format carrying drmInitData from a
 * DownloadHelper's track groups or from a Smooth Streaming manifest. They also resolve a stream
 * key to its DASH Representation or to its adaptation set's type, unwrap Android Pair values, and
 * build a LicenseUpdateTask with no-op callbacks. Each public entry point is a @JvmStatic wrapper,
 * often around a private extension function, so Java callers can call it without the object
 * instance.
 */
package player.offline

import android.content.Context
import android.util.Pair
import app.source5.OfflineSource
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.media3.common.StreamKey as OfflineTrackInfo
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.source.TrackGroupArray as CastSessionHelper

object OfflineHelpers {
    @JvmStatic
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(LicenseUpdateTask::class.java)

    @JvmStatic fun getDrmFormat(downloadHelper: DownloadHelper) = downloadHelper.getDownloadFormats()

    @JvmStatic fun getSmoothDrmFormat(manifest: SsManifest) = manifest.getSmoothStreamingFormats()

    /**
     * A null pair yields null instead of throwing.
     */
    @JvmStatic fun pairFirst(pair: Pair<*, *>?) = pair?.first

    @JvmStatic fun pairSecond(pair: Pair<*, *>?) = pair?.second

    /**
     * Indexes period, then adaptation set, then representation. An index outside a list throws
     * instead of returning null.
     */
    @JvmStatic fun findRepresentation(dashManifest: DashManifest, track: OfflineTrackInfo) = dashManifest.getTrackInfo(track)

    @JvmStatic
    fun create(
        offlineContent: OfflineSource,
        userAgent: String,
        streamKeys: List<OfflineTrackInfo>,
        context: Context,
    ) = LicenseUpdateTask(
        offlineContent,
        userAgent,
        false,
        streamKeys,
        { _: SourceWarningCode, _: String -> },
        { },
        { _: OfflineWarningCode, _: String -> },
        context,
    )

    /**
     * Returns the adaptation set's type value, not a count.
     */
    @JvmStatic fun getTrackType(dashManifest: DashManifest, track: OfflineTrackInfo) = dashManifest.getTrackCount(track)

    /**
     * Returns the first format whose drmInitData is set, or null. For example, formats [clear,
     * DRM-A, DRM-B] give DRM-A.
     */
    private fun TrackGroup.findFirstSupportedFormat(): Format? {
        return (0 until length)
            .firstOrNull { index -> getFormat(index).drmInitData != null }
            ?.let { index -> getFormat(index) }
    }

    private fun getFormatsFromTrackGroups(trackGroups: CastSessionHelper): Format? {
        val trackInfoList = mutableListOf<Format>()

        // Groups are scanned in order, and the earliest group holding a DRM format supplies the
        // result.
        for (index in 0 until trackGroups.length) {
            trackGroups
                .get(index)
                .findFirstSupportedFormat()
                ?.let { trackInfoList.add(it) }
        }

        return trackInfoList.firstOrNull()
    }

    private fun DownloadHelper.getDownloadFormats(): Format? {
        val trackInfoList = mutableListOf<Format>()

        // Every period is scanned, and the earliest period with a DRM format wins.
        for (periodIndex in 0 until periodCount) {
            getFormatsFromTrackGroups(getTrackGroups(periodIndex))?.let { format ->
                trackInfoList.add(format)
            }
        }

        return trackInfoList.firstOrNull()
    }

    private fun SsManifest.getSmoothStreamingFormats(): Format? {
        val trackInfoList = mutableListOf<Format>()

        for (streamElement in streamElements) {
            // Formats from all stream elements are flattened before searching, so the first DRM
            // format in stream-element order is chosen.
            trackInfoList += streamElement.formats.toList()
        }

        return trackInfoList.find { trackInfo -> trackInfo.drmInitData != null }
    }

    private fun DashManifest.getTrackInfo(offlineTrackInfo: OfflineTrackInfo): Representation {
        return this.getPeriod(offlineTrackInfo.periodIndex)
            .adaptationSets[offlineTrackInfo.groupIndex]
            .representations[offlineTrackInfo.streamIndex]
    }

    private fun DashManifest.getTrackCount(offlineTrackInfo: OfflineTrackInfo): Int {
        return this.getPeriod(offlineTrackInfo.periodIndex).adaptationSets[offlineTrackInfo.groupIndex].type
    }
}
