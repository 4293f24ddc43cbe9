/*
 * Turns a device registration into the request body sent to the API.
 */
package velrato.android.virtuagym.domain.model.fcm.deviceregistration

import velrato.android.virtuagym.domain.api.fcm.deviceregistration.requestbody.DeviceRegistrationRequestBody
import javax.inject.Inject

class DeviceRegistrationMapper @Inject constructor() {
    fun toRequestBody(registration: DeviceRegistration) = DeviceRegistrationRequestBody().apply {
        // A null guid, before the server has stored the token, goes into the body as null.
        device_registration_guid = registration.remoteGuid
        token = registration.token
    }
}
