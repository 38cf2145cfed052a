package app.autoquality

import lifecycle.CastDisposable

/** A source's processor of the automatically preferred audio quality; its bundle disposes it. */
interface AutoPreferredAudioQualityProcessor : CastDisposable
