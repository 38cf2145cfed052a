package app.playback.sync

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Period
import com.bitmovin.media3.extractor.metadata.emsg.EventMessage as EmsgMessage
import com.bitmovin.media3.common.Timeline

fun Metadata.getEventMessages(): List<EventMessage> =
    entries.map { it as EventMessage }

fun Timeline.Window.toManifest(): DashManifest? = manifest as? DashManifest

fun DashManifest.getPeriods(): List<Period> =
    (0 until periodCount).map { getPeriod(it) }

fun EmsgMessage.toEventMessage(): EventMessage =
    EventMessage(
        schemeIdUri = schemeIdUri,
        value = value,
        // -9223372036854775807 marks an unset duration
        durationMs = if (durationMs != -9223372036854775807L) durationMs else null,
        id = id.toLong(),
        messageData = messageData,
    )
