package com.bitmovin.player.api.media

/** The kind of file a side-loaded track holds. */
enum class TrackType { Text }
