/*
 * Callbacks for ad lifecycle and playback progress; every method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig

interface AdEventListener {
    fun onReady() {}
    fun onAdBreakStarted() {}
    fun onAdStarted() {}
    fun onAdEnded() {}
    fun onAdSkipped() {}
    fun onPlay(time: Double) {}
    fun onPlaying(time: Double) {}
    fun onPaused(time: Double) {}
    fun onTimeChanged(time: Double, duration: Double) {}
    fun onSourceChanged(sourceConfig: SourceConfig) {}
    fun onQuartile(quartile: AdQuartile) {}
}
