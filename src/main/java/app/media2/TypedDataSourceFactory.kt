package app.media2

import app.network.RequestDataSourceFactory
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.player.api.network.HttpRequestType

/**
 * Decorates a [RequestDataSourceFactory] with type information. If this is applied to a different
 * factory, it will be a no-op.
 */
internal class TypedDataSourceFactory(
    private val dataSourceFactory: DataSource.Factory
) : HlsDataSourceFactory {
    /**
     * Only a RequestDataSourceFactory receives the request type; any other factory creates a plain
     * data source and the type is dropped.
     */
    override fun createDataSource(dataType: Int): DataSource =
        (dataSourceFactory as? RequestDataSourceFactory)?.create(
            when (dataType) {
                // Types not listed below, including 0 and 1, map to Unknown.
                0, 1 -> HttpRequestType.Unknown
                3 -> HttpRequestType.KeyHlsAes
                10001 -> HttpRequestType.MediaVideo
                10002 -> HttpRequestType.MediaAudio
                10003 -> HttpRequestType.MediaSubtitles
                else -> HttpRequestType.Unknown
            }
        ) ?: dataSourceFactory.createDataSource()
}
