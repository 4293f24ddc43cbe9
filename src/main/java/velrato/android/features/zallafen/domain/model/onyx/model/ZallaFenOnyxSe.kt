package velrato.android.features.zallafen.domain.model.onyx.model

import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The second body composition scale, driven through the scale SDK. */
class ZallaFenOnyxSe @Inject constructor() : ZallaFenDevice(), ExternalConnection.BodyMetricsTrackable {

    override val model = Model.ONYX_SE

    override val macAddressKey = "device.neo_health_onyx_se.mac_address"

    override fun getNameResId(): Int = R.string.neo_health_onyx_se_name

    /** The club offers the scale to its members. */
    fun isEnabled(): Boolean = clubFeatures.isFeatureEnabled(ClubFeatureOption.NEO_HEALTH_ONYX_SE)

    val supportedBodyMetrics: List<String>
        get() = SUPPORTED_BODY_METRICS

    override fun getTrackableBodyMetrics(): Array<String> = SUPPORTED_BODY_METRICS.toTypedArray()

    /** Finding the scale is a Bluetooth LE scan, which needs location services on. */
    fun checkLocationEnabled(): Boolean = true
}
