package velrato.android.virtuagym.presentation.screen.access

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/** Stands in for the push service in tests: no Firebase project here, so the device's FCM token is the one given. */
@Implements(FirebaseMessaging::class)
class FcmTokenShadow {

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult("fcm-token")

    @Implementation
    fun deleteToken(): Task<Void> = Tasks.forResult(null)

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = Shadow.newInstanceOf(FirebaseMessaging::class.java)
    }
}
