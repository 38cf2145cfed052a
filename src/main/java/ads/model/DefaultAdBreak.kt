/*
 * Holds one ad break's identifier, schedule time, ads and replacement duration.
 */
package ads.model

data class DefaultAdBreak(
  override val id: String,
  override val scheduleTime: Double,
  override val ads: List<AdInfo>,
  override val replaceContentDuration: Double?,
) : AdBreakInfo
