/*
 * An immutable triple of pitch, roll and yaw doubles, compared by value.
 */
package com.bitmovin.player.api.vr.orientation

data class ViewingDirection(val pitch: Double, val roll: Double, val yaw: Double)
