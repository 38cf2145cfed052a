// Stand-in for the IMA SDK's settings (not served); the player hands it to the app's callback.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
