package velrato.android.virtuagym.domain.api.club.requester

import velrato.android.common.domain.api.club.requester.ClubRequester
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

/** The app's club requester: the common one, with the app's resources at hand. */
class FitnessClubRequester @Inject constructor() : ClubRequester() {
    @Inject lateinit var resourceRetriever: ResourceRetriever
}
