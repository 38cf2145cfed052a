/*
 * Tests subtitle track handling on a real SourceStore for source id s. The track manager reports
 * added, removed and changed lists, the forced sync picks a forced track for the selected audio
 * language, and the controller reports selection changes and resets the track selector. A second
 * test turns media3 text track groups into API subtitle tracks, split into side-loaded and
 * manifest ones with labels and forced flags. Dependencies are fakes built from a
 * name-and-arguments lambda.
 */
package app.subtitle2

import android.os.Handler
import android.os.Looper
import app.events.SourceEventEmitter
import app.playback5.PeriodId
import app.playback5.PeriodUid
import app.scope.ScopeFactory
import app.trackselection.TrackSelector
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Tracks
import app.playback4.PlayerSource
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.state.*
import testing.fake

@RunWith(RobolectricTestRunner::class)
class SubtitleTracksTest {
    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))),
        PlayerStore3("s"),
    )
    /**
     * Every scope uses the unconfined dispatcher, so coroutines launched in it begin on the thread
     * that calls dispatch.
     */
    private val scopes = fake<ScopeFactory> { _, _ -> CoroutineScope(Dispatchers.Unconfined) }

    @Test
    fun trackListChangesAreReportedAndTheForcedTrackOfTheAudioLanguageIsPicked() {
        // The fake source answers false to isActive and s to every other call.
        val emitter = SourceEventEmitter(Handler(Looper.getMainLooper())).apply { setSource(fake<Source> { name, _ -> if (name == "isActive") false else "s" }) }
        val events = mutableListOf<String>()
        emitter.on(SourceEvent.SubtitleTrackAdded::class) { events += "+${it.subtitleTrack.id}" }
        emitter.on(SourceEvent.SubtitleTrackRemoved::class) { events += "-${it.subtitleTrack.id}" }
        emitter.on(SourceEvent.SubtitleTracksChanged::class) { events += "${it.newSubtitleTracks.size}" }
        SubtitleTrackManager(scopes, store, emitter)
        ForcedSubtitleSync("s", store, scopes)
        var resets = 0
        emitter.on(SourceEvent.SubtitleTrackChanged::class) { events += "${it.oldSubtitleTrack?.id}>${it.newSubtitleTrack?.id}" }
        // The selector fake counts reset calls and returns null for everything else.
        SubtitleTrackController2(store, emitter, fake<TrackSelector> { name, _ -> if (name == "reset") resets++; null }, scopes)

        val period = PeriodId(PeriodUid.SourceUid("src"), PeriodUid.PlaylistUid(android.util.Pair("p", "src")))
        val en = SubtitleTrack(id = "en", language = "en")
        val fr = SubtitleTrack(id = "fr", language = "fr")
        val forcedDe = SubtitleTrack(id = "de", language = "de", isForced = true)
        store.dispatch(SourceAction.SetActivePeriodId("s", PeriodUid.SourceUid("src")))
        store.dispatch(SourceAction.SetSideLoadedSubtitleTracks("s", listOf(en, forcedDe)))
        // Manifest tracks belong to a period of source src, the same one set active above.
        store.dispatch(SourceAction.UpdateManifestSubtitleTracks("s", period, listOf(fr)))
        // Denylisting removes fr again, bringing the list back to one track.
        store.dispatch(SourceAction.DenylistSubtitleTrack("s", fr))
        // The forced track is never announced.
        assertEquals(listOf("+en", "1", "+fr", "2", "-fr", "1"), events)

        // Selecting German audio makes the forced German track the selection.
        store.dispatch(SourceAction.UpdateSelectedAudio("s", period, AudioTrack(id = "a", language = "de"), null, true))
        assertEquals(forcedDe, store.stateHolder.selectedSubtitleTrack.value)
        // A chosen track that isn't forced stays.
        store.dispatch(SourceAction.SetSelectedSubtitleTrack("s", en))
        // Another German audio track does not replace a track chosen by hand.
        store.dispatch(SourceAction.UpdateSelectedAudio("s", period, AudioTrack(id = "b", language = "de"), null, true))
        assertEquals(en, store.stateHolder.selectedSubtitleTrack.value)
        // A forced selection is reported as no track; each new selection resets the track selector.
        assertEquals(listOf("null>en"), events.drop(6))
        // Two selections were made, the forced de and then en, so the selector was reset twice.
        assertEquals(2, resets)
    }

    @Test
    fun textTracksBecomeLabelledApiTracksSplitIntoSideLoadedAndManifestOnes() {
        // Only this track has a URL; the other keeps its id but gets no label.
        val sideLoaded = SubtitleTrack(url = "https://cdn.test/en.vtt", id = "en")
        val unloadable = SubtitleTrack(id = "none")
        val config = SourceConfig("u", SourceType.Dash, subtitleTracks = listOf(sideLoaded, unloadable),
            labelingConfig = LabelingConfig(subtitleLabeler = { "${it.label} (${it.language})" }))
        val source = fake<PlayerSource> { _, _ -> config }
        // The forced callback marks a track as forced by its id.
        val player = PlayerConfig(playbackConfig = PlaybackConfig(forcedSubtitleCallback = { it.id == "de" }))
        // The last fake labels a format as T followed by its id, and the labeler then appends the
        // language.
        val resolver = ForcedSubtitleTrackResolver(player, "s", fake { _, _ -> source }, fake { _, args -> "T${(args[1] as Format).id}" })
        fun text(id: String?, language: String) = Format.Builder().setId(id).setSampleMimeType("text/vtt").setLanguage(language).build()
        val group = TrackGroup("g", text("en", "en"), text("de", "de"), text(null, "fr"))
        val video = TrackGroup("v", Format.Builder().setId("v").setSampleMimeType("video/avc").build())
        val tracks = resolver.translate(listOf(group, video).map { Tracks.Group(it, false, IntArray(it.length), BooleanArray(it.length)) })
        // The side-loaded en track gets the label Ten (en) from the format with id en and the
        // labeler; none has no label, so its id is shown.
        assertEquals(listOf("Ten (en)", "none"), tracks.sideLoadedSubtitleTracks.map { it.label ?: it.id })
        // Only de comes through as a manifest track, labelled and flagged forced by the callback;
        // the en format, the fr format without an id and the video format do not.
        assertEquals(listOf(Triple("de", "Tde (de)", true)), tracks.manifestSubtitleTracks.map { Triple(it.id, it.label, it.isForced) })
    }
}
