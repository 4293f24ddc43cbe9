/*
 * Runs each medical-info network call on the IO dispatcher. Every method first gets the
 * medical-info client from the injected API client, then passes it ids read from the given model.
 * For post and put, the mapper first converts the model into a request body. Both dependencies are
 * field-injected, so injection must finish before any call.
 */
package velrato.android.coaching.domain.api.medicalinfo.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.api.medicalinfo.response.MedicalInfoPostResponse
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.common.extensions.mapResponseList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import javax.inject.Inject

class MedicalInfoApiRequester @Inject constructor() {

    /**
     * Lateinit: reading this before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mapper: MedicalInfoMapper
    @Inject lateinit var apiClient: CoachApiClient

    suspend fun delete(medicalInfo: MedicalInfo) = withContext(Dispatchers.IO) {
        val medicalInfoClient = apiClient.getMedicalInfoClient()
        // A null guid or memberId throws NullPointerException here, before any request is sent.
        medicalInfoClient.delete(medicalInfo.guid!!, medicalInfo.memberId!!)
    }

    suspend fun getMedicalInfo(client: CoachClient, clubId: Long): List<MedicalInfo> = withContext(Dispatchers.IO) {
        // The client must carry both userId and memberId, otherwise this throws before the
        // request.
        val coachUserId = client.userId!!
        val medicalInfoClient = apiClient.getMedicalInfoClient()
        val response = medicalInfoClient.getMedicalInfo(client.memberId!!, coachUserId, clubId)
        // The response and the mapper go to mapResponseList to produce the list of models.
        return@withContext response.mapResponseList(mapper)
    }

    suspend fun post(medicalInfo: MedicalInfo): Response<MedicalInfoPostResponse> = withContext(Dispatchers.IO) {
        val requestBody = mapper.toRequestBody(medicalInfo)
        val medicalInfoClient = apiClient.getMedicalInfoClient()
        // Post needs only memberId, not guid. It returns the raw Response, so the caller reads the
        // status and body itself.
        return@withContext medicalInfoClient.post(medicalInfo.memberId!!, requestBody)
    }

    suspend fun put(medicalInfo: MedicalInfo) = withContext(Dispatchers.IO) {
        val requestBody = mapper.toRequestBody(medicalInfo)
        val medicalInfoClient = apiClient.getMedicalInfoClient()
        // Put needs both guid and memberId, like delete.
        medicalInfoClient.put(medicalInfo.guid!!, medicalInfo.memberId!!, requestBody)
    }
}
