package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

/** Forgets the paired band, armband and scale (the "device." preferences). */
class UserZallaFenCleanTask @Inject constructor() : RepoCleanTask() {

    override suspend fun clean() {
        VelratoAppBase.prefs.removeKeysWithPrefix("device.")
    }
}
