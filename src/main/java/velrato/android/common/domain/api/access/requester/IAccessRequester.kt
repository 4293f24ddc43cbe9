/*
 * Contract for the two access calls, each answering with one AccessResponse through an Rx Single.
 * One logs in with e-mail and password; the other signs up with an IP address.
 */
package velrato.android.common.domain.api.access.requester

import velrato.android.common.domain.api.access.AccessResponse
import rx.Single

interface IAccessRequester {
    fun getUserCurrentWithBasicAuth(email: String, password: String, deactivateInstallGuid: String?): Single<AccessResponse>
    fun register(email: String, password: String, ipAddress: String): Single<AccessResponse>
}
