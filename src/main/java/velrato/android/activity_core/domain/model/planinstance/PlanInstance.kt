package velrato.android.activity_core.domain.model.planinstance

import velrato.android.common.data.unit.Timestamp

/** A workout planned from [startDate] to [endDate] for a user (row of "plan_instance"). */
class PlanInstance(
    var remoteId: Long?,
    var localId: Long?,
    val elraLorLocalId: Long?,
    val elraLorRemoteId: Long?,
    var startDate: Timestamp,
    var endDate: Timestamp,
    val userId: Long,
    var deleted: Boolean,
    var dirty: Boolean
)
