/*
 * Wraps each HTTP data source from the base factory in a PreprocessingHttpDataSource with the
 * request type, the optional network config and the warning callback. Other factory members go to
 * the base.
 */
package app.network

import app.errors.SourceWarningCallback
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig

internal class NetworkDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val networkConfig: NetworkConfig?,
    private val warningCallback: SourceWarningCallback,
) : HttpDataSource.Factory by baseDataSourceFactory, HttpDataSourceFactory {

    override fun createDataSource(): HttpDataSource = create(httpRequestType = dataSourceType)

    override fun create(httpRequestType: HttpRequestType): HttpDataSource = PreprocessingHttpDataSource(
        httpRequestType,
        baseDataSourceFactory.let {
            // A base that understands request types gets this type; any other base gives its
            // untyped source.
            if (it is HttpDataSourceFactory) it.create(httpRequestType) else it.createDataSource()
        },
        networkConfig,
        warningCallback,
    )
}
