/*
 * Dagger-style factory producing a new BaseUrlSelector around the BaseUrlExclusionList its
 * provider yields; create is the static constructor and newInstance the direct builder that get
 * delegates to.
 */
package app.dash;

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackSelectionProvider implements Factory<BaseUrlSelector> {
    private final Provider<BaseUrlExclusionList> baseUrlExclusionListProvider;

    public TrackSelectionProvider(Provider<BaseUrlExclusionList> baseUrlExclusionListProvider){
        this.baseUrlExclusionListProvider = baseUrlExclusionListProvider;
    }

    public static BaseUrlSelector newInstance(BaseUrlExclusionList baseUrlExclusionList) {
        return new BaseUrlSelector(baseUrlExclusionList);
    }

    public static TrackSelectionProvider create(Provider<BaseUrlExclusionList> baseUrlExclusionListProvider){
        return new TrackSelectionProvider(baseUrlExclusionListProvider);
    }

    @Override
    public BaseUrlSelector get() {
        // The provider is queried on every call, and a new selector is built each time.
        return newInstance(baseUrlExclusionListProvider.get());
    }
}
