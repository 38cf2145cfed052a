package app.cast

import ag.b_2
import ag.e_2
import com.google.android.gms.cast.framework.media.d_2
import com.google.android.gms.cast.framework.media.i_2

/**
 * Returns the current session only when its check returns true; otherwise null.
 */
internal fun b_2.getConnectedSession(): e_2? {
    val session = this.e().d()
    return when {
        session?.c() == true -> session
        else -> null
    }
}

internal fun b_2.getRemoteMediaClient(): i_2? {
    return e().d()?.r()
}

internal fun b_2.getMediaQueue(): d_2? {
    return getRemoteMediaClient()?.k()
}
