/*
 * Continuation-passing call that validates a request string and returns an Object.
 */
package app.ads.vast;

import coroutines.Continuation;

public interface Validator {
    Object validate(String request, Continuation $completion);
}
