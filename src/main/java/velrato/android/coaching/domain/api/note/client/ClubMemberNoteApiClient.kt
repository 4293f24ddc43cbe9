/*
 * Retrofit endpoints for club member notes. They list a member's notes and create or update a
 * note.
 */
package velrato.android.coaching.domain.api.note.client

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import velrato.android.coaching.domain.api.note.requestbody.ClubMemberNoteRequestBody
import velrato.android.coaching.domain.api.note.response.ClubMemberNoteGetResponse
import velrato.android.coaching.domain.api.note.response.ClubMemberNotePostResponse

interface ClubMemberNoteApiClient {
    @GET("club/{clubId}/member/{memberId}/notes")
    suspend fun getNotes(@Path("clubId") clubId: Long, @Path("memberId") memberId: Long): Response<ClubMemberNoteGetResponse>

    /**
     * Unlike getNotes, the POST and PUT paths carry no member id. Only clubId and the request body
     * are sent.
     */
    @POST("club/{clubId}/member/notes")
    suspend fun post(@Path("clubId") clubId: Long, @Body body: ClubMemberNoteRequestBody): Response<ClubMemberNotePostResponse>

    @PUT("club/{clubId}/member/notes")
    suspend fun put(@Path("clubId") clubId: Long, @Body body: ClubMemberNoteRequestBody): Response<Void>
}
