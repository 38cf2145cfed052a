/*
 * Builds the player and its view in onCreate and destroys both in onDestroy, so the two fields
 * live exactly as long as the activity. The view is made from the player and set as the whole
 * content before any source is loaded, and a URL with no known source type leaves the player
 * created but empty.
 */
package com.telraren.eitvplay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.bitmovin.player.PlayerView;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.ui.UiConfig;

import player.api.PlayerFactoryKt;

/**
 * The launcher: creates the player and its view and loads the source the intent's data names, or
 * else the one the system property eitv.source names.
 */
public class PlayerActivity extends Activity {

    private Player player;

    private PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = PlayerFactoryKt.createPlayer(this, new PlayerConfig());
        playerView = new PlayerView(this, player, new UiConfig.WebUi());
        setContentView(playerView);
        Uri data = getIntent().getData();
        // The intent's data wins over the property: with both set, the intent's link plays, and
        // with neither, url is null and nothing is loaded.
        String url = data != null ? data.toString() : System.getProperty("eitv.source");
        if (url != null) {
            SourceConfig config;
            try {
                config = SourceConfig.fromUrl(url);
            } catch (IllegalArgumentException e) {
                return; // a link of no known source type plays nothing
            }
            player.load(Source.Companion.create(config));
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down first, while the player it was built on still exists, and only
        // then is the player destroyed.
        playerView.onDestroy();
        player.destroy();
        super.onDestroy();
    }
}
