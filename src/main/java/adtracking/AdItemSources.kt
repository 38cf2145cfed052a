package adtracking

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType

/** The ad system an item's ads come from: the type of its first source. */
fun AdItem.from(): AdSourceType = sources.firstOrNull()?.type ?: AdSourceType.Unknown
