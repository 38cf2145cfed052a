// Stands in for media3's SubtitleDecoderException.
package com.bitmovin.media3.extractor.text;

/**
 * Extends Exception directly; media3's extends DecoderException.
 */
public class SubtitleDecoderException extends Exception {
    public SubtitleDecoderException(String message) { super(message); }
    public SubtitleDecoderException(String message, Throwable cause) { super(message, cause); }
}
