/*
 * Wraps a Kotlin function as a SourceWarningCallback and passes each warning straight to it.
 * Equality and hash code follow the wrapped function, so two adapters around the same function are
 * equal in sets and maps.
 */
package player.offline

import app.errors.SourceWarningCallback
import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlin.jvm.internal.FunctionAdapter

internal class SourceWarningAdapter(
    private val function: (SourceWarningCode, String) -> Unit
) : SourceWarningCallback, FunctionAdapter {
    override fun onSourceWarning(code: SourceWarningCode, s: String) {
        function(code, s)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is SourceWarningCallback && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
