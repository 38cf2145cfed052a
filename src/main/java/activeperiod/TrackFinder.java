/*
 * Looks up quality lists in a PlayerStore3 for the period that matches a PeriodUid. The audio
 * lookup needs both an available-audio entry and a selected-audio entry for the first matching
 * period, and returns null otherwise. The video lookup falls back to the first available period
 * when none matches.
 */
package activeperiod;

import app.playback5.PeriodId;
import app.playback5.PeriodUid;
import app.playback5.TrackTypeChecks;
import app.track.TrackSelection;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import player.state.PlayerStore3;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class TrackFinder {
    public static final List<AudioQuality> findTracks(PlayerStore3 availableAudio, PeriodUid uid) {
        Object next;
        // The keys are PeriodIds, and the first one accepted by TrackTypeChecks.matchesSelection
        // wins, in the map's iteration order.
        Iterator it = ((Map)availableAudio.getAvailableAudio().getValue()).keySet().iterator();
        while (true) {
            next = null;
            if (!it.hasNext()) {
                break;
            }
            Object candidate = it.next();
            if (TrackTypeChecks.matchesSelection((PeriodId)candidate, uid)) {
                next = candidate;
                break;
            }
        }
        PeriodId firstOrNull = (PeriodId)next;
        if (firstOrNull == null) {
            return null;
        }
        // With no selection recorded for the period there is no track to look up, so the result is
        // null.
        TrackSelection trackSelection = (TrackSelection)((Map)availableAudio.getSelectedAudio().getValue()).get(firstOrNull);
        if (trackSelection == null) {
            return null;
        }
        // A period's available-audio value maps each track to its list of AudioQuality. The
        // selected track picks the list, giving null if the period or track is absent.
        Map behavior = (Map)((Map)availableAudio.getAvailableAudio().getValue()).get(firstOrNull);
        List list = null;
        if (behavior != null) {
            list = (List)behavior.get(trackSelection.getTrack());
        }
        return list;
    }

    public static final List<VideoQuality> findTracksOrDefault(PlayerStore3 availableAudio, PeriodUid uid) {
        Object match;
        Iterator it = ((Map)availableAudio.getAvailableVideoQualities().getValue()).keySet().iterator();
        while (true) {
            match = null;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (TrackTypeChecks.matchesSelection((PeriodId)next, uid)) {
                match = next;
                break;
            }
        }
        PeriodId periodId = (PeriodId)match;
        if (periodId == null) {
            // No matching period: fall back to the first available entry
            Pair firstOrNull = (Pair)CollectionsKt.firstOrNull(MapsKt.toList((Map)availableAudio.getAvailableVideoQualities().getValue()));
            // Null only when no period has video qualities at all.
            if (firstOrNull == null) {
                return null;
            }
            return (List)firstOrNull.getSecond();
        }
        return (List)((Map)availableAudio.getAvailableVideoQualities().getValue()).get(periodId);
    }
}
