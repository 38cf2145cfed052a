/*
 * Read the current Cast session from a CastContext. Only getConnectedSession checks that the
 * session is connected. The other two return the client or queue of whatever session is current,
 * and give null when there is none.
 */
package app.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal fun CastContext.getConnectedSession(): CastSession? {
    val session = this.sessionManager.currentCastSession
    return when {
        session?.isConnected == true -> session
        else -> null
    }
}

internal fun CastContext.getRemoteMediaClient(): RemoteMediaClient? {
    return sessionManager.currentCastSession?.remoteMediaClient
}

internal fun CastContext.getMediaQueue(): MediaQueue? {
    return getRemoteMediaClient()?.mediaQueue
}
