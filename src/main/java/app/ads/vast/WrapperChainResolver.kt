/*
 * Walks VAST ads depth first. Each wrapper is expanded through the resolver, and its child ads are
 * pushed to the front of one shared pending list. Each fetch call pops entries until one becomes a
 * result: a reached inline ad, or a failed wrapper. Every entry carries its chain of ancestor
 * wrappers for reporting.
 */
package app.ads.vast

import app.vast.LoadFailure
import app.vast.LoadSuccess
import app.vast.Ad
import app.vast.InLine
import app.vast.VastWrapper

class WrapperChainResolver(
    ads: List<Ad>,
    private val maxDepth: Int = 5,
    private val resolver: WrapperResolver,
) : WrapperFetcher {

    /**
     * compareValues orders null first, so ads without a sequence come before sequenced ones. For
     * example, sequences [2, null, 1] become [null, 1, 2].
     */
    private val pending: MutableList<AdWithAncestors> = ads
        .sortedWith(AdPriorityComparator())
        .map { AdWithAncestors(it) }.toMutableList()

    class AdPriorityComparator : Comparator<Ad> {
        override fun compare(a: Ad?, b: Ad?): Int = compareValues(a?.sequence, b?.sequence)
    }

    class FallbackPriorityComparator : Comparator<Ad> {
        override fun compare(a: Ad?, b: Ad?): Int = compareValues(a?.sequence, b?.sequence)
    }


    override suspend fun fetch(): ResolveResult? {
        // LIFO
        while (true) {
            // Taking from the front, while children are inserted at index 0, makes this a stack.
            val nextWrapper = pending.removeFirstOrNull() ?: return null
            val result = resolveNode(nextWrapper)

            // A null result means a wrapper was expanded into pending children, so the loop keeps
            // going.
            if (result != null) return result
        }
    }

    private suspend fun resolveNode(pendingWrapper: AdWithAncestors): ResolveResult? =
        when (val node = pendingWrapper.ad) {
            is VastWrapper -> {
                val wrapper = node
                resolveWrapper(wrapper, pendingWrapper.ancestors)
            }

            is InLine -> ResolveResult.Success(
                ad = node,
                wrappers = pendingWrapper.ancestors
            )
        }


    private suspend fun resolveWrapper(
        wrapper: VastWrapper,
        ancestors: List<VastWrapper>
    ): ResolveResult? {
        val result = resolver.resolveWrapper(
            wrapper = wrapper,
            maxDepth = maxDepth,
            wrappers = ancestors
        )

        when (result) {
            is LoadFailure -> {
                return ResolveResult.Failure(
                    error = result.error.linearErrorType,
                    wrapper = wrapper,
                    wrappers = ancestors,
                )
            }

            is LoadSuccess -> {
                // Prefer those with sequence values
                val ads = result.value
                // If any child has a sequence, only the sequenced children are kept, in ascending
                // order. Otherwise only the first unsequenced child is kept. For example, children
                // with sequences [null, 2, 1] yield [1, 2].
                val (withSequence, withoutSequence) = ads.partition { it.sequence != null }
                val prioritized =
                    withSequence.sortedWith(FallbackPriorityComparator()).ifEmpty { withoutSequence.take(1) }

                // Inserting at the front makes these children run before the siblings of the
                // wrapper.
                pending.addAll(0, prioritized.map {
                    AdWithAncestors(
                        it,
                        // Result ancestors chain for subsequent ads
                        ancestors = ancestors.plus(wrapper)
                    )
                })
            }
        }

        // Success returns null because it only queues work; fetch then pops the new children.
        return null
    }
}
