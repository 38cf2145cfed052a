/*
 * Interface that takes a scheduled ad, starts and releases it, and accepts AdRequestListener
 * callbacks.
 */
package ads2;

public interface AdPresenter {
  void setAd(ScheduledAdItem adItem);

  void start();

  void release();

  void addListener(AdRequestListener listener);
}
