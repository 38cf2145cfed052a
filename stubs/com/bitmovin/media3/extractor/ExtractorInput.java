// Stands in for media3's ExtractorInput: the media read by an Extractor.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.datasource.DataReader;

public interface ExtractorInput extends DataReader {}
