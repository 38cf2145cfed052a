/*
 * Represents one IMA ad break with a mutable schedule time. It extends ImaAdBreakConfigImpl for
 * its config fields and exposes them as ImaAdBreak and AdBreakInfo. The secondary constructors
 * build a break from an existing config, from a bare id, time, position and tag, or from a
 * ScheduledAdItem; in the last case the content-relative schedule time and the fallback index are
 * derived from the item.
 */
package ima

import ads.model.AdBreakInfo
import ads2.ScheduledAdItem
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig

class ScheduledAdBreak(
    id: String,
    override var scheduleTime: Double,
    replaceContentDuration: Double?,
    fallbackTags: Array<AdTag>,
    position: String,
    skippableAfter: Double?,
    tag: AdTag,
    private var fallbackIndex: Int?,
    override val ads: MutableList<Ad> = mutableListOf()
) : ImaAdBreakConfigImpl(id, position, skippableAfter, tag, fallbackTags, replaceContentDuration),
    ImaAdBreak, AdBreakInfo {

    constructor(
        adBreakConfig: ImaAdBreakConfig,
        scheduleTime: Double,
        fallbackIndex: Int?
    ) : this(
        adBreakConfig.id,
        scheduleTime,
        adBreakConfig.replaceContentDuration,
        adBreakConfig.fallbackTags,
        adBreakConfig.position,
        adBreakConfig.skippableAfter,
        adBreakConfig.tag,
        fallbackIndex
    )

    /**
     * Used for breaks with no fallback tags, no replacement duration, no skip offset and no
     * fallback index, as AdBreakFactory creates them.
     */
    constructor(
        id: String,
        scheduleTime: Double,
        position: String,
        tag: AdTag,
    ) : this(
        id,
        scheduleTime,
        null,
        arrayOf(),
        position,
        null,
        tag,
        null
    )

    /**
     * The schedule time is computed from the content duration, and the fallback index comes from
     * the item's source index.
     */
    constructor(
        adItem: ScheduledAdItem,
        contentDuration: Double,
        adSourceType: AdTagType
    ) : this(
        ImaAdBreakConfigImpl(adItem, adSourceType),
        adItem.computeScheduleTime(contentDuration),
        computePreviousIndex(adItem)
    )

    /**
     * Read-only view of the private fallbackIndex given at construction.
     */
    override val currentFallbackIndex: Int?
        get() = fallbackIndex

    companion object {
        private fun computePreviousIndex(adItem: ScheduledAdItem): Int? {
            // Returns the index before the item's current source: source index 0 gives null, and 2
            // gives 1.
            return if (adItem.sourceIndex == 0) null else adItem.sourceIndex - 1
        }
    }
}
