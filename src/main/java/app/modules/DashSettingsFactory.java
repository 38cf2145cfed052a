package app.modules;

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import dagger.internal.Factory;

/**
 * The source's DASH base URL exclusion list for the component: a new BaseUrlExclusionList per get().
 */
public final class DashSettingsFactory implements Factory<BaseUrlExclusionList> {
    public static DashSettingsFactory create() {
        return new DashSettingsFactory();
    }

    @Override
    public BaseUrlExclusionList get() {
        return new BaseUrlExclusionList();
    }
}
