/*
 * Pairs a custom-click url with a nullable id; both are public.
 */
package app.vast

data class CustomClick(
    val id: String?,
    val url: String,
)
