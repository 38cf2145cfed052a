// Stands in for media3's DefaultRenderersFactory: the renderers a download helper maps tracks to (video, audio, text).
package com.bitmovin.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
