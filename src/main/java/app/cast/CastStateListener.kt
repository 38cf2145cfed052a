/*
 * Contract for binding to, and resetting from, a remote media client's status updates; attach
 * accepts null.
 */
package app.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

/** Follows the receiver's media status (the current queue item) of a remote media client. */
internal interface CastStateListener {
    fun attach(client: RemoteMediaClient?)

    fun reset()
}
