/*
 * Creates one FrameLayout and reattaches it on each addToContainer() call, detaching it from any
 * earlier parent first.
 */
package ads2

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player.AdAwarePlayer
import lifecycle.CastDisposable

/**
 * The ad player's view: it fills the ad container it is given, behind the container's other
 * children, and leaves it when disposed.
 */
class AdOverlayController(
    context: Context,
    @Suppress("UNUSED_PARAMETER") adPlayer: AdAwarePlayer,
    container: ViewGroup?,
) : AdViewHolder, CastDisposable {
    /**
     * Width and height of -1 are MATCH_PARENT, which is how the view fills the container.
     */
    private val view = FrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }

    init {
        addToContainer(container)
    }

    /**
     * Removing the view first keeps it from having two parents, which Android forbids; a null
     * container just leaves it detached.
     */
    override fun addToContainer(container: ViewGroup?) {
        (view.parent as? ViewGroup)?.removeView(view)
        container?.let { AdViewUtils.attachView(it, view) }
    }

    override fun dispose() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
