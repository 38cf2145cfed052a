package app.offline.options

import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * Joins the video, audio and text options into one new list, in that order.
 */
fun OfflineContentOptions.flattenOptions() = videoOptions + audioOptions + textOptions
