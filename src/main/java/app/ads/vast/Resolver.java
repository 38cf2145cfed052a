/*
 * Continuation-passing call that resolves a URL string and returns an Object.
 */
package app.ads.vast;

import coroutines.Continuation;

public interface Resolver {
    Object resolve(String url, Continuation $completion);
}
