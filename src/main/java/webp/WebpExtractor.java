/*
 * Recognises WebP images and extracts each one as a single image/webp sample. sniff checks the
 * RIFF header itself. init, read and seek are handed to a SingleSampleExtractor, which produces
 * the sample.
 */
package webp;

import com.bitmovin.media3.common.util.ParsableByteArray;
import com.bitmovin.media3.extractor.Extractor;
import com.bitmovin.media3.extractor.ExtractorInput;
import com.bitmovin.media3.extractor.ExtractorOutput;
import com.bitmovin.media3.extractor.PositionHolder;
import com.bitmovin.media3.extractor.SingleSampleExtractor;

public final class WebpExtractor implements Extractor {

  private final ParsableByteArray buffer = new ParsableByteArray(4);
  private final SingleSampleExtractor webpReader = new SingleSampleExtractor(-1, -1, "image/webp");

  @Override
  public boolean sniff(ExtractorInput input) {
    // Resetting rewinds the buffer, so each four-byte tag is read from its start as a big-endian
    // value.
    buffer.reset(4);
    input.peekFully(buffer.getData(), 0, 4);
    if (buffer.readUnsignedInt() != 0x52494646) { // 0x52, 0x49, 0x46, 0x46 ("RIFF")
      return false;
    }

    // Skips the four-byte RIFF size field that lies between the two tags.
    input.advancePeekPosition(4);
    buffer.reset(4);
    input.peekFully(buffer.getData(), 0, 4);
    return buffer.readUnsignedInt() == 0x57454250; // 0x57, 0x45, 0x42, 0x50 ("WEBP")
  }

  @Override
  public int read(ExtractorInput input, PositionHolder positionHolder) {
    return webpReader.read(input, positionHolder);
  }

  @Override
  public void init(ExtractorOutput output) {
    webpReader.init(output);
  }

  @Override
  public void seek(long position, long timeUs) {
    webpReader.seek(position, timeUs);
  }

  @Override
  public void release() {}

  @Override
  public Extractor getUnderlyingImplementation() {
    // The interface default returns this extractor, not the inner reader.
    return Extractor.super.getUnderlyingImplementation();
  }
}
