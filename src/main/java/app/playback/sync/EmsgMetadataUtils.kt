/*
 * Extension helpers that convert DASH manifest and emsg types from media3 into the player API's
 * metadata types, so the handler can walk manifest periods and build Metadata.
 */
package app.playback.sync

import com.bitmovin.media3.common.C
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Period
import com.bitmovin.media3.extractor.metadata.emsg.EventMessage as EmsgMessage
import com.bitmovin.media3.common.Timeline

/**
 * Each entry is cast, so the list must hold only EventMessage entries, or the cast throws
 * ClassCastException.
 */
fun Metadata.getEventMessages(): List<EventMessage> =
    entries.map { it as EventMessage }

fun Timeline.Window.toManifest(): DashManifest? = manifest as? DashManifest

fun DashManifest.getPeriods(): List<Period> =
    (0 until periodCount).map { getPeriod(it) }

/**
 * An unset duration (C.TIME_UNSET) becomes null, and the id is widened to Long.
 */
fun EmsgMessage.toEventMessage(): EventMessage =
    EventMessage(
        schemeIdUri = schemeIdUri,
        value = value,
        durationMs = if (durationMs != C.TIME_UNSET) durationMs else null,
        id = id.toLong(),
        messageData = messageData,
    )
