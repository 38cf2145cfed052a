/*
 * Pairs a click-tracking url with a nullable id; both fields are public.
 */
package app.vast

data class ClickTracking(
    val id: String?,
    val url: String,
)
