/*
 * Tracks one scheduled ad item through loading: which of its sources is tried, the break, ad,
 * config and source it ends up with, and a load state held in a MutableStateFlow. setLoadState()
 * is the single path for state changes: it updates the flow and then calls the listeners, and
 * setState, markReady and markFailed all route through it, just as the add and remove aliases
 * route to addListener and removeListener. Schedule times come from
 * AdPositionParserKt.resolveOffset, with 0 used where a position can't be resolved.
 */
package ads2;

import com.bitmovin.player.api.advertising.Ad;
import com.bitmovin.player.api.advertising.AdBreak;
import com.bitmovin.player.api.advertising.AdConfig;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.source.SourceConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * An ad item in the schedule: which of its sources is tried, its load state (reported to the
 * listeners and to itemStateFlow), and the break, ad and config it loaded into.
 */
public class ScheduledAdItem {
  private final AdItem adItem;

  private final AdSystem2 adType;

  /**
   * Starts as NOT_LOADED; a StateFlow already drops equal values, and setLoadState also returns
   * early on them.
   */
  private final MutableStateFlow<AdLoadState> loadState =
      StateFlowKt.MutableStateFlow(AdLoadState.NOT_LOADED);

  /**
   * Copy-on-write lets a listener add or remove listeners while being notified without
   * ConcurrentModificationException, and the loop sees the list as it was when iteration began.
   */
  private final List<AdLoadStateListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * Index into adItem.getSources(); it starts at 0 and changes only through setSourceIndex or
   * reset.
   */
  private int sourceIndex;

  private AdBreak adBreak;

  private Ad ad;

  private AdConfig adConfig;

  private EventListener<PlayerEvent.Error> errorListener;

  private SourceConfig sourceConfig;

  /**
   * False until setContainerAttached(true) is called, and isAttachedTo needs it to be true.
   */
  private boolean containerAttached;

  private com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig breakConfig;

  public ScheduledAdItem(AdItem adItem, AdSystem2 adType) {
    this.adItem = adItem;
    this.adType = adType;
  }

  public AdItem getAdItem() {
    return adItem;
  }

  public AdSystem2 getAdType() {
    return adType;
  }

  public AdLoadState getLoadState() {
    return loadState.getValue();
  }

  /** Sets the state and tells each listener of the change. */
  public void setLoadState(AdLoadState state) {
    // A repeated state does nothing, so listeners hear each change once; two markReady(true) calls
    // notify them a single time.
    if (loadState.getValue() == state) {
      return;
    }
    // The flow is set before listeners run, so a listener that reads getLoadState() sees the new
    // state.
    loadState.setValue(state);
    for (AdLoadStateListener listener : listeners) {
      listener.onLoadStateChanged(this, state);
    }
  }

  public AdLoadState getState() {
    return getLoadState();
  }

  public void setState(AdLoadState state) {
    setLoadState(state);
  }

  public AdSystem2 getType() {
    return adType;
  }

  /** Its IMA ads were requested with an ad container. */
  public void setContainerAttached(boolean attached) {
    containerAttached = attached;
  }

  /** Whether it can play in the given ad container: it was requested with one, and there is one. */
  public boolean isAttachedTo(android.view.ViewGroup container) {
    return containerAttached && container != null;
  }

  /**
   * Returns the mutable flow typed as read-only, so collectors see every change made through
   * setLoadState.
   */
  public StateFlow<AdLoadState> itemStateFlow() {
    return loadState;
  }

  public void addListener(AdLoadStateListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AdLoadStateListener listener) {
    listeners.remove(listener);
  }

  public void addLoadStateListener(AdLoadStateListener listener) {
    addListener(listener);
  }

  public void addStatusListener(AdLoadStateListener listener) {
    addListener(listener);
  }

  public void removeLoadStateListener(AdLoadStateListener listener) {
    removeListener(listener);
  }

  /** Back to its first source. */
  public void reset() {
    // Only the source index goes back; the load state, break, ad, config and listeners stay as
    // they are.
    sourceIndex = 0;
  }

  public int getSourceIndex() {
    return sourceIndex;
  }

