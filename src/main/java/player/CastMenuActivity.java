package player;

import android.view.Menu;

import app.resourceids.ItemIds;
import app.resourceids.StringIds;

import castframework.CastButtons;

import castui.CastControllerActivity;

public class CastMenuActivity extends CastControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The super call runs first, so the inflated items add to the controller's menu. Returning
        // true shows the menu.
        super.onCreateOptionsMenu(menu);

        this.getMenuInflater().inflate(StringIds.stringId, menu);
        CastButtons.setUpMediaRouteButton(this, menu, ItemIds.itemId);
        return true;
    }
}
