// Stands in for media3's SeekMap (its members are not called here).
package com.bitmovin.media3.extractor;

public interface SeekMap {}
