/*
 * Maps a value of type T to an analytics ErrorCode.
 */
package app.analytics2

import com.bitmovin.analytics.data.ErrorCode

internal interface ErrorMapper<T> {
    fun map(value: T): ErrorCode
}
