/*
 * Lists two content kinds, each pairing a lowercase type key with the string resource used as its
 * title.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class VideoWorkoutContentType(val type: String, val titleResId: Int) {
    VOD_VIDEO("vod_video", R.string.videos), CLUB_VIDEO(
        "club_video",
        R.string.video_workouts
    );

    companion object
}
