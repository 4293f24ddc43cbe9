/*
 * Decides on each resume whether to ask the user to rate the app. It requires Google Play services
 * and records the first-launch time if none is stored. It then offers the prompt only if rating is
 * not marked done, the user has full access, and the configured number of days has passed since
 * first launch. The view is called after a 400 ms delay on the presenter's scope.
 */
package velrato.android.common.presentation.widget.dialog.rate

import android.content.Context
import android.text.format.DateUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReviewDialogPresenter @Inject constructor() : Presenter() {

    @Inject internal lateinit var context: Context
    @Inject internal lateinit var reviewDialogInteractor: ReviewDialogInteractor
    @Inject lateinit var userDetails: UserDetails

    interface View {
        fun showRateDialog()
    }

    fun onViewResumed(view: View) {
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        val isGoogleApiAvailable = code == ConnectionResult.SUCCESS

        if (!isGoogleApiAvailable) {
            return
        }

        // Zero means no time was ever stored, so this run becomes the first launch. The value is
        // read again below, so a fresh install only passes the day check when the configured day
        // count is zero.
        if (reviewDialogInteractor.getFirstLaunchTimestamp().millis == 0L) {
            val firstLaunch = Timestamp.now()
            VelratoAppBase.prefs.putLong("app.first_launch", firstLaunch.millis)
        }

        val showRatingDialog = !VelratoAppBase.prefs.getBoolean("app.rate_done", false)
                && userDetails.hasFullAccess
                && reviewDialogInteractor.getFirstLaunchTimestamp().millis + context.resources.getInteger(R.integer.market_rate_remind_days) * DateUtils.DAY_IN_MILLIS < System.currentTimeMillis()

        if (showRatingDialog) {
            scope.launch {
                delay(400L)
                view.showRateDialog()
            }
        }
    }
}
