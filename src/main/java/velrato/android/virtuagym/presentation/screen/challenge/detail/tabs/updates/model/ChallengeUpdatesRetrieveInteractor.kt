/*
 * Holds an injected social update requester, which the injector sets after the empty constructor
 * runs.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.model

import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import javax.inject.Inject

/** Loads the social updates of a challenge. */
class ChallengeUpdatesRetrieveInteractor @Inject constructor() {
    @Inject lateinit var socialUpdateRequester: SocialUpdateRequester
}
