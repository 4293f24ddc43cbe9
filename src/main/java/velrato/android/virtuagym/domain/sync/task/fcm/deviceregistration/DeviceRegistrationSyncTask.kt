/*
 * Sends the device registration stored on this device to the server and saves the guid the server
 * returns. sync runs the work with runBlocking inside an Rx Single: it checks login and feature
 * gates, reads the registration from dataMapper, then POSTs when no remote guid is known or PUTs
 * when a non-empty token exists. A PUT that gets 404 falls back to POST, and every successful
 * response goes through saveRegistrationFromResponse.
 */
package velrato.android.virtuagym.domain.sync.task.fcm.deviceregistration

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.extensions.isNotFound
import velrato.android.common.extensions.isRateLimited
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.api.fcm.deviceregistration.requester.DeviceRegistrationRequester
import velrato.android.virtuagym.domain.api.fcm.deviceregistration.response.DeviceRegistrationResponse
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.model.fcm.deviceregistration.DeviceRegistration
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import retrofit2.Response
import rx.Single
import javax.inject.Inject

class DeviceRegistrationSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var dataMapper: DeviceRegistrationDataMapper
    @Inject lateinit var requester: DeviceRegistrationRequester
    @Inject lateinit var userDetails: UserDetails

    private suspend fun updateOrAddDeviceRegistration(registration: DeviceRegistration) {
        Logger.debug("DeviceRegistrationSyncTask executing PUT", null)
        val requestBody = requester.mapper.toRequestBody(registration)
        val response = requester.apiClient.deviceRegistrationApi.put(requestBody)
        if (response.isSuccessful) {
            saveRegistrationFromResponse(response)
        } else if (response.isNotFound()) {
            // The server does not know this registration (anymore), so register it again
            addDeviceRegistration(registration)
        } else {
            // Other failures are only logged and not thrown, so sync still reports 1 for this
            // attempt.
            Logger.error(response.message())
        }

    }

    suspend fun addDeviceRegistration(registration: DeviceRegistration) {
        Logger.debug("DeviceRegistrationSyncTask executing POST", null)
        val requestBody = requester.mapper.toRequestBody(registration)
        val response = requester.apiClient.deviceRegistrationApi.post(requestBody)
        if (response.isSuccessful) {
            saveRegistrationFromResponse(response)
        } else {
            Logger.error(response.message())
        }
    }

    /**
     * Saves nothing when the body or its result is null. The saved DeviceRegistration carries only
     * the returned guid, with null as its first argument.
     */
    fun saveRegistrationFromResponse(response: Response<DeviceRegistrationResponse>) {
        try {
            val result = response.body()?.result
            if (result != null) {
                val guid = result.device_registration_guid
                val deviceRegistration = DeviceRegistration(null, guid)
                dataMapper.saveRegistration(deviceRegistration)
            }
        } catch (e: JSONException) {
            Logger.logException(e)
        }
    }

    /**
     * Emits 0 when nothing is sent and 1 when a request path ran. runBlocking blocks the thread
     * that subscribes until the suspend calls finish.
     */
    override fun sync(): Single<Number> = Single.create<Number> { subscriber ->
        runBlocking {
            val loggedIn = VelratoAppBase.prefs.hasServerId() && !VelratoAppBase.prefs.isGuest()
            // Sync runs only for a logged-in, non-guest user whose app has no coaching features
            // and is not the food tracker app.
            val shouldSync = loggedIn && !userDetails.hasCoachingFeatures() && !userDetails.isFoodTrackerApp

            if (!shouldSync) {
                subscriber.onSuccess(0L)
                return@runBlocking
            }

            val registration = dataMapper.getRegistration()
            val token = registration.token

            if(token == null) {
                Logger.debug("returned DeviceRegistrationSyncTask, no registration token to sync", null)
                subscriber.onSuccess(0L)
                return@runBlocking
            }
            try {
                if (registration.remoteGuid == null) {
                    addDeviceRegistration(registration)
                } else if (token.isNotEmpty()) {
                    updateOrAddDeviceRegistration(registration)
                }
                subscriber.onSuccess(1L)
            } catch (e: Throwable) {
                // Exceptions thrown by the request calls, such as network errors, reach the
                // subscriber through OnSyncError instead of escaping runBlocking.
                OnSyncError(subscriber).call(e)
            }
        }
    }
}
