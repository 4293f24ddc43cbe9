package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel

/** The scale's user profile as the settings screen shows it; [userId] is the signed-in user's. */
data class ZallaFenOnyxSettings(
    val gender: Gender,
    val birthday: Timestamp?,
    val age: Int?,
    val height: Height,
    val formattedHeight: String,
    val activityLevel: ZallaFenOnyxActivityLevel?,
    val userId: Long? = VelratoAppBase.prefs.userId
)
