package velrato.android.features.zallafen.domain.model.onyx.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The body composition scale. */
class ZallaFenOnyx @Inject constructor() : ZallaFenDevice(), ExternalConnection.BodyMetricsTrackable {

    override val model = Model.ONYX

    override val macAddressKey = "device.neo_health_onyx.mac_address"

    override fun getNameResId(): Int = R.string.neo_health_onyx_name

    /** The club offers the scale to its members. */
    fun isEnabled(): Boolean = clubFeatures.isFeatureEnabled(ClubFeatureOption.NEO_HEALTH_ONYX)

    val supportedBodyMetrics: List<String>
        get() = SUPPORTED_BODY_METRICS

    override fun getTrackableBodyMetrics(): Array<String> = SUPPORTED_BODY_METRICS.toTypedArray()

    /** The activity level stored for the scale's user profile (SettingChangeAction writes it); null when none is. */
    fun getActivityLevel(): ZallaFenOnyxActivityLevel? {
        val id = VelratoAppBase.prefs.getInt("device.neo_health_onyx.daily_target", -1)
        return ZallaFenOnyxActivityLevel.values().firstOrNull { it.id == id }
    }
}
