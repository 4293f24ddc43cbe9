package velrato.android.virtuagym.domain.api.user.request

import velrato.android.common.VelratoAppBase
import java.util.UUID

/** This install's guid: made once and kept in the "install_id" preference (which a logout keeps). */
object InstallGuidProvider {
    fun getInstallGuid(): String {
        val stored = VelratoAppBase.prefs.getString("install_id", "")
        if (!stored.isNullOrEmpty()) return stored
        return UUID.randomUUID().toString().also { VelratoAppBase.prefs.putString("install_id", it) }
    }
}
