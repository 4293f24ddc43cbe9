/*
 * Maps each UserCompact to a UserListItem in the same order, narrowing userId with toInt and
 * leaving isOnline false.
 */
package velrato.android.virtuagym.presentation.screen.userlist.model

import velrato.android.common.domain.model.usercompact.UserCompact

class UserListItemMapper {
    fun toListItems(users: List<UserCompact>): List<UserListItem> =
        users.map { UserListItem(it.userId.toInt(), it.displayName, it.avatar) }
}
