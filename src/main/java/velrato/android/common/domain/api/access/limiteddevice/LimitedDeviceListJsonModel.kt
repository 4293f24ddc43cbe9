/*
 * JSON model of a device-limit reply, holding the installs available for swap and a devices list;
 * both start as empty lists.
 */
package velrato.android.common.domain.api.access.limiteddevice

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class LimitedDeviceListJsonModel : JsonModel {
    @Json(name = "installs_available_for_swap") var installsAvailableForSwap: List<InstallAvailableForSwapJsonModel> = listOf()
    var devices: List<InstallAvailableForSwapJsonModel> = listOf()
}
