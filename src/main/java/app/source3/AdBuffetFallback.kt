/*
 * Contract that builds a DataSourceFactoryHolder from a PlayerSource.
 */
package app.source3

import app.playback4.PlayerSource

/** Makes a source's data source factories: manifest, segments and, for HLS, variant playlists. */
internal interface AdBuffetFallback {
    fun createDataSourceFactoryHolder(source: PlayerSource): DataSourceFactoryHolder
}
