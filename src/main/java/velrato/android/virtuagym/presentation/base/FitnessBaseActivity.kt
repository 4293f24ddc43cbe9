/*
 * Base activity that injects account, navigation, review and sync dependencies, and on each resume
 * first checks whether the account is still usable. handleInvalidAccount tests its conditions in a
 * fixed order and acts on the first match. It either logs out and reopens the access screen with a
 * message or, when nobody is logged in, opens that screen and finishes. Only when the account
 * passes does onResume notify the review presenter and subscribe to HTTP sync errors, and onPause
 * clears that subscription. showRateDialog implements the presenter's view callback by starting
 * the in-app review flow.
 */
package velrato.android.virtuagym.presentation.base

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.common.presentation.widget.dialog.rate.ReviewDialogPresenter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

abstract class FitnessBaseActivity : BaseActivity(), ReviewDialogPresenter.View {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var sessionHandler: SessionHandler

    @Inject
    lateinit var fitnessNavigator: Navigator

    @Inject
    lateinit var reviewDialogPresenter: ReviewDialogPresenter

    @Inject
    lateinit var syncBus: SyncBus

    private val subscriptions = CompositeSubscription()

    /**
     * When false, onResume skips the account checks entirely, because the && short-circuits before
     * handleInvalidAccount is called.
     */
    protected var validateOnResume = true

    /**
     * @return `true` if the account needs to be invalidated, `false` if not.
     */
    fun handleInvalidAccount(): Boolean {
        val dashClubSettings = VelratoAppBase.Companion
        val hasAccountError = dashClubSettings.prefs.getBoolean("acount_error", false)
        val isLoggedInMember = dashClubSettings.prefs.isLoggedIn()
        val isFacebookAccount = "authtype.facebook" == dashClubSettings.prefs.getAuthType()

        // Order decides the message: a Facebook account that also has an account error gets the
        // Facebook message, not the account-error one.
        return when {
            isFacebookAccount -> {
                logoutWithMessage(getString(R.string.facebook_logged_out_message))
                true
            }
            !isLoggedInMember -> {
                // Unlike the other cases, no logout runs here; the access screen opens with no
                // message and a close button.
                fitnessNavigator.openCoachingOrCmaAccess(userMessage = "", showCloseButton = true)
                finish()
                true
            }
            hasAccountError -> {
                logoutWithMessage(getString(R.string.logged_out_account_error_message))
                true
            }
            userDetails.hasCoachingFeatures() && !userDetails.hasCoachClubs() -> {
                logoutWithMessage(getString(R.string.no_coach_error))
                true
            }
            else -> false
        }
    }

    private fun logoutWithMessage(message: String) {
        // Navigation and finish run in the lifecycle scope only after logout returns, so
        // handleInvalidAccount returns true before any of them happen.
        lifecycleScope.launch {
            sessionHandler.logout()

            fitnessNavigator.openCoachingOrCmaAccess(message, true)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.activityComponent(this).inject(this)
    }

    override fun onPause() {
        super.onPause()
        // clear unsubscribes the HTTP error listener added in onResume but keeps the composite
        // reusable, so the next resume can add a new one.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        val accountError = validateOnResume && handleInvalidAccount()
        // Skips the review prompt and error subscription for an account that is being logged out
        // or redirected.
        if (accountError) return

        reviewDialogPresenter.onViewResumed(this)

        val resultDispatcher = ResultDispatcher(this@FitnessBaseActivity)
        subscriptions.add(
            syncBus.subscribeHttpError(resultDispatcher::call)
        )
    }

    override fun showRateDialog() {
        val reviewManager: ReviewManager = ReviewManagerFactory.create(applicationContext ?: this)
        val request = reviewManager.requestReviewFlow()
        // Reads it.result only when the request succeeds; a failed review request shows no dialog.
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                reviewManager.launchReviewFlow(this, it.result)
            }
        }
    }
}
