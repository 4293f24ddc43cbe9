/*
 * Declares injection into the two video workout screens, the overview and the detail, one overload
 * per activity type.
 */
package velrato.android.features.vod.injection.component

import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity

interface VideoWorkoutActivityComponent {
    fun inject(activity: VideoWorkoutOverviewActivity)
    fun inject(activity: VideoWorkoutDetailActivity)
}
