/*
 * Fetches a diary group's VOD and club video workout items concurrently inside the caller's
 * CoroutineScope and joins them into one list. Both loads get the group's own id lists plus the
 * same edit flag and the group's heart-rate flag.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads the VOD and club video workout items of a diary group in parallel and combines them.
 */
internal class DiaryVideoWorkoutItemInteractorGetDiaryVideoWorkoutItemsClosure2(
    private val interactor: DiaryVideoWorkoutItemInteractor,
    private val group: DiaryDayActivityGroup,
    private val isDiaryEditAllowed: Boolean,
) : suspend (CoroutineScope) -> List<DiaryVideoWorkoutItem> {

    /**
     * awaitAll waits for both loads. The result holds VOD items before club items, and a failure
     * in either load is rethrown here.
     */
    override suspend fun invoke(scope: CoroutineScope): List<DiaryVideoWorkoutItem> {
        return listOf(
            scope.async {
                interactor.getVodDiaryVideoWorkoutItems(
                    vodVideoWorkoutInstanceIds = group.vodVideoWorkoutInstanceIds,
                    isDiaryEditAllowed = isDiaryEditAllowed,
                    isHeartRateTrackingEnabled = group.trainingSessionHasHeartRate,
                )
            },
            scope.async {
                interactor.getClubDiaryVideoWorkoutItems(
                    clubVideoWorkoutInstanceIds = group.clubVideoWorkoutInstanceIds,
                    isDiaryEditAllowed = isDiaryEditAllowed,
                    isHeartRateTrackingEnabled = group.trainingSessionHasHeartRate,
                )
            },
        ).awaitAll().flatten()
    }
}
