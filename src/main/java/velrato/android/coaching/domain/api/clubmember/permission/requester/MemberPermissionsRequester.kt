/*
 * Fetches one member's permissions in one club through the coach API client on the IO dispatcher,
 * then maps the response result into domain MemberPermission values. Unsuccessful responses, a
 * null result and thrown errors all produce an empty list, and thrown errors are logged.
 */
package velrato.android.coaching.domain.api.clubmember.permission.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.model.clubmember.permission.MemberPermissionsMapper
import velrato.android.common.domain.model.memberpermission.MemberPermission
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MemberPermissionsRequester @Inject constructor() {

    @Inject lateinit var mapper: MemberPermissionsMapper
    @Inject lateinit var apiClient: CoachApiClient

    suspend fun getForMemberInClub(memberId: Long, clubId: Long): List<MemberPermission> {
        return withContext(Dispatchers.IO) {
            // Stays empty unless a successful, non-null result reaches the mapper.
            var memberPermissions = listOf<MemberPermission>()

            try {
                val response = apiClient.getClubMemberApiClient().getPermissions(memberId, clubId)
                if (response.isSuccessful) {
                    val result = response.body()?.result
                    if (result != null) {
                        memberPermissions = mapper.fromJsonModel(memberId, clubId, result)
                    }
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }

            // As the block's last expression, this becomes the function's return value.
            memberPermissions
        }
    }
}
