/*
 * Holds an injected VideoRequester; Dagger builds it through the empty constructor and then fills
 * the field.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.model

import velrato.android.common.domain.asset.requester.VideoRequester
import javax.inject.Inject

class LocalVideoDownloadInteractor @Inject constructor() {

    @Inject
    lateinit var videoRequester: VideoRequester
}
