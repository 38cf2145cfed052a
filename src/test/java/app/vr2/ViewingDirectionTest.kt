/*
 * Checks TouchOrientationProvider on its own: moveTo starts a glide that advance steps through,
 * and setDirection replaces the direction outright.
 */
package app.vr2

import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewingDirectionTest {
    @Test
    fun aMoveGlidesForItsSettleTimeAndWrapsTheYaw() {
        val provider = TouchOrientationProvider(ViewingDirection(0.0, 0.0, 350.0))
        provider.moveTo(Vector3(0.0, 100.0, 50.0))
        repeat(4) { provider.advance(0.04) }
        val moved = provider.viewingDirection
        // After 0.16 s, pitch has gone 6 of the 50 asked and yaw 12 of the 100 asked, and 350 plus
        // 12 is 362, which wraps to 2. Rounding to three decimals absorbs floating-point error.
        assertEquals(listOf(6.0, 2.0), listOf(moved.pitch, moved.yaw).map { Math.round(it * 1000) / 1000.0 })
        provider.setDirection(ViewingDirection(1.0, 0.0, 2.0))
        provider.advance(0.04)
        // The set direction survives a further advance exactly, so the unfinished glide from
        // moveTo no longer moves it.
        assertEquals(ViewingDirection(1.0, 0.0, 2.0), provider.viewingDirection)
    }
}
