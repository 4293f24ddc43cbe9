/*
 * Injectable holder that gives the activity player access to the activity info repository.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.model

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import javax.inject.Inject

class ActivityPlayerRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var activityInfoRepository: ActivityInfoRepository
}
