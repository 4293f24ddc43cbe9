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
    /** Contact, address and bank details, kept locally (columns of coach_client). */
    var mobilePhone: String? = null
    var phone: String? = null
    var streetName: String? = null
    var streetExtra: String? = null
    var zipcode: String? = null
    var city: String? = null
    var countryCode: String? = null
    var language: String? = null
    var bankAccountNumber: String? = null
    var bankAccountOwnerFullName: String? = null
    var bankAccountOwnerCity: String? = null
    var swiftCode: String? = null
    var proStart: Timestamp? = null
    var proEnd: Timestamp? = null

    val hasMobilePhone: Boolean
        get() = !mobilePhone.isNullOrEmpty()

    fun updateLocalId(localId: Long) {
        this.localId = localId
    }

    /** The client is known to the server. */
    fun isValid(): Boolean = memberId != null
}
