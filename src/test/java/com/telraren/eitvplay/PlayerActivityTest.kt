package com.telraren.eitvplay

import android.os.Looper
import android.view.ViewGroup
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import licensing.server.LicensingServer
import org.junit.After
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

    /** The launcher builds the player through the component; the refused licence check destroys it. */
    @Test
    fun launcherCreatesThePlayerAndTheRefusedLicenceDestroysIt() {
        System.setProperty("eitv.licensing", server.start() + "licensing")
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).create().get()
        val player = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as PlayerView).player!!
        val warnings = mutableListOf<PlayerEvent.Warning>()
        player.on(PlayerEvent.Warning::class) { warnings += it }
        repeat(3000) {
            player.play()
            shadowOf(Looper.getMainLooper()).idle()
            if (warnings.any { it.code == PlayerWarningCode.IncorrectApiUsage && "destroyed" in it.message }) return
            Thread.sleep(10)
        }
        fail("the player was not destroyed")
    }
}
