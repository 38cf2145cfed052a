/*
 * Resolves the display label for a quality or track. The object's own label is the default, and a
 * labeler from the source config's labeling config can replace it. getLabel2 picks the default and
 * checks for a config, then getCustomLabel dispatches on the concrete type to the matching
 * labeler.
 */
package app.playerapi;

import com.bitmovin.player.api.media.LabelingConfig;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.Track;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.SourceConfig;

/**
 * Label formatter for qualities and tracks.
 */
public abstract class LabelFormatter {
    /**
     * An object that is neither a Quality nor a Track throws IllegalArgumentException before the
     * config is looked at, even when sourceConfig is null.
     */
    public static String getLabel2(SourceConfig sourceConfig, Object format) {
        String defaultLabel;

        if (format instanceof Quality) {
            defaultLabel = ((Quality) format).getLabel();
        } else if (format instanceof Track) {
            defaultLabel = ((Track) format).getLabel();
        } else {
            throw new IllegalArgumentException("The argument is not of the right type");
        }

        if (sourceConfig == null) {
            return defaultLabel;
        }

        // A null custom label keeps the default label. This happens when no labeler is set for the
        // type or when the labeler itself returned null.
        String customLabel = getCustomLabel(format, sourceConfig.getLabelingConfig());

        return customLabel == null ? defaultLabel : customLabel;
    }

    /**
     * Retrieve custom format label for the given parameter, or null if there is none.
     *
     * @param formatToLabel the quality or track to label
     * @param labelingConfig the labeling config
     *
     * @return the custom label if there is one, or null
     */
    private static String getCustomLabel(
            Object formatToLabel, LabelingConfig labelingConfig
    ) {

        // Types are checked in the order audio track, subtitle track, video quality, audio
        // quality. A type with no labeler set, or any other Track or Quality type, falls to the
        // final branch and yields null.
        if (formatToLabel instanceof AudioTrack && labelingConfig.getAudioLabeler() != null) {
            return labelingConfig
                    .getAudioLabeler()
                    .getAudioLabel((AudioTrack) formatToLabel);
        } else if (formatToLabel instanceof SubtitleTrack && labelingConfig.getSubtitleLabeler() != null) {
            return labelingConfig
                    .getSubtitleLabeler()
                    .getSubtitleLabel(((SubtitleTrack) formatToLabel));
        } else if (formatToLabel instanceof VideoQuality && labelingConfig.getVideoQualityLabeler() != null) {
            return labelingConfig
                    .getVideoQualityLabeler()
                    .getVideoQualityLabel(((VideoQuality) formatToLabel));
        } else if (formatToLabel instanceof AudioQuality && labelingConfig.getAudioQualityLabeler() != null) {
            return labelingConfig
                    .getAudioQualityLabeler()
                    .getAudioQualityLabel(((AudioQuality) formatToLabel));
        } else {
            return null;
        }
    }

}
