/*
 * Creates a named scope from the shared factory and shows that a failing child leaves it active,
 * as a supervisor scope does.
 */
package app.scope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScopeFactoryTest {
    @Test
    fun namedSupervisorScopeOutlivesAFailedChild() = runBlocking {
        val scope = ScopeHolder.getScopeFactory().createScope("loader")
        assertEquals(CoroutineName("loader"), scope.coroutineContext[CoroutineName])
        // The empty exception handler absorbs the child's failure so nothing is rethrown, and join
        // waits for the child to end before the check.
        scope.launch(CoroutineExceptionHandler { _, _ -> }) { throw IllegalStateException("child") }.join()
        assertTrue(scope.isActive)
    }
}
