/*
 * Models an inline ad that implements Ad by publicly overriding sequence, errors, impressions,
 * creatives and viewableImpression, while its other fields stay private.
 */
package app.vast

data class InLine(
    private val id: String?,
    private val conditionalAd: Boolean?,
    override val sequence: Int?,
    private val adSystem: AdSystem2,
    override val errors: List<String>,
    private val pricing: Pricing?,
    override val impressions: List<Impression>,
    override val creatives: List<InlineCreative>,
    private val adTitle: String,
    private val description: String?,
    private val adType: AdType?,
    override val viewableImpression: ViewableImpression?,
    private val adVerifications: List<VastVerification>,
    private val adServingId: String?,
    private val advertiser: Advertiser?,
    private val expires: Int?,
    private val adParameters: AdParameters?,
) : Ad
