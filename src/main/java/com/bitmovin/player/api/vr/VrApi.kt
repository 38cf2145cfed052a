/*
 * Gives read-write access to the VR view's stereo flag, viewing direction, direction-change event
 * settings and gyroscope switch. It also moves the direction by an offset and attaches or detaches
 * the renderer and touch provider.
 */
package com.bitmovin.player.api.vr

import com.bitmovin.player.api.vr.orientation.OrientationProvider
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
    /** The VR view's renderer, whose frames move the direction, and its drags; nulls when the view shows no VR. */
    fun setVrRenderer(vrRenderer: VrRenderer?, touchOrientationProvider: OrientationProvider?)
}
