// Stand-in for Google Cast's CastButtonFactory: gives the menu's route item its route button.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.mediarouter.app.MediaRouteActionProvider;

public final class CastButtonFactory {
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        // Unlike the library, sets no route selector from the cast context.
        if (!(item.getActionProvider() instanceof MediaRouteActionProvider)) {
            item.setActionProvider(new MediaRouteActionProvider(context));
        }
        return item;
    }
}
