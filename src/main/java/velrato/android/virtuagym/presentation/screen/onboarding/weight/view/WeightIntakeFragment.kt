/*
 * Weight step of the intake, built on BreadCrumbFragment. Its weight converter, user details,
 * keyboard controller, body metric weight interactor and analytics interactor are set by field
 * injection. It reports INTAKE_WEIGHT as the screen a host can log through getAnalyticsScreen.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.weight.view

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.bodymetric.BodyMetricWeightInteractor
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import javax.inject.Inject

class WeightIntakeFragment : BreadCrumbFragment() {
    @Inject lateinit var weightConverter: WeightConverter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var softKeyboardController: SoftKeyboardController
    @Inject lateinit var bodyMetricWeightInteractor: BodyMetricWeightInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_WEIGHT
}
