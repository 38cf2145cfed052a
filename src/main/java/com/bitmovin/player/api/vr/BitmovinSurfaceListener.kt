/*
 * Because it is a fun interface, callers can pass a lambda as the listener.
 */
package com.bitmovin.player.api.vr

import android.view.Surface

/** Told of the surface the video goes to; null when it went away. */
fun interface BitmovinSurfaceListener {
    fun onSurfaceChanged(surface: Surface?)
}
