/*
 * Sends a coach's pro-status change for a client to the server, then mirrors it locally. On
 * success the flag is set on the client object, the client is passed through fetchClient and saved
 * through the data mapper, and the chain yields true. Any failing step ends the Single with that
 * error.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.model

import org.json.JSONObject
import rx.Single
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CoachClientUpdateProInteractor @Inject constructor() {

    @Inject
    lateinit var clubMemberRequester: ClubMemberRequester

    @Inject
    lateinit var coachClientMapper: CoachClientMapper

    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    fun updateProStatus(coachClient: CoachClient, isPro: Boolean, startDate: Calendar, endDate: Calendar?): Single<Boolean> {
        // Times go out as epoch seconds; for example, 90_000 ms becomes 90. A missing end is sent
        // as JSON null.
        val body = JSONObject()
            .put("is_pro", isPro)
            .put("pro_start", TimeUnit.MILLISECONDS.toSeconds(startDate.timeInMillis))
            .put("pro_end", endDate?.let { TimeUnit.MILLISECONDS.toSeconds(it.timeInMillis) } ?: JSONObject.NULL)
        // memberId must be set. The !! throws before any request is made when it is null.
        return clubMemberRequester.updateClubMemberCoach(coachClient.localId, coachClient.memberId!!, body)
            .flatMap {
                // The flag changes only after the server call succeeds; on error the object keeps
                // its old value.
                coachClient.isPro = isPro
                fetchClient(coachClient)
            }
            .flatMap { saveClient(it) }
            .map { true }
    }

    /**
     * Returns the given object unchanged; nothing is fetched.
     */
    fun fetchClient(client: CoachClient): Single<CoachClient> = Single.just(client)

    fun saveClient(client: CoachClient): Single<Int> = coachClientDataMapper.updateCoachClient(client)
}
