/*
 * Builds SchemeRoutingDataSource instances on the application context, each wrapping a source from
 * the base factory and sharing one optional transfer listener. The secondary constructor builds
 * the base as a DataSourceFactory from the user agent, listener and warning callback.
 */
package app.network

import android.content.Context
import app.errors.SourceWarningCallback
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.api.network.HttpRequestType

internal class ContextDataSourceFactory(
    context: Context,
    private val requestProvider: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory,
) : RequestDataSourceFactory {

    /**
     * Keeping the application context means the factory holds no shorter-lived context passed in.
     */
    private val applicationContext = context.applicationContext

    constructor(context: Context, userAgent: String?, listener: TransferListener?, warningCallback: SourceWarningCallback) : this(
        context = context,
        requestProvider = listener,
        baseDataSourceFactory = DataSourceFactory(userAgent, listener, warningCallback)
    )

    override fun create(httpRequestType: HttpRequestType): DataSource = SchemeRoutingDataSource(
        applicationContext,
        requestProvider,
        baseDataSourceFactory.let {
            // The request type reaches only bases that understand it; other bases build an untyped
            // source.
            if (it is HttpDataSourceFactory) it.create(httpRequestType) else it.createDataSource()
        },
    )

    /**
     * Unlike create, this always builds the base source without a request type.
     */
    override fun createDataSource(): SchemeRoutingDataSource = SchemeRoutingDataSource(
        applicationContext,
        requestProvider,
        baseDataSourceFactory.createDataSource(),
    )
}
