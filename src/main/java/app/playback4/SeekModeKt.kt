/*
 * Maps each public SeekMode to the matching media3 SeekParameters constant. The when has no else
 * branch, so a new SeekMode value stops compilation until it is mapped.
 */
package app.playback4

internal val com.bitmovin.player.api.SeekMode.toInternal
    get() = when (this) {
        com.bitmovin.player.api.SeekMode.Exact -> com.bitmovin.media3.exoplayer.SeekParameters.EXACT
        com.bitmovin.player.api.SeekMode.NextSync -> com.bitmovin.media3.exoplayer.SeekParameters.NEXT_SYNC
        com.bitmovin.player.api.SeekMode.PreviousSync -> com.bitmovin.media3.exoplayer.SeekParameters.PREVIOUS_SYNC
        com.bitmovin.player.api.SeekMode.ClosestSync -> com.bitmovin.media3.exoplayer.SeekParameters.CLOSEST_SYNC
    }
