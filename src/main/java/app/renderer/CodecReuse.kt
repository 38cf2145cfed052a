/*
 * Rewrites a decoder reuse verdict so that one discard-reason value no longer forces the codec
 * out, and emits a warning when it does. Every other evaluation is returned unchanged.
 */
package app.renderer

import app.events.EventEmitter3
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation

internal object CodecReuse {

    fun evaluateColorChangeReuse(
        decoderReuseEvaluation: DecoderReuseEvaluation,
        codecName: String,
        enableColorInfoWarning: Boolean,
        eventEmitter: EventEmitter3
    ): DecoderReuseEvaluation {
        // This is an exact equality and also needs the flag. Any other discardReasons value, or
        // the flag being off, returns the input as is.
        return if (decoderReuseEvaluation.discardReasons == 2048 && enableColorInfoWarning) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Reusing codec $codecName despite color info change."
                )
            )
            // Rebuild the evaluation with reuse result 3 and no discard reasons,
            // so the codec is kept despite the color info change
            DecoderReuseEvaluation(decoderReuseEvaluation.decoderName, decoderReuseEvaluation.oldFormat, decoderReuseEvaluation.newFormat, 3, 0)
        } else decoderReuseEvaluation
    }
}
