/*
 * Wraps a DefaultDrmSessionManager and delegates everything but session acquisition. Each acquired
 * session gets one extra reference and is remembered, so releases by consumers do not end it until
 * releaseSessions drops those references and releases the manager.
 */
package app.drm

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager

class ReusableDrmSessionManager(
    private val manager: DefaultDrmSessionManager,
) : DrmSessionManager by manager {
    private val sessions: ArrayList<DrmSession> = arrayListOf()

    override fun acquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format,
    ): DrmSession? {
        return manager.acquireSession(eventDispatcher, format)?.also {
            // The extra acquire keeps the reference count above zero after the consumer releases
            // its own reference.
            it.acquire(eventDispatcher)
            sessions += it
        }
    }

    /**
     * Releases every session acquired through this manager, then releases the manager itself.
     */
    fun releaseSessions() {
        sessions.forEach { it.release(null) }
        sessions.clear()
        release()
    }
}
