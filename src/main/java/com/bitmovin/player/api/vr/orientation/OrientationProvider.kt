/*
 * Each provider reports a non-null ViewingDirection and whether it is currently switched on.
 */
package com.bitmovin.player.api.vr.orientation

/** A source of viewing direction (gyroscope, touch) that can be switched on and off. */
interface OrientationProvider {
    val viewingDirection: ViewingDirection
    val isEnabled: Boolean

    fun enable()

    fun disable()
}
