/*
 * Holds the injected feedback-options presenter and analytics interactor for the help settings
 * screen; the activity reaches through this presenter to those objects instead of calling
 * presenter logic.
 */
package velrato.android.virtuagym.presentation.screen.settings.help.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class HelpSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var feedbackOptionsPresenter: FeedbackOptionsPresenter

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Cleared by the activity's onPause, so anything added here lives only while the screen is in
     * the foreground.
     */
    val subscriptions = CompositeSubscription()

    fun onViewCreated(view: View) {}

    interface View {

    }
}
