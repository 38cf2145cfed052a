/*
 * The wrapper chain and a maxDepth are passed together, which lets an implementation limit how
 * deep it follows wrappers.
 */
package app.ads.vast

import app.vast.Ad
import app.vast.LoadResult
import app.vast.VastWrapper

/**
 * Loads the ads a wrapper points to; wrappers are the ones it was reached through.
 */
interface WrapperResolver {
    suspend fun resolveWrapper(wrapper: VastWrapper, maxDepth: Int, wrappers: List<VastWrapper>): LoadResult<List<Ad>>
}
