/*
 * Kotlin-style suspending call: run takes a Continuation and returns an Object.
 */
package ad.playback;

import kotlin.coroutines.Continuation;

public interface WrapperSource {
    Object run(Continuation continuation);
}
