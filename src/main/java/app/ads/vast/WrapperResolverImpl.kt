/*
 * Resolves one VAST wrapper by loading its ad tag URI and selecting ads from the result. It
 * refuses once the chain of earlier wrappers is too deep. Each failure is mapped to a
 * wrapper-specific LoadError.
 */
package app.ads.vast

import app.vast.Ad
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import app.vast.LoadError
import app.vast.VastWrapper
import vast.LinearErrorType

class WrapperResolverImpl(
    private val loadingParser: PlayerComponent,
) : WrapperResolver {
    override suspend fun resolveWrapper(
        wrapper: VastWrapper,
        maxDepth: Int,
        wrappers: List<VastWrapper>,
    ): LoadResult<List<Ad>> {
        val firstWrapper = wrappers.firstOrNull()
        // With maxDepth 3, a chain already holding three wrappers is refused. The same refusal
        // applies when the chain's first wrapper disallows following further wrappers. An empty
        // chain is checked by size alone.
        if (wrappers.size >= maxDepth || firstWrapper?.followAdditionalWrappers == false) {
            return LoadFailure(LoadError.Wrapper(LinearErrorType.WrapperErrorTooManyWrappers))
        }
        return when (val result = loadingParser.load(wrapper.vastAdTagUri)) {
            is LoadSuccess -> {
                val selectedAds = result.value.ads.selectAds(wrapper.allowMultipleAds)
                if (selectedAds.isEmpty()) {
                    LoadFailure(LoadError.Wrapper(LinearErrorType.WrapperErrorNoVastResponse))
                } else {
                    LoadSuccess(selectedAds)
                }
            }
            is LoadFailure -> LoadFailure(LoadError.Wrapper(LinearErrorType.GeneralWrapperError))
        }
    }
}
