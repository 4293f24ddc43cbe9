/*
 * Retrofit calls that create or update this device's push registration on the server.
 */
package velrato.android.virtuagym.domain.api.fcm.deviceregistration.client

import velrato.android.virtuagym.domain.api.fcm.deviceregistration.requestbody.DeviceRegistrationRequestBody
import velrato.android.virtuagym.domain.api.fcm.deviceregistration.response.DeviceRegistrationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface DeviceRegistrationApiClient {
    /**
     * Creates a registration. Returning Response lets callers check isSuccessful instead of
     * catching exceptions, and the new guid comes back in result.device_registration_guid.
     */
    @POST("device_registration")
    suspend fun post(@Body body: DeviceRegistrationRequestBody): Response<DeviceRegistrationResponse>

    /** Updates the registration named by the body's guid. */
    @PUT("device_registration")
    suspend fun put(@Body body: DeviceRegistrationRequestBody): Response<DeviceRegistrationResponse>
}
