/*
 * Holds one parsed VAST document: its version, ads and document-level error URLs.
 */
package app.ads.vast

import app.vast.Ad

data class ParserResult(
    val version: Double,
    val ads: List<Ad>,
    val errors: List<String>,
)
