package app.ads.vast

import app.vast.Ad
import app.vast.LoadFailure
import app.vast.LoadResult
import app.vast.LoadSuccess
import app.vast.VastError
import app.vast.VastWrapper

class WrapperResolverImpl(
    private val loadingParser: PlayerComponent,
) : WrapperResolver {
    override suspend fun resolveWrapper(
        wrapper: VastWrapper,
        maxDepth: Int,
        wrappers: List<VastWrapper>,
    ): LoadResult<List<Ad>> {
        val firstWrapper = wrappers.firstOrNull()
        // Stops when the chain has reached maxDepth, or when the first wrapper in the chain
        // disallows following further wrappers.
        if (wrappers.size >= maxDepth || firstWrapper?.isFollowAdditionalWrappers == false) {
            return LoadFailure(VastError.WrapperErrorTooManyWrappers)
        }
        return when (val result = loadingParser.load(wrapper.vastAdTagUri)) {
            is LoadSuccess -> {
                // Selection honours the wrapper's multiple-ads flag; an empty selection counts as
                // no VAST response.
                val selectedAds = result.value.ads.selectAds(wrapper.isAllowMultipleAds)
                if (selectedAds.isEmpty()) {
                    LoadFailure(VastError.WrapperErrorNoVastResponse)
                } else {
                    LoadSuccess(selectedAds)
                }
            }
            is LoadFailure -> LoadFailure(VastError.GeneralWrapperError)
        }
    }
}
