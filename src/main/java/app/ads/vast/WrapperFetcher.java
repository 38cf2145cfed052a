/*
 * Continuation-passing load call that takes only a Continuation and returns an Object.
 */
package app.ads.vast;

import coroutines.Continuation;

public interface WrapperFetcher {
    Object load(Continuation continuation);
}
