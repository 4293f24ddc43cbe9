/*
 * Gives the Pro features screen its user details and Firebase analytics through injection and
 * defines the three-call View it drives. It has no methods of its own.
 */
package velrato.android.common.presentation.screen.pro.features.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter

import javax.inject.Inject

class ProFeaturesPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    interface View {
        fun showFeatures()
        fun openUpgrade()
        fun finish()
    }
}
