/*
 * Builds the project's data-source chain (context over cache over network over base factory)
 * around a network config whose request callback records each request and passes it on.
 */
package testing

import app.network.CacheDataSourceFactory
import app.network.ContextDataSourceFactory
import app.network.DataSourceFactory
import app.network.NetworkDataSourceFactory
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig
import java.util.concurrent.CompletableFuture
import org.robolectric.RuntimeEnvironment

/** The project's data-source stack for [type]; each request's type and URL (after [prefix]) goes into [requests]. */
internal fun recordingDataSourceFactory(type: HttpRequestType, requests: MutableList<Pair<HttpRequestType, String>>, prefix: String) = ContextDataSourceFactory(
    RuntimeEnvironment.getApplication(), null,
    CacheDataSourceFactory(type, NetworkDataSourceFactory(type, DataSourceFactory("ua", null) { _, _ -> }, NetworkConfig({ t, r ->
        requests += t to r.url.substringAfter(prefix)
        // The same request comes back already completed, so recording never alters or delays what
        // is fetched.
        CompletableFuture.completedFuture(r)
    }), { _, _ -> }), null),
)
