package velrato.android.common.domain.model.user

import org.json.JSONArray
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.member.ClubMember

class User(
    val id: Long,
    val email: String,
    val username: String,
    val usernameUrl: String?,
    val usernameDisplay: String,
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val gender: Gender,
    val avatarUrl: String?,
    val coverImage: String?,
    val birthDate: String?,
    val isProUser: Boolean,
    val isActivated: Boolean,
    val language: String?,
    val contentLanguage: String?,
    val height: Height,
    val weightCurrent: UserWeight,
    val clubIds: List<Int>,
    val lastModified: Timestamp,
    val totalKcal: Long,
    val totalMinutes: Long,
    val totalKm: Long,
    val fitnessPoints: Long,
    val country: String?,
    val city: String?,
    val timezone: String?,
    val coachClubs: List<Int>,
    val adminClubs: List<Int>,
    val employeeClubs: List<Int>,
    val metrics: LinkedHashSet<String>?,
    val hasCoach: Boolean,
    val likes: Long,
    val followers: Long,
    val following: Long,
    val clubMembers: List<ClubMember>
) {
    /** The selected metrics as a JSON array of metric types, in their order. */
    fun metricsToJson(): String = JSONArray(metrics.orEmpty().toList()).toString()
}
