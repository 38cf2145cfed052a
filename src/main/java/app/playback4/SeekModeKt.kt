package app.playback4

/**
 * The when is exhaustive over the four public seek modes, so adding a mode fails to compile until
 * it is mapped here.
 */
internal val com.bitmovin.player.api.SeekMode.toInternal
    get() = when (this) {
        com.bitmovin.player.api.SeekMode.Exact -> p2.o0_2.c
        com.bitmovin.player.api.SeekMode.NextSync -> p2.o0_2.f
        com.bitmovin.player.api.SeekMode.PreviousSync -> p2.o0_2.e
        com.bitmovin.player.api.SeekMode.ClosestSync -> p2.o0_2.d
    }
