package velrato.android.virtuagym.domain.access

import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.cleaner.Cleaner
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Ends the user's session: logging out, or dropping a half-made login, wipes the local data and
 * preferences through the cleaner (which keeps only the install and developer settings). Returns
 * once the wipe is done, so callers can navigate to the access screen right after.
 */
class FitnessSessionHandler @Inject constructor() : SessionHandler {
    @Inject lateinit var cleaner: Cleaner

    override fun logout() = resetSession()

    override fun resetSession() = runBlocking(Dispatchers.IO) {
        cleaner.clearAllData()
    }
}
