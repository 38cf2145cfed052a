package com.bitmovin.player.core.hls

/** A required attribute is missing from an HLS tag. */
class MissingAttributeException(attributeName: String) :
    IllegalStateException("Missing required attribute $attributeName")
