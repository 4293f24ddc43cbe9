package velrato.android.virtuagym.domain.access

import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.cleaner.Cleaner
import javax.inject.Inject

/**
 * Ends the user's session: logging out, or dropping a half-made login, wipes the local data and
 * preferences through the cleaner (which keeps only the install and developer settings).
 */
class FitnessSessionHandler @Inject constructor() : SessionHandler {
    @Inject lateinit var cleaner: Cleaner

    override suspend fun logout() = clearSession()

    override suspend fun resetSession() = clearSession()

    override suspend fun clearSession() {
        cleaner.clearAllData()
    }
}
