/*
 * Disposable ad controller; start takes a LinearAdInfo and a callback that receives the
 * AdLoadResult.
 */
package ad.playback;

import ads.model.LinearAdInfo;
import lifecycle.CastDisposable;
import kotlin.jvm.functions.Function1;

public interface AdPlaybackControl extends CastDisposable {
    void pause();

    void resume();

    void skip();

    void start(LinearAdInfo ad, Function1<AdLoadResult, kotlin.Unit> onComplete);
}
