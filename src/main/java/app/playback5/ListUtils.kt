package app.playback5

import g2.m0_2
import g2.v_2

internal fun m0_2.toList(): List<v_2> {
    // Copies each entry by index into a new list.
    return List(this.a) { index -> this.a(index) }
}
