/*
 * Carries one emsg box with type EMSG. As a plain class, two messages are equal only when they are
 * the same object.
 */
package com.bitmovin.player.api.metadata.emsg

import com.bitmovin.player.api.metadata.Metadata

/** A DASH/CMAF event message (emsg box). */
class EventMessage(val schemeIdUri: String, val value: String, val durationMs: Long?, val id: Long, val messageData: ByteArray) : Metadata.Entry {
    override val type: String get() = "EMSG"
}
