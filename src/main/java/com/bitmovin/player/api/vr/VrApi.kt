package com.bitmovin.player.api.vr

import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/** Controls the VR view of the current source. */
interface VrApi {
    var isStereo: Boolean
    var viewingDirection: ViewingDirection?
    var viewingDirectionChangeEventInterval: Double
    var viewingDirectionChangeThreshold: Double
    var isGyroscopeEnabled: Boolean
    fun moveViewingDirection(offset: Vector3)
}
