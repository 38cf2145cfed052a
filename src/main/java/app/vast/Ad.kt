/*
 * Sealed, so every implementation sits in this module and package, and a when over Ad can cover
 * all cases.
 */
package app.vast

/**
 * An ad of a VAST response: an [InLine] ad or a [VastWrapper] that points to another VAST document.
 */
sealed interface Ad {
    val sequence: Int?
    val errors: List<String>
    val impressions: List<Impression>
    val creatives: List<*>
    val viewableImpression: ViewableImpression?
}
