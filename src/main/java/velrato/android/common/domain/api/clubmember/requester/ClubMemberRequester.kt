package velrato.android.common.domain.api.clubmember.requester

import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.clubmember.request.ClubMemberApiRequestPut
import velrato.android.common.extensions.zipSingles
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

class ClubMemberRequester @Inject constructor() : ApiRequester() {

    /**
     * Sends the coach assignment of a club member; the local id only names the row the caller saves.
     */
    fun updateClubMemberCoach(localMemberId: Long?, memberId: Long, body: JSONObject): Single<ApiResponse> =
            executeApiRequest(ClubMemberApiRequestPut(memberId, body))

    fun sendBatch(requests: List<Single<Int>>): Single<List<Int>> = requests.zipSingles()
}
