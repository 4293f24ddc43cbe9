/*
 * Serves as one Rx callback for several steps of the coach-client activation flow: the actionId
 * fixed at construction picks which presenter or view step runs, and the emitted value is read
 * only by branches 4 and 5, which cast it to a String or a Throwable.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.virtuagym.presentation.screen.coach.client.activate.ActivateCoachClientWebViewActivity
import rx.functions.Action1

class ActivateCoachClientCallback(
    private val presenter: ActivateCoachClientPresenter,
    private val actionId: Int
) : Action1<Any?> {

    override fun call(o: Any?) {
        when (actionId) {
            0 -> presenter.sendInvite()
            1 -> presenter.view.showManualActivationPrompt()
            2 -> {
                presenter.view.hideProgress()

                // Pending invite subscriptions are cleared as soon as the invite result arrives.
                presenter.inviteSubscriptions.clear()

                // The message is shown only when coachClient and its name are present; the null
                // check below handles a missing client.
                presenter.coachClient?.fullName?.let { presenter.view.showMessage(it) }

                val coachClient = presenter.coachClient
                if (coachClient != null) {
                    // Store the time of the last invite on the client.
                    coachClient.invitedAt = Timestamp.Factory.now()
                    val interactor = presenter.coachClientActivationInteractor
                    // Setting modified to now and isDirty to true marks the changed client before
                    // the data mapper writes it.
                    coachClient.modified = Timestamp.now().millis
                    coachClient.isDirty = true
                    interactor.coachClientDataMapper.updateCoachClient(coachClient)
                    val subscription = interactor.coachClientDataMapper.updateCoachClient(coachClient)
                        .singleIoMain()
                        .subscribeWithAction(
                            ActivateCoachClientPresenterUpdateCoachClientLastInviteSentSubscriptionClosure1x1(presenter)
                        )
                    // The subscription goes into presenter.subscriptions, not inviteSubscriptions,
                    // so the clear above does not cancel it.
                    presenter.subscriptions.add(subscription)
                }
            }
            3 -> {
                presenter.view.hideProgress()
                presenter.view.showNotActivated()
            }
            4 -> {
                presenter.view.hideProgress()
                // Here o must be the activation key string; any other type throws
                // ClassCastException.
                val activationKey = o as String
                // The web view is started for a result with request code 10 and no transition
                // options.
                presenter.navigator.startActivityForResultWithTransition(
                    ActivateCoachClientWebViewActivity.newIntent(
                        presenter.navigator.activity, activationKey
                    ), 10, null
                )
            }
            5 -> {
                presenter.view.hideProgress()
                presenter.view.showError(o as Throwable)
            }
            else -> {
                presenter.view.hideProgress()
                presenter.view.showNetworkError()
            }
        }
    }
}
