/*
 * Runs as an RxJava 1 mapping step in the add-client flow. It ignores the incoming response.
 * Depending on the mode, it either stores the chosen client locally or assigns it to the member id
 * saved in shared preferences.
 */
package coach.add.client

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.AddClientPresenter
import rx.functions.Func1

class AddClientSaveFunction(private val presenter: AddClientPresenter, private val coachClient: CoachClient, private val mode: Int) : Func1<Any?, Any> {
    override fun call(updatedClientResponse: Any?): Any {
        return when (mode) {
            0 -> {
                presenter.coachClientDataMapper.storeSelectedCoachClient(coachClient)
                // Returns Unit so that a step run only for its side effect still meets Func1's
                // non-null Any result.
                Unit
            }
            else -> {
                // The member id is read when call runs, not at construction. If "member.member_id"
                // is absent, 0L is passed.
                presenter.addCoachClientRemoteInteractor.assignCoachToMember(coachClient, VelratoAppBase.prefs.sharedPreferences.getLong("member.member_id", 0L))
            }
        }
    }
}
