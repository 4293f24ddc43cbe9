/*
 * Switches Google Fit off in the preferences during a repository clean.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

/** Switches Google Fit off and forgets its last sync. */
class UserGoogleFitCleanTask @Inject constructor() : RepoCleanTask() {

    override suspend fun clean() {
        // These are the keys GoogleFit reads, so afterwards it reports the connection disabled and
        // a last sync of 0 ms.
        VelratoAppBase.prefs.putBoolean("google_fit.connection_enabled", false)
        VelratoAppBase.prefs.putLong("google_fit.last_sync", 0L)
    }
}
