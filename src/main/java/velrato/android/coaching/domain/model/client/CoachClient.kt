package velrato.android.coaching.domain.model.client

import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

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

    var isDirty = false
    var invitedAt: Timestamp? = null
    var pendingAction: Any? = null

    /** A pro client's pro period runs until [expirationDate] (pro_end; null: it does not end). */
    fun isExpiring(): Boolean = isPro

    val expirationDate: Timestamp?
        get() = proEnd

    /** For a client who is not pro yet: the end of the wait, the pro_start of a pro period that starts later. */
    val endDate: Timestamp?
        get() = proStart?.takeIf { it.isInFuture() }

    val hasMobilePhone: Boolean
        get() = !mobilePhone.isNullOrEmpty()

    val fullName: String
        get() = "$firstName $lastName"

    /** The client can be reached by an invitation: it has an e-mail address (the invite's refusal says "no member email"). */
    val isActive: Boolean
        get() = !email.isNullOrEmpty()

    val isEditable: Boolean
        get() = userId == null || userId!! <= 0

    /** The birthday, stored as dd-MM-yyyy. */
    val dobParsed: Date?
        get() = birthday?.let { runCatching { SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(it) }.getOrNull() }

    fun getAge(): Int? {
        val dob = dobParsed ?: return null
        val birth = Calendar.getInstance().apply { time = dob }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--
        return age
    }

    fun hasUserId(): Boolean = userId != null && userId!! > 0

    /** Messages go to the client's own user account. */
    val supportsMessaging: Boolean
        get() = hasUserId()

    fun getFormattedAddress(): String? =
        listOf(streetName, streetExtra, listOfNotNull(zipcode, city).joinToString(" "), countryCode)
            .filter { !it.isNullOrBlank() }.joinToString("\n").ifEmpty { null }

    fun getFormattedBankDetails(): String? =
        listOf(bankAccountOwnerFullName, bankAccountNumber, swiftCode, bankAccountOwnerCity)
            .filter { !it.isNullOrBlank() }.joinToString("\n").ifEmpty { null }

    fun updateLocalId(localId: Long) {
        this.localId = localId
    }

    /** The client is known to the server. */
    fun isValid(): Boolean = memberId != null
}
