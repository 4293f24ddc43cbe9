/*
 * Runs sign-in for custom access. connectAndLogin checks the credentials with basic auth;
 * SwitchAction gets a callback that runs connectClubMember with allowConnect true.
 * connectClubMember fetches a URL's text, turns it into a connect request through
 * ConnectUserRequestFunc, and hands the result to CmaCustomAccessAction, which on success logs in
 * through accessPresenter. The listener installed on accessPresenter then loads the newest
 * matching local club member, switches to that club and calls retry. attachView must come before
 * any error display because view is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.domain.api.ApiError
import velrato.android.common.domain.api.access.AccessRequester
import velrato.android.common.domain.api.clubmember.requester.ClubMemberRequester
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.sync.task.fooddefinition.SwitchAction
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.coach.ClubSwitchFunction
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlin.jvm.JvmField
import org.json.JSONException
import org.json.JSONObject
import rx.subscriptions.CompositeSubscription

class CmaCustomAccessPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var accessView: AccessView
    @Inject lateinit var accessPresenter: AccessPresenter
    @Inject lateinit var clubMemberRequester: ClubMemberRequester
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var switchClub: SwitchClub
    @Inject lateinit var clubMemberRepository: ClubMemberRepository
    @Inject lateinit var accessRequester: AccessRequester
    @Inject lateinit var httpRequester: HttpRequester
    /**
     * Nullable, but ConnectUserRequestFunc dereferences it with !!, so it must be injected before
     * a connect request is built.
     */
    @Inject @JvmField var cryptLib: CryptLib? = null

    private lateinit var view: View
    /**
     * Every subscription this presenter starts is added here, so its owner can cancel them
     * together.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Filled by showErrors from the "information" of an email_in_use_connect_allowed error. email
     * and password are stored by connectClubMember so the kind 1 action can log in with them.
     */
    var clubName = ""
    var email = ""
    var password = ""

    /**
     * Also binds accessView to accessPresenter using the settings the view supplies.
     */
    fun attachView(view: View) {
        this.view = view

        accessView.bindPresenter(accessPresenter, view.settings)
    }

    fun connectAndLogin(email: String, password: String, identifiers: List<ClubMemberIdentifier>) {
        accessView.showLoading(R.string.signuplogin_logging_in)
        // Replaces any previous listener, so only the most recent call's login-success handling
        // runs.
        accessPresenter.listener = object : AccessPresenter.Listener {
            override fun onLoginSuccessful(retry: () -> Unit) {
                // Selects club_member rows whose club_id or super_club_id equals the literal id,
                // highest member_id first, limited to one row.
                val queryBuilder = create()
                queryBuilder.from("club_member")
                queryBuilder.where("club_id")
                queryBuilder.isEqualTo(27471L)
                queryBuilder.appendRaw(" OR super_club_id")
                queryBuilder.isEqualTo(27471L)
                queryBuilder.orderBy("member_id DESC")
                queryBuilder.limit(1)

                // The same literal id is handed to ClubSwitchFunction. retry, supplied by
                // accessPresenter, runs only after the switch succeeds.
                val subscription = clubMemberRepository
                    .queryClubMembers(queryBuilder.build())
                    .map(ActivityResultMapper.FIRST_CLUB_MEMBER_RESULT)
                    .flatMap(ClubSwitchFunction(this@CmaCustomAccessPresenter, 27471L))
                    .singleIoMain()
                    .subscribeOnSuccess { retry() }

                subscriptions.add(subscription)
            }
        }
        // This path always allows connecting; the flag is forwarded to the request body.
        val onCredentialsMatchAction = { connectClubMember(email, password, identifiers, true) }
        val subscription = accessRequester.getUserCurrentWithBasicAuth(email, password, null)
            .singleIoMain()
            .subscribe(SwitchAction(onCredentialsMatchAction, this), rx.functions.Action1<Throwable> { CmaCustomAccessAction(this, 0).call(it) })

        subscriptions.add(subscription)
    }

    /**
     * The credentials are stored before the request starts so the success callback can read them
     * later.
     */
    fun connectClubMember(email: String, password: String, identifiers: List<ClubMemberIdentifier>, allowConnect: Boolean) {
        this.email = email
        this.password = password
        // The fetched address is sent along with the connect request; empty when it cannot be
        // fetched.
        subscriptions.add(httpRequester.fetchUrl(resourceRetriever.getString(R.string.hostname_api_ipify))
            .onErrorReturn { "" }
            .flatMap(ConnectUserRequestFunc(this, identifiers, email, password, allowConnect))
            .subscribe(CmaCustomAccessAction(this, 1), rx.functions.Action1<Throwable> { CmaCustomAccessAction(this, 2).call(it) }))
    }

    /**
     * Example: a body of
     * {"errors":[{"type":"email_in_use_connect_allowed","information":[{"value":"X"}]}]} yields
     * the errors list ["email_in_use_connect_allowed"] and sets clubName to "X".
     */
    fun showErrors(e: HttpError?) {
        accessView.hideProgress()
        val errors = mutableListOf<String>()

        if (e != null) {
            val responseBody = e.response.body.toString()
            // A body that is not a JSON object becomes null here rather than throwing, and then
            // falls through to the raw response body below.
            val errorsJson = try {
                JSONObject(responseBody)
                    .optJSONArray("errors")
            } catch (ex: JSONException) {
                null
            }

            if (errorsJson != null) {
                errors.addAll((0 until errorsJson.length()).map {
                    val errorMessage = errorsJson.getJSONObject(it).getString("type")
                    if (errorMessage == "email_in_use_connect_allowed") {
                        val optJsonClubNameArray = errorsJson.getJSONObject(it).optJSONArray("information")
                        if (optJsonClubNameArray != null) {
                            clubName = optJsonClubNameArray.optJSONObject(0).optString("value")
                        }
                    }

                    errorMessage
                })
            }

            // When no typed errors were parsed, the whole raw body becomes the single entry. It
            // maps to a known ApiError only if it equals a technical name exactly.
            if (errors.isEmpty()) {
                val responseBody2 = e.responseBody
                if (responseBody2 != null) {
                    errors.add(responseBody2)
                }
            }
        }

        // Any unknown name becomes UNEXPECTED, and an empty list becomes [UNEXPECTED], so the view
        // always receives at least one error.
        val apiErrors = errors
            .map { errorTechnicalName -> ApiError.values().find { it.technicalName == errorTechnicalName } ?: ApiError.UNEXPECTED }
            .ifEmpty { listOf(ApiError.UNEXPECTED) }

        accessView.hideProgress()
        view.showApiErrors(apiErrors)
    }

    interface View {
        fun showApiErrors(apiErrors: List<ApiError>)

        val settings: AccessPresenter.Settings
    }
}
