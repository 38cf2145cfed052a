// Stands in for media3's BaseUrlExclusionList (nothing is excluded in the stand-in).
package com.bitmovin.media3.exoplayer.dash;

import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl;
import java.util.List;

public final class BaseUrlExclusionList {
    public BaseUrl selectBaseUrl(List<BaseUrl> baseUrls) {
        // Always returns the first URL, or null for an empty list; media3 chooses by priority and
        // weight among the URLs not excluded.
        return baseUrls.isEmpty() ? null : baseUrls.get(0);
    }
}
