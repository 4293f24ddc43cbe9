package velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model

import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import javax.inject.Inject

class GoogleFitConnectionOverviewModel @Inject constructor() {

    @Inject
    lateinit var googleFit: GoogleFit

    /** The Google Fit tip card stays hidden once dismissed (ConnectionGoogleFitItemDelegateAdapter reads the flag). */
    fun dismissTip() = VelratoAppBase.prefs.putBoolean("google_fit.tip_enabled", false)
}
