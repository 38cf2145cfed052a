package app.media2

/**
 * Replaces data type 1 with [replacementType] before delegating to [hlsDataSourceFactory].
 */
class TypeRemappingDataSourceFactory(
    private val replacementType: Int,
    private val hlsDataSourceFactory: w2.g_2,
) : w2.g_2 {
    /**
     * Only type 1 is rewritten; every other type is passed through as is.
     */
    override fun a(dataType: Int): com.bitmovin.media3.datasource.a_2 =
        hlsDataSourceFactory.a(if (dataType == 1) replacementType else dataType)
}
