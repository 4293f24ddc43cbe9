/*
 * Holds one scanned activity entry. Every field is nullable and starts as null, so a key missing
 * from the JSON stays null. The annotation names give the short JSON keys, and id uses its own
 * name.
 */
package velrato.android.virtuagym.presentation.screen.scanner.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonObject
class QrCodeContentActivityJsonModel : JsonModel {

    @JsonField
    var id: Long? = null

    @JsonField(name = ["cal"])
    var calories: Int? = null

    @JsonField(name = ["dur"])
    var duration: Long? = null

    @JsonField(name = ["dis"])
    var distance: Float? = null

    @JsonField(name = ["dis_u"])
    var distanceUnit: String? = null

    @JsonField(name = ["sts"])
    var sets: List<Int?>? = null

    @JsonField(name = ["sts_t"])
    var setsTotal: Int? = null

    @JsonField(name = ["wei"])
    var weights: List<Int?>? = null

    @JsonField(name = ["wei_u"])
    var weightUnit: String? = null
}
