package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * The JSON a QR code carries: activities ("a") and body metrics ("b") to add for the user.
 */
@JsonObject
class QrContentJsonModel : JsonModel {
    @JsonField(name = ["a"])
    var activities: List<QrCodeContentActivityJsonModel>? = null

    @JsonField(name = ["b"])
    var bodyMetrics: List<QrCodeContentBodymetricJsonModel>? = null
}
