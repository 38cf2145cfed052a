/*
 * Wraps a Kotlin function as an OfflineWarningCallback and passes each warning straight to it.
 * Equality and hash code follow the wrapped function, so two adapters around the same function are
 * equal in sets and maps.
 */
package player.offline

import app.errors.OfflineWarningCallback
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import kotlin.jvm.internal.FunctionAdapter

internal class OfflineWarningAdapter(
    private val function: (OfflineWarningCode, String) -> Unit
) : OfflineWarningCallback, FunctionAdapter {
    override fun onWarning(code: OfflineWarningCode, s: String) {
        function(code, s)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is OfflineWarningCallback && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
