/*
 * Holds the progress overview screen's state: which tab is showing, and reports that tab to
 * analytics when asked. The activity sets view and bodyCompositionSelected, and calls trackScreen
 * on resume and on each page change.
 */
package velrato.android.virtuagym.presentation.screen.progress.overview.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator

import javax.inject.Inject

class ProgressOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * True when the body composition tab is showing; it decides which analytics screen trackScreen
     * logs.
     */
    var bodyCompositionSelected = false

    override fun trackScreen() {
        if (bodyCompositionSelected) {
            analyticsInteractor.logScreen(AnalyticsScreen.PROGRESS_BODY_COMPOSITION)
        } else {
            analyticsInteractor.logScreen(AnalyticsScreen.PROGRESS_OVERVIEW)
        }
    }

    interface View {
        fun hideEditOption()
        fun showEditOption()
        fun isBodyCompositionOnStart(): Boolean
        fun selectBodyCompositionTab()
    }
}
