package velrato.android.features.zallafen.domain.model

import android.content.pm.PackageManager
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A Bluetooth device of the ZallaFen range. A device counts as connected once it has been bonded,
 * that is once its MAC address is stored under [macAddressKey]; it counts as paired (the member's to
 * connect, listed on the Connections screen) when it is connected or the club offers it.
 */
abstract class ZallaFenDevice : ExternalConnection {

    enum class Model(val externalOrigin: ExternalOrigin, val clubFeatureOption: ClubFeatureOption) {
        GO(ExternalOrigin.NEO_HEALTH_GO, ClubFeatureOption.NEO_HEALTH_GO),
        PULSE(ExternalOrigin.NEO_HEALTH_PULSE, ClubFeatureOption.NEO_HEALTH_PULSE),
        ONYX(ExternalOrigin.NEO_HEALTH_ONYX, ClubFeatureOption.NEO_HEALTH_ONYX),
        ONYX_SE(ExternalOrigin.NEO_HEALTH_ONYX_SE, ClubFeatureOption.NEO_HEALTH_ONYX_SE)
    }

    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever

    abstract val model: Model

    protected abstract val macAddressKey: String

    fun getMacAddress(): String = VelratoAppBase.prefs.getString(macAddressKey, "")

    fun isPaired(): Boolean = isConnected() || clubFeatures.isFeatureEnabled(model.clubFeatureOption)

    override fun isConnected(): Boolean = getMacAddress().isNotEmpty()

    fun getIconResId(): Int = when (model) {
        Model.GO -> R.drawable.neo_health_go_thumb
        Model.PULSE -> R.drawable.neo_health_pulse_thumb
        Model.ONYX, Model.ONYX_SE -> R.drawable.neo_health_onyx_thumb
    }

    fun getDescriptionResId(): Int = when (model) {
        Model.GO -> R.string.neo_health_go_description
        Model.PULSE -> R.string.neo_health_pulse_description
        Model.ONYX, Model.ONYX_SE -> R.string.neo_health_onyx_description
    }

    /** The device's web page; the heart rate devices share the monitors page. */
    fun getInfoUrl(): String = resourceRetriever.getString(when (model) {
        Model.GO, Model.PULSE -> R.string.neo_health_heart_rate_monitors_url
        Model.ONYX, Model.ONYX_SE -> R.string.neo_health_onyx_banner_url
    })

    /** What NavigatorZallaFen.openDeviceDetail opens: the device's web page. */
    fun identifier(): String = getInfoUrl()

    fun isBleSupported(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /** Every device of the range connects over Bluetooth LE. */
    fun isConnectableWithoutBle(): Boolean = false
}
