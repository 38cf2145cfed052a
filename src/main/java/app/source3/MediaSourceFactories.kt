/*
 * Contract with one builder per streaming format. Each takes a DataSourceFactoryHolder and returns
 * the factory for Smooth Streaming, HLS, DASH or the project's progressive media source, so every
 * format's factory is made from the same holder's data source factories.
 */
package app.source3

import app.playback5.PlayerProgressiveMediaSource
import com.bitmovin.media3.exoplayer.dash.DashMediaSource
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource

/** Builds the media-source factory of each source type on a source's data source factories. */
internal interface MediaSourceFactories {
    fun createSmoothMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory

    fun createHlsMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory

    fun createDashMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): DashMediaSource.Factory

    fun createProgressiveFactory(factoryHolder: DataSourceFactoryHolder): PlayerProgressiveMediaSource.Factory
}
