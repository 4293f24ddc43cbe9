package velrato.android.virtuagym.domain.db.fcm.deviceregistration

import com.google.firebase.messaging.FirebaseMessaging
import velrato.android.common.VelratoAppBase
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.fcm.deviceregistration.DeviceRegistration
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

/**
 * Stores the FCM registration token and the remote guid it belongs to in the app preferences.
 */
class DeviceRegistrationDataMapper @Inject
constructor() {

    /**
     * Deletes the FCM token and clears the stored token and remote guid.
     */
    fun clearRegistration() {
        // A failed token deletion is only logged, so the stored values below are cleared even when
        // Firebase could not delete the token.
        try {
            FirebaseMessaging.getInstance()
                    .deleteToken()
                    .addOnFailureListener { e -> Logger.error(e) }
        } catch (e: IOException) {
            Logger.error(e)
        }
        // Writes nulls for both keys, so getRegistration afterwards returns a registration with
        // null token and null remote guid.
        saveRegistration(DeviceRegistration(null, null))
        Logger.debug("Registration token deleted")
    }

    /**
     * Reads the stored token and remote guid.
     */
    fun getRegistration(): DeviceRegistration {
        // Both keys must stay in step with saveRegistration, otherwise a saved registration reads
        // back as empty.
        val token = VelratoAppBase.prefs.getStringOrNull("device_registration_token")
        val remoteGuid = VelratoAppBase.prefs.getStringOrNull("device_registration_remote_guid")
        return DeviceRegistration(token, remoteGuid)
    }

    /**
     * Runs the registration task on the io scheduler and delivers the result on the main thread.
     */
    fun fetchRegistration(): Single<Any?> {
        // The returned Single does no work until subscribed; each subscription fetches the token
        // again, stores it and succeeds.
        return Single
                .create<Any?> { subscriber ->
                    Logger.debug("Refresh device registration token")
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener { token ->
                        val dataSet = getRegistration()
                        dataSet.token = token
                        saveRegistration(dataSet)
                        subscriber.onSuccess(null)
                    }.addOnFailureListener { e ->
                        subscriber.onError(e)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stores the token and remote guid of the given registration.
     * @param registration
     */
    fun saveRegistration(registration: DeviceRegistration) {
        VelratoAppBase.prefs.putString("device_registration_token", registration.token)
        VelratoAppBase.prefs.putString("device_registration_remote_guid", registration.remoteGuid)
    }
}
