/*
 * Lets a break step to a replacement ad, and since nextAd() defaults to resolveWrapper(), an
 * implementer writes only that one.
 */
package ad.playback

import ads.model.LinearAdInfo

/** The ad buffet of a VAST break: the next ad to try when one fails to load, or null when none is left. */
interface AdBuffetFallback {
    suspend fun resolveWrapper(): LinearAdInfo?

    suspend fun nextAd(): LinearAdInfo? = resolveWrapper()
}
