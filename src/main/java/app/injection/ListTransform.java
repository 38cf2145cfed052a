package app.injection;

import java.util.List;

public interface ListTransform {
  /**
   * Returns a transformed list.
   */
  List apply(List analysisEvents);
}
