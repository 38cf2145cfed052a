/*
 * Adds a view to a ViewGroup at index 0, so by default it is drawn beneath the existing children.
 */
package ads2;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewUtils {

    public static final void attachView(ViewGroup parent, View view) {
        insertViewAtFront(parent, view);
    }

    private static final void insertViewAtFront(ViewGroup viewGroup, View view) {
        viewGroup.addView(view, 0);
    }
}
