/*
 * Builds one Retrofit instance from the injected factory on first use and creates each coaching
 * API interface from it, also lazily. Nothing is built until a client is first requested. The
 * factory field must already be injected by then, or reading the lateinit throws.
 */
package velrato.android.coaching.domain.api

import velrato.android.coaching.domain.api.client.client.CoachClientApiClient
import velrato.android.coaching.domain.api.clubmember.client.ClubMemberApiClient
import velrato.android.coaching.domain.api.coachprofile.client.CoachProfileApiClient
import velrato.android.coaching.domain.api.credit.client.ClubMemberCreditApiClient
import velrato.android.coaching.domain.api.medicalinfo.client.MedicalInfoApiClient
import velrato.android.coaching.domain.api.note.client.ClubMemberNoteApiClient
import velrato.android.common.data.api.MonolithRetrofitFactory
import javax.inject.Inject

class CoachApiClient @Inject constructor() {

    @Inject
    lateinit var monolithRetrofitFactory: MonolithRetrofitFactory

    /**
     * All six clients share this instance. lazy caches it, so buildRetrofit runs at most once per
     * CoachApiClient.
     */
    private val monolithRetroFit by lazy { monolithRetrofitFactory.buildRetrofit() }

    val coachClientApi: CoachClientApiClient by lazy { monolithRetroFit.create(CoachClientApiClient::class.java) }

    val clubMemberNoteApiClient: ClubMemberNoteApiClient by lazy { monolithRetroFit.create(ClubMemberNoteApiClient::class.java) }

    val creditClient: ClubMemberCreditApiClient by lazy { monolithRetroFit.create(ClubMemberCreditApiClient::class.java) }

    /**
     * These three clients are private and reached through the getter functions below. Each getter
     * returns the same cached instance on every call.
     */
    private val coachProfileApi by lazy { monolithRetroFit.create(CoachProfileApiClient::class.java) }

    private val clubMemberApi by lazy { monolithRetroFit.create(ClubMemberApiClient::class.java) }

    private val medicalInfoApi by lazy { monolithRetroFit.create(MedicalInfoApiClient::class.java) }

    fun coachProfileApiClient(): CoachProfileApiClient = coachProfileApi

    fun getClubMemberApiClient(): ClubMemberApiClient = clubMemberApi

    fun getMedicalInfoClient(): MedicalInfoApiClient = medicalInfoApi
}
