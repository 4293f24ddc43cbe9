/*
 * Lists the FAB shortcuts, each with an icon and a title resource. Every entry uses the same icon,
 * and the entries are declared in the order NavigationFabInteractor adds them.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class NavigationItem(val iconId: Int, val titleId: Int) {
    SCHEDULE(R.drawable.ic_navigation_item, R.string.schedule),
    WORKOUTS(R.drawable.ic_navigation_item, R.string.workouts),
    VIDEO_WORKOUT(R.drawable.ic_navigation_item, R.string.video_workouts),
    ACTIVITIES(R.drawable.ic_navigation_item, R.string.activities),
    PROGRESS(R.drawable.ic_navigation_item, R.string.progress),
    NUTRITION(R.drawable.ic_navigation_item, R.string.nutrition),
    QR_SCANNER(R.drawable.ic_navigation_item, R.string.qr_scanner),
    CARDIO(R.drawable.ic_navigation_item, R.string.cardio)
}
