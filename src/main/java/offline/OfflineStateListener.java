/*
 * Two callbacks, one for pausing and one for resuming.
 */
package offline;

public interface OfflineStateListener {
    void onPaused();

    void onResumed();
}
