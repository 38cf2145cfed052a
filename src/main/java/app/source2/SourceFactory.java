package app.source2;

import android.content.Context;

import app.datasource.Source;
import app.datasource.SourceSession;

/**
 * Supplies the current Source and opens a SourceSession for a context and config.
 */
public interface SourceFactory {
    Source getSource();

    SourceSession createSource(Context context, SourceSession.Config config);
}
