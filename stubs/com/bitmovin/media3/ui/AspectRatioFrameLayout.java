// Stand-in for media3's AspectRatioFrameLayout (the fork's ui module): a plain FrameLayout.
package com.bitmovin.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * No aspect-ratio resizing, unlike media3's.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }
}
