/*
 * Interface for objects that add their ad view to a given container.
 */
package ads2;

import android.view.ViewGroup;

public interface AdViewHolder {
    void addToContainer(ViewGroup container);
}
