package app.ads.vast

import app.vast.Ad

internal fun List<Ad>.selectAds(allowMultipleAds: Boolean) = selectFirstNonNullAd(allowMultipleAds)

fun WrapperResolver.createAdSession(ads: List<Ad>) = WrapperChainResolver(ads, resolver = this)

private fun List<Ad>.selectFirstNonNullAd(allowMultipleAds: Boolean): List<Ad> {
    // With multiple ads allowed the whole list is kept; otherwise only the first stand-alone ad
    // (one with no sequence), or nothing.
    return this.takeIf { allowMultipleAds } ?: listOfNotNull(find { it.sequence == null })
}
