package ima;

import com.bitmovin.player.api.advertising.AdSource;
import com.bitmovin.player.api.advertising.AdSourceType;
import com.bitmovin.player.api.advertising.AdTag;
import com.bitmovin.player.api.advertising.AdTagType;

import java.util.ArrayList;
import java.util.Collection;

import ads2.ScheduledAdItem;

import kotlin.NoWhenBranchMatchedException;

/**
 * Converts ad sources and scheduled items into AdTag values.
 */
public abstract class AdTagMapper {
  /**
   * Maps an AdSource to an AdTag, using the given type or, if null, one derived from the source type.
   */
  public static final AdTag toAdTag(AdSource source, AdTagType adTagType) {
    return createAdTag(source, adTagType);
  }

  /** Calls createAdTag, passing null as type when bit 0 of the mask is set. */
  static AdTag createAdTag$default(AdSource source, AdTagType adTagType, int mask, Object handler) {
    return createAdTag(source, (mask & 1) != 0 ? null : adTagType);
  }

  /**
   * Only Bitmovin sources map to Vast; Ima, Unknown and Progressive all map to Unknown.
   */
  private static final AdTagType toTagType(AdSourceType sourceType) {
    AdTagType tagType;
    switch (sourceType) {
      case Ima:
        tagType = AdTagType.Unknown;
        break;
      case Unknown:
        tagType = AdTagType.Unknown;
        break;
      case Progressive:
        tagType = AdTagType.Unknown;
        break;
      case Bitmovin:
        tagType = AdTagType.Vast;
        break;
      default:
        // Reached only if a new enum constant is added without a case here.
        throw new NoWhenBranchMatchedException();
    }
    return tagType;
  }

  public static final AdTag[] toAdTags(ScheduledAdItem adItem) {
    return buildAdTags(adItem);
  }

  private static final AdTag createAdTag(AdSource source, AdTagType adTagType) {
    // An explicit type always wins over the one derived from the source.
    return new AdTag(source.getTag(), adTagType == null ? toTagType(source.getType()) : adTagType);
  }

  /**
   * Maps the sources selected from the item's sources into AdTags.
   */
  private static final AdTag[] buildAdTags(ScheduledAdItem adItem) {
    // The count passed is sourceCount minus currentSourceIndex minus 1, for example 3 sources at
    // index 0 gives 2.
    Iterable sources = kotlin.collections.ArraysKt.takeLast(adItem.getAdItem().getSources(), adItem.getSourceCount() - adItem.getSourceIndex() - 1);
    // Sized from the sources, defaulting to 10 when the count is not known up front.
    Collection adTags = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sources, 10));
    for (AdSource source : (Iterable<AdSource>) sources) {
      // Mask 1 forces a null type, so each tag's type comes from its source.
      adTags.add(createAdTag$default(source, null, 1, null));
    }
    // An empty selection yields an empty array, not null.
    return (AdTag[]) adTags.toArray(new AdTag[0]);
  }
}
