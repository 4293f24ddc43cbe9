/*
 * Presenter of the activity instructions screen: it only has the analytics interactor injected,
 * and it defines a view interface with no methods.
 */
package velrato.android.ui.activity.presentation.screen.activity.instructions.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import javax.inject.Inject

class ActivityInstructionsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    interface View
}
