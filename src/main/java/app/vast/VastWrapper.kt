package app.vast

/**
 * The model from a VAST file containing a wrapper object.
 */
data class VastWrapper(
    val id: String?,
    val conditionalAd: Boolean?,
    override val sequence: Int?,
    val adSystem: AdSystem2,
    override val impressions: List<Impression>,
    override val errors: List<String>,
    val pricing: Pricing?,
    override val creatives: List<WrapperCreative>,
    val vastAdTagUri: String,
    val followAdditionalWrappers: Boolean,
    val allowMultipleAds: Boolean,
    val fallbackOnNoAd: Boolean?,
    val adType: AdType?,
    override val viewableImpression: ViewableImpression?,
    val adVerifications: List<VastVerification>,
    val adParameters: AdParameters?,
) : Ad {
    // Uses the VAST element name rather than the class name.
    override fun toString(): String =
        "Wrapper(id=$id, conditionalAd=$conditionalAd, sequence=$sequence, adSystem=$adSystem, impressions=$impressions, errors=$errors, pricing=$pricing, creatives=$creatives, vastAdTagUri=$vastAdTagUri, followAdditionalWrappers=$followAdditionalWrappers, allowMultipleAds=$allowMultipleAds, fallbackOnNoAd=$fallbackOnNoAd, adType=$adType, viewableImpression=$viewableImpression, adVerifications=$adVerifications, adParameters=$adParameters)"
}
