/*
 * Login data of a user; it counts as an email login only when both the server id and the password
 * are non-empty.
 */
package velrato.android.networking.api.auth

class UserCredentials(
    val serverId: String?,
    val password: String?,
    val privateClubId: Int? = null
) {
    val isLoggedInWithEmail: Boolean
        get() = !serverId.isNullOrEmpty() && !password.isNullOrEmpty()
}
