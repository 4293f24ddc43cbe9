package velrato.android.features.zallafen.domain.model.onyx.request.write

import velrato.android.common.domain.unitsystem.WeightUnitSystem
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import javax.inject.Inject

/**
 * Holds what the first scale's user profile packet is built from; the scale's byte layout is not
 * known, so no packet is built here yet.
 */
class UserProfilePacketFactory @Inject constructor() {

    @Inject
    lateinit var weightUnitSystem: WeightUnitSystem

    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx
}
