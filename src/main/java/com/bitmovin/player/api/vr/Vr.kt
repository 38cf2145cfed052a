package com.bitmovin.player.api.vr

import kotlinx.serialization.Serializable

@Serializable
/** Mono, side-by-side or top-and-bottom stereo equirectangular video, or no VR. */
enum class VrContentType { None, Single, Sbs, Tab }

data class VrViewingWindowConfig(
    val maxPitch: Double = 90.0,
    val maxYaw: Double = 360.0,
    val minPitch: Double = -90.0,
    val minYaw: Double = 0.0,
)

data class VrConfig(
    val vrContentType: VrContentType? = VrContentType.None,
    val isStereo: Boolean = false,
    val startPosition: Double = 0.0,
    val viewingDirectionChangeEventInterval: Double = 0.25,
    val viewingDirectionChangeThreshold: Double = 5.0,
    val viewingWindow: VrViewingWindowConfig = VrViewingWindowConfig(),
)
