package app.audio

import lifecycle.CastDisposable

/** The playlist's audio quality selection, as the playback API holds it. */
interface AudioQualityService : CastDisposable
