package velrato.android.virtuagym.presentation.screen.progress.graphdetail.view

import android.app.Dialog
import android.content.Context
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen
import javax.inject.Inject

/** Unit picker of the Onyx scale's graph; its shop button opens the scale's shop page (ViewClickDispatcher). */
class ZallaFenOnyxUnitPickerDialog(context: Context) : Dialog(context) {
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var navigatorZallaFen: NavigatorZallaFen
}
