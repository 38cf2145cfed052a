package player.offline

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.StreamKey
import downloads.DownloadRange

/** The track type a download's stream key carries (a DownloadRange's), unknown for a plain key. */
internal fun StreamKey.keyData(): Int = (this as? DownloadRange)?.priority ?: C.TRACK_TYPE_UNKNOWN
