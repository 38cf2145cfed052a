// Stand-in for AndroidX media router's route button provider: its action opens the device chooser.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    private final Context context;

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // AndroidX returns a MediaRouteButton; this stub gives no view.
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        new MediaRouteChooserDialog(context).show();
        return true;
    }
}
