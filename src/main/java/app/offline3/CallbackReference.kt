/*
 * Turns offline content callbacks into a JSON-serializable value. The callbacks write themselves
 * into a pooled Parcel, and the parcel's bytes are Base64-encoded without line breaks.
 */
package app.offline3

import android.os.Parcel
import android.util.Base64
import kotlinx.serialization.Serializable

/** Parcelled callbacks carried in a JSON payload, as Base64 of the parcel's bytes. */
@Serializable
internal data class ParceledCallbacks(val data: String)

internal object CallbackReference {
    fun create(callbacks: OfflineContentCallbacks): ParceledCallbacks {
        val parcel = Parcel.obtain()
        try {
            callbacks.writeToParcel(parcel, 0)
            return ParceledCallbacks(Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
        } finally {
            // Runs even if writeToParcel throws, so the pooled parcel is always returned;
            // marshall() has already produced the byte array by then.
            parcel.recycle()
        }
    }
}

/** The encoding of a download request's licence payload (Base64, no line breaks). */
internal object PayloadEncoding {
    fun encode(payload: ByteArray): ByteArray = Base64.encode(payload, Base64.NO_WRAP)
}
