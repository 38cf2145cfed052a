/*
 * Receives playback callbacks. Ad-related ones carry the `AdInfo` involved, and a track change may
 * report no track number.
 */
package app.playback

import ads.AdBuffetFallback
import ads.AdInfo
import ads.AdPlaybackHandler

interface PlaybackListener {

    fun onWarning(warning: String)

    fun onSeek(ad: AdInfo, amount: Long)

    fun onError(error: AdPlaybackHandler)

    fun onPause()

    fun onMetadata(metadata: AdBuffetFallback)

    fun onTrackChange(ad: AdInfo, track: Int?, id: String)

    fun onStart()

    fun onPlay(ad: AdInfo)

    fun onStop()
}
