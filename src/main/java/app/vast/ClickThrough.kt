/*
 * Pairs a public click-through url with a private, nullable id.
 */
package app.vast

data class ClickThrough(
    private val id: String?,
    val url: String,
)
