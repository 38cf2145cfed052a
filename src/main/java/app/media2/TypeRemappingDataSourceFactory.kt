/*
 * Wraps an HLS data source factory so that requests for data type 1 are created as
 * replacementType, while every other type passes through unchanged.
 */
package app.media2

import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory

/**
 * Replaces data type 1 with [replacementType] before delegating to [hlsDataSourceFactory].
 */
class TypeRemappingDataSourceFactory(
    private val replacementType: Int,
    private val hlsDataSourceFactory: HlsDataSourceFactory,
) : HlsDataSourceFactory {
    /**
     * For example, with replacementType 7, a type 1 request becomes 7 and a type 3 request stays
     * 3.
     */
    override fun createDataSource(dataType: Int): DataSource =
        hlsDataSourceFactory.createDataSource(if (dataType == 1) replacementType else dataType)
}
