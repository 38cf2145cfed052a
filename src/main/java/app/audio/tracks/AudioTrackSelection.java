/*
 * Selects among the audio qualities of the current track group on top of BaseTrackSelector. Each
 * media Format becomes an AudioQuality labelled in whole kilobits per second. After every track
 * update, a quality requested by bitrate is matched against the selectable list, or selection
 * falls back to automatic. applyTrackToSource turns a Format into a MediaFiltered warning sent to
 * the source's warning listener.
 */
package app.audio.tracks;

import android.os.Handler;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;

import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.common.Format;

import app.hls.SubtitleUtils;

import app.events.EventEmitter3;

import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.List;

import app.playback3.PlayerController;

import activeperiod.BaseTrackSelector;

import app.playback4.PlayerSettings;
import app.playback4.PlayerSource;
import app.playback4.PlaylistSources;

import app.player.tracks.PlayerTrackSelector;

public class AudioTrackSelection extends BaseTrackSelector implements AudioQualityConstants, app.audio.AudioQualityService {

  /**
   * A quality to reselect by bitrate on the next track update; applyPendingQuality uses it at most
   * once and then clears it.
   */
  private AudioQuality pendingQuality;

  /** The audio quality playing now: the current quality, AUTO before one is known. */
  @Override
  public AudioQuality getPlaybackAudioData() {
    return getCurrentQuality() instanceof AudioQuality ? (AudioQuality) getCurrentQuality() : AudioQualityConstants.AUTO;
  }

  public AudioTrackSelection(EventEmitter3 eventEmitter, PlaylistSources playlistSources, PlayerSettings playerSettings, PlayerController playerController, PlayerTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory, Handler handler) {
    // AUTO is the default quality, and listeners are attached only after the superclass is built.
    super(1, AudioQualityConstants.AUTO, eventEmitter, playlistSources, playerSettings, playerController, trackSelector, trackSelectionFactory, handler);
    attachListeners();
  }

  private void applyPendingQuality() {
    AudioQuality pending = pendingQuality;
    if (pending == null) return;

    int targetBitrate = pending.getBitrate();
    // Cleared before the search, so a later track update does not retry the same request.
    pendingQuality = null;

    for (AudioQuality quality : (List<AudioQuality>) (List<?>) getSelectableQualities()) {
      // The first selectable quality whose bitrate equals the target wins. For example, a target
      // of 128000 over qualities of 64000 and 128000 selects the second one's id.
      if (SubtitleUtils.equalsNullSafe(quality.getBitrate(), targetBitrate)) {
        selectQuality(quality.getId());
        return;
      }
    }

    // no quality with the wanted bitrate, fall back to automatic selection
    selectQuality("auto");
  }

  @Override
  protected boolean isTrackSupported(String str) {
    // A null type is rejected; any string containing "audio", such as "audio/mp4a-latm", is
    // accepted.
    return str != null && str.contains("audio");
  }

  @Override
  protected boolean isEnabled() {
    return false;
  }

  /**
   * Does nothing here; onQualityChanged routes every change to it, so a subclass can override it
   * to react.
   */
  protected void onAudioQualityChanged(AudioQuality currentQuality, AudioQuality newQuality) {
  }

  @Override
  protected AudioQuality createQuality(Format track) {
    // Integer division truncates: 128000 gives "128kbps", 95999 gives "95kbps", and an unset
    // bitrate of -1 gives "0kbps".
    String label = (track.bitrate / 1000) + "kbps";

    String trackId = track.id;
    // A format without an id gets a generated one, so every quality has an id to select by.
    if (null == trackId)
      trackId = BaseTrackSelector.generateId();

    return new AudioQuality(
      trackId, label, track.bitrate,
      track.averageBitrate, track.peakBitrate, track.codecs
    );
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  protected AudioQuality copyWithLabel(AudioQuality quality, String newLabel) {
    return new AudioQuality(quality.getId(), newLabel, quality.getBitrate(),
      quality.getAverageBitrate(), quality.getPeakBitrate(), quality.getCodec());
  }

  @Override
  protected String mapSourceId(String str) {
    return null;
  }

  @Override
  protected void onQualityChanged(Quality quality, Quality quality2) {
    onAudioQualityChanged((AudioQuality) quality, (AudioQuality) quality2);
  }

  @Override
  protected void updateTracks(TrackGroup trackGroup) {
    super.updateTracks(trackGroup);
    // Runs after super, so the pending bitrate is matched against the qualities of the new group.
    applyPendingQuality();
  }

  @Override
  protected void applyTrackToSource(PlayerSource source, Format track) {
    // Without a source there is no listener to warn, so nothing happens.
    if (source == null)
      return;

    SourceEvent.Warning warning = new SourceEvent.Warning(SourceWarningCode.MediaFiltered,
      "The audio quality with ID " + track.id + ", language " + track.language + ", codecs " + track.codecs + " and bitrate " + track.bitrate +
        " was filtered out of the playback session");

    source.getWarningListener().onWarning(warning);
  }

  @Override
  protected Quality withLabel(Quality quality, String str) {
    return copyWithLabel((AudioQuality) quality, str);
  }
}
