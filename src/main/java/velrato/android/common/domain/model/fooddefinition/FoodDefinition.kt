package velrato.android.common.domain.model.fooddefinition

import velrato.android.common.data.unit.Timestamp

/** A food of the food_definition table; [remoteId] is the server id (column id), [localId] the row id. */
class FoodDefinition(
    var localId: Long?,
    var remoteId: String?,
    var urlId: String?,
    var name: String,
    val status: Int,
    val isDeleted: Boolean,
    val modified: Timestamp
) {
    var imageFilename: String? = null
    var imageBytes: ByteArray? = null
    var imageDirty = false

    val id: String?
        get() = remoteId

    /** Not yet stored on the server. */
    val isNew: Boolean
        get() = remoteId == null
}
