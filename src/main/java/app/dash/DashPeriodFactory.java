package app.dash;

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's DASH base URL selector for the component: a new BaseUrlSelector per get().
 */
public final class DashPeriodFactory implements Factory<BaseUrlSelector> {
    private final Provider exclusionListProvider;

    public DashPeriodFactory(Provider exclusionListProvider) {
        this.exclusionListProvider = exclusionListProvider;
    }

    public static DashPeriodFactory create(Provider exclusionListProvider) {
        return new DashPeriodFactory(exclusionListProvider);
    }

    @Override
    public BaseUrlSelector get() {
        return new BaseUrlSelector((BaseUrlExclusionList) exclusionListProvider.get());
    }
}
