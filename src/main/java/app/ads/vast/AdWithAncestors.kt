package app.ads.vast

import app.vast.Ad2
import app.vast.VastWrapper

/**
 * An ad paired with the wrappers it was reached through, with no wrappers by default.
 */
internal class AdWithAncestors(
    val ad: Ad2,
    val ancestors: List<VastWrapper> = emptyList(),
)
