/*
 * Describes a companion ad with a required width and height, nullable sizing, framework and slot
 * fields, plus its tracking events, static resources and an optional click-through.
 */
package app.vast

data class CompanionAd(
  private val width: Int,
  private val height: Int,
  private val id: String?,
  private val assetWidth: Int?,
  private val assetHeight: Int?,
  private val expandedWidth: Int?,
  private val expandedHeight: Int?,
  private val apiFramework: String?,
  private val adSlotId: String?,
  private val pxratio: Int?,
  private val trackingEvents: List<TrackingEvent>,
  private val staticResources: List<StaticResource>,
  private val companionClickThrough: CompanionAdClickTrough?,
)
