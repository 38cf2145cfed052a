package app.vast

/**
 * Plain pair of creative type and url, compared by value like every data class.
 */
data class StaticResource(
    val creativeType: String,
    val url: String
)
