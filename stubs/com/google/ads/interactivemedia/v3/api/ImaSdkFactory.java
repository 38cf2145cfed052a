// Stand-in for the IMA SDK's factory (not served): it makes the plain stand-in objects, and keeps the
// ads loaders it made so a caller or a test can answer their requests.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImaSdkFactory {
  private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();
  private final List<AdsLoader> adsLoaders = new CopyOnWriteArrayList<>();

  public static ImaSdkFactory getInstance() {
    return INSTANCE;
  }

  public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
    return new AdDisplayContainer(container, player);
  }

  public static AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
    return new AdDisplayContainer(null, player);
  }

  public ImaSdkSettings createImaSdkSettings() {
    return new ImaSdkSettings();
  }

  public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
    // The context and settings are ignored here; the IMA SDK's loader uses the settings, such as
    // language and debug mode.
    AdsLoader loader = new AdsLoader(container);
    adsLoaders.add(loader);
    return loader;
  }

  public List<AdsLoader> getAdsLoaders() {
    return adsLoaders;
  }

  public AdsRequest createAdsRequest() {
    return new AdsRequest();
  }

  public AdsRenderingSettings createAdsRenderingSettings() {
    return new AdsRenderingSettings();
  }

  public CompanionAdSlot createCompanionAdSlot() {
    return new CompanionAdSlot();
  }
}
