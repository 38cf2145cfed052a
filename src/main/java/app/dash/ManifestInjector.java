/*
 * Rebuilds a DashManifest from another manifest's fields with only the UTC timing element swapped;
 * CustomDashMediaSource2 calls it to inject its own timing element.
 */
package app.dash;

import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.Period;
import com.bitmovin.media3.exoplayer.dash.manifest.UtcTimingElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ManifestInjector {
    // Copies the manifest, replacing its UTC timing element with the given one.
    public static DashManifest injectUtcTiming(DashManifest manifest, UtcTimingElement utcTimingValue) {
        // A new list is made, but it holds the same Period objects as the source manifest.
        List<Period> periods = new ArrayList<Period>();
        for (int i = 0; i < manifest.getPeriodCount(); i++) {
            periods.add(manifest.getPeriod(i));
        }

        // Arguments are positional, so their order must follow the DashManifest constructor.
        return new DashManifest(
                manifest.availabilityStartTimeMs,
                manifest.durationMs,
                manifest.minBufferTimeMs,
                manifest.dynamic,
                manifest.minUpdatePeriodMs,
                manifest.timeShiftBufferDepthMs,
                manifest.suggestedPresentationDelayMs,
                manifest.publishTimeMs,
                manifest.programInformation,
                utcTimingValue,
                manifest.serviceDescription,
                manifest.location,
                periods);
    }
}
