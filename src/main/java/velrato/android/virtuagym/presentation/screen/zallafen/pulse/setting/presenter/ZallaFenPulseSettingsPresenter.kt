/*
 * Holds what the pulse settings screen needs, injected by field: user details, accent color, the
 * pulse device model and analytics, plus the view; it declares no methods of its own.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import javax.inject.Inject

class ZallaFenPulseSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var zallaFenPulse: ZallaFenPulse
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before the first read, or the lateinit access throws.
     */
    lateinit var view: View
}
