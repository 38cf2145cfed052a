/*
 * Keeps a subclass's list of available qualities in step with the player: updateQualities diffs an
 * incoming array against it by id and emits Ready on change, while player-state messages record
 * the current track and an initialized flag. Cast stop and source unload both call reset.
 * Listeners attach only when a subclass calls registerListeners and detach in dispose.
 */
package activeperiod

import app.cast.CastMessagingService
import app.event.PlayerEvent2
import app.events.EventEmitter3
import app.events.MetadataListener
import app.events.PrivateEvent
import app.playback4.PlaylistSources
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import labels.LabelFormatter
import lifecycle.CastDisposable
import player.PlayerState
import app.hls.SubtitleUtils.equalsNullSafe

internal abstract class BaseQualitySelector(
    private val autoQuality: Quality,
    protected val eventBus: CastMessagingService,
    protected val player: EventEmitter3,
    protected val sourceProvider: PlaylistSources
) : CastDisposable {

    private val castStoppedListener = EventListener<PlayerEvent.CastStopped> {
        onCastStopped(it)
    }

    private val loadListener = object : MetadataListener {
        override fun onEvent(event: PrivateEvent) {
            // The cast holds because registerListeners subscribes this listener only for
            // PlayerEvent2.PlayerState.
            onPlayerState(event as PlayerEvent2.PlayerState)
        }

        fun onPlayerState(event: PlayerEvent2.PlayerState) {
            // A missing player state is ignored, keeping the previous track.
            val state = event.playerState ?: return
            currentTrack = state

            // Marked once, the first time a ready state is reported
            if (!initialized && state.isReady) {
                initialized = true
            }
        }
    }

    private val unloadedListener = EventListener<SourceEvent.Unloaded> {
        onSourceUnloaded(it)
    }

    /**
     * The auto quality is never stored here; findQuality serves it separately.
     */
    protected val qualities = mutableListOf<Quality>()
    protected var currentQuality: Quality = autoQuality
    protected var currentTrack: PlayerState? = null
    protected var initialized: Boolean = false

    init {
        // Runs before subclass initializers, setting the fields to their reset values.
        reset()
    }

    /**
     * Gives the relabeled copy stored in place of an incoming quality whose formatted label
     * differs from its own.
     */
    protected abstract fun withLabel(quality: Quality, label: String): Quality

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        reset()
    }

    private fun onSourceUnloaded(event: SourceEvent.Unloaded) {
        reset()
    }

    /**
     * Removes only the first entry whose id matches, returning whether one was found.
     */
    protected fun removeMatching(qualities: MutableList<Quality>, quality: Quality): Boolean {
        val iterator = qualities.iterator()

        while (iterator.hasNext()) {
            val current = iterator.next()

            if (equalsNullSafe(quality.id, current.id)) {
                iterator.remove()
                return true
            }
        }

        return false
    }

    override fun dispose() {
        eventBus.unsubscribe(loadListener)

        player.off(castStoppedListener)
        player.off(unloadedListener)
    }

    protected fun findQuality(qualityId: String?): Quality? {
        if (equalsNullSafe(qualityId, "auto")) return autoQuality

        for (quality in qualities) {
            if (equalsNullSafe(quality.id, qualityId)) return quality
        }

        return null
    }

    protected fun updateQualities(newQualities: Array<Quality?>) {
        // Starts as a copy of the list; matched incoming ids are struck off, leaving what
        // disappeared. Example: list [a, b] and input [b, c] give removed [a], added [c], result
        // [b, c].
        val removedQualities = mutableListOf<Quality>().also { it += qualities }
        val addedQualities = mutableListOf<Quality>()

        for (i in newQualities.indices) {
            val entry = newQualities[i] ?: continue
            // A matched quality keeps the stored object and label; an id repeated in the input
            // matches once, and later repeats count as added.
            if (removeMatching(removedQualities, entry)) continue

            val source = sourceProvider.currentSource()
            val currentLabel = LabelFormatter.formatLabel(source?.config, entry)

            if (currentLabel != entry.label) {
                val newEntry = withLabel(entry, currentLabel)
                // Also writes the relabeled entry back into the caller's array.
                newQualities[i] = newEntry

                addedQualities += newEntry
            } else {
                addedQualities += entry
            }
        }

        // If this update is redundant, bail
        if (addedQualities.isEmpty() && removedQualities.isEmpty()) return

        removedQualities.forEach { qualities.remove(it) }
        addedQualities.forEach { qualities += it }

        player.emit(PlayerEvent.Ready())
    }

    protected fun registerListeners() {
        eventBus.subscribe(PlayerEvent2.PlayerState::class.java, loadListener)

        player.on(PlayerEvent.CastStopped::class.java, castStoppedListener)
        player.on(SourceEvent.Unloaded::class.java, unloadedListener)
    }

    protected fun reset() {
        qualities.clear()
        currentQuality = autoQuality
        initialized = false
        currentTrack = null
    }
}
