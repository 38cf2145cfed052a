/*
 * Single-method callback pairing an offline warning code with its message text.
 */
package app.errors

import com.bitmovin.player.api.deficiency.OfflineWarningCode

/** Receives the warnings that offline downloads and licences raise. */
fun interface OfflineWarningCallback {
    fun onWarning(code: OfflineWarningCode, message: String)
}
