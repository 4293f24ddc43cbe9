/*
 * Suspend action that runs ReplaceGroups on a one-element list holding the given group; the
 * coroutine scope it receives is never used.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.domain.db.group.operation.ReplaceGroups
import kotlinx.coroutines.CoroutineScope

internal class GroupDetailPresenterOnGroupAndMessagesLoadedClosure1x1(
    private val presenter: GroupDetailPresenter,
    private val group: Group
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interactor = presenter.retrieveInteractor
        // Requires the group data mapper to be injected
        interactor.groupDataMapper
        // Runs only after the mapper access above, as the existing note requires.
        ReplaceGroups(listOf(group)).execute()
    }
}
