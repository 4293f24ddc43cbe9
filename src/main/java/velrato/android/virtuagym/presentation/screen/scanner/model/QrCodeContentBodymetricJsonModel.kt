/*
 * Holds one scanned body metric with its type, value and unit. Only valueUnit may be null.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonObject
class QrCodeContentBodymetricJsonModel : JsonModel {

    @JsonField(name = ["typ"])
    var type: String = ""

    @JsonField(name = ["val_u"])
    var valueUnit: String? = null

    @JsonField(name = ["val"])
    var value: Float = 0f
}
