/*
 * A presenter holding three field-injected collaborators: the updates retrieve interactor, a
 * network detector and a block-user interactor; none can be read before the component has injected
 * it.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.presenter

import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.model.ChallengeUpdatesRetrieveInteractor
import javax.inject.Inject

class ChallengeUpdatesPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var challengeUpdatesRetrieveInteractor: ChallengeUpdatesRetrieveInteractor
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var blockUserInteractor: BlockUserInteractor
}
