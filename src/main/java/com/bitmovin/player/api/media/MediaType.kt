package com.bitmovin.player.api.media

/** The media type a buffer level is read for. */
enum class MediaType { Audio, Video }
