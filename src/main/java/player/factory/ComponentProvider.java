package player.factory;

import network.NetworkState;

/**
 * Gives access to network state through a component.
 */
public interface ComponentProvider {
    NetworkState getNetworkState();

    /**
     * Creates a component provider with no arguments.
     */
    interface ComponentProviderFactory {
        ComponentProvider create();
    }
}
