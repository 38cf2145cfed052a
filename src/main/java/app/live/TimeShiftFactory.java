/*
 * Builds a CastTimeSync from a CastMessagingService, an EventEmitter3 and PlayerSettings; create
 * keeps the three providers, and get resolves them on each call, so every get returns a new
 * instance.
 */
package app.live;

import app.cast.CastMessagingService;
import app.events.EventEmitter3;
import app.playback4.PlayerSettings;
import di.Factory;
import inject.Provider;

public final class TimeShiftFactory implements Factory {
    private final Provider castMessagingService;
    private final Provider eventEmitter;
    private final Provider playerSettings;

    public TimeShiftFactory(Provider castMessagingService, Provider eventEmitter, Provider playerSettings) {
        this.castMessagingService = castMessagingService;
        this.eventEmitter = eventEmitter;
        this.playerSettings = playerSettings;
    }

    public static CastTimeSync newInstance(CastMessagingService castMessagingService0, EventEmitter3 eventEmitter30, PlayerSettings playerSettings0) {
        return new CastTimeSync(castMessagingService0, eventEmitter30, playerSettings0);
    }

    public static TimeShiftFactory create(Provider provider0, Provider provider1, Provider provider2) {
        return new TimeShiftFactory(provider0, provider1, provider2);
    }

    @Override
    public CastTimeSync get() {
        // Each provider is cast to the type at its position; passing the three to create in
        // another order throws ClassCastException here rather than when the factory is built.
        return TimeShiftFactory.newInstance(((CastMessagingService)this.castMessagingService.get()), ((EventEmitter3)this.eventEmitter.get()), ((PlayerSettings)this.playerSettings.get()));
    }
}
