/*
 * Groups the fields shared by ad types: identity, ad system, error and impression URIs, pricing,
 * verification and parameters. Being a data class, it compares by value.
 */
package app.ads.vast

import app.vast.AdParameters
import app.vast.AdSystem
import app.vast.AdType
import app.vast.Pricing
import app.vast.ViewableImpression

internal data class CommonAdData(
    val id: String?,
    val conditionalAd: Boolean?,
    val sequence: Int?,
    val adSystem: AdSystem,
    val errors: List<Uri>,
    val pricing: Pricing?,
    val impressions: List<VastUri>,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<AdVerification>,
    val adParameters: AdParameters?,
)
