/*
 * Single-method contract mapping one list of date-range metadata to another list.
 */
package app.injection;

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata;
import java.util.List;

public interface ListTransform {
  List<DateRangeMetadata> apply(List<DateRangeMetadata> analysisEvents);
}
