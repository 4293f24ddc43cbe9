/*
 * Reads the stored first-launch time for the review prompt from the app's shared preferences. A
 * missing value comes back as a zero timestamp.
 */
package velrato.android.common.presentation.widget.dialog.rate

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ReviewDialogInteractor @Inject constructor() {

    fun getFirstLaunchTimestamp(): Timestamp {
        val mSharedPreferences = VelratoAppBase.prefs.sharedPreferences
        return Timestamp.fromMillis(mSharedPreferences.getLong("app.first_launch", 0L))
    }
}
