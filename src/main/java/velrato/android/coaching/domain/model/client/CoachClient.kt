package velrato.android.coaching.domain.model.client

import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp

class CoachClient(
    var localId: Long?,
    var memberId: Long?,
    var userId: Long?,
    var clubId: Long,
    var firstName: String,
    var lastName: String,
    var email: String?,
    var birthday: String?,
    var picture: String?,
    var gender: Gender?,
    var isPro: Boolean,
    var length: Float,
    var weight: Float,
    var isPending: Boolean,
    var maxHeartRate: Int?,
    var modified: Long
) {
    var hasPicture = false
    var pictureUpdated: Timestamp? = null

    fun updateLocalId(localId: Long) {
        this.localId = localId
    }

    /** The client is known to the server. */
    fun isValid(): Boolean = memberId != null
}
