/*
 * Runs PlayerTrackSelector with the adaptive selection factory over one video group of three
 * bitrates and one audio group, on a single-period timeline whose media item carries "source-1".
 * One test checks that a video evaluator overrides the bandwidth choice except in ad periods. The
 * other checks that the parameters adjuster receives the period's source id and that its override
 * is applied.
 */
package app.player.tracks

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.TrackSelectionOverride
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SinglePeriodTimeline
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.media3.exoplayer.trackselection.FixedTrackSelection
import com.bitmovin.player.api.PlayerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackSelectionTest {
    private fun format(mime: String, bitrate: Int) = Format.Builder().setSampleMimeType(mime).setAverageBitrate(bitrate).build()
    /**
     * The bitrates at indices 0, 1 and 2 are 3 M, 500 k and 1 M, out of order, so the chosen
     * format reveals which index won.
     */
    private val video = TrackGroup("v", format("video/avc", 3_000_000), format("video/avc", 500_000), format("video/avc", 1_000_000))
    private val audio = TrackGroup("a", format("audio/mp4a-latm", 128_000))
    private val timeline = SinglePeriodTimeline(10_000_000, false, null, MediaItem(MediaItem.LocalConfiguration("source-1")))
    private val period = MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0))
    private val config = PlayerConfig()
    private val selector = PlayerTrackSelector(RuntimeEnvironment.getApplication(), AdaptiveTrackSelection.AdaptiveTrackSelectionFactory(config), config)
        .apply { init { 1_200_000 } }

    private fun select(isAd: Boolean) =
        selector.selectTracks(arrayOf(RendererCapabilities { 2 }, RendererCapabilities { 1 }), TrackGroupArray(video, audio), period, timeline, isAd).selections

    @Test
    fun videoEvaluatorOverridesTheBandwidthChoiceExceptInAdPeriods() {
        val seen = mutableListOf<String>()
        // Records the previous and current indices and returns 0, choosing the 3 M track.
        selector.setVideoEvaluator { _, previous, current -> seen += "$previous>$current"; 0 }
        val selections = select(isAd = false)
        assertTrue(selections[1] is FixedTrackSelection)
        selections[0].updateSelectedTrack(0, 0, 0, emptyList(), emptyArray())
        assertEquals(3_000_000, selections[0].selectedFormat.bitrate)
        // The evaluator ran once, seeing index 2 (1 M) as both previous and current before its
        // answer replaced it.
        assertEquals(listOf("2>2"), seen)

        val adSelection = select(isAd = true)[0]
        adSelection.updateSelectedTrack(0, 0, 0, emptyList(), emptyArray())
        // In an ad period the evaluator is not consulted and the selection stays on the 500 k
        // track, so seen keeps one entry.
        assertEquals(500_000, adSelection.selectedFormat.bitrate)
        assertEquals(1, seen.size)
    }

    @Test
    fun parametersAreAdjustedPerSourceOfThePeriod() {
        val sources = mutableListOf<String>()
        selector.setParametersAdjuster { parameters, sourceId, _, _ ->
            sources += sourceId
            // The override forces video index 2, the 1 M track.
            parameters.buildUpon().addOverride(TrackSelectionOverride(video, listOf(2))).build()
        }
        assertEquals(1_000_000, select(isAd = false)[0].selectedFormat.bitrate)
        // The adjuster ran once, with the id taken from the timeline's media item.
        assertEquals(listOf("source-1"), sources)
    }
}
