// Stands in for media3's DefaultHlsExtractorFactory (the fork's, its steps open to subclasses): picks a
// chunk's extractor by sniffing, the types hinted by format, response headers and URI first, then the
// default order; when none sniffs, the extractor of the first hinted type (or TS) is used.
package com.bitmovin.media3.exoplayer.hls;

import android.net.Uri;
import com.bitmovin.media3.common.FileTypes;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.common.util.TimestampAdjuster;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.extractor.Extractor;
import com.bitmovin.media3.extractor.ExtractorInput;
import com.bitmovin.media3.extractor.mp4.FragmentedMp4Extractor;
import com.bitmovin.media3.extractor.ts.TsExtractor;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultHlsExtractorFactory implements HlsExtractorFactory {
    /**
     * Only MP4 and TS, unlike media3's order, which also holds WebVTT, ADTS, AC-3, AC-4 and MP3,
     * so those hints are dropped here.
     */
    public static final List<Integer> DEFAULT_EXTRACTOR_ORDER = List.of(FileTypes.MP4, FileTypes.TS);

    public BundledHlsMediaChunkExtractor createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster, Map<String, List<String>> responseHeaders, ExtractorInput sniffingExtractorInput,
            PlayerId playerId) {
        List<Integer> hints = new ArrayList<>();
        addFileTypeIfValidAndNotPresent(FileTypes.inferFileTypeFromMimeType(format.sampleMimeType), hints);
        addFileTypeIfValidAndNotPresent(FileTypes.inferFileTypeFromResponseHeaders(responseHeaders), hints);
        addFileTypeIfValidAndNotPresent(FileTypes.inferFileTypeFromUri(uri), hints);
        List<Integer> order = new ArrayList<>(hints);
        DEFAULT_EXTRACTOR_ORDER.forEach(type -> addFileTypeIfValidAndNotPresent(type, order));
        sniffingExtractorInput.resetPeekPosition();
        for (int type : order) {
            Extractor extractor = createExtractorByFileType(type, format, muxedCaptionFormats, timestampAdjuster);
            if (sniffQuietly(extractor, sniffingExtractorInput)) {
                return new BundledHlsMediaChunkExtractor(extractor, format, timestampAdjuster);
            }
        }
        int fallbackType = hints.isEmpty() ? FileTypes.TS : hints.get(0);
        return new BundledHlsMediaChunkExtractor(createExtractorByFileType(fallbackType, format, muxedCaptionFormats, timestampAdjuster),
                format, timestampAdjuster);
    }

    protected Extractor createExtractorByFileType(int fileType, Format format, List<Format> muxedCaptionFormats,
            TimestampAdjuster timestampAdjuster) {
        switch (fileType) {
            case FileTypes.MP4:
                return new FragmentedMp4Extractor(null, 0, timestampAdjuster, null,
                        muxedCaptionFormats != null ? muxedCaptionFormats : Collections.emptyList(), null);
            case FileTypes.TS:
                // A plain TsExtractor, without the timestamp adjuster and caption formats that
                // media3 passes.
                return new TsExtractor();
            default:
                return null;
        }
    }

    protected static void addFileTypeIfValidAndNotPresent(int fileType, List<Integer> fileTypes) {
        if (DEFAULT_EXTRACTOR_ORDER.contains(fileType) && !fileTypes.contains(fileType)) {
            fileTypes.add(fileType);
        }
    }

    protected static boolean sniffQuietly(Extractor extractor, ExtractorInput input) {
        try {
            return extractor.sniff(input);
        } catch (java.io.EOFException | UncheckedIOException e) {
            return false;
        } finally {
            input.resetPeekPosition();
        }
    }
}
