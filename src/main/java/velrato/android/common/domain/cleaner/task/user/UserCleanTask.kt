/*
 * Clean task with an injected Context that does not override clean, so clean does nothing.
 */
package velrato.android.common.domain.cleaner.task.user

import android.content.Context
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

class UserCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var context: Context
}
