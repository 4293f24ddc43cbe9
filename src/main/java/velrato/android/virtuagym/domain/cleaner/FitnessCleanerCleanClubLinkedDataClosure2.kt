/*
 * Coroutine body that deletes the plan definitions of each given club, one club at a time, through
 * the cleaner's clubPlanDefinitionsCleanTask. An empty list deletes nothing.
 */
package velrato.android.virtuagym.domain.cleaner

import velrato.android.common.domain.model.club.Club
import kotlinx.coroutines.CoroutineScope

internal class FitnessCleanerCleanClubLinkedDataClosure2(
        private val clubs: List<Club>,
        private val cleaner: FitnessCleaner
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (club in clubs) {
            val cleanTask = cleaner.clubPlanDefinitionsCleanTask
            cleanTask.deleteAllForClub(club.id)
        }
    }
}
