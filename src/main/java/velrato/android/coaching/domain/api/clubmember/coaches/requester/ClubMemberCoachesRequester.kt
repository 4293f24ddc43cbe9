package velrato.android.coaching.domain.api.clubmember.coaches.requester

import velrato.android.coaching.domain.api.CoachApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import javax.inject.Inject

/** Links club members to the coaches (club members too) who coach them. */
class ClubMemberCoachesRequester @Inject constructor() {

    @Inject
    lateinit var coachApiClient: CoachApiClient

    private val api get() = coachApiClient.getClubMemberApiClient()

    /** The member ids of the member's coaches; empty when the request fails. */
    suspend fun getCoachIds(clubId: Long, memberId: Long): ArrayList<Long> = withContext(Dispatchers.IO) {
        val response = api.getCoaches(clubId, memberId)
        val result = if (response.isSuccessful) response.body()?.result.orEmpty() else emptyList()
        ArrayList(result.map { it.member_id })
    }

    /** The user ids of the same coaches (those that have a user account). */
    suspend fun getCoachUserIds(clubId: Long, memberId: Long): ArrayList<Long> = withContext(Dispatchers.IO) {
        val response = api.getCoaches(clubId, memberId)
        val result = if (response.isSuccessful) response.body()?.result.orEmpty() else emptyList()
        ArrayList(result.mapNotNull { it.user_id })
    }

    suspend fun addCoach(clubId: Long, memberId: Long, coachMemberId: Long): Response<Unit> = withContext(Dispatchers.IO) {
        api.addCoach(clubId, memberId, coachMemberId)
    }

    /** The coach's side of [addCoach]: puts a new client under the coach. */
    suspend fun assignCoach(clubId: Long, memberId: Long, coachMemberId: Long): Response<Unit> =
        addCoach(clubId, memberId, coachMemberId)

    suspend fun removeCoach(clubId: Long, memberId: Long, coachMemberId: Long): Response<Unit> = withContext(Dispatchers.IO) {
        api.removeCoach(clubId, memberId, coachMemberId)
    }

    /** The coach's side of [removeCoach]: lets a client go. */
    suspend fun disconnectCoach(clubId: Long, memberId: Long, coachMemberId: Long): Response<Unit> =
        removeCoach(clubId, memberId, coachMemberId)
}
