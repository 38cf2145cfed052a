/*
 * Wraps one key/value attribute of an SCTE-35 tag as a metadata entry of type SCTE. The value may
 * be null.
 */
package com.bitmovin.player.api.metadata.scte

import com.bitmovin.player.api.metadata.Metadata

/** One SCTE-35 attribute of an HLS tag. */
data class ScteMessage(val key: String, val value: String?) : Metadata.Entry {
    override val type: String get() = "SCTE"
}
