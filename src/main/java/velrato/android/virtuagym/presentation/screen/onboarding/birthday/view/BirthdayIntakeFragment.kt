/*
 * Onboarding step for the birthday. It reports INTAKE_BIRTHDAY as its analytics screen and holds
 * injected user details and analytics.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.birthday.view

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import javax.inject.Inject

class BirthdayIntakeFragment : BreadCrumbFragment() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_BIRTHDAY
}
