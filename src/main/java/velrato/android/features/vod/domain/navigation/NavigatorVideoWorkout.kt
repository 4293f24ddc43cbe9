/*
 * Opens the video workout detail screen from the injected activity: openDetail puts the config
 * into an intent, and startForResult launches it for a result with a push-in-from-right animation.
 */
package velrato.android.features.vod.domain.navigation

import android.app.Activity
import android.content.Intent
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import javax.inject.Inject

class NavigatorVideoWorkout @Inject constructor() {
    @Inject
    lateinit var activity: Activity

    fun openDetail(
        config: VideoWorkoutDetailActivity.Config,
    ) {
        val intent = Intent(activity, VideoWorkoutDetailActivity::class.java)
        intent.putExtra("extra_flow_data", config)
        startForResult(intent)
    }

    fun startForResult(intent: Intent) {
        // The result comes back to this activity's onActivityResult under request code 36.
        activity.startActivityForResult(intent, 36)
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }
}
