/*
 * Drives the grant-access settings screen: it loads the target user's support-access expiry and
 * sends PUT requests that grant or revoke it. Each request runs through singleIoMain, and its
 * outcome is reported to View. Load and grant both pass through updateAccessState, which sets
 * isAccessGranted; onSwitchTapped reads that flag to pick a confirmation prompt. view must be
 * assigned before any call, and every request is added to subscriptions so that unsubscribe can
 * cancel it.
 */
package velrato.android.common.presentation.screen.grantaccess.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.supportaccess.request.SupportAccessApiRequestGet
import velrato.android.common.domain.api.supportaccess.request.SupportAccessApiRequestPut
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.screen.grantaccess.model.SupportAccessInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class GrantAccessSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var supportAccessInteractor: SupportAccessInteractor

    /**
     * Must be set before any method here runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * clear() in unsubscribe cancels the held subscriptions but leaves this composite usable, so
     * later loads can still be added to it.
     */
    var subscriptions = CompositeSubscription()

    /** Whether access is currently granted, as last shown. */
    var isAccessGranted = false

    interface View {
        fun showLoader()
        fun hideLoadError()
        fun showAccessDetails()
        fun showSavingProgress()
        fun showGrantConfirmation()
        fun hideContent()
        fun hideLoader()
        fun hideSavingProgress()
        fun showLoadError()
        fun showError(message: String)
        fun showRevokeConfirmation()
        fun showAccessNotGranted()
        fun showAccessUntil(date: Timestamp)
    }

    fun loadGrantAccessDetails() {
        view.showLoader()
        view.hideLoadError()
        // Parsing happens in the same chain as the GET. An unreadable access_until still reaches
        // the success branch as 0 seconds, so the error branch sees request failures and any other
        // exceptions.
        val loadAccessDetailsSubscription = supportAccessInteractor.supportAccessRequester
            .executeApiRequest(SupportAccessApiRequestGet(supportAccessInteractor.getTargetUserId()))
            .map { supportAccessInteractor.parseAccessDetails(it) }.singleIoMain().subscribe(
                {
                    view.hideLoader()
                    view.showAccessDetails()
                    updateAccessState(it.accessUntil)
                },
                {
                    view.hideLoader()
                    // Content is hidden so that no earlier details stay visible next to the load
                    // error.
                    view.hideContent()
                    view.showLoadError()
                }
            )
        subscriptions.add(loadAccessDetailsSubscription)
        // The screen is logged on every call, right after the request is subscribed and before any
        // result arrives.
        analyticsInteractor.logScreen(AnalyticsScreen.SETTINGS_GRANT_ACCESS)
    }

    fun grantAccess() {
        view.showSavingProgress()
        // The PUT response is parsed the same way as the GET, and its access_until decides what is
        // shown after granting.
        val grantAccessSubscription = supportAccessInteractor.supportAccessRequester.executeApiRequest(SupportAccessApiRequestPut
        (supportAccessInteractor.getTargetUserId(), true)).map { supportAccessInteractor.parseAccessDetails(it) }
            .singleIoMain().subscribe(
                {
                    view.hideSavingProgress()
                    updateAccessState(it.accessUntil)
                },
                {
                    view.hideSavingProgress()
                    // A throwable with no message gives an empty string.
                    view.showError(it.message ?: "")
                }
            )
        subscriptions.add(grantAccessSubscription)
    }

    fun revokeAccess() {
        view.showSavingProgress()
        // The response isn't parsed here: any success sets the not-granted state directly, with no
        // expiry taken from the body.
        val revokeAccessSubscription = supportAccessInteractor.supportAccessRequester.executeApiRequest(SupportAccessApiRequestPut
        (supportAccessInteractor.getTargetUserId(), false)).singleIoMain().subscribe(
            {
                view.hideSavingProgress()
                isAccessGranted = false
                view.showAccessNotGranted()
            },
            {
                view.hideSavingProgress()
                view.showError(it.message ?: "")
            }
        )
        subscriptions.add(revokeAccessSubscription)
    }

    private fun updateAccessState(accessUntil: Timestamp) {
        // Both load and grant end here, so the prompt that onSwitchTapped picks follows the latest
        // parsed expiry, not which request was sent.
        isAccessGranted = accessUntil.isInFuture()
        if (isAccessGranted) {
            view.showAccessUntil(accessUntil)
        } else {
            view.showAccessNotGranted()
        }
    }

    /**
     * A tap on the switch asks to confirm the change: revoking when access is granted (the view's
     * showRevokeConfirmation prompt), granting otherwise (its showGrantConfirmation prompt).
     */
    fun onSwitchTapped() {
        if (isAccessGranted) {
            view.showRevokeConfirmation()
        } else {
            view.showGrantConfirmation()
        }
    }

    /** Drops the pending requests, so no result reaches a view that is going away. */
    fun unsubscribe() {
        subscriptions.clear()
    }
}
