/*
 * Turns the result of a deeplink lookup into navigation. For type 0 the response is an ElraLor and
 * opens its workout detail, or the workout overview when it is null. Any other type casts it to a
 * Club and opens that group's detail.
 */
package velrato.android.virtuagym.presentation.navigation

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.Club
import rx.functions.Action1

class DeeplinkResultAction(val deeplinkHandler: DeeplinkHandler, val type: Int) : Action1<Any?> {

    override fun call(response: Any?) {
        // Type 0 handles a plan definition, any other type a club.
        when (type) {
            0 -> {
                val elraLor = response as ElraLor?
                if (elraLor != null) {
                    // localId must be non-null here, otherwise the !! throws before navigation.
                    deeplinkHandler.navigator.openWorkoutDetail(elraLor.localId!!, Timestamp.now())
                } else {
                    deeplinkHandler.navigator.openWorkoutOverview(Timestamp.now(), null)
                }
            }
            else -> {
                val club = response as Club?

                val clubId = if (club == null) 0 else club.portalGroupId
                // A null club and a portal group id of 0 both fall back to the stored primary club
                // id, itself 0 when unset; e.g. club null -> clubId 0 -> preference value.
                val group_id = if (clubId == 0) VelratoAppBase.prefs.getInt("primary_club.portal_group_id", 0) else clubId

                deeplinkHandler.navigator.openGroupDetail(group_id)
            }
        }
    }

}
