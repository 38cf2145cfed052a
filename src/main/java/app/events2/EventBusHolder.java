/*
 * Exposes, through one shared instance, the Json configuration from getFullModule; getEventBus
 * returns it unchanged.
 */
package app.events2;

import kotlinx.serialization.json.Json;
import player.json.SerializersModulesKtKt;

public final class EventBusHolder {
    public static final EventBusHolder INSTANCE = new EventBusHolder();

    private EventBusHolder() {
    }

    public final Json getEventBus() {
        return SerializersModulesKtKt.getFullModule();
    }
}
