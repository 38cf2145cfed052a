// Stands in for media3's MetadataDecoderFactory (plain: the stand-in renderer decodes nothing itself).
package com.bitmovin.media3.exoplayer.metadata;

public interface MetadataDecoderFactory {
    /**
     * Creates no decoders, unlike media3's DEFAULT, which decodes formats such as ID3 and EMSG.
     */
    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {};
}
