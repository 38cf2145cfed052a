/*
 * Narrows a DrmInitData's scheme entries to those that match a given DRM system UUID and also
 * carry data. findSchemesByUuid only delegates to the private collector.
 */
package app.drm;

import com.bitmovin.media3.common.DrmInitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public abstract class DrmSchemeFilter {
    public static final List findSchemesByUuid(DrmInitData drmInitData, UUID uuid) {
        return collectSchemesByUuid(drmInitData, uuid);
    }

    // Keeps the scheme data entries that match the UUID and carry data
    private static final List collectSchemesByUuid(DrmInitData drmInitData, UUID uuid) {
        // Indices run from 0 up to schemeDataCount, excluding it, so a count of 3 visits 0, 1 and
        // 2, and a count of 0 gives an empty result.
        Iterable i = RangesKt.until(0, drmInitData.schemeDataCount);
        ArrayList schemes = new ArrayList(CollectionsKt.collectionSizeOrDefault(i, 10));
        Iterator it = i.iterator();
        while (it.hasNext()) {
            schemes.add(drmInitData.get(((IntIterator) it).nextInt()));
        }
        Collection matchingSchemes = new ArrayList();
        for (Object obj : schemes) {
            DrmInitData.SchemeData schemeData = (DrmInitData.SchemeData) obj;
            // Entries whose data is null are dropped even when their UUID matches.
            if (schemeData.matches(uuid) && schemeData.data != null) {
                matchingSchemes.add(obj);
            }
        }
        // Copies the matches into a new list that keeps the original index order.
        return CollectionsKt.toList(matchingSchemes);
    }
}
