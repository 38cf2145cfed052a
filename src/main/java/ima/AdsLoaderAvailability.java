package ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * Determines if the optional IMA SDK is available or not.
 */
public abstract class AdsLoaderAvailability {
  /**
   * Succeeds only if the IMA SDK's AdsLoader class can be loaded.
   */
  public static final boolean isAdsLoaderAvailable() {
    // Holds either the class or a wrapped failure, in the shape ul.r_2 expects.
    Object result;
    try {
      // Touching AdsLoader.class fails when the optional SDK is not on the classpath.
      result = AdsLoader.class;
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      result = ResultKt.createFailure(e);
    }
    return !(result instanceof Result.Failure);
  }
}
