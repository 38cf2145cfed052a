/*
 * Continuation-passing call that processes a VastWrapper at a given wrapper depth with a tracking
 * list.
 */
package app.ads.vast;

import java.util.List;

import app.vast.VastWrapper;
import coroutines.Continuation;

public interface Processor {
    Object process(VastWrapper vast, int wrapperDepth, List trackingMap, Continuation $completion);
}
