/*
 * Reports the stream playing on the cast receiver to a StreamListener each time the receiver's
 * current queue item ID changes, resolving the ID to a source through a SourceManager. If the
 * source mapping is not ready when the ID changes, the report is deferred. onMappingChanged,
 * registered with the mapper at construction, sends it once the mapping becomes ready.
 */
package app.cast

import app.playback4.PlayerSource
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.properties.Delegates

internal class CastItemTracker(
    private val castSourcesMapper: SourceManager,
    private val castSourcesManager: StreamListener
) : CastStateListener {

    // Set when the current item could not be reported because the source mapping was not ready yet.
    private var pendingChange: Boolean = false
    /**
     * Setting the same ID again while the mapping is ready only clears the pending flag; a null ID
     * is looked up as -1.
     */
    private var currentItemId: Int? by Delegates.observable(null) { _, oldValue, newValue ->
        val isReady = castSourcesMapper.isReady()
        if (oldValue != newValue && isReady) {
            pendingChange = false
            castSourcesManager.onStreamChanged(castSourcesMapper.getSourceAt(newValue ?: -1))
        } else {
            pendingChange = !isReady
        }
    }
    private var lastItemId: Int = -1

    init {
        castSourcesMapper.addListener { onMappingChanged() }
    }

    override fun attach(client: RemoteMediaClient?) {
        currentItemId = client?.mediaStatus?.currentItemId
    }

    override fun reset() {
        pendingChange = false
        currentItemId = null
        lastItemId = -1
    }

    fun onMappingChanged() {
        if (castSourcesMapper.isReady() && pendingChange) {
            pendingChange = false
            castSourcesManager.onStreamChanged(getCurrentSource())
        }
    }

    fun getCurrentSource(): PlayerSource? = castSourcesMapper.getSourceAt(currentItemId ?: -1)
}
