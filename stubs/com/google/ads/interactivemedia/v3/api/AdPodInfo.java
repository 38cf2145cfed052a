// Stand-in for the IMA SDK's ad pod info (not served), used as a type only.
package com.google.ads.interactivemedia.v3.api;

public class AdPodInfo {
}
