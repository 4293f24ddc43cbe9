/*
 * Wraps one training session in a suspend function that, given a coroutine scope, starts two async
 * blocks built from that session and returns both results in start order; awaitAll throws as soon
 * as either block fails.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.model.TrainingSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class TrainingSessionDataMapperUpdateClosure2(
    private val session: TrainingSession
) : suspend (CoroutineScope) -> List<Any?> {

    // Runs both update steps concurrently and waits until both are done
    override suspend fun invoke(scope: CoroutineScope): List<Any?> =
        awaitAll(
            scope.async(block = TrainingSessionDataMapperUpdateClosure2x1(session)),
            scope.async(block = TrainingSessionDataMapperUpdateClosure2x2(session))
        )
}
