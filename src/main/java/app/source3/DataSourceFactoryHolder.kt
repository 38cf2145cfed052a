package app.source3

import com.bitmovin.media3.datasource.DataSource

/**
 * This is a container for the [DataSource.Factory]s used to load a source.
 */
data class DataSourceFactoryHolder(
    var manifestDataSourceFactory: DataSource.Factory,
    var dataDataSourceFactory: DataSource.Factory,
    var variantDataSourceFactory: DataSource.Factory?,
)
