/*
 * Bundles the registration mapper and the app's API client for calls through
 * deviceRegistrationApi.
 */
package velrato.android.virtuagym.domain.api.fcm.deviceregistration.requester

import velrato.android.virtuagym.domain.api.FitnessApiClient
import velrato.android.virtuagym.domain.model.fcm.deviceregistration.DeviceRegistrationMapper
import javax.inject.Inject

class DeviceRegistrationRequester @Inject constructor() {
    @Inject lateinit var mapper: DeviceRegistrationMapper
    @Inject lateinit var apiClient: FitnessApiClient
}
