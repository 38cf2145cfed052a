/*
 * Pairs an ad with its wrapper chain, which defaults to empty.
 */
package app.ads.vast

import app.vast.Ad
import app.vast.VastWrapper

internal class AdWithAncestors(
    val ad: Ad,
    val ancestors: List<VastWrapper> = emptyList(),
)
