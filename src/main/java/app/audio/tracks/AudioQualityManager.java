/*
 * Keeps the audio quality list and the current quality of a BaseQualitySelector in step with
 * events on the event bus. GetAvailableAudioQualities events refresh the list through
 * updateQualities. RemoteAudioQualityChanged events move currentQuality and emit the change to the
 * player as a SourceEvent. Both listeners are kept in fields, so dispose can unsubscribe the same
 * instances that were subscribed. The current track supplies the playback audio data.
 */
package app.audio.tracks;

import com.bitmovin.player.api.event.SourceEvent;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;

import player.PlayerState;

import app.events.EventEmitter3;
import app.events.MetadataListener;

import app.event.PlayerEvent2;

import activeperiod.BaseQualitySelector;

import app.cast.CastMessagingService;

import app.playback4.PlaylistSources;

public class AudioQualityManager extends BaseQualitySelector implements AudioPlaybackSource {

  /**
   * Held as a field rather than built inline, so the same instance can be passed to unsubscribe in
   * dispose.
   */
  private final MetadataListener trackChangeListener =
    event -> notifyTrackChange(this, (PlayerEvent2.GetAvailableAudioQualities) event);

  private final MetadataListener qualityChangeListener =
    event -> notifyQualityChange(this, (PlayerEvent2.RemoteAudioQualityChanged) event);

  public AudioQualityManager(CastMessagingService messagingService, EventEmitter3 eventBus, PlaylistSources playlistSources) {
    // AUTO is the starting quality. registerListeners runs only after super returns, once Java has
    // assigned the listener fields above.
    super(AUTO, messagingService, eventBus, playlistSources);
    registerListeners();
  }

  public static void notifyQualityChange(AudioQualityManager receiver, PlayerEvent2.RemoteAudioQualityChanged event) {
    receiver.onQualityChange(event);
  }

  public static void notifyTrackChange(AudioQualityManager receiver, PlayerEvent2.GetAvailableAudioQualities event) {
    receiver.onTrackChange(event);
  }

  private void onTrackChange(PlayerEvent2.GetAvailableAudioQualities event) {
    updateQualities(event.getAudioQualities());
  }

  private void onQualityChange(PlayerEvent2.RemoteAudioQualityChanged event) {
    // An event with no target id is dropped before any lookup.
    if (event.getTargetQualityId() == null) return;

    AudioQuality newQuality = (AudioQuality) findQuality(event.getTargetQualityId());
    AudioQuality previousQuality = (AudioQuality) findQuality(event.getSourceQualityId());

    // Emits only when the target id resolves to a quality that differs, by reference, from the
    // source's quality. For example, source a1 and target a2 set currentQuality to a2 and emit
    // (a1, a2). An unknown source id gives a previousQuality of null.
    if (newQuality != null && newQuality != previousQuality) {
      currentQuality = newQuality;
      player.emit(new SourceEvent.AudioQualityChanged(previousQuality, newQuality));
    }
  }

  @Override
  public void dispose() {
    eventBus.unsubscribe(trackChangeListener);
    eventBus.unsubscribe(qualityChangeListener);
    super.dispose();
  }

  /**
   * Rebuilds the quality with every field kept except the label.
   */
  protected AudioQuality copyWithLabel(AudioQuality quality, String newLabel) {
    return new AudioQuality(quality.getId(), newLabel, quality.getBitrate(),
      quality.getAverageBitrate(), quality.getPeakBitrate(), quality.getCodec());
  }

  @Override
  public AudioQuality getPlaybackAudioData() {
    PlayerState state = currentTrack;
    // Reads currentTrack once, so the null check and the call see the same value; the result is
    // null when no track is set.
    return state != null ? state.getPlaybackAudioData() : null;
  }

  @Override
  protected void registerListeners() {
    super.registerListeners();
    eventBus.subscribe(PlayerEvent2.GetAvailableAudioQualities.class, trackChangeListener);
    eventBus.subscribe(PlayerEvent2.RemoteAudioQualityChanged.class, qualityChangeListener);
  }

  @Override
  protected Quality withLabel(Quality quality, String str) {
    // Casts without a check, so a Quality that is not an AudioQuality throws ClassCastException.
    return copyWithLabel((AudioQuality) quality, str);
  }
}
