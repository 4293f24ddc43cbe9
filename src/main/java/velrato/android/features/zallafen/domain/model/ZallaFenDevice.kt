package velrato.android.features.zallafen.domain.model

import android.content.pm.PackageManager
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

/**
 * A Bluetooth device of the ZallaFen range. A device counts as connected once it has been bonded,
 * that is once its MAC address is stored under [macAddressKey].
 */
abstract class ZallaFenDevice : ExternalConnection {

    enum class Model { GO, PULSE, ONYX, ONYX_SE }

    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var packageManager: PackageManager
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever

    abstract val model: Model

    protected abstract val macAddressKey: String

    fun getMacAddress(): String = VelratoAppBase.prefs.getString(macAddressKey, "")

    fun isPaired(): Boolean = getMacAddress().isNotEmpty()

    override fun isConnected(): Boolean = isPaired()
}
