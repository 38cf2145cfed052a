package app.source2;

import android.content.Context;

import com.bitmovin.media3.exoplayer.scheduler.Requirements;
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher;

/**
 * Supplies the current download requirements and opens a requirements watcher for a context and listener.
 */
public interface SourceFactory {
    Requirements getSource();

    RequirementsWatcher createSource(Context context, RequirementsWatcher.Listener config);

    void updateRequirements(Requirements requirements, Context context);
}
