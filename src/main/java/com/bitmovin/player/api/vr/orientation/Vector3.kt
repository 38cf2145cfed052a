package com.bitmovin.player.api.vr.orientation

import kotlinx.serialization.Serializable

/** A movement of the viewing direction: [phi] turns the roll, [x] the yaw and [y] the pitch. */
@Serializable
data class Vector3(val phi: Double, val x: Double, val y: Double)
