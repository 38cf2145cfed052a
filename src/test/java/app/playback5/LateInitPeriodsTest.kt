/*
 * Wraps a ProgressiveMediaSource in a MediaSourceWrapper whose PeriodManager prepares the initial
 * period eagerly, then walks it through prepareSource, createPeriod, prepare, selectTracks,
 * releasePeriod and releaseSource. The listener appends a fixed label per callback, exactly as
 * written in its overrides. The expected lists must therefore be read through that mapping of
 * callback to label, not by the labels' wording.
 */
package app.playback5

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.FileDataSource
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaSource
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.DefaultAllocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LateInitPeriodsTest {
    private val seen = mutableListOf<String>()
    private val listener = object : MediaSourceListener {
        override fun onSourceStarted(mediaSource: MediaSource) { seen += "started" }
        override fun onSourceTimeline(mediaSource: MediaSource, timeline: Timeline) { seen += "timeline" }
        override fun onSourceError(mediaSource: MediaSource) { seen += "released" }
        override fun onSourceReleased() { seen += "continue loading" }
        override fun onPeriodCreated(initialPeriodUid: Any, mediaPeriod: MediaPeriod) { seen += "period prepared" }
        override fun onTrackSelections(periodUid: Any, exoTrackSelections: Array<ExoTrackSelection?>) { seen += "selections ${exoTrackSelections.size}" }
        override fun onSubtitleFormats(subtitleFormats: List<*>) {}
        override fun dispose() {}
    }

    @Test
    fun initialPeriodIsPreparedBeforeThePlayerAsksAndReplaysItsPreparation() {
        val source = ProgressiveMediaSource.Factory { FileDataSource() }.createMediaSource(MediaItem.fromUri("file:///media.mp4"))
        // With prepareInitialPeriod true, the period is created while the source is prepared, so
        // "period prepared" comes before the timeline.
        val periodManager = PeriodManager(source, listener, prepareInitialPeriod = true)
        val wrapper = MediaSourceWrapper(source, periodManager, listener)
        val timelines = mutableListOf<Timeline>()
        // The caller given to prepareSource must see the wrapper, not the inner source, as the
        // origin of each timeline.
        wrapper.prepareSource({ from, timeline -> assertSame(wrapper, from); timelines += timeline }, null, PlayerId.UNSET)
        // All three callbacks happen inside prepareSource, before the player asks for any period.
        assertEquals(listOf("period prepared", "timeline", "started"), seen)

        // The uid is taken from the published timeline so that createPeriod finds the period the
        // manager already prepared.
        val uid = timelines.single().getUidOfPeriod(0)
        val period = wrapper.createPeriod(MediaSource.MediaPeriodId(uid), DefaultAllocator(true, 1024), 0)
        val prepared = mutableListOf<MediaPeriod>()
        period.prepare(object : MediaPeriod.Callback {
            override fun onPrepared(mediaPeriod: MediaPeriod) { prepared += mediaPeriod }
            override fun onContinueLoadingRequested(source: MediaPeriod) {}
        }, 0)
        // prepare on the handed-out period reports onPrepared once with that same period, even
        // though preparation already happened before it was asked for.
        assertEquals(listOf<MediaPeriod>(period), prepared)
        // Two empty renderer slots reach the listener as a selection array of size 2.
        period.selectTracks(arrayOfNulls(2), BooleanArray(2), arrayOfNulls(2), BooleanArray(2), 0)

        wrapper.releasePeriod(period)
        // After release, the manager no longer hands out the released period for that uid.
        assertNotSame(period, periodManager.getPeriod(MediaSource.MediaPeriodId(uid)))
        wrapper.releaseSource { _, _ -> }
        // releaseSource adds only the label of onSourceError after the selections.
        assertEquals(listOf("period prepared", "timeline", "started", "selections 2", "released"), seen)
    }
}
