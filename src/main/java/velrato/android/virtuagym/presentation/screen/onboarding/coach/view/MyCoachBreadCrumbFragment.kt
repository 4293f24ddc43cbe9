/*
 * Onboarding step for choosing a coach. It reports INTAKE_SELECT_COACH as its analytics screen and
 * holds its injected presenter and analytics.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.coach.view

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.onboarding.coach.presenter.MyCoachBreadCrumbPresenter
import javax.inject.Inject

class MyCoachBreadCrumbFragment : BreadCrumbFragment() {
    @Inject lateinit var presenter: MyCoachBreadCrumbPresenter
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_SELECT_COACH
}
