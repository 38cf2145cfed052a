/*
 * Holds an advertiser's nullable id and required name, both private.
 */
package app.vast

data class Advertiser(
    private val id: String?,
    private val name: String,
)
