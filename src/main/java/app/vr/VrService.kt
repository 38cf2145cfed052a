package app.vr

import lifecycle.CastDisposable

/** The player's VR component, released with the player. */
internal interface VrService : CastDisposable
