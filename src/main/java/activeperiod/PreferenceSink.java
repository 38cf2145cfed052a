/*
 * Accepts string choices for audio quality, audio track, subtitle track and video quality.
 */
package activeperiod;

public interface PreferenceSink {
    void setAudioQuality(String str);

    void setAudioTrack(String str);

    void setSubtitleTrack(String str);

    void setVideoQuality(String str);
}
