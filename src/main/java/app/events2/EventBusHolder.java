package app.events2;

import player.json.SerializersModulesKt;

public final class EventBusHolder {
    public static final EventBusHolder INSTANCE = new EventBusHolder();

    private EventBusHolder() {
    }

    /**
     * Returns a new lookup of the full serializers module on each call instead of caching it.
     */
    public final gn.b_2 getEventBus() {
        return SerializersModulesKt.getFullModule();
    }
}
