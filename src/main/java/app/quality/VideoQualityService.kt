package app.quality

import lifecycle.CastDisposable

/** The playlist's video quality selection, as the playback API holds it. */
interface VideoQualityService : CastDisposable
