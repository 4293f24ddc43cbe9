/*
 * Reads the habits enabled for the week of the current time and passes them to
 * shouldShowConfirmationDialog. The result of that call is discarded here.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.unit.Timestamp
import kotlinx.coroutines.CoroutineScope

internal class TrainingDetailsPresenterShowCompletedHabitDialogClosure(
    private val presenter: TrainingDetailsPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            val enabledHabits = habitWeekInteractor.getEnabledHabitsForWeek(Timestamp.now())
            habitCompletedDialogInteractor.shouldShowConfirmationDialog(enabledHabits)
        }
    }
}
