/*
 * Callers add and remove UpdateCallbacks and hand the renderer a SourceConfig, or null.
 */
package com.bitmovin.player.api.vr

import com.bitmovin.player.api.source.SourceConfig

/** Draws the VR video; its update callbacks run once per frame with the elapsed seconds. */
interface VrRenderer {
    fun addUpdateCallback(callback: UpdateCallback)

    fun removeUpdateCallback(callback: UpdateCallback)

    fun setSourceConfig(sourceConfig: SourceConfig?)

    fun interface UpdateCallback {
        fun update(timeStep: Double)
    }
}
