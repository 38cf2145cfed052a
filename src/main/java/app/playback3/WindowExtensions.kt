package app.playback3

import g2.l0_2
import w2.i_2

/**
 * Null when the window tag is absent or of another type.
 */
internal val l0_2.c_2.sourceTag: i_2?
    get() = d as? i_2
