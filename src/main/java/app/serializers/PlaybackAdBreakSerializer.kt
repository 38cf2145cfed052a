package app.serializers

import ad.playback.BitmovinAdBreak

/**
 * Applies the shared AdBreakSerializer behaviour to BitmovinAdBreak.
 */
object PlaybackAdBreakSerializer : AdBreakSerializer<BitmovinAdBreak>(BitmovinAdBreak::class)
