// Stands in for media3's LoaderErrorThrower.
package com.bitmovin.media3.exoplayer.upstream;

import java.io.IOException;

public interface LoaderErrorThrower {
    void maybeThrowError() throws IOException;
}
