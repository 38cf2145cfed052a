/*
 * Lists the media kinds a cast media info can declare.
 */
package com.bitmovin.player.api.casting

/** The kind of media a cast receiver shows for a source. */
enum class GoogleCastMediaType {
    Generic,
    Movie,
    TvShow,
    MusicTrack,
}
