package velrato.android.common.domain.api.access

import velrato.android.common.domain.api.access.limiteddevice.LimitedDeviceListJsonModel
import velrato.android.common.domain.model.user.User

/**
 * Outcome of a log in or sign up: the user on success, else the server's message and why access
 * was refused (401, device limit, too many devices with the list to swap one, e-mail in use).
 */
class AccessResponse(
        val statusCode: Int,
        val message: String,
        val user: User? = null,
        val limitedDeviceResult: LimitedDeviceResult? = null,
        val errorCode: String? = null
) {
    class LimitedDeviceResult(val deviceList: LimitedDeviceListJsonModel?)

    val isSuccessful get() = statusCode in 200..299 && user != null
    val isUnauthorized get() = statusCode == 401
    val isDeviceLimitReached get() = errorCode == "device_limit_reached"
    val isEmailInUse get() = errorCode == "email_in_use"
}
