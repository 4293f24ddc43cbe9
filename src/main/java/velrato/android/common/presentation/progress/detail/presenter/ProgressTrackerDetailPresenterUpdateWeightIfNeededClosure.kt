package velrato.android.common.presentation.progress.detail.presenter

import kotlinx.coroutines.CoroutineScope

// Coroutine body that stores the latest logged weight in the user preferences
internal class ProgressTrackerDetailPresenterUpdateWeightIfNeededClosure(
    private val presenter: ProgressTrackerDetailPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only forwards to the presenter; what gets written, and when, is decided there.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.updateUserPrefsWithLatestLoggedWeight()
    }
}
