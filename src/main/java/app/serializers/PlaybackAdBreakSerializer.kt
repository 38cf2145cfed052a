package app.serializers

import ad.playback.PlaybackAdBreak

/**
 * Applies the shared AdBreakSerializer behaviour to PlaybackAdBreak.
 */
object PlaybackAdBreakSerializer : AdBreakSerializer(PlaybackAdBreak::class)
