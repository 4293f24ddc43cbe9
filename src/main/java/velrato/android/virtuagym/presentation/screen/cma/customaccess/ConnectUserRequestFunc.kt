/*
 * Works as the flatMap step of connectClubMember: it takes the fetched text and returns the club
 * member connect request as a Single. The request body combines the literal club id, the
 * presenter's cryptLib, fields from UserCredentials, the member identifiers, the allowConnect flag
 * and the fetched text. The request runs through the presenter's clubMemberRequester.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import velrato.android.common.domain.api.clubmember.request.ClubMemberConnectUserApiRequestPost
import velrato.android.common.domain.api.clubmember.requestbody.ClubMemberConnectUserJsonRequestBody
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.extensions.singleIoMain
import velrato.android.networking.api.auth.UserCredentials
import rx.Single
import rx.functions.Func1

class ConnectUserRequestFunc(
    private val presenter: CmaCustomAccessPresenter,
    private val identifiers: List<ClubMemberIdentifier>,
    private val email: String,
    private val password: String,
    private val allowConnect: Boolean
) : Func1<Any?, Single<*>> {

    override fun call(o: Any?): Single<*> {
        // o is either the fetched text or "" from onErrorReturn; any other type fails this cast.
        val ip = o as String

        // The body takes serverId and password from UserCredentials rather than the raw email.
        val userCredentials = UserCredentials(email, password)
        val body = ClubMemberConnectUserJsonRequestBody(
            27471L,
            presenter.cryptLib!!,
            userCredentials.serverId,
            userCredentials.password,
            identifiers,
            allowConnect,
            ip
        )

        // The same literal club id appears in both the body and the request. singleIoMain is
        // applied here because this Single is returned into the outer chain.
        return presenter.clubMemberRequester.executeApiRequest(ClubMemberConnectUserApiRequestPost(27471L, body))
            .singleIoMain()
    }

}
