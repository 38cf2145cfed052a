/*
 * Contract that takes a source's subtitle tracks and one DataSource.Factory and returns a
 * SubtitleMediaSource list built with that factory.
 */
package app.source3

import app.playback3.SubtitleMediaSource
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/** Makes the media sources of a source's side-loaded subtitle tracks. */
internal interface DrmLicenseUpdateTask {
    fun createSubtitleSources(tracks: List<SubtitleTrack>, dataSourceFactory: DataSource.Factory): List<SubtitleMediaSource>
}
