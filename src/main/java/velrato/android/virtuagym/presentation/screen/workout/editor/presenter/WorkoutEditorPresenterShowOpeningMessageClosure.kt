/*
 * Shows the view's opening message half a second after the coroutine starts, unless the view gives
 * no positive resource id.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WorkoutEditorPresenterShowOpeningMessageClosure(
    private val presenter: WorkoutEditorPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val openingMessageResId = presenter.view.getOpeningMessageRes()

        // Nothing is shown when the resource id is zero or negative.
        if (openingMessageResId <= 0) return

        // delay suspends without blocking the thread, and cancelling the scope during it skips the
        // message.
        delay(500L)
        presenter.view.showMessageRes(openingMessageResId)
    }
}
