package velrato.android.networking.api.auth

class UserCredentials(
    val username: String?,
    val password: String?,
    val dataSegregatedClubId: Int? = null
) {
    val isLoggedInWithEmail: Boolean
        get() = !username.isNullOrEmpty() && !password.isNullOrEmpty()
}
