package velrato.android.virtuagym.domain.model.connection.googlefit

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import javax.inject.Inject

/**
 * The Google Fit connection state, kept in the "google_fit." preferences (the cleaner switches it
 * off and zeroes the last sync on logout).
 */
class GoogleFit @Inject constructor() {
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails

    /** Google Fit is offered to members only, not to coaching accounts. */
    fun isAvailable(): Boolean = !userDetails.hasCoachingFeatures()

    fun isConnectionEnabled(): Boolean = VelratoAppBase.prefs.getBoolean(CONNECTION_ENABLED, false)

    fun setFitEnabled(enabled: Boolean) {
        VelratoAppBase.prefs.putBoolean(CONNECTION_ENABLED, enabled)
    }

    fun disableConnection() = setFitEnabled(false)

    fun getLastSyncedAt(): Timestamp = Timestamp.fromMillis(VelratoAppBase.prefs.getLong(LAST_SYNC, 0L))

    companion object {
        private const val CONNECTION_ENABLED = "google_fit.connection_enabled"
        private const val LAST_SYNC = "google_fit.last_sync"
    }
}
