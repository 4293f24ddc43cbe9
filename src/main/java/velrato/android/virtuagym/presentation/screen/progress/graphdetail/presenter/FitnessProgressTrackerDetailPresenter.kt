package velrato.android.virtuagym.presentation.screen.progress.graphdetail.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

/** The fitness app's part of the progress tracker detail: the connected scales and navigation. */
class FitnessProgressTrackerDetailPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject lateinit var zallaFenOnyxSe: ZallaFenOnyxSe
}
