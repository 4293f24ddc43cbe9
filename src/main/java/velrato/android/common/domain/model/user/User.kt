package velrato.android.common.domain.model.user

import org.json.JSONArray
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.model.club.member.ClubMember

class User(
    val id: Long,
    var email: String,
    var username: String,
    val usernameUrl: String?,
    var usernameDisplay: String,
    var fullName: String?,
    var firstName: String?,
    var lastName: String?,
    var gender: Gender,
    var avatarUrl: String?,
    val coverImage: String?,
    var birthDate: String?,
    val isProUser: Boolean,
    val isActivated: Boolean,
    val language: String?,
    val contentLanguage: String?,
    var height: Height,
    var weightCurrent: Weight,
    val clubIds: List<Int>,
    val lastModified: Timestamp,
    val totalKcal: Long,
    val totalMinutes: Long,
    val totalKm: Long,
    val fitnessPoints: Long,
    val country: String?,
    val city: String?,
    var timezone: String?,
    val coachClubs: List<Int>,
    val adminClubs: List<Int>,
    val employeeClubs: List<Int>,
    var metrics: LinkedHashSet<String>?,
    val hasCoach: Boolean,
    val likes: Long,
    val followers: Long,
    val following: Long,
    val clubMembers: List<ClubMember>
) {
    /** Set when local values were copied onto this user, so that they are pushed to the server. */
    var isDirty = false

    fun markDirty() {
        isDirty = true
    }

    /** Sets the first name; the full name that an update sends follows it. */
    fun setFirstname(name: String?) {
        firstName = name
        fullName = listOfNotNull(name, lastName).joinToString(" ")
    }

    /** Sets the last name; the full name that an update sends follows it. */
    fun setLastname(name: String?) {
        lastName = name
        fullName = listOfNotNull(firstName, name).joinToString(" ")
    }

    /** The selected metrics as a JSON array of metric types, in their order. */
    fun metricsToJson(): String = JSONArray(metrics.orEmpty().toList()).toString()
}
