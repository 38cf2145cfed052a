/*
 * Groups the video, audio and text option lists and an optional thumbnail option of one content
 * item as read-only properties that implement DownloadContentOptions.
 */
package app.offline.options

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry

class ContentOptions(
    override val videoOptions: List<VideoOfflineOptionEntry>,
    override val audioOptions: List<AudioOfflineOptionEntry>,
    override val textOptions: List<TextOfflineOptionEntry>,
    override val thumbnailOption: ThumbnailDownloadOptionEntry?
) : DownloadContentOptions
