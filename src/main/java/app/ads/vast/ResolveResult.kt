/*
 * Represents the outcome of resolving one ad through its wrapper chain.
 */
package app.ads.vast

import app.vast.InLine
import app.vast.VastWrapper
import vast.LinearErrorType

sealed interface ResolveResult {
    data class Success(
        val ad: InLine,
        val wrappers: List<VastWrapper>,
    ) : ResolveResult

    /**
     * failureWrappers appends wrapper after wrappers when collecting error URLs.
     */
    data class Failure(
        val error: LinearErrorType,
        val wrapper: VastWrapper,
        val wrappers: List<VastWrapper>,
    ) : ResolveResult
}
