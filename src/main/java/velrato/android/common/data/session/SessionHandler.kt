/*
 * Contract for ending a session, either by logging the user out or by resetting the session.
 */
package velrato.android.common.data.session

interface SessionHandler {

    fun logout()

    fun resetSession()
}
