/*
 * Serializable user row; isOnline is false unless passed.
 */
package velrato.android.virtuagym.presentation.screen.userlist.model

import java.io.Serializable

class UserListItem(val id: Int, val username: String, val avatarUrl: String?, val isOnline: Boolean = false) : Serializable
