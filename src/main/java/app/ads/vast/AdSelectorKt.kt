package app.ads.vast

import app.vast.Ad2

internal fun List<Ad2>.selectAds(allowMultipleAds: Boolean) = selectFirstNonNullAd(allowMultipleAds)

fun WrapperResolver.createAdSession(ads: List<Ad2>) = WrapperChainResolver(ads, this)

private fun List<Ad2>.selectFirstNonNullAd(allowMultipleAds: Boolean): List<Ad2> {
    // With multiple ads allowed the whole list is kept; otherwise only the first ad with no
    // vastAdTagUri, or nothing.
    return this.takeIf { allowMultipleAds } ?: listOfNotNull(find { it.vastAdTagUri == null })
}
