package velrato.android.common.domain.model.foodinstance

import velrato.android.common.data.unit.Timestamp

/** A logged food (food_instance table); [remoteId] is the server id (column inst_id). */
class FoodInstance(
    var localId: Long?,
    var remoteId: Long?,
    var foodDefinitionRemoteId: String?,
    var foodDefinitionLocalId: Long,
    val amount: Double,
    val timestamp: Timestamp,
    val isDeleted: Boolean,
    val modified: Timestamp
) {
    val instId: Long?
        get() = remoteId
}
