/*
 * Cast expanded-controller screen whose options menu sets up the route button and hands it to the
 * CastManager singleton, which showCastDialog then uses.
 */
package player;

import android.view.Menu;

import app.resourceids.ItemIds;
import app.resourceids.StringIds;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public class CastMenuActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.getMenuInflater().inflate(StringIds.stringId, menu);
        // getInstance creates the default manager if none exists yet.
        CastManager.getInstance().setMediaRouteItem(CastButtonFactory.setUpMediaRouteButton(this, menu, ItemIds.itemId));
        return true;
    }
}
