// Stand-in for AndroidX media router's device chooser dialog.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;

/**
 * An empty dialog with no route list, unlike AndroidX.
 */
public class MediaRouteChooserDialog extends Dialog {
    public MediaRouteChooserDialog(Context context) {
        super(context);
    }
}
