package velrato.android.activity_core.trainingsessions.sync

import kotlinx.coroutines.CoroutineScope

// Runs the wrapped sync block inside a coroutine scope.
internal class TrainingSessionSyncTaskExecuteAsSingleClosure1x1(
    private val function: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is ignored; the block runs in the caller's coroutine context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        function()
    }
}
