package velrato.android.common.presentation.widget.dialog.feedback

import velrato.android.common.extensions.runSingleAsync
import kotlinx.coroutines.CoroutineScope

/** Loads the current club and stores it on the presenter for the support information. */
internal class FeedbackOptionsPresenterInjectClubClosure(
        private val presenter: FeedbackOptionsPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs as a coroutine step; until it finishes, club stays null and the support info shows the
     * fallback club.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.club = presenter.clubRepository.getCurrentClub().runSingleAsync()
    }
}
