/*
 * Exposes a LazyAdvertisingBundle through getNetworkState, with a no-argument factory for the
 * provider.
 */
package player.factory;

import ads2.LazyAdvertisingBundle;

public interface ComponentProvider {
    LazyAdvertisingBundle getNetworkState();

    interface ComponentProviderFactory {
        ComponentProvider create();
    }
}
