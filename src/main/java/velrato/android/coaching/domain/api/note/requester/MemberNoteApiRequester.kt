/*
 * Runs the member-note network calls on the IO dispatcher, converting between domain MemberNote
 * objects and the club-member-note API client. get fetches a coach client's notes and maps the
 * response list through the injected mapper. post and put convert a note with the same mapper and
 * return the Retrofit response as received, so callers must check it for success. Both injected
 * fields are set after construction and must be filled before any call.
 */
package velrato.android.coaching.domain.api.note.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.api.note.response.ClubMemberNotePostResponse
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteMapper
import velrato.android.common.extensions.mapResponseList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import javax.inject.Inject

class MemberNoteApiRequester @Inject constructor() {

    @Inject
    lateinit var mapper: MemberNoteMapper

    @Inject
    lateinit var apiClient: CoachApiClient

    suspend fun get(coachClient: CoachClient): List<MemberNote> {
        return withContext(Dispatchers.IO) {
            // memberId!! throws a NullPointerException when the CoachClient has no member id. The
            // local name shadows the injected field.
            val apiClient = apiClient.clubMemberNoteApiClient.getNotes(
                coachClient.clubId,
                coachClient.memberId!!,
            )

            apiClient.mapResponseList(mapper)
        }
    }

    suspend fun post(memberNote: MemberNote): Response<ClubMemberNotePostResponse> {
        return withContext(Dispatchers.IO) {
            apiClient.clubMemberNoteApiClient.post(
                memberNote.clubId,
                mapper.toRequestBody(memberNote),
            )
        }
    }

    /**
     * put differs from post only in the client method it calls and in returning a response with no
     * body.
     */
    suspend fun put(memberNote: MemberNote): Response<Void> {
        return withContext(Dispatchers.IO) {
            apiClient.clubMemberNoteApiClient.put(
                memberNote.clubId,
                mapper.toRequestBody(memberNote),
            )
        }
    }
}
