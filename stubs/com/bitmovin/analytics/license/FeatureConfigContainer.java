// Stand-in for the analytics collector's licence feature configs (not served); used as a type only.
package com.bitmovin.analytics.license;

public class FeatureConfigContainer {
}
