/*
 * Wraps each HTTP data source from the base factory in a MonitoredDataSource with the request type
 * and the optional transfer listener. Other factory members are delegated to the base factory.
 */
package app.network

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

internal class CacheDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val cache: MonitoredDataSource.TransferListener?,
) : HttpDataSource.Factory by baseDataSourceFactory, HttpDataSourceFactory {

    override fun createDataSource(): HttpDataSource = create(dataSourceType)

    override fun create(httpRequestType: HttpRequestType): HttpDataSource = MonitoredDataSource(
        httpRequestType,
        baseDataSourceFactory.let {
            // A base that also understands request types gets the same type passed on. Any other
            // base gives its untyped source.
            if (it is HttpDataSourceFactory) it.create(httpRequestType) else it.createDataSource()
        },
        cache
    )
}
