/*
 * Builds a source with a unique id and a main-looper event emitter, and wires the emitter and
 * source to each other. unattachedError supplies the shared exception for accessors used while
 * detached.
 */
package app.playback4

import android.os.Handler
import android.os.Looper
import app.events.SourceEventEmitter
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import java.util.UUID

fun createSource(sourceConfig: SourceConfig): Source {
    // Appending a random UUID keeps ids distinct when the same URL is loaded twice.
    val newId = "${sourceConfig.url}-${UUID.randomUUID()}"
    val sourceEventEmitter = SourceEventEmitter(Handler(Looper.getMainLooper()))
    val source = PlayerSource2(newId, sourceConfig, sourceEventEmitter)
    // The source needs the emitter at construction and the emitter needs the source, so the link
    // back is set afterwards.
    sourceEventEmitter.setSource(source)
    return source
}

internal fun unattachedError(): Nothing {
    error("The source is not attached to any player")
}
