/*
 * Carries a load's value or the failure that stopped it. Each LoadError fixes its VAST error code:
 * NoAds, Timeout and ParseException by their kind, Http always as undefined whatever its status
 * code, and Wrapper as whatever code it is given.
 */
package app.vast

import vast.LinearErrorType

/**
 * The outcome of a load: a value, or the error that stopped it.
 */
sealed interface LoadResult<out T>

data class LoadSuccess<out T>(val value: T) : LoadResult<T>

data class LoadFailure(val error: LoadError) : LoadResult<Nothing>

/**
 * Why a load failed, with the VAST error code it is reported under.
 */
sealed class LoadError(val linearErrorType: LinearErrorType) {
    data object NoAds : LoadError(LinearErrorType.WrapperErrorNoVastResponse)

    /**
     * Not a data class, so two Timeout instances are never equal; toString gives a fixed name
     * instead of the default hash-based one.
     */
    class Timeout : LoadError(LinearErrorType.WrapperErrorTimeout) {
        override fun toString(): String = "Timeout"
    }

    data class ParseException(val message: String) : LoadError(LinearErrorType.XmlParsingError)

    data class Http(val body: String, val code: Int) : LoadError(LinearErrorType.UndefinedError)

    data class Wrapper(val errorType: LinearErrorType) : LoadError(errorType)
}
