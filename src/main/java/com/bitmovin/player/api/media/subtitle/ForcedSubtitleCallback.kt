/*
 * Lets the app decide for each subtitle track whether it counts as forced; as a fun interface it
 * accepts a lambda.
 */
package com.bitmovin.player.api.media.subtitle

/** Decides whether a subtitle track is a forced one. */
fun interface ForcedSubtitleCallback {
    fun isForcedSubtitle(track: SubtitleTrack): Boolean
}