  public void setSourceIndex(int sourceIndex) {
    // The index isn't checked against getSourceCount(); hasNextSource() just compares index + 1
    // with the count.
    this.sourceIndex = sourceIndex;
  }

  public int getSourceCount() {
    return adItem.getSources().length;
  }

  public boolean hasNextSource() {
    // True while a later source exists: with 3 sources, index 1 gives 2 < 3, which is true, and
    // index 2 gives false.
    return sourceIndex + 1 < getSourceCount();
  }

  /**
   * The item's position resolved against the content duration; null for a position that needs a
   * duration it doesn't get, or one of no known form.
   */
  public Double getTimeFor(Double duration) {
    return AdPositionParserKt.resolveOffset(adItem, duration);
  }

  /** Like getTimeFor, with 0 where the position can't be resolved. */
  public double computeScheduleTime(double duration) {
    Double time = getTimeFor(duration);
    // Unboxes only a non-null value, so an unresolved position yields 0.0 instead of a
    // NullPointerException.
    return time != null ? time : 0.0;
  }

  /** Where the item stands in a schedule ordered for the given content duration. */
  public double getDistance(double duration) {
    return computeScheduleTime(duration);
  }

  public AdBreak getAdBreak() {
    return adBreak;
  }

  public void setAdBreak(AdBreak adBreak) {
    this.adBreak = adBreak;
  }

  public Ad getAd() {
    return ad;
  }

  public void setAd(Ad ad) {
    this.ad = ad;
  }

  public void setCurrentAd(Ad ad) {
    setAd(ad);
  }

  /** The ad item, where one is needed for the scheduled one. */
  public AdItem position() {
    return adItem;
  }

  /** The break it loaded changed: the item holds the new one. */
  public void notifyAdBreakChanged(AdBreak adBreak) {
    setAdBreak(adBreak);
  }

  public double convertTime(double duration) {
    return computeScheduleTime(duration);
  }

  /** The IMA break config its ads were requested with. */
  public com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig getAdBreakConfig() {
    return breakConfig;
  }

  public void setBreakConfig(com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig breakConfig) {
    this.breakConfig = breakConfig;
  }

  public com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig getMetadata() {
    return breakConfig;
  }

  /**
   * setMetadata and setBreakConfig write the same field, so whichever is called last wins.
   */
  public void setMetadata(com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig metadata) {
    this.breakConfig = metadata;
  }

  /** Back to a fresh load: its first source. */
  public void resetState() {
    // Same as reset(), so the load state and listeners are kept.
    reset();
  }

  public void clearErrors() {
    // Only drops the stored listener reference and doesn't remove it from any player.
    errorListener = null;
  }

  public AdConfig getAdConfig() {
    return adConfig;
  }

  public void setAdConfig(AdConfig adConfig) {
    this.adConfig = adConfig;
  }

  public EventListener<PlayerEvent.Error> getErrorListener() {
    return errorListener;
  }

  public void setErrorListener(EventListener<PlayerEvent.Error> errorListener) {
    this.errorListener = errorListener;
  }

  /** The item's time where its position needs no content duration; null for one that does. */
  public Double getScheduleTime() {
    return getTimeFor(null);
  }

  /** The item's time resolved against the content duration; 0 where it can't be. */
  public double getScheduleTime(double duration) {
    return computeScheduleTime(duration);
  }

  /** Its ad break's data arrived: the item is loaded. */
  public void markReady(boolean ready) {
    // markReady(false) does nothing and can't undo LOADED.
    if (ready) {
      setLoadState(AdLoadState.LOADED);
    }
  }

  /** Its ad break couldn't be fetched: the item failed. */
  public void markFailed(boolean failed) {
    // markFailed(false) leaves the state as it is.
    if (failed) {
      setLoadState(AdLoadState.ERROR);
    }
  }

  /** The source the ad player plays for this item. */
  public SourceConfig getSourceConfig() {
    return sourceConfig;
  }

  /**
   * Only stores the config; unlike load state changes, no listener is told.
   */
  public void onSourceChanged(SourceConfig sourceConfig) {
    this.sourceConfig = sourceConfig;
  }
}
