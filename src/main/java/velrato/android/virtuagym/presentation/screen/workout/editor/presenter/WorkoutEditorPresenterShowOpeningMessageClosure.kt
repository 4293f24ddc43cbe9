package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WorkoutEditorPresenterShowOpeningMessageClosure(
    private val presenter: WorkoutEditorPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val imageCount = presenter.view.getOpeningMessageRes()

        // Nothing is shown when the count is zero or negative.
        if (imageCount <= 0) return

        // The 500 ms delay runs in the caller's coroutine, so cancelling it skips the message.
        delay(500L)
        presenter.view.showMessageRes(imageCount)
    }
}
