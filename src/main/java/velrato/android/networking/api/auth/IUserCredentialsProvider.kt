/*
 * Gives read access to the current UserCredentials through one property.
 */
package velrato.android.networking.api.auth

interface IUserCredentialsProvider {
    val credentials: UserCredentials
}
