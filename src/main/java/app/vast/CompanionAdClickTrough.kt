/*
 * Holds a companion ad's click-through url and nullable id, both private.
 */
package app.vast

data class CompanionAdClickTrough(
    private val url: String,
    private val id: String?,
)
