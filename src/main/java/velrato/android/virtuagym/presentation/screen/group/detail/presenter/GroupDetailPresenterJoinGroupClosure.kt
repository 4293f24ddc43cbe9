/*
 * Suspend function that takes a group id and asks the presenter's retrieve interactor to join that
 * group, passing true.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import retrofit2.Response

internal class GroupDetailPresenterJoinGroupClosure(
    private val presenter: GroupDetailPresenter
) : suspend (Long) -> Response<Void> {

    override suspend fun invoke(groupId: Long): Response<Void> =
        presenter.retrieveInteractor.joinGroup(groupId, true)
}
