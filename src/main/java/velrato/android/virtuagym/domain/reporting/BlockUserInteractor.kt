/*
 * Keeps blocked user ids as strings in a single preferences string set. Each edit reads a fresh
 * mutable copy, changes it, records the new size in blockedCount and writes the whole set back.
 */
package velrato.android.virtuagym.domain.reporting

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class BlockUserInteractor @Inject constructor() {

    var blockedCount = getBlockedUserIds().size

    fun blockUser(userId: Int) = editBlockedUsers { it.add(userId.toString()) }
    fun getBlockedUserIds() = VelratoAppBase.prefs.getStringSet("abuse.blocked_user_ids", setOf()).toMutableSet()
    /**
     * Compares the stored set's size with the last recorded count and then records the new size.
     * Edits made through this instance already update the count, so they count as no change here.
     */
    fun didBlockedCountChange(): Boolean {
        val size = getBlockedUserIds().size
        val changed = blockedCount != size
        blockedCount = size
        return changed
    }
    fun isBlocked(userId: Int) = getBlockedUserIds().contains(userId.toString())
    fun unblockUser(userId: Int) = editBlockedUsers { it.remove(userId.toString()) }

    fun editBlockedUsers(editFun: (blockSet: MutableSet<String>) -> Unit) {
        val blockedIds = getBlockedUserIds()
        editFun(blockedIds).also { blockedCount = blockedIds.size }
        VelratoAppBase.prefs.putStringSet("abuse.blocked_user_ids", blockedIds)
    }
}
