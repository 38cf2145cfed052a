/*
 * Keeps, for one track type, the active track group and the list of qualities the UI may choose
 * from, and lets a subclass map and label them. Track changes arrive through the analytics
 * listener and through playlist transitions, and each new group rebuilds selectableQualities via
 * updateTracks. selectQuality turns a choice into a selector override, or clears overrides for
 * auto, and setCurrentQuality reports changes through onQualityChanged. formatOverride lets an
 * adaptive selection be redirected to a mapped track. attachListeners must be called before any
 * events arrive; dispose stops them and makes the override and group updates inert.
 */
package activeperiod

import android.os.Handler
import android.util.Pair
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.Quality
import lifecycle.CastDisposable
import app.events.EventEmitter3
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.TrackSelectionOverride
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector
import app.playerapi.LabelFormatter
import app.playback4.PlayerSettings
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.playback3.PlayerController
import com.bitmovin.media3.exoplayer.trackselection.AdaptiveTrackSelection as CustomTrackSelection
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector as CustomTrackSelector
import app.hls.SubtitleUtils
import java.util.UUID

/**
 * The init block runs reset and onInitialized during construction, so subclass overrides of these
 * execute before the subclass's own property initializers. Listeners are not registered until
 * attachListeners is called.
 */
internal abstract class BaseTrackSelector(
    private val trackType: Int,
    private val defaultQuality: Quality,
    protected val eventEmitter: EventEmitter3,
    protected val sourceHolder: PlaylistSources,
    protected val playerSettings: PlayerSettings,
    protected val player: PlayerController,
    protected val trackSelector: CustomTrackSelector,
    protected val trackSelectionFactory: ExoTrackSelection.Factory,
    private val handler: Handler,
) : CastDisposable {

    /**
     * This is the group whose formats populated selectableQualities. It is compared null-safely so
     * that a repeated report of the same group skips the rebuild.
     */
    protected var currentTrackGroup: TrackGroup? = null

    /**
     * Starts as defaultQuality after reset and is changed through setCurrentQuality, except that
     * reset assigns it directly without notifying.
     */
    protected var currentQuality: Quality? = null

    // keeps track of all selectable qualities
    protected var selectableQualities = mutableListOf<Quality>()

    /**
     * Set last in dispose; once true, formatOverride and updateSelectedTrackGroup do nothing.
     */
    private var disposed = false

    protected val formatOverride: CustomTrackSelection.FormatOverride = object : CustomTrackSelection.FormatOverride {
        // Uses i2 as the index of the proposed format. Returns -1 when disposed, disabled, when
        // the format is not a selectable quality, when it has no mapping, or when the mapping
        // points at the same id. Otherwise it returns the index of the mapped id in this group,
        // which is also -1 if that id is absent. For example, proposed id v1 mapped to v3, with v3
        // at position 2, returns 2.
        override fun overrideFormatIndex(trackGroup: TrackGroup, i: Int, i2: Int): Int {
            if (disposed) {
                return -1
            }
            if (!isEnabled()) {
                return -1
            }
            val peekFormat = trackGroup.getFormat(i2)
            val quality = findQualityById(peekFormat.id)
            if (quality == null) {
                return -1
            }
            // a mapped id that differs from the proposed format forces that track instead
            return mapSourceId(peekFormat.id)?.let { targetId ->
                when (targetId) {
                    peekFormat.id -> -1
                    else -> indexOfTrackId(trackGroup, targetId)
                }
            } ?: -1
        }
    }

    /**
     * Used on playlist transitions. It picks the group via findFirstActiveTrack, unlike the
     * analytics listener, which takes the first selected group of trackType.
     */
    private fun updateSelectedTrackGroup(tracks: Tracks) {
        if (disposed) {
            return
        }
        val trackGroup = findFirstActiveTrack(tracks)?.mediaTrackGroup
        if (!SubtitleUtils.equalsNullSafe(currentTrackGroup, trackGroup)) {
            currentTrackGroup = trackGroup
            // called each time tracks change
            updateTracks(trackGroup)
        }
    }

    protected open fun findQualityById(id: String?): Quality? {
        return selectableQualities.firstOrNull { q -> q.id == id }
    }

    protected open fun selectQuality(qualityId: String?) {
        // handle AUTO
        if (qualityId == null) {
            return
        }
        // Auto removes every override of this track type from the selector, whatever group it
        // targets, and resets the current quality to defaultQuality.
        if (qualityId.equals("auto", true)) {
            val params = trackSelector.getParameters()
            val builder = params.buildUpon()
            val overrides = params.overrides
            for (override in overrides.values) {
                if (override.type != trackType) {
                    continue
                }
                builder.clearOverride(override.mediaTrackGroup)
            }
            trackSelector.setParameters(builder.build())
            setCurrentQuality(defaultQuality)
            return
        }

        // Only ids present in selectableQualities can be chosen, and reselecting the current
        // quality leaves the selector untouched.
        val old = findQualityById(qualityId) ?: return
        if (currentQuality != null && old.id == currentQuality!!.id) {
            return
        }

        val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return
        // Searches every renderer, so the first group containing this id wins. In the result,
        // first is the group and second is the track index within it.
        val override = findTrackGroupById(mappedTrackInfo, qualityId) ?: return

        // The override on this group lists only the one track index found.
        trackSelector.getParameters().buildUpon().addOverride(
            TrackSelectionOverride(override.first, listOf(override.second))
        ).build().let { parameters ->
            trackSelector.setParameters(parameters)
        }

        setCurrentQuality(old)
    }

    private val playlistTransitionListener: EventListener<PlayerEvent.PlaylistTransition> =
        EventListener { event ->
            onPlaylistTransition(event)
        }

    /**
     * Registers the analytics and playlist listeners, then clears any group, quality list and
     * current quality gathered so far.
     */
    protected open fun attachListeners() {
        player.addAnalyticsListener(analyticsListener)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class.java, playlistTransitionListener)
        reset()
    }

    protected open fun onInitialized() {
        // hook for children
    }

    /**
     * Listeners are removed before reset so that no later event can repopulate state. The disposed
     * flag then makes formatOverride return -1 from here on.
     */
    override fun dispose() {
        player.removeAnalyticsListener(analyticsListener)
        eventEmitter.off(playlistTransitionListener)
        reset()
        disposed = true
    }

    protected open fun reset() {
        currentTrackGroup = null
        currentQuality = defaultQuality
        selectableQualities.clear()
    }

    /**
     * Get the displayed labels
     */
    protected open fun resolveQuality(format: Format): Quality {
        // The label comes from LabelFormatter using the active source's config, which may be null.
        // A copy via withLabel is made only when that label differs from the one createQuality
        // produced.
        val quality = createQuality(format)
        val source = sourceHolder.getActiveSource()
        val cfg = source?.config
        val label = LabelFormatter.getLabel2(cfg, quality)
        return if (SubtitleUtils.equalsNullSafe(label, quality.label)) {
            quality
        } else {
            withLabel(quality, label)
        }
    }

    /**
     * Builds a fresh list and replaces the field. A null group empties the list, while missing
     * mapped track info returns early and keeps the previous list. Formats that pass
     * isTrackAllowed go to applyTrackToSource and are left out of the list; the rest become
     * qualities.
     */
    protected open fun updateTracks(trackGroupInfo: TrackGroup?) {
        val selectable = mutableListOf<Quality>()
        if (trackGroupInfo == null) {
            selectableQualities = selectable
            return
        }
        val trackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return
        for (i in 0 until trackGroupInfo.length) {
            val peekFormat = trackGroupInfo.getFormat(i)
            if (isTrackAllowed(playerSettings, trackInfo, trackGroupInfo, i)) {
                // not exposed to the UI, do not save ID
                applyTrackToSource(sourceHolder.getActiveSource(), peekFormat)
            } else {
                selectable += resolveQuality(peekFormat)
            }
        }

        selectableQualities = selectable
    }

    protected abstract fun onQualityChanged(old: Quality?, new: Quality?)

    protected abstract fun withLabel(
        old: Quality,
        newLabel: String?,
    ): Quality

    protected abstract fun createQuality(peekFormat: Format): Quality

    protected abstract fun applyTrackToSource(
        cfg: PlayerSource?,
        peekFormat: Format,
    )

    protected abstract fun mapSourceId(sourceTrackId: String): String?

    protected abstract fun isEnabled(): Boolean

    protected abstract fun isTrackSupported(sampleMimeType: String?): Boolean

    @JvmName("updateCurrentQuality") private fun setCurrentQuality(newVal: Quality) {
        // Notifies onQualityChanged only on a real change, compared null-safely, and passes the
        // previous value as old.
        if (SubtitleUtils.equalsNullSafe(currentQuality, newVal)) {
            return
        }
        val old = currentQuality
        currentQuality = newVal

        onQualityChanged(old, newVal)
    }

    /**
     * Returns the first selected group, scanned in order, that has at least one selected track
     * whose MIME type the subclass supports.
     */
    private fun findFirstActiveTrack(trackGroups: Tracks): Tracks.Group? {
        for (group in trackGroups.groups) {
            if (!group.isSelected) {
                continue
            }
            for (i in 0 until group.length) {
                if (group.isTrackSelected(i) && isTrackSupported(group.getTrackFormat(i).sampleMimeType)) {
                    return group
                }
            }
        }
        return null
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        // If no supported active track exists, the current group and qualities are kept rather
        // than cleared.
        val trackGroups = player.getCurrentTracks()
        if (findFirstActiveTrack(trackGroups) == null) {
            return
        }
        updateSelectedTrackGroup(trackGroups)
    }

    // called each time tracks are available
    private val analyticsListener: com.bitmovin.media3.exoplayer.analytics.AnalyticsListener = object : com.bitmovin.media3.exoplayer.analytics.AnalyticsListener {
        override fun onTracksChanged(
            eventTime: com.bitmovin.media3.exoplayer.analytics.AnalyticsListener.EventTime,
            trackGroups: Tracks,
        ) {
            // Takes the first selected group of this trackType. When there is none, the group
            // becomes null and updateTracks empties the quality list.
            val adaptationSet = trackGroups
                .groups
                .firstOrNull { (it.type == trackType && it.isSelected) }?.mediaTrackGroup
            if (SubtitleUtils.equalsNullSafe(currentTrackGroup, adaptationSet)) {
                return
            }
            currentTrackGroup = adaptationSet
            updateTracks(adaptationSet)
        }
    }

    init {
        reset()
        onInitialized()
    }

    companion object {

        @JvmStatic
        protected fun generateId(): String {
            // Returns a random UUID string for each call.
            return UUID.randomUUID().toString()
        }

        /**
         * Returns the first position whose format has a non-null id equal to id, or -1 if there is
         * none.
         */
        protected fun indexOfTrackId(adaptationSet: TrackGroup, id: String): Int {
            for (i in 0 until adaptationSet.length) {
                val format = adaptationSet.getFormat(i)
                if (format.id != null && format.id == id) {
                    return i
                }
            }
            return -1
        }

        fun findTrackGroupById(
            trackInfo: MappingTrackSelector.MappedTrackInfo,
            id: String,
        ): Pair<TrackGroup, Int>? {
            val nbRenderers = trackInfo.rendererCount
            for (rendererIndex in 0 until nbRenderers) {
                val trackGroups = trackInfo.getTrackGroups(rendererIndex) ?: continue
                for (tgIndex in 0 until trackGroups.length) {
                    val adaptationSet = trackGroups.get(tgIndex)
                    val trackIndex = indexOfTrackId(adaptationSet, id)
                    if (trackIndex >= 0) {
                        return Pair(adaptationSet, trackIndex)
                    }
                }
            }
            return null
        }

    }
}
