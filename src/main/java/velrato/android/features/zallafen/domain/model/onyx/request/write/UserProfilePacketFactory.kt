package velrato.android.features.zallafen.domain.model.onyx.request.write

import velrato.android.common.data.Gender
import velrato.android.common.domain.unitsystem.WeightUnitSystem
import velrato.android.features.zallafen.domain.model.jstyle.common.protocol.JStyleProtocol
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import javax.inject.Inject

/**
 * Builds the user profile the first scale measures with, framed like the band's packets: gender
 * (0 female, 1 male), age, height, activity level id (0 when none) and weight unit (0 kg, 1 lbs).
 */
class UserProfilePacketFactory @Inject constructor() {

    @Inject
    lateinit var weightUnitSystem: WeightUnitSystem

    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx

    fun create(gender: Gender?, age: Int, height: Int): ByteArray = JStyleProtocol.packet(
        USER_PROFILE_COMMAND_ID,
        if (gender == Gender.FEMALE) 0 else 1,
        age,
        height,
        zallaFenOnyx.getActivityLevel()?.id ?: 0,
        if (weightUnitSystem == WeightUnitSystem.IMPERIAL) 1 else 0
    )

    companion object {
        const val USER_PROFILE_COMMAND_ID = 0x02
    }
}
