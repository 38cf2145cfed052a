/*
 * Single-method callback, usable as a lambda, pairing a source warning code with message text.
 */
package app.errors

import com.bitmovin.player.api.deficiency.SourceWarningCode

/** Receives the warnings that the network stack and the manifest parsers raise for a source. */
fun interface SourceWarningCallback {
    fun onSourceWarning(code: SourceWarningCode, message: String)
}
