package casting

/**
 * Request options of a source that the receiver loads: whether its segment and its manifest
 * requests carry credentials.
 */
data class CafSourceOptions(
    val withCredentials: Boolean,
    val manifestWithCredentials: Boolean,
)
