/*
 * Holds one IMA ad break description as read-only properties copied from the constructor, and adds
 * a secondary constructor that derives every value from a scheduled ad item.
 */
package ima

import ads2.ScheduledAdItem
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import java.util.UUID

open class ImaAdBreakConfigImpl(
    id: String,
    position: String,
    skippableAfter: Double?,
    tag: AdTag,
    fallbackTags: Array<AdTag>,
    replaceContentDuration: Double?,
) : ImaAdBreakConfig {
    override val id: String = id

    override val position: String = position

    override val skippableAfter: Double? = skippableAfter

    override val tag: AdTag = tag

    override val fallbackTags: Array<AdTag> = fallbackTags

    override val replaceContentDuration: Double? = replaceContentDuration

    /**
     * Each call draws a new random UUID, so two configs built from the same item never share an
     * id. skippableAfter is always null. The main tag is the source at sourceIndex mapped with the
     * given type, and the fallbacks come from mapping the whole item.
     */
    constructor(
        scheduledAdItem: ScheduledAdItem,
        type: AdTagType,
    ) : this(
        UUID.randomUUID().toString(),
        scheduledAdItem.adItem.position,
        null,
        AdTagMapper.toAdTag(
            scheduledAdItem.adItem.sources[scheduledAdItem.sourceIndex],
            type,
        ),
        AdTagMapper.toAdTags(scheduledAdItem),
        scheduledAdItem.adItem.replaceContentDuration,
    )
}
