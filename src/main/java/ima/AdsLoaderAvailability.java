package ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ul.s_2;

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
      result = ul.r_2.b(AdsLoader.class);
    } catch (Throwable e) {
      ul.r_2.a_2 companion = ul.r_2.b;
      result = ul.r_2.b(s_2.a(e));
    }
    return ul.r_2.h(result);
  }
}
