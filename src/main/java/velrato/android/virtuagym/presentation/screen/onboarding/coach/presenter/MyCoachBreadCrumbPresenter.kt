/*
 * Presenter for the coach selection intake step; it holds only the injected analytics interactor.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.coach.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

class MyCoachBreadCrumbPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
}
