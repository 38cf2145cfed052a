/*
 * Launches PlayerActivity from a VIEW intent under Robolectric with a local LicensingServer, takes
 * the player from the PlayerView at the root of the content view, and waits for the refused
 * licence check to destroy it. Destruction is seen indirectly, through the warning that play()
 * raises on a destroyed player.
 */
package com.telraren.eitvplay

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import licensing.server.LicensingServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val server = LicensingServer()

    @After
    fun stop() = server.stop()

    /**
     * The launcher builds the player through the component; a link of no known source type loads nothing; the refused
     * licence check destroys the player.
     */
    @Test
    fun launcherCreatesThePlayerAndTheRefusedLicenceDestroysIt() {
        // The property points the licence check at the local server and is set before the activity
        // is built.
        System.setProperty("eitv.licensing", server.start() + "licensing")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/video/view?clip=42"))
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, link).create().get()
        // The PlayerView is expected as the first child of the content view.
        val player = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as PlayerView).player!!
        assertNull(player.source)
        val warnings = mutableListOf<PlayerEvent.Warning>()
        player.on(PlayerEvent.Warning::class) { warnings += it }
        // Runs up to 3000 rounds of 10 ms, about 30 s: each round calls play, idles the main
        // looper, and returns as soon as an IncorrectApiUsage warning mentioning "destroyed" has
        // arrived.
        repeat(3000) {
            player.play()
            shadowOf(Looper.getMainLooper()).idle()
            if (warnings.any { it.code == PlayerWarningCode.IncorrectApiUsage && "destroyed" in it.message }) return
            Thread.sleep(10)
        }
        fail("the player was not destroyed")
    }
}
