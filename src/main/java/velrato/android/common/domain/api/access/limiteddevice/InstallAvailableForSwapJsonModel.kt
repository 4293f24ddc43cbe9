/*
 * JSON model of one install in a device-limit reply, read by Moshi. The install_guid key fills
 * installId, alongside an optional device id and device name.
 */
package velrato.android.common.domain.api.access.limiteddevice

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class InstallAvailableForSwapJsonModel : JsonModel {
    @Json(name = "install_guid") var installId: String = ""
    @Json(name = "device_id") var deviceId: String? = null
    @Json(name = "device_name") var deviceName: String? = null
}
